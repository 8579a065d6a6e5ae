// Stand-in for the QQ Open SDK (not served by any registry here): QQ is checked through the PackageManager; a share is kept in SHARED (what and to where) and reported as done through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String TARGET_QQ = "QQ";
    public static final String TARGET_QZONE = "QZONE";

    /** One share as the stand-in kept it: the target (QQ / QZONE) and a copy of the parameters. */
    public static final class Shared {
        public final String target;
        public final Bundle params;

        Shared(String target, Bundle params) {
            this.target = target;
            this.params = params;
        }
    }

    /** Every share made through a stand-in Tencent, oldest first. */
    public static final List<Shared> SHARED = new CopyOnWriteArrayList<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String appId;
    private final Context context;
    private final String authority;

    private Tencent(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context, null);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context, authority);
    }

    public String getAppId() {
        return appId;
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
        share(TARGET_QQ, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(TARGET_QZONE, params, listener);
    }

    private void share(String target, Bundle params, final IUiListener listener) {
        SHARED.add(new Shared(target, params == null ? new Bundle() : new Bundle(params)));
        if (listener == null) return;
        MAIN.post(() -> {
            JSONObject ret = new JSONObject();
            try {
                ret.put("ret", 0);
            } catch (JSONException ignored) {
                // cannot happen for an int
            }
            listener.onComplete(ret);
        });
    }

    /** Results already went to the listener when the share was kept; nothing is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public static List<Shared> getShared() {
        return Collections.unmodifiableList(SHARED);
    }
}
