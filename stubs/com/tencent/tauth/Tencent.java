// Stand-in for the QQ Open SDK (not served by any registry here): QQ is checked through the PackageManager and a share is handed to QQ by Android's ACTION_SEND; if QQ cannot take it, the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String authority;

    private Tencent(String authority) {
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(null);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(authority);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    /** QQ answers nothing back through Android's share; only a share QQ cannot take is reported, as an error. */
    private void share(Activity activity, Bundle params, final IUiListener listener) {
        Bundle p = params == null ? new Bundle() : params;
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        String image = p.getString("imageLocalUrl");
        try {
            if (!TextUtils.isEmpty(image)) {
                File file = new File(image);
                Uri uri = authority != null ? FileProvider.getUriForFile(activity, authority, file) : Uri.fromFile(file);
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                StringBuilder text = new StringBuilder();
                for (String key : new String[]{"title", "summary", "targetUrl"}) {
                    String value = p.getString(key);
                    if (!TextUtils.isEmpty(value)) text.append(text.length() > 0 ? "\n" : "").append(value);
                }
                intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) MAIN.post(() -> listener.onError(new UiError(-6, "QQ无法分享", String.valueOf(e))));
        }
    }

    /** Nothing is pending: QQ gives no result back through Android's share. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
