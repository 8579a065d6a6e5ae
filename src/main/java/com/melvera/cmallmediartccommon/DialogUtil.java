package com.melvera.cmallmediartccommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * The dialogs of the call screens: simple notices, confirmations, permission explanations and
 * the "open settings" prompt. Button listeners receive the button view.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
                    listener.onClick(button);
                }
            }
        };
    }

    private static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static void showBasicOkDialog(Activity activity, String message, String okText,
            View.OnClickListener ok, boolean cancelable) {
        if (!usable(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(okText, wrap(ok))
                .setCancelable(cancelable)
                .show();
    }

    public static void showBasicOkCancelDialog(Activity activity, String message, String cancelText,
            String okText, View.OnClickListener cancel, View.OnClickListener ok, boolean cancelable) {
        if (!usable(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(cancelText, wrap(cancel))
                .setPositiveButton(okText, wrap(ok))
                .setCancelable(cancelable)
                .show();
    }

    /** A confirmation with a title; the caller shows it. */
    public static Dialog getAuthDialog(Activity activity, String title, String message, String leftText,
            String rightText, View.OnClickListener left, View.OnClickListener right, boolean cancelable) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, wrap(left))
                .setPositiveButton(rightText, wrap(right))
                .setCancelable(cancelable)
                .create();
    }

    /**
     * Explains why a permission is needed before it is requested. The text depends on the scene:
     * voice scenes ("yp...") and video scenes ("sp...") use the configured texts, other scenes
     * the configured customer-service text or a general one.
     */
    public static void showPermissionDilog(Activity activity, String scene, View.OnClickListener positive,
            View.OnClickListener negative, boolean cancelable) {
        if (!usable(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请说明")
                .setMessage(permissionText(scene))
                .setNegativeButton("取消", wrap(negative))
                .setPositiveButton("同意", wrap(positive))
                .setCancelable(cancelable)
                .show();
    }

    /** Tells the user a permission was refused and offers to open the app settings. */
    public static void showPermissionSettingDialog(Activity activity, String scene,
            View.OnClickListener positive, View.OnClickListener negative, boolean cancelable) {
        if (!usable(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限未开启")
                .setMessage(permissionText(scene) + "\n请在设置中开启相关权限。")
                .setNegativeButton("取消", wrap(negative))
                .setPositiveButton("去设置", wrap(positive))
                .setCancelable(cancelable)
                .show();
    }

    private static String permissionText(String scene) {
        String text = null;
        if (scene != null && scene.startsWith("yp")) {
            text = SharedPreferencesUtil.getAudioPermissionContent(scene);
        } else if (scene != null && scene.startsWith("sp")) {
            text = SharedPreferencesUtil.getVideoPermissionContent(scene);
        } else if ("camera".equals(scene)) {
            text = "为了拍摄或选择图片上传，需要您授权相机和存储权限。";
        } else {
            text = SharedPreferencesUtil.getCustomerPermissionContent();
        }
        return TextUtils.isEmpty(text) ? "为了正常使用在线客服和音视频通话，需要您授权相关权限。" : text;
    }
}
