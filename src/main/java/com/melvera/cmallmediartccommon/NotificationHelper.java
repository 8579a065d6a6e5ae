/*
 * Builds and posts a single ongoing-call notification whose tap reopens the VoIP activity, and
 * removes it again. showNotification stores the NotificationManager in the shared singleton, and
 * cancel reuses that stored manager, so cancel needs a prior showNotification call. The call
 * details placed in the tap intent come from VoIPTool at the moment of posting, not from the
 * method's arguments.
 */
package com.melvera.cmallmediartccommon;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.rtc.alib.ALib;

import java.util.Iterator;
import java.util.List;

public class NotificationHelper {

    public static final String CHANNEL_VOIP_INVITE = "voip_invite";

    /**
     * Shared notification id: each post replaces the previous call notification, and cancel
     * removes it by the same id.
     */
    private static final int ID_CALL = 10001;
    private static final int REQUEST_CODE = 1001;
    private NotificationManager mNotificationManager;

    private NotificationHelper() {
    }

    /**
     * Holder class: INSTANCE is created once, when getInstance first touches this class.
     */
    private static class SingletonInstance {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void showNotification(Context context, String caller, boolean isVideo) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, CMAVMediaHelper.INSTANCE.getVoIPActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_PHONE", VoIPTool.getInstance().getPhoneNum());
        intent.putExtra("KEY_CALL_ID", VoIPTool.getInstance().getCallId());
        intent.putExtra("KEY_IS_OUTGOING", VoIPTool.getInstance().isOutgoing());
        intent.putExtra("KEY_IS_VIDEO", VoIPTool.getInstance().isVideo());
        // FLAG_UPDATE_CURRENT with the fixed REQUEST_CODE makes a repeated post refresh the extras
        // of the existing PendingIntent. FLAG_IMMUTABLE is added only on API 23 and later, where
        // it exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)
        );
        Notification.Builder builder = new Notification.Builder(context);
        // isVideo only chooses the body text here; the intent's video flag comes from VoIPTool
        // instead.
        String text = isVideo ? "视频通话中，轻击以继续!" : "语音通话中，轻击以继续!";
        builder.setContentTitle(ALib.getContext().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_logo)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // From API 26 a notification needs a channel. Creating it on every post is repeatable,
        // because re-creating an existing channel id does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = ALib.getContext().getString(R.string.voip_notify_channel_invite);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_VOIP_INVITE,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_VOIP_INVITE);
        }
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification through a clear-all, while setAutoCancel still
        // removes it when tapped.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(ID_CALL, notification);
    }

    public void cancel() {
        mNotificationManager.cancel(ID_CALL);
    }

    /**
     * Walks the running processes for the entry whose pid matches this process and returns its
     * process name. An entry whose package lookup throws is skipped, and null is returned when no
     * entry matches.
     */
    private String getAppName() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) ALib.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List runningApps = activityManager.getRunningAppProcesses();
        Iterator processIterator = runningApps.iterator();
        PackageManager pManager = ALib.getContext().getPackageManager();
        while (true) {
            if (!processIterator.hasNext())
                return null;
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) processIterator.next();
            try {
                if (appProcess.pid == pid) {
                    ApplicationInfo applicationInfo;
                    applicationInfo = pManager.getApplicationInfo(appProcess.processName, PackageManager.GET_META_DATA);
                    CharSequence appLabel = pManager.getApplicationLabel(applicationInfo);
                    return appProcess.processName;
                }
            } catch (Exception e) {
                continue;
            }
        }
    }
}
