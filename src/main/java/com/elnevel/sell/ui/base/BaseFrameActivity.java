/*
 * Activity base that shows a toast warning when the app goes to the background while this screen
 * is stopping, unless the user pressed Back or Home first. It also restores and saves Android
 * State fields around the lifecycle. goLogin and setToolbarTitle are shortcuts for subclasses.
 */
package com.elnevel.sell.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elnevel.sell.R;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.ui.base.CoreActivity;
import com.lorritia.core.ui.widget.TopBar;
import com.evernote.android.state.StateSaver;
import com.hjq.toast.Toaster;

/**
 * Activity基类
 */
public abstract class BaseFrameActivity extends CoreActivity {

    /**
     * Set to false by a Back or Home key press and never reset, so after one such press this
     * instance no longer warns on any later stop.
     */
    private boolean isNeedAlarm = true;//默认为检测

    /**
     * 主动按返回键或Home键离开时不提示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            isNeedAlarm = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        try {
            // Any exception from the background check is swallowed, so super.onStop below is still
            // reached as Android requires.
            if (isNeedAlarm && AppHelper.isAppBackground((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE), this.getPackageName())) {
                Toaster.show("大掌柜已被覆盖，请确认是否安全！");
            }
        } catch (Exception e) {
            // ignore
        }

        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 自动Restore State
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 自动Save State
        StateSaver.saveInstanceState(this, outState);
    }

    public void goLogin() {
        ActivityHelper.goLogin(this);
    }

    public void setToolbarTitle(CharSequence title) {
        // Needs a TopBar with id toolbar in the layout; findViewById returns null otherwise and
        // setTitle would throw.
        TopBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title, v -> supportFinishAfterTransition());
    }
}
