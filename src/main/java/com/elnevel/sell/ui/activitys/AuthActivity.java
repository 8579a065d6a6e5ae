/*
 * Hosts a DeviceFragment in R.id.container under a translucent status bar on KitKat and later, and
 * reports page resume and pause to Baidu statistics. The client number it was started with is
 * forwarded to the fragment as its CLIENT_NO argument.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.AuthDelegate;
import com.elnevel.sell.ui.fragments.DeviceFragment;

public class AuthActivity extends BaseFrameActivity<AuthDelegate> {

    /**
     * Key shared by the incoming intent extra and the fragment's argument bundle.
     */
    public static final String CLIENT_NO = "client_no";

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. A missing CLIENT_NO key just passes a null string on.
        String mClientNo = getIntent().getExtras().getString(CLIENT_NO);
        Fragment mFragment = new DeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CLIENT_NO, mClientNo);
        mFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, in which case it may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected Class<AuthDelegate> getDelegateClass() {
        return AuthDelegate.class;
    }
}
