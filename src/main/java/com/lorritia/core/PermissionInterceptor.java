/*
 * Bridges the XXPermissions request flow to the app's own UI by explaining, asking and reporting
 * on runtime permissions. launchPermissionRequest picks one of two routes. In portrait, with no
 * ungranted special permission, it starts PermissionFragment at once and, 300 ms later, shows a
 * top popup describing the permissions. Otherwise it asks first in a SharedDialog. The
 * isRequestFlag field and the reusable popup carry state between calls. finishPermissionRequest
 * clears that state, so a popup still waiting on HANDLER is not shown. After a permanent denial,
 * deniedPermissionRequest sends the user to a settings-page dialog, which re-shows itself until
 * they grant or give up.
 */
package com.lorritia.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorritia.core.helper.InputHelper;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.obmemex.shared.ui.dialog.SharedDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 *    desc   : 权限拦截器
 */
public final class PermissionInterceptor implements OnPermissionInterceptor {

    /**
     * Created on the first showPopupWindow call and reused afterwards; each later call only
     * replaces the two texts before showing it again.
     */
    private PopupWindow mPermissionPopup;
    /**
     * Set when a request starts and cleared in finishPermissionRequest. The delayed popup task
     * reads it, so a request that ends within 300 ms never shows the popup.
     */
    private boolean isRequestFlag;

    /**
     * Static, so every interceptor instance posts to the same main-thread queue.
     */
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Entry point for each permission request. The caller's callback is passed on untouched to
     * PermissionFragment, or receives onDenied directly when the user declines in the dialog.
     */
    @Override
    public void launchPermissionRequest(final Activity activity, List<String> allPermissions, OnPermissionCallback callback) {

        if (isDestroyed(activity)) return;
        isRequestFlag = true;
        // Only the permissions not yet granted go into the title and the description, so
        // already-granted ones are left out of the text.
        final List<String> denied = XXPermissions.getDenied(activity, allPermissions);
        String title = activity.getString(R.string.permission_title, PermissionNameConvert.getPermissionName(activity, denied));
        String message = PermissionNameConvert.getPermissionDescription(activity, denied);

        // Captured here because the popup is later anchored to the decor view of this same
        // activity.
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        final boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // A special permission is one granted through a system settings page rather than the
        // runtime prompt. An ungranted one forces the dialog route below.
        boolean isSettingPermission = false;
        for (String permission : allPermissions) {
            if (XXPermissions.isSpecial(permission)) {
                if (!XXPermissions.isGranted(activity, permission)) {
                    // 如果存在特殊权限没有授予
                    if (Build.VERSION.SDK_INT >= 30 || !InputHelper.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission)) {
                        // Below API 30, an ungranted MANAGE_EXTERNAL_STORAGE does not count. For
                        // example, on API 29 a request for only that permission keeps this false
                        // and may take the direct route.
                        isSettingPermission = true;
                        break;
                    }
                }
            }
        }

        // Direct route: the system prompt appears immediately, and the explanation popup is laid
        // over it.
        if (!isSettingPermission && isPortrait) {
            PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
            // Clears every pending task on the shared handler, so a delayed popup from an earlier,
            // unfinished request cannot appear over this one.
            HANDLER.removeCallbacksAndMessages(null);
            HANDLER.postDelayed(() -> {
                // Request already finished within the 300 ms, so the popup is skipped.
                if (!isRequestFlag) return;
                showPopupWindow(activity, decorView, title, message);
            }, 300);
            return;
        }

