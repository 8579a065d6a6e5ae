/*
 * Hosts the SDK core as an Android service. onCreate fills the shared YuntxPushCore state (a
 * main-looper handler, context, package name and alarm bumper), reuses or creates the
 * YuntxAutoAuth object, restarts the keep-alive awaker and builds ECClientServiceImpl. It
 * registers a connectivity receiver only when core control came up. onStartCommand moves the
 * service to the foreground and returns START_STICKY, and onBind hands clients the auth object.
 * onDestroy and restartProcess both cancel alarms through onCompleteExit; onDestroy also destroys
 * the auth object and the implementation and clears the static instance that getCoreService
 * returns.
 */
package com.melvera.rtcsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.melvera.rtcsdk.booter.Alarm;
import com.melvera.rtcsdk.booter.CCPReceivers;
import com.melvera.rtcsdk.core.ECClientServiceImpl;
import com.melvera.rtcsdk.core.MediaPluginController;
import com.melvera.rtcsdk.core.base.sound.RingPlayer;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.filter.ECSDKNotificationMgr;
import com.melvera.rtcsdk.core.jni.PlatformComm;
import com.melvera.rtcsdk.core.network.YuntxAutoAuth;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.CCPHandler;
import com.melvera.rtcsdk.core.platformtools.ECAlarmHandler;
import com.melvera.rtcsdk.core.platformtools.ResourceReflex;
import com.melvera.rtcsdk.core.setup.SDKVersion;

public final class ECClientService extends Service implements PlatformComm.CoreInnerListener {

    /** local tag */
    public static final String TAG = "ECSDK.ECClientService";

    /**
     * Set in onCreate and cleared in onDestroy, so getCoreService returns null before creation and
     * after destruction.
     */
    private static ECClientService mInstance;

    private ECClientServiceImpl mServiceImpl;

    /**
     * Returned from onBind as the IBinder; taken from YuntxPushCore when one is already stored
     * there, otherwise created and stored back.
     */
    private YuntxAutoAuth mAutoAuth;

    /**
     * Created and registered only after the core control check passes, so it stays null when
     * onCreate returns early; onDestroy unregisters it only when non-null.
     */
    private CCPReceivers.ConnectionReceiver mConnectionReceiver;

    public static ECClientService getCoreService() {
        return mInstance;
    }

