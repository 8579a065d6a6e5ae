/*
 * Warns when the screen stops while the app is no longer in the foreground, unless the user left
 * through back or home, and offers a rating popup. onKeyDown, onBackPressed and handleBackPress
 * clear the isNeedAlarm flag, and onStop reads it. showScore opens a ScoreDialog only when the
 * stored timestamp for its label passes the DateHelper check, and it keeps the score button's icon
 * in step with the popup.
 */
package com.elnevel.sell.ui.base;

import android.app.ActivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.score.ScoreDialog;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.ui.base.CoreActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class BaseFrame2Activity extends CoreActivity {
    //标识，防止误提示
    private boolean isNeedAlarm = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home count as leaving on purpose, so the next onStop shows no warning.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            isNeedAlarm = false;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        //若未按下返回、Home键，进入防诈拦截提示
        try {
            // The warning needs both the flag still set and the package out of the foreground; any
            // exception from the check is dropped so super.onStop still runs.
            if (isNeedAlarm && !AppHelper.isAppForeground((ActivityManager) getSystemService(ACTIVITY_SERVICE), getPackageName()))
                toast("大掌柜已被覆盖，请确认是否安全！");
        } catch (Exception ignored) {
        }

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        isNeedAlarm = false;
        super.onBackPressed();
    }

    /** Back leaves the screen on purpose, like onBackPressed: no cover warning, and the activity exits. */
    @Override
    public boolean handleBackPress() {
        isNeedAlarm = false;
        return true;
    }

    public void goLogin() {
        ActivityHelper.goLogin(this);
    }

    public void showScore(AppCompatImageButton scoreView, String data, String label) {
        // Reads the last score time stored under score_ plus the label, 0 when none is stored, and
        // returns without showing anything unless DateHelper.intervalOnyDay accepts it.
        if (!DateHelper.intervalOnyDay(MMKV.getLong("score_" + label, 0L)))
            return;

        new XPopup.Builder(this)
                .autoDismiss(false)
                .customHostLifecycle(getLifecycle())
                .isLightStatusBar(true)
                .autoOpenSoftInput(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        super.beforeShow(popupView);
                        if (scoreView != null) {
                            try {
                                scoreView.setImageResource(R.drawable.ic_score_hide);
                                EditText editText = popupView.getPopupImplView().findViewById(R.id.remark_edit);
                                // Hides the keyboard for remark_edit after a 20 ms delay on
                                // uiHandler rather than at once; a failure to find the view is
                                // ignored.
                                uiHandler.postDelayed(()-> ViewHelper.hideKeyboard(editText),20);
                            } catch (Exception ignore) {
                            }
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        // Restores the shown icon when the popup closes; with isDestroyOnDismiss
                        // set, the popup is not reused.
                        if (scoreView != null)
                            scoreView.setImageResource(R.drawable.ic_score_show);
                    }
                })
                .asCustom(new ScoreDialog(this)
                        .set(data, label, () -> {
                            // ScoreDialog calls this to remove the score button from the layout; a
                            // null scoreView is tolerated here and in both popup callbacks.
                            if (scoreView != null)
                                scoreView.setVisibility(View.GONE);
                        }))
                .show();
    }
}