        // Dialog route for landscape or settings-page permissions. Confirming starts the real
        // request; declining reports the currently denied list with never set to false.
        SharedDialog.show(message, activity.getString(R.string.permission_granted), () -> {
            PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
            return Unit.INSTANCE;
        }, activity.getString(R.string.permission_denied), () -> {
            if (callback != null) {
                callback.onDenied(denied, false);
            }
            return Unit.INSTANCE;
        }, activity);

    }

    /**
     * Requires an AppCompatActivity, because of the cast below and because the settings dialog
     * later finishes it with supportFinishAfterTransition.
     */
    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean never, OnPermissionCallback callback) {
        if (isDestroyed(activity)) {
            return;
        }
        AppCompatActivity a = (AppCompatActivity) activity;
        // The caller learns of the denial before any hint or dialog is shown.
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
        // never means at least one permission was permanently denied. The one exception is a
        // denial of only ACCESS_MEDIA_LOCATION, which gets a toast instead of the settings dialog.
        if (never) {
            if (deniedPermissions.size() == 1 && "android.permission.ACCESS_MEDIA_LOCATION".equals(deniedPermissions.get(0))) {
                Toaster.show(R.string.common_permission_media_location_hint_fail);
                return;
            }
            showPermissionSettingDialog(a, allPermissions, deniedPermissions, callback);
            return;
        }
        // Falls back to the generic hint when no readable name is produced for the denied list.
        String permissions = PermissionNameConvert.getPermissionName(a, deniedPermissions);
        String message = InputHelper.isEmpty(permissions) ? a.getString(R.string.permission_fail_hint) :
                a.getString(R.string.permission_fail_assign_hint, permissions);
        Toaster.show(message);
    }


    /**
     * Runs when a request ends either way. It resets the flag and hides the popup, even though the
     * callback itself is not used here.
     */
    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean never, OnPermissionCallback callback) {
        isRequestFlag = false;
        dismissPopupWindow();
    }


    /**
     * The popup spans the full width, has a transparent background and can be dismissed by a touch
     * outside it.
     */
    private void showPopupWindow(Activity activity, ViewGroup contentView, String title, String message) {
        if (isDestroyed(activity)) {
            return;
        }

        // It is inflated against the decor view only for layout parameters (attachToRoot false),
        // so the view is never added to the activity's hierarchy.
        if (mPermissionPopup == null) {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, contentView, false);
            mPermissionPopup = new PopupWindow(activity);
            mPermissionPopup.setContentView(popupView);
            mPermissionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPermissionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPermissionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            mPermissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPermissionPopup.setTouchable(true);
            mPermissionPopup.setOutsideTouchable(true);
        }
        ((TextView) mPermissionPopup.getContentView().findViewById(R.id.tv_permission_title_message)).setText(InputHelper.toNA(title));
        ((TextView) mPermissionPopup.getContentView().findViewById(R.id.tv_permission_description_message)).setText(InputHelper.toNA(message));
        // Drawn at the top edge of the window, over the system permission prompt.
        mPermissionPopup.showAtLocation(contentView, Gravity.TOP, 0, 0);
    }


    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void dismissPopupWindow() {
        if (mPermissionPopup == null) {
            return;
        }

        if (!mPermissionPopup.isShowing()) {
            return;
        }
        mPermissionPopup.dismiss();
    }


    /**
     * Treats a null, finishing or destroyed activity alike, so no UI is shown on a window that is
     * going away.
     */
    private boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Loops until the outcome is settled: every return from the settings page without a full grant
     * re-shows this dialog, using a freshly recomputed denied list.
     */
    private void showPermissionSettingDialog(final AppCompatActivity activity, final List<String> allPermissions, final List<String> deniedPermissions, final OnPermissionCallback callback) {
        if (isDestroyed(activity)) {
            return;
        }
        String permission = PermissionNameConvert.getPermissionName(activity, deniedPermissions);
        String message = InputHelper.isEmpty(permission) ?
                activity.getString(R.string.permission_manual_fail_hint) :
                activity.getString(R.string.permission_manual_assign_fail_hint, permission);
        // Only the permissions still denied are passed to the settings page, not the whole
        // request.
        SharedDialog.show(message, activity.getString(R.string.permission_goto_setting_page), () -> {
            XXPermissions.startPermissionActivity(activity, deniedPermissions, new OnPermissionPageCallback() {

                @Override
                public void onGranted() {
                    // Reports the full original request as granted, with all set to true.
                    if (callback != null) {
                        callback.onGranted(allPermissions, true);
                    }
                }

                // The denied list is recomputed, so permissions granted on the settings page drop
                // out of the next dialog's text.
                @Override
                public void onDenied() {
                    // 如果失败了，重新弹窗
                    showPermissionSettingDialog(activity, allPermissions, XXPermissions.getDenied(activity, allPermissions), callback);
                }
            });
            return Unit.INSTANCE;
        }, activity.getString(R.string.permission_abandon), () -> {
            // Giving up closes the calling activity, unless it is already going away.
            if (!isDestroyed(activity)) {
                activity.supportFinishAfterTransition();
            }
            return Unit.INSTANCE;
        }, activity);
    }

}
