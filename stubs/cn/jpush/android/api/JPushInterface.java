// Stand-in for the JPush SDK (vendor, not served here): the broadcast names the receiver matches, tag/alias calls are only logged (no push server here).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";

    private JPushInterface() {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.d(TAG, "setTags seq=" + sequence + " " + tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.d(TAG, "setAlias seq=" + sequence + " " + alias);
    }

    /** No push server here, so the device is never registered: "" as the SDK gives before registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        Log.d(TAG, "reportNotificationOpened " + msgId);
    }
}
