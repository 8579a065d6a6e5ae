/*
 * Base activity for push handling and shared screen behaviour. It pins the font scale and portrait
 * orientation, saves and restores annotated state through StateSaver, and registers itself as the
 * push message handler. A JSON payload whose ALERT_TYPE is "9" goes to handleUMessage on the UI
 * thread. It owns one reusable wait dialog and one current alert dialog, both bound to the
 * activity lifecycle. It shows a warning toast if the app leaves the foreground without a back or
 * home key press.
 */
package com.lorritia.core.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.core.view.WindowCompat;

import com.lorritia.core.R;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.rtcim.RtcImActivity;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.lorritia.core.ui.dialog.MaterialTipDialog;
import com.evernote.android.state.StateSaver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.entity.UMessage;

import timber.log.Timber;

public abstract class CorePushActivity extends RtcImActivity implements UPushMessageHandler {
    private MaterialAlertDialog mDialog;
    private MaterialTipDialog mTipDialog;
    /**
     * Cleared by back or home key presses and by onBackPressed, and never set back to true in this
     * class; while true, onStop warns when the app is no longer in the foreground.
     */
    private boolean isNeedAlarm = true;
    /**
     * Main-thread handler that subclasses use for posted UI work; onDestroy removes everything
     * still pending on it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public void orientationPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Rewrites any fontScale other than 1.0 on the configuration before returning the resources,
     * so text ignores the system font setting; for example, a system scale of 1.3 becomes 1.0.
     */
    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;//关键 限制字体的大小不随系统设置改变
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Android 7.1 及以下不应用覆盖配置
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        orientationPortrait();
        // Runs after super.onCreate and reads the same bundle that onSaveInstanceState filled
        // through StateSaver.
        StateSaver.restoreInstanceState(this, savedInstanceState);
        // 注册自定义消息处理类
        PushAgent.getInstance(this).setMessageHandler(this);
    }

    /**
     * The payload in custom must be non-empty JSON text. Empty, non-JSON or JSON-null payloads,
     * and any ALERT_TYPE other than "9", are dropped without feedback.
     */
    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        if (uMessage == null || InputHelper.isEmpty(uMessage.custom)) {
            return;
        }
        String ext = uMessage.custom;
        Timber.i("ProcessAction:  %s", ext);
        if (!JsonHelper.isJson(ext)) {
            return;
        }
        JsonElement element = JsonHelper.parse(ext);
        if (JsonHelper.isJsonNull(element)) {
            return;
        }
        JsonObject data = element.getAsJsonObject();
        String type = JsonHelper.getString(data, "ALERT_TYPE");
        Timber.i("ALERT_TYPE:  %s", type);
        if (InputHelper.equals(type, "9")) {
            // Posting to the UI thread lets handleUMessage touch views whatever thread the push
            // callback arrived on.
            runOnUiThread(() -> {
                if (JsonHelper.isJsonObject(data)) {
                    handleUMessage(data);
                } else {
                    toast("指令无法识别！");
                }
            });
        }
    }

    /**
     * 处理消息
     */
    protected abstract void handleUMessage(JsonObject data);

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
            // Warns only when the stop was not caused by a back or home key. Any exception from
            // the foreground check is swallowed so that super.onStop still runs.
            if (isNeedAlarm && !AppHelper.isAppForeground(
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE),
                    getPackageName())) {
                toast("大掌柜已被覆盖，请确认是否安全！");
            }
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    public void toast(CharSequence prompt) {
        Toaster.show(prompt);
    }

    /**
     * True once the activity is finishing or destroyed; the dialog helpers return early then, so
     * no dialog is attached to a dead window.
     */
    public boolean isDetach() {
        return isFinishing() || isDestroyed();
    }

    public void showWaitDialog(final String prompt) {
        if (isDetach()) {
            return;
        }
        // The wait dialog is created once and reused, so repeated calls only change its text.
        if (mTipDialog == null) {
            mTipDialog = new MaterialTipDialog(this);
            mTipDialog.setLifecycleOwner(getLifecycle());
        }
        mTipDialog.show(prompt);
    }

    public void showWaitDialog() {
        showWaitDialog(getString(R.string.loading));
    }

    public void dismissWaitDialog() {
        if (!isDetach()) {
            if (mTipDialog != null) {
                mTipDialog.hide();
            }
        }
    }

    /**
     * Each overload fills in defaults and delegates down to the six-argument form. The confirm
     * text defaults to R.string.confirm, the cancel text to R.string.cancel once a confirm
     * listener is given, and finish to false. The one- and two-argument forms pass a null cancel
     * text and no listeners.
     */
    public void showAlertDialog(final CharSequence content) {
        showAlertDialog(content, false);
    }

    public void showAlertDialog(final CharSequence content, boolean finish) {
        showAlertDialog(content, finish, getString(R.string.confirm), null, null, null);
    }

    public void showAlertDialog(final CharSequence content, final OnConfirmListener confirmListener) {
        showAlertDialog(content, confirmListener, null);
    }

    public void showAlertDialog(final CharSequence content, final OnConfirmListener confirmListener, final OnCancelListener cancelListener) {
        showAlertDialog(content, confirmListener, getString(R.string.cancel), cancelListener);
    }

    public void showAlertDialog(final CharSequence content, final OnConfirmListener confirmListener, final CharSequence cancelText, final OnCancelListener cancelListener) {
        showAlertDialog(content, getString(R.string.confirm), confirmListener, cancelText, cancelListener);
    }

    public void showAlertDialog(final CharSequence content, final CharSequence confirmText,
                                final OnConfirmListener confirmListener, final CharSequence cancelText, final OnCancelListener cancelListener) {
        showAlertDialog(content, false, confirmText, confirmListener, cancelText, cancelListener);
    }

    public void showAlertDialog(final CharSequence content, boolean finish, final CharSequence confirmText,
                                final OnConfirmListener confirmListener, final CharSequence cancelText, final OnCancelListener cancelListener) {
        // Any exception while building or showing the dialog is swallowed, so a failure simply
        // means no dialog is shown.
        try {
            if (isDetach()) {
                return;
            }
            // Only one alert is kept: the previous one is hidden and replaced, so the newest
            // prompt wins.
            if (mDialog != null) {
                mDialog.hide();
            }
            mDialog = new MaterialAlertDialog(this);
            mDialog.setLifecycleOwner(getLifecycle());
            mDialog.show(content, confirmText, cancelText, () -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                // Finishing comes after the confirm listener, so the caller's action runs before
                // the activity starts to close.
                if (finish) {
                    supportFinishAfterTransition();
                }
            }, cancelListener);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        isNeedAlarm = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops callbacks still posted to uiHandler so they cannot run against a destroyed
        // activity.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
