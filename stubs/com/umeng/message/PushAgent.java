// Stand-in for the Umeng push SDK (vendor, not served here): a local push agent with no server; it registers the device with a token kept on the device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.security.SecureRandom;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final TagManager mTagManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UPushMessageHandler mMessageHandler;
    private UPushMessageHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = mContext.getSharedPreferences("umeng_push_agent", Context.MODE_PRIVATE);
        mTagManager = new TagManager(mContext);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** Creates this device's token on first registration and reports it on the main thread. */
    public void register(UPushRegisterCallback callback) {
        String token = mPrefs.getString("device_token", "");
        if (token.isEmpty()) {
            token = newToken();
            mPrefs.edit().putString("device_token", token).apply();
        }
        Log.d(TAG, "register " + token);
        final String deviceToken = token;
        if (callback != null) {
            mHandler.post(() -> callback.onSuccess(deviceToken));
        }
    }

    /** Empty until register() has run. */
    public String getRegistrationId() {
        return mPrefs.getString("device_token", "");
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

    /** The user tapped the notification of this message: the registered click handler gets it on the main thread. */
    public void notificationClicked(UMessage message) {
        UPushMessageHandler handler = mNotificationClickHandler;
        if (handler != null) {
            mHandler.post(() -> handler.handleMessage(mContext, message));
        }
    }




    private static String newToken() {
        byte[] bytes = new byte[22];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(44);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
