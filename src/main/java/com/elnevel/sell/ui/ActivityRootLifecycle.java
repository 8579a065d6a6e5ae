/*
 * Overlays a label reading study mode on each resumed activity when AppHelper.isReleaseMode(true)
 * and UserPrefs.isInvalid() both hold, and takes it away when that activity pauses. The splash and
 * two login screens are skipped. Only the resume and pause callbacks do any work. One FrameLayout
 * field is shared across activities: each resume builds into it, and each pause detaches and drops
 * it, so the next resume creates a fresh one.
 */
package com.elnevel.sell.ui;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.modules.login.FaceLoginActivity;
import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.main.SplashActivity;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.gyf.immersionbar.ImmersionBar;

public class ActivityRootLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Set between a resume and the following pause and null otherwise, which is how resume knows
     * to create a new layout.
     */
    private FrameLayout mWatermarkLayout;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 启动页与登录页不处理
        if (activity instanceof SplashActivity
                || activity instanceof LoginActivity
                || activity instanceof FaceLoginActivity) {
            return;
        }

        // Sets placement: the main screen puts the label at the end edge with a 100dp right
        // margin, and every other screen puts it at the start edge with a 42dp left margin.
        boolean mainActivity = activity instanceof MainActivity;

        // 加入学习模式水印
        if (AppHelper.isReleaseMode(true) && UserPrefs.isInvalid()) {
            // The content frame holds the activity's own layout, so the overlay is added after it
            // as the last child.
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (mWatermarkLayout == null) {
                mWatermarkLayout = new FrameLayout(activity);
                mWatermarkLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView tvWaterMark = new TextView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts the label just below the status bar, at its height plus 13.5dp converted to
            // pixels.
            lp.topMargin = ImmersionBar.getStatusBarHeight(activity) + ViewHelper.dpToPx(activity, 13.5f);
            if (mainActivity) {
                lp.rightMargin = ViewHelper.dpToPx(activity, 100);
            } else {
                lp.leftMargin = ViewHelper.dpToPx(activity, 42);
            }
            tvWaterMark.setText("学习模式");
            tvWaterMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvWaterMark.setPadding(ViewHelper.dpToPx(activity, 17), ViewHelper.dpToPx(activity, 5), ViewHelper.dpToPx(activity, 17), ViewHelper.dpToPx(activity, 5));
            tvWaterMark.setBackgroundResource(R.drawable.studio_mode_bg);
            tvWaterMark.setTextColor(Color.WHITE);
            lp.gravity = mainActivity ? Gravity.END : Gravity.START;
            tvWaterMark.setLayoutParams(lp);
            mWatermarkLayout.addView(tvWaterMark);
            // addView rejects a child that already has a parent, so a layout still attached
            // elsewhere is detached before it goes into this content view.
            if (mWatermarkLayout.getParent() != null) {
                ((ViewGroup) mWatermarkLayout.getParent()).removeView(mWatermarkLayout);
            }
            content.addView(mWatermarkLayout);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mWatermarkLayout != null) {
            mWatermarkLayout.removeAllViews();
            if (mWatermarkLayout.getParent() != null) {
                ((ViewGroup) mWatermarkLayout.getParent()).removeView(mWatermarkLayout);
            }
            // Dropping the reference makes the next resume build a new layout with that activity
            // as its context.
            mWatermarkLayout = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
