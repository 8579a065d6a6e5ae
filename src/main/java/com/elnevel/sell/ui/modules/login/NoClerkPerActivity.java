/*
 * Shows a blocking screen for a clerk account that either lacks real-name verification or has no
 * role permission, chosen by the boolean "extra" intent flag. When the flag is true, the action
 * button opens UserRealActivity and the relogin button is hidden. When it is false, both buttons
 * call doLogout. Back presses are handled by a two-press timer built on mBackPressed.
 */
package com.elnevel.sell.ui.modules.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.CloseActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityNoclerkBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

public class NoClerkPerActivity extends BaseFrameActivity {

    /**
     * Window in milliseconds within which a second back press closes the app instead of showing
     * the exit toast.
     */
    private final static int TIME_INTERVAL = 2000;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the toast.
     */
    private long mBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean real = getIntent().getBooleanExtra("extra", false);

        ActivityNoclerkBinding bind = ActivityNoclerkBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());

        // The same flag picks both the message and the button label, and it also hides the relogin
        // button in the verification case.
        bind.titleTxt.setText(real ? "您的工号未实名，\n需要实名后才能使用大掌柜！" : "工号无角色权限，\n如需办理业务请联系系统管理员！");
        bind.actionBtn.setText(real ? "去实名" : "重新登录");
        ViewHelper.setViewVisible(bind.reloginBtn, !real);

        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // cannot start two navigations or two logout calls; the subscription is disposed at
        // ON_DESTROY.
        RxView.clicks(bind.actionBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    if (real) {
                        ActivityHelper.go(mActivity, UserRealActivity.class);
                        supportFinishAfterTransition();
                    } else {
                        doLogout();
                    }
                });

        RxView.clicks(bind.reloginBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> doLogout());
    }

    /**
     * Calls the logout endpoint and goes to login whether it succeeds or fails. finishAffinity
     * then clears every activity in the task, so back cannot return here.
     */
    private void doLogout() {
        showWaitDialog();
        RestProvider.getNormalApiService()
                .logOut()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse apiResponse) {
                        dismissWaitDialog();
                        ActivityHelper.goLogin(mActivity);
                        ActivityCompat.finishAffinity(mActivity);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        ActivityHelper.goLogin(mActivity);
                        ActivityCompat.finishAffinity(mActivity);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        // Example: a press at 10000 ms sets mBackPressed to 10000; a second press at 11500 passes
        // because 12000 > 11500 and opens CloseActivity, while one at 12500 only shows the toast
        // again.
        if (mBackPressed + TIME_INTERVAL > DateHelper.getNowMillis()) {
            Intent intent = new Intent(this, CloseActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the current task's activities before
            // CloseActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            Toaster.show(getString(R.string.exit_msg));
        }
        // The time is updated on every press, including the one that triggers the close.
        mBackPressed = DateHelper.getNowMillis();
        return false;
    }
}
