package com.elnevel.sell.ui.activitys;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.elnevel.sell.databinding.ActivityAboutBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.hjq.toast.Toaster;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.obmemex.model.Update;

import java.util.Map;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.Unit;

/**
 * 关于我们: shows the app version, checks for a newer version on request (the same check as at
 * start-up, leading to UpdateActivity), and lets the user try the ID-card reader and the SIM-card
 * reader without starting a business.
 */
public class AboutActivity extends BaseFrameActivity {

    private ActivityAboutBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle("关于我们", v -> supportFinishAfterTransition());
        mBinding.versionName.setText("当前版本：V" + AppHelper.getVersionName());

        mBinding.checkBtn.setOnClickListener(v -> checkUpdate());

        // Reader test: read an ID card only, no business attached.
        mBinding.verifiedView.setTitle("读证测试");
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mBinding.verifiedView.emitOnly(this, extra -> {
                mBinding.verifiedView.setResultsUi(extra.getName(), extra.getIdentityNumber());
                return Unit.INSTANCE;
            });
            return true;
        });

        // SIM test: read the card in the writer without writing it.
        mBinding.simView.setOnlyRead(true).setListener(result -> {
            mBinding.simView.setResultUi(result.getIccId());
            return Unit.INSTANCE;
        });
    }

    private void checkUpdate() {
        showWaitDialog("检查更新中...");
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", 2);
        params.put("version", AppHelper.getVersionCode());
        params.put("sysflage", 1);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        String username = UserPrefs.getUsername();
        params.put("phoneNo", InputHelper.isEmpty(username) ? "" : DESCrypt.encode(username).toUpperCase());
        RestProvider.getNormalApiService().checkUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<Update>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<Update> response) {
                        dismissWaitDialog();
                        if (!response.successfully() || response.getBody() == null) {
                            showAlertDialog(response.getMessage());
                            return;
                        }
                        final Update update = response.getBody();
                        if (update.isUpdate()) {
                            showAlertDialog("大掌柜已发布新版本【" + update.getAppName() + "】，是否立即升级？",
                                    () -> ActivityHelper.go(AboutActivity.this, UpdateActivity.class,
                                            Bundler.start().put("extra", update).end()),
                                    () -> {
                                    });
                        } else {
                            Toaster.show("当前已是最新版本");
                        }
                    }

                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(ErrorHelper.formatThrowable(throwable));
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
