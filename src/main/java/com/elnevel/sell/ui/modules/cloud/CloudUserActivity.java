/*
 * Account screen with two buttons. Logout shows a confirmation naming the stored username and
 * calls goLogin; About opens AboutActivity. handleBackPress returns true, unlike the cloud
 * screens, which return false.
 */
package com.elnevel.sell.ui.modules.cloud;

import android.os.Bundle;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.activitys.AboutActivity;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.provider.prefs.UserPrefs;

public class CloudUserActivity extends BaseFrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_user);
        setToolbarTitle("我的");

        findViewById(R.id.logout_btn).setOnClickListener(view -> {
            showAlertDialog("确定注销[ " + UserPrefs.getUsername() + " ]吗？", this::goLogin, null);
        });
        findViewById(R.id.about_btn).setOnClickListener(view -> ActivityHelper.go(this, AboutActivity.class));
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
