/*
 * Turns an SDK incoming-call notification into a service start, and then into an incoming call in
 * CallManager. onCallArrived builds an intent for NotifyService tagged with the EVENT_TYPE_CALL
 * opcode, copies the SDK intent's extras onto it and starts the service, as a foreground service
 * on Android O and later. NotifyService.onStartCommand first puts itself in the foreground on
 * those versions. receiveImp then reads the opcode and the call extras and hands them to
 * CallManager.startCall as an incoming call. The opcode travels under the SERVICE_OPT_CODE key, so
 * the sender and the service must agree on that key and its values.
 */
package com.melvera.rtc.voip.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.booter.ECNotifyReceiver;
import com.melvera.rtcsdk.im.group.ECGroupNoticeMessage;

public class YuntxNotifyReceiver extends ECNotifyReceiver {
    private static final String TAG = "YuntxNotifyReceiver";

    public static class NotifyService extends Service {
        public static final int NOTIFICATION_NOTIFY_ID = -1316;

        private static final String CHANNEL_RTC_CALL = "RTC Call";

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.v(TAG, String.format("onStartCommand flags :%d startId :%d intent %s", flags, startId, intent));
            // On O and later the service is started with startForegroundService, so it must call
            // startForeground promptly. The channel is registered first because the foreground
            // notification is posted on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createRtcServiceChannel();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_RTC_CALL)
                        .setContentTitle("RTC服务").setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_DEFAULT);
                startForeground(1314, builder.build());
            }
            receiveImp(intent);
            return super.onStartCommand(intent, flags, startId);
        }

        private void createRtcServiceChannel() {
            NotificationChannel callNotifyChannel = new NotificationChannel(CHANNEL_RTC_CALL, "RTC 呼叫", NotificationManager.IMPORTANCE_DEFAULT);
            callNotifyChannel.setDescription("RTC 呼叫");
            getSystemService(NotificationManager.class).createNotificationChannel(callNotifyChannel);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Passing true also removes the foreground notification as the service goes away.
            stopForeground(true);
            Log.e(TAG, "onDestroy");
        }

        private void receiveImp(Intent receiveIntent) {
            // The system can restart a sticky service with a null intent, and then there is
            // nothing to dispatch.
            if (receiveIntent == null) {
                Log.e(TAG, "receiveImp receiveIntent == null");
                return;
            }
            // get the code
            int code = receiveIntent.getIntExtra(SERVICE_OPT_CODE, 0);
            // 0 is the getIntExtra default, so a missing opcode and an explicit 0 are both logged
            // and dropped.
            if (code == 0) {
                Log.e(TAG, "receiveImp invalid opcode.");
                return;
            }
            switch (code) {
                case EVENT_TYPE_CALL:
                    Log.d(TAG, "receive call event ");
                    String callId = receiveIntent.getStringExtra("com.ccp.phone.callId");
                    String callerNumber = receiveIntent.getStringExtra("com.ccp.phone.caller");
                    // A missing call type extra yields null here. The direction is fixed to
                    // EC_INCOMING because this path only handles arrived calls.
                    ECVoIPCallManager.CallType callType = (ECVoIPCallManager
                            .CallType) receiveIntent.getSerializableExtra("com.ccp.phone.call_type");
                    ECVoIPCallManager.ECCallDirect callDirect = ECVoIPCallManager.ECCallDirect.EC_INCOMING;
                    CallManager.getInstance().startCall(callId, callerNumber, callType, callDirect);
                    break;
                default:
                    break;
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * This opcode is stored under SERVICE_OPT_CODE. receiveImp treats 0 as "no opcode", so any new
     * code must be non-zero.
     */
    public static final int EVENT_TYPE_CALL = 1;
    public static final String SERVICE_OPT_CODE = "service_opt_code";

    /**
     * for start service
     *
     * @param code SERVICE_OPT_XX
     */
    public Intent buildServiceAction(int code) {
        // The explicit component sends the intent to NotifyService, carrying only the opcode until
        // the caller adds extras.
        Intent serviceIntent = new Intent(getContext(), NotifyService.class);
        serviceIntent.putExtra(SERVICE_OPT_CODE, code);
        return serviceIntent;
    }

    @Override
    public void onReceivedMessage(Context context, ECMessage message) {
    }

    @Override
    public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage ecGroupNoticeMessage) {

    }

    @Override
    public void onNotificationClicked(Context context, int result, String action) {

    }

    @Override
    public void onCallArrived(Context context, Intent intent) {
        super.onCallArrived(context, intent);
        Log.i(TAG, "onCallArrived: ");
        Intent notificationIntent = buildServiceAction(EVENT_TYPE_CALL);
        // Copies every extra of the SDK intent, so the callId, caller and call_type keys that
        // receiveImp reads must arrive in that intent.
        notificationIntent.putExtras(intent);
        // From O on, the service is started with startForegroundService, which obliges
        // NotifyService to call startForeground as it does in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(notificationIntent);
        } else {
            context.startService(notificationIntent);
        }
    }
}
