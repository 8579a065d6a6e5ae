// Stand-in for the Umeng push SDK (vendor, not served here): there is no push server here, so registration fails; no device token, no messages.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    private final Context mContext;
    private final TagManager mTagManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UPushMessageHandler mMessageHandler;
    private UPushMessageHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mTagManager = new TagManager();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** There is no push server here: registration fails through the callback, on the main thread. */
    public void register(UPushRegisterCallback callback) {
        Log.d(TAG, "register: no push service");
        if (callback != null) {
            mHandler.post(() -> callback.onFailure("-1", "推送服务不可用"));
        }
    }

    /** Empty: the device is never registered. */
    public String getRegistrationId() {
        return "";
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart");
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public void setMessageHandler(UPushMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UPushMessageHandler handler) {
        mNotificationClickHandler = handler;
    }
}
