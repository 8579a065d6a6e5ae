package com.melvera.cmallmediaimlib.beans;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notifications of the customer-service IM; init prepares the notification channel.
 */
public class CMNotifier {

    static final String CHANNEL_ID = "cm_im_message";

    private NotificationManager notificationManager;

    public CMNotifier() {
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "在线客服消息",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
