package com.lorritia.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorritia.core.provider.prefs.UserPrefs;
import com.obmemex.shared.AppCompat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

import timber.log.Timber;

/**
 * Statistics and push (Umeng) set-up and events. The app key, channel and push secret come from
 * the manifest meta-data UMENG_APPKEY / UMENG_CHANNEL / UMENG_MESSAGE_SECRET.
 */
public class MobHelper {

    /** Light set-up that may run before the privacy agreement (no data collected). */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, meta(context, "UMENG_APPKEY"), meta(context, "UMENG_CHANNEL"));
    }

    /** Full set-up of statistics and push; runs only after the privacy agreement. */
    public static void init(Context context) {
        UMConfigure.init(context, meta(context, "UMENG_APPKEY"), meta(context, "UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, meta(context, "UMENG_MESSAGE_SECRET"));
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Timber.i("push deviceToken --> %s", deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                Timber.e("push register failure --> code:%s, desc:%s", code, desc);
            }
        });
    }

    /** Ties the statistics of this session to the signed-in account. */
    public static void login(Activity activity) {
        String username = UserPrefs.getUsername();
        if (InputHelper.isEmpty(username)) return;
        MobclickAgent.onProfileSignIn(username);
        Timber.i("MobHelper login %s", username);
    }

    /** Drops the push tags set for the signed-out account. */
    public static void logout(Context context) {
        TagManager tagManager = PushAgent.getInstance(context).getTagManager();
        if (tagManager != null) {
            tagManager.deleteTags((isSuccess, result) -> Timber.i("deleteTags xqsj " + isSuccess + " -message- " + result), "xqsj");
        }
    }

    /** Counts a custom event with its label. */
    public static void event(String eventId, String label) {
        MobclickAgent.onEvent(AppCompat.get(), eventId, label);
    }

    private static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
