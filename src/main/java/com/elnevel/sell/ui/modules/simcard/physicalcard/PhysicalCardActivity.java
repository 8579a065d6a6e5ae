/*
 * A screen where the user chooses between writing a card and entering a blank card number before
 * moving on to pick a number. onCreate reads the intent extras, records a start time and a process
 * event, and wires a score button and an execute button. The execute button checks the input and
 * calls goPhonePool, which sends a duration event and starts the next screen with a PkgsExtra
 * built from the choice. onDestroy flushes analytics and nulls the binding, which goPhonePool
 * checks before use.
 */
package com.elnevel.sell.ui.modules.simcard.physicalcard;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityPhysicalCardBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.simcard.PkgsExtra;
import com.elnevel.sell.ui.modules.simcard.good.GoodNumberTypeActivity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.mmkv.MMKV;
import com.evernote.android.state.State;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PhysicalCardActivity extends BaseTipsDialog2Activity {

    /**
     * Start time in milliseconds for the duration event sent from goPhonePool; it is kept in the
     * saved state.
     */
    @State
    long mDurationPropsBeginTime;
    private ActivityPhysicalCardBinding mBinding;
    /**
     * Chooses both the next screen and the flags passed in PkgsExtra.
     */
    @State
    boolean goodNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras;
        // With no extras the activity finishes and returns before setContentView, so mBinding
        // stays null.
        if ((extras = getIntent().getExtras()) == null) {
            supportFinishAfterTransition();
            return;
        }
        String moduleName = extras.getString("module_name", "");
        String moduleId = extras.getString("module_id", "");
        goodNumber = extras.getBoolean("good_number", false);
        Timber.d("goodNumber:  " + goodNumber + " -moduleName- " + moduleName);

        setContentView((mBinding = ActivityPhysicalCardBinding.inflate(getLayoutInflater())).getRoot());
        mBinding.topbar.setTitle(moduleName, v -> onBackPressed());

        //耗时统计
        mDurationPropsBeginTime = System.currentTimeMillis();
        //过程统计
        Analytics.with(this).process(new ProcessProps(
                DzgGlobal.get().generateProcessSerialNumber(),
                false,
                3,
                DzgConstant.MODULE_CODE_SKXH, moduleName), true);

        //评分显示
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(MMKV.getLong("score_" + moduleId, 0L)) ? View.VISIBLE : View.GONE);
        // throttleFirst keeps only the first tap in each 2-second window, and AutoDispose ends the
        // subscription at ON_DESTROY.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> showScore(mBinding.goScore, moduleName, moduleId));
        //界面事件
        mBinding.actGroup.setOnCheckedChangeListener((group, checkedId) -> mBinding.simInput.setVisibility(checkedId == R.id.no_write_radio ? View.VISIBLE : View.GONE));
        // A 1-second throttle keeps a double tap from opening the next screen twice.
        RxView.clicks(mBinding.executeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // In no-write mode an empty card number shows an alert and nothing opens.
                    if (mBinding.noWriteRadio.isChecked()) {
                        if (InputHelper.isEmpty(InputHelper.toString(mBinding.simInput))) {
                            showAlertDialog("请输入有效的白卡卡号");
                        } else {
                            goPhonePool(moduleName);
                        }
                    } else {
                        // In write mode no card number is needed, so the screen opens at once.
                        goPhonePool(moduleName);
                    }
                });
    }

    private void goPhonePool(String module) {
        // Returns early once onDestroy has cleared the binding.
        if (mBinding == null) return;

        //过程统计
        Analytics.with(this).process(new ProcessProps("", false, mBinding.writeRadio.isChecked() ? 10 : 15, 3));
        // Reports the time from mDurationPropsBeginTime to now; the event just above logs step 10
        // for write mode and 15 otherwise.
        Analytics.with(this).duration(new DurationProps(mDurationPropsBeginTime, "", "选择写卡不写卡"), true);

        // Write mode sends an empty string, so the first PkgsExtra flag below becomes true.
        String simInput = mBinding.writeRadio.isChecked() ? "" : InputHelper.toString(mBinding.simInput);
        // For example, no-write mode with "123" and goodNumber false gives (false, true, false,
        // "123").
        PkgsExtra pkgsExtra = new PkgsExtra(InputHelper.isEmpty(simInput), !goodNumber, goodNumber, simInput);
        // goodNumber true opens GoodNumberTypeActivity, false opens PhysicalCardPhonePoolActivity,
        // and both get the module name.
        ActivityHelper.go(this, goodNumber ? GoodNumberTypeActivity.class : PhysicalCardPhonePoolActivity.class, Bundler.start().put("module_name", module).put("pkgs_extra", pkgsExtra).end());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the analytics collected while this screen was open.
        Analytics.with(this).sendHttp("data");
        mBinding = null;
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