    /**
     * Only asks the live instance to stop; teardown happens later in onDestroy, and nothing is
     * done when no instance exists.
     */
    public static void stopInstance() {
        ECLogger.d(TAG, "CoreService stopInstance()" );
        if(null == mInstance) {
            return ;
        }
        mInstance.stopSelf();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {

        ECLogger.d(TAG, "[onCreate] threadID:" + Thread.currentThread() );

        super.onCreate();

        // Set first, so the instance is visible even when onCreate returns early because core
        // control failed.
        mInstance = this;

        // Bound to the main looper, so work posted through the handler stored in YuntxPushCore
        // runs on the UI thread.
        CCPHandler h = new CCPHandler(Looper.getMainLooper());

        YuntxPushCore.init();
        // The bumper's prepare and cancel start and stop the alarm receiver's bumper with this
        // service's application context.
        ECAlarmHandler.initAlarmBumper(bumper);
        YuntxPushCore.setHandler(h);
        YuntxPushCore.setContext(getApplicationContext());
        ResourceReflex.init(getApplicationContext());
        YuntxPushCore.setPackageName(getApplicationContext().getPackageName());

        mAutoAuth = YuntxPushCore.getAutoAuth();
        if(null == mAutoAuth) {
            ECLogger.i(TAG, "autoAuth is null and new one");
            // Built with the handler stored in YuntxPushCore just above.
            mAutoAuth = new YuntxAutoAuth(YuntxPushCore.getHandler());
            YuntxPushCore.setAutoAuth(mAutoAuth);
        }
        // The awaker is stopped and then started again, so each service creation schedules it from
        // scratch.
        CCPReceivers.AlarmReceiver.stopAwaker(getApplicationContext());
        CCPReceivers.AlarmReceiver.keepAwaker(getApplicationContext());

        mServiceImpl = new ECClientServiceImpl();
        mServiceImpl.initialize(this);

        // Must come after initialize, because the control manager comes from the initialized
        // implementation and isCoreControlAvailable below depends on it.
        mAutoAuth.setCoreControlManager(mServiceImpl.getCoreControlManager());

        // Core Control Manager is not initialized, we reject auto-auth
        if(!mAutoAuth.isCoreControlAvailable()) {
            // Records the init error on the auth object; returning here skips receiver
            // registration.
            mAutoAuth.setInitException(mServiceImpl.getInitControlManagerError());
            return ;
        }

        if(mConnectionReceiver == null) {
            mConnectionReceiver = new CCPReceivers.ConnectionReceiver();
        }

        IntentFilter cf = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(mConnectionReceiver, cf);

    }

    /**
     * Shared by the foreground notification here and the one posted by InnerService.
     */
    public static final int NOTIFICATION_NOTIFY_ID = 1314;

    /**
     * Used as both the channel ID and the builder's channel, so the channel must exist before the
     * notification is posted on Android O and later.
     */
    public static final String CHANNEL_RTC_SERVICE = "RTC Service";

    /**
     * On O and later, creates the channel and posts a titled notification via startForeground;
     * below O, starts InnerService instead. Exceptions are printed and swallowed, so the service
     * keeps running without foreground status.
     */
    private void startForegroundCompat() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createRtcServiceChannel();
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_RTC_SERVICE)
                        .setContentTitle("RTC服务")
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .build();
                startForeground(NOTIFICATION_NOTIFY_ID, notification);
            } else {
                Intent innerIntent = new Intent(this, InnerService.class);
                startService(innerIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createRtcServiceChannel() {
            // Recreating a channel with an existing ID is allowed by NotificationManager and only
            // updates its name and description, so this is safe to repeat on every start.
            NotificationChannel channel = new NotificationChannel(CHANNEL_RTC_SERVICE, "RTC"+ "服务", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("RTC"+ "服务");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        ECLogger.d(TAG, "[onTaskRemoved] threadID:" + Thread.currentThread() );
    }

    /**
     * Mirrors startForegroundCompat: removes the notification on O and later, or stops
     * InnerService below O; exceptions are logged, not thrown.
     */
    private void stopForegroundCompat() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            } else {
                Intent innerIntent = new Intent(this, InnerService.class);
                stopService(innerIntent);
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }

    }

    /**
     * Started by this class only below O; it goes foreground with an empty Notification under the
     * same ID and removes it in onDestroy.
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                Notification notification = new Notification();
                this.startForeground(NOTIFICATION_NOTIFY_ID, notification);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "set service for push exception:");
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            stopForeground(true);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ECLogger.d(TAG, "[onStartCommand] threadID:" + Thread.currentThread() );

        startForegroundCompat();

        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which is unused here.
        return START_STICKY;
    }

    /**
     * Forwards a connectivity change to the implementation; when the implementation is null
     * (before onCreate or after onDestroy), only an error is logged.
     */
    public void notifyConnectChanged( ) {
        if(mServiceImpl != null) {
            mServiceImpl.notifyConnectChanged();
        }else {
            ECLogger.e(TAG, "re connect fail.") ;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {

        ECLogger.d(TAG, "[onDestroy] threadID:" + Thread.currentThread() );

        ECSDKNotificationMgr.getInstance().resetNotificationCount();

        // Without media support, clear the pending call state and ringtone
        if(!SDKVersion.isSupportMedia()) {
            YuntxPushCore.setCallIntent(null);
            RingPlayer tone = YuntxPushCore.getRingPlayer();
            if(tone != null) {
                tone.stop();
            }
            // Failures while releasing the call are ignored so the rest of teardown still runs.
            try {
                MediaPluginController.getCallService().releaseCurrentCall();
            }catch (Exception e) {}
            mInstance = null;
        }
        // Foreground status and alarms are dropped before the auth object and the implementation
        // are destroyed; exceptions from either destroy are swallowed, so the fields are still
        // cleared and the receiver unregistered.
        stopForegroundCompat();
        onCompleteExit();
        try {
            if(mAutoAuth != null) {
                mAutoAuth.destroy();
            }
            if(mServiceImpl != null) {
                mServiceImpl.destroy();
            }
        }catch (Exception e) {

        }
        mServiceImpl = null;
        mInstance = null;
        if(mConnectionReceiver != null) {

            unregisterReceiver(mConnectionReceiver);
        }
        super.onDestroy();
    }

    /**
     * Handed to ECAlarmHandler in onCreate; it maps prepare and cancel to starting and stopping
     * the receiver bumper.
     */
    private final ECAlarmHandler.IBumper bumper = new ECAlarmHandler.IBumper() {

        @Override
        public void prepare() {
            CCPReceivers.AlarmReceiver.startBumper(getApplicationContext());

        }

        @Override
        public void cancel() {
            CCPReceivers.AlarmReceiver.stopBumper(getApplicationContext());
        }
    };

    /**
     * Cancels the awaker, the bumper and Alarm; any exception is logged so callers such as
     * onDestroy continue.
     */
    private void onCompleteExit() {

        ECLogger.w(TAG, "[COMPLETE EXIT]");
        try {
            CCPReceivers.AlarmReceiver.stopAwaker(getApplicationContext());
            CCPReceivers.AlarmReceiver.stopBumper(getApplicationContext());
            Alarm.stopAlarm(this.getApplication());
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on onCompleteExit");
        }


    }

    /**
     * Only cancels alarms; the service itself keeps running.
     */
    @Override
    public void restartProcess() {
        ECLogger.d(TAG, "restartProcess") ;
        onCompleteExit() ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {

        ECLogger.d(TAG, "[onBind] threadID:" + Thread.currentThread() );

        // Clients bind directly to the auth object set up in onCreate.
        return mAutoAuth;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRebind(Intent intent) {

        ECLogger.d(TAG, "[onRebind] threadID:" + Thread.currentThread() );

        super.onRebind(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onUnbind(Intent intent) {

        ECLogger.d(TAG, "[onUnbind] threadID:" + Thread.currentThread() );

        // Clears the notification count and pending call intent, as onDestroy does, but leaves the
        // ringtone and current call alone.
        ECSDKNotificationMgr.getInstance().resetNotificationCount();
        YuntxPushCore.setCallIntent(null);

        return super.onUnbind(intent);
    }



    @Override
    public String toString() {
        return super.toString();
    }
}
