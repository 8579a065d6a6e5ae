package com.renletro.base;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the SDK's scan screens: back and cancel close the screen, and applyStyle picks the
 * window style the caller configured.
 */
public abstract class BaseActivity extends Activity {

    /** Style 1 shows the scan screen full screen. */
    public static final int STYLE_FULL_SCREEN = 1;

    /** Called when the user leaves with the back key or the back button. */
    public void onBack() {
        finish();
    }

    /** Called when the user cancels the scan. */
    public void onCancel() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void applyStyle(int style) {
        Window window = getWindow();
        if (window == null) return;
        if (style == STYLE_FULL_SCREEN) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
