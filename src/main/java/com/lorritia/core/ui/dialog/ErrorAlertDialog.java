/*
 * Error variant of the alert dialog. Its action button takes a screenshot of the hosting activity
 * into the cache directory and shares it as an image to a WeChat chat. The WeChat API object is
 * created in onCreate. It is unregistered in onDismiss, which also removes any pending share
 * callback. The context must be an Activity, because the screenshot call casts it.
 */
package com.lorritia.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.lorritia.core.provider.analytics.NanoDate;
import com.lorritia.core.provider.analytics.Utils;
import com.hjq.toast.Toaster;
import com.jraska.falcon.Falcon;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import timber.log.Timber;

public class ErrorAlertDialog extends CoreAlertDialog {
    private IWXAPI api;
    /**
     * 主线程 Handler
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public ErrorAlertDialog(@NonNull Context context) {
        super(context);
        // Switched on in the constructor so that the action button is visible by the time onCreate
        // runs.
        enableErrorMode();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        // Replaces only the action listener, so the confirm and cancel listeners set by callers
        // are kept. The NanoDate timestamp gives each screenshot its own file name. The share is
        // then posted to the main handler with a short delay.
        setListener(() -> {
            //保存截图
            String name = "Screenshot_" + Utils.toISO8601NanoSimple(new NanoDate()) + ".jpg";
            File screenshot = new File(getContext().getCacheDir(), name);
            Falcon.takeScreenshot((Activity) getContext(), screenshot);
            final String path = screenshot.getAbsolutePath();
            Timber.d("Screenshot: %s", path);
            uiHandler.postDelayed(() -> goShare(path), 7);
        });
    }

    private void goShare(final String path) {
        // If WeChat is not installed, only a toast is shown.
        if (api.isWXAppInstalled()) {
            //初始化一个WXImageObject对象
            WXImageObject imageObject = new WXImageObject();
            // When the supported API level passes checkVersionValid, the image is passed as a
            // FileProvider content URI; otherwise it is passed as the plain file path.
            if (checkVersionValid(api.getWXAppSupportAPI()) && checkAndroidNotBelowN()){
                imageObject.setImagePath(getFileUri(getContext(), new File(path)));
            } else {
                imageObject.setImagePath(path);
            }
            //初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            //设置缩略图
            Bitmap bmp = BitmapFactory.decodeFile(path);
            // The thumbnail is a 150 by 150 scaled copy. The full bitmap is recycled right away,
            // and bmpToByteArray recycles the thumbnail after encoding it.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            Toaster.show("您未安装微信或版本过低");
        }
    }

    /**
     * Encodes as PNG, for which the quality argument has no effect, and then recycles the input,
     * so callers must not use the bitmap afterwards.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The transaction id is "img" followed by the current time in milliseconds.
     */
    private static String buildTransaction() {
        return "img" + System.currentTimeMillis();
    }

    /**
     * Returns null when the file does not exist. Otherwise it returns the content URI string,
     * after granting the com.tencent.mm package read access to that URI.
     */
    private String getFileUri(Context context, File file) {
        String imagePath = null;
        if (file != null && file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, "com.elnevel.sell.provider", file);
            imagePath = uri.toString();
            //授予微信读取该文件的权限
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return imagePath;
    }

    @Override
    protected void onDismiss() {
        Timber.e("onDismiss...");
        if (api != null) {
            api.unregisterApp();
        }
        // Removes a pending share so it cannot run after the dialog is gone.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDismiss();
    }

    private boolean checkAndroidNotBelowN() {
        return true;
    }

    private boolean checkVersionValid(final int supportApi) {
        return supportApi >= 654314752;
    }
}
