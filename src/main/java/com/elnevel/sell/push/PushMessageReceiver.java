/*
 * Receives JPush broadcasts and dispatches on the intent action. Registration, rich-push and
 * connection-change actions are only logged. Custom messages, received notifications and opened
 * notifications go to processCustomMessage, and opened notifications are also reported back to
 * JPush. processCustomMessage reads the alert and the JSON extras: an alert that mentions an
 * update starts an update check, and an opened notification whose ALERT_TYPE is "1" is rebroadcast
 * locally on action com.elnevel.sell. Exceptions thrown inside onReceive are logged, not rethrown.
 */
package com.elnevel.sell.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.elnevel.sell.data.UpdateManager;
import com.elnevel.sell.util.DzgUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PushMessageReceiver extends BroadcastReceiver {
    public PushMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The extras are logged before dispatching, for every action including unhandled ones.
            Timber.d("[PushMessageReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Timber.d("[PushMessageReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Timber.d("[PushMessageReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // Custom messages and received notifications pass isJump false, so they can
                // trigger an update check but never the local broadcast.
                processCustomMessage(context, bundle, false);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Timber.d("[PushMessageReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Timber.d("[PushMessageReceiver] 接收到推送下来的通知的ID: " + notificationId);
                processCustomMessage(context, bundle, false);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Timber.d("[PushMessageReceiver] 用户点击打开了通知");
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                // The open is reported to JPush by message id before processing. Only this branch
                // passes isJump true.
                JPushInterface.reportNotificationOpened(context, msgId);
                processCustomMessage(context, bundle, true);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Timber.d("[PushMessageReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The connection state is read from the intent itself rather than the extras
                // bundle, and defaults to false when absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Timber.w("[PushMessageReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Timber.d("[PushMessageReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Writes one "\nkey:K, value:V" line per extra. The notification id is read with getInt and
     * every other value with the generic get, so id 7 prints "value:7".
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
            }
        }
        return sb.toString();
    }

    // Checks for update notices and, when opened, broadcasts type "1" alerts locally
    private void processCustomMessage(Context context, Bundle bundle, boolean isJump) {
        try {
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The extras string must parse as a JSON object. If it does not, the JSONException
            // skips both the update check and the broadcast.
            JSONObject extraJson = new JSONObject(extras);
            Timber.d("=====processCustomMessage extraJson：" + extraJson);
            Timber.d("=====processCustomMessage extras：" + extras);
            Timber.d("=====processCustomMessage message：" + message);
            Timber.d("=====processCustomMessage alert：" + alert);
            // optString returns "" when ALERT_TYPE is missing, so such messages never match type
            // "1".
            String type = extraJson.optString("ALERT_TYPE");
            // The update check is keyword based: an alert containing "update", "更新" or "新版本"
            // triggers it whatever the value of isJump.
            if (DzgUtils.isNotNullOrEmpty(alert) && (alert.contains("update") || alert.contains("更新") || alert.contains("新版本"))) {
                UpdateManager manager = new UpdateManager(context, true);
                manager.checkUpdate(false);
            }
            if (isJump && TextUtils.equals(type, "1")) {
                Intent msgIntent = new Intent("com.elnevel.sell");
                msgIntent.putExtra(DzgUtils.DZG_PUSH_MESSAGE_KEY, alert);
                msgIntent.putExtra(DzgUtils.DZG_INTENT_KEY, 3);
                // The broadcast goes through LocalBroadcastManager on the application context, so
                // only in-process receivers registered for com.elnevel.sell get the alert text
                // with intent key 3.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(msgIntent);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
    }
}
