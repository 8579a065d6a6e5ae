/*
 * Loads the cloud platform home page in the shared web view layout, but only after checking that a
 * cloud login number is stored in UserPrefs. onCreate builds the page URL from the stored login
 * type, username, login number and token. It then sets the top bar title and a head icon that
 * opens CloudUserActivity, and registers the JS interface and listener before loading the page.
 * The mBackPressed timestamp drives the double-press exit in handleBackPress.
 */
package com.elnevel.sell.ui.modules.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnevel.sell.CloseActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.web.SimpleAppInterface;
import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;

public class CloudActivity extends BaseTipsDialog2Activity {
    /**
     * Window in milliseconds, compared with the difference between DateHelper.getNowMillis() and
     * the previous press.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Millis of the previous back press; starts at 0 and is written on every press.
     */
    private long mBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityWebViewBinding binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String cloudLoginNo = UserPrefs.getCloudLoginNo();

        // Without a login number the page cannot receive EmpCode, so an alert is shown and the top
        // bar, JS interface and page load are all skipped.
        if (InputHelper.isEmpty(cloudLoginNo)) {
            showAlertDialog("未获取到云平台工号关键数据，请查询工号是否正常！", true);
            return;
        }

        // Every query value comes from UserPrefs except the fixed saleType=1 and isv3=1.
        String url = RestConstants.getHostUrl() + "dist/yunplatform.html?logintype=" + UserPrefs.getLoginType()
                + "&phonenumber=" + UserPrefs.getUsername()
                + "&EmpCode=" + cloudLoginNo
                + "&token=" + UserPrefs.token()
                + "&saleType=1&isv3=1";

        String cloudUsername = UserPrefs.getCloudUsername();
        // Example: username "abc" and number "1001" give "abc - 1001"; an empty username gives ""
        // so the next line falls back to "云平台".
        String cloudTitle = InputHelper.isEmpty(cloudUsername) ? "" : cloudUsername + " - " + cloudLoginNo;

        String title = InputHelper.isEmpty(cloudTitle) ? "云平台" : cloudTitle;
        binding.topBar.setTitle(title);
        // With no back arrow, leaving this screen only goes through handleBackPress.
        binding.topBar.setBackViewShow(false);
        binding.topBar.setEndViewListener(R.mipmap.ic_home_head, new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ActivityHelper.go(mActivity, CloudUserActivity.class);
            }
        });
        binding.webView.addJsInterface(new SimpleAppInterface(this, binding.webView).addLifecycle());
        binding.webView.setListener(this);
        binding.webView.goUrl(url);
    }

    // A second back press within TIME_INTERVAL closes the app, the first one only shows a hint.
    @Override
    public boolean handleBackPress() {
        // Example: previous press at 10000 and now 11500 gives 12000 > 11500, so the app closes;
        // at 12500 only the toast is shown.
        if (mBackPressed + TIME_INTERVAL > DateHelper.getNowMillis()) {
            Intent intent = new Intent(this, CloseActivity.class);
            // CLEAR_TASK with NEW_TASK wipes the task stack, so CloseActivity starts as the only
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            Toaster.show(getString(R.string.exit_msg));
        }
        // Written in both branches, so every hint restarts the two second window.
        mBackPressed = DateHelper.getNowMillis();
        return false;
    }

}
