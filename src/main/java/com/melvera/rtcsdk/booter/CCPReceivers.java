/*
 * Holds two broadcast receivers. ConnectionReceiver forwards connectivity broadcasts to the core
 * service, and AlarmReceiver runs two alarm timers: a repeating five-minute "awaker" and a
 * one-shot "bumper" whose delay comes from ECAlarmHandler.fire(). Both receivers first ask
 * CoreServiceHelper.checkService and cancel the awaker when it returns false. The bumper chains
 * itself: each firing carries EXTRA_BUMP, and onReceive calls startBumper again to schedule the
 * next one. Both timers use this receiver class and request code 1, so they are told apart only by
 * the bumper's action.
 */
package com.melvera.rtcsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvera.rtcsdk.ECClientService;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECAlarmHandler;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

public class CCPReceivers {

    public static class ConnectionReceiver extends BroadcastReceiver {
        public static final String TAG = ECLogger.getLogger(ConnectionReceiver.class);

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            ECLogger.i(TAG, "onReceive threadID: " + Thread.currentThread().getId());
            // When the "auto" check fails, the awaker is cancelled and the core service is not
            // notified.
            if (!CoreServiceHelper.checkService(context, "auto")) {
                AlarmReceiver.stopAwaker(context);
                return;
            }
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                NetworkInfo netInfo = conMan.getActiveNetworkInfo();
                // Being offline is only logged. notifyConnectChanged below is called whether or
                // not the network is connected.
                if (netInfo == null || netInfo.getState() != NetworkInfo.State.CONNECTED) {
                    ECLogger.i(TAG, "NetworkAvailable: false");
                }
                if (ECClientService.getCoreService() != null) {
                    ECClientService.getCoreService().notifyConnectChanged();
                }
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "");
            }
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        /**
         * This string is both the bumper intent's action and the key of its boolean extra.
         */
        public static final String EXTRA_BUMP = "com.melvera.rtcsdk.CCPBoot_Bump";
        public static final String TAG = ECLogger.getLogger(AlarmReceiver.class);
        public static final String CHECK_TYPE = "alarm";

        public static void startBumper(Context context) {
            // Interval in ms. For example, 500 is raised to 3000, while anything above 21600000
            // schedules nothing, so the bump chain stops until startBumper is called again.
            long interval = ECAlarmHandler.fire();
            ECLogger.d(TAG, "[startBumper] Bumper comes, next=" + interval);
            // Intervals above six hours are not scheduled; very short ones are raised to three seconds.
            if (interval > 21600000) {
                return;
            }
            if (interval < 3000) {
                interval = 3000;
            }
            ECLogger.d(TAG, "[startBumper] reset bumper, interval=" + interval);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                ECLogger.e(TAG, "[stopBumper] keep bumper failed, null am");
                return;
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(EXTRA_BUMP);
            intent.putExtra(EXTRA_BUMP, true);
            // Extras are ignored when PendingIntents are matched, so the action keeps this
            // PendingIntent distinct from the awaker's (same receiver, request code 1).
            PendingIntent pI = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // This is a one-shot wake-up alarm. FLAG_CANCEL_CURRENT replaces any bumper already
            // pending, so at most one is outstanding.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pI);
        }

        public static void stopBumper(Context context) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                ECLogger.e(TAG, "[stopBumper] stop bumper failed, null am");
                return;
            }
            // The action, component and request code must match startBumper's, or FLAG_NO_CREATE
            // will not find the pending bumper.
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(EXTRA_BUMP);
            intent.putExtra(EXTRA_BUMP, true);
            PendingIntent pI = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_NO_CREATE);
            if (pI == null) {
                return;
            }
            am.cancel(pI);
            pI.cancel();
        }

        public static void keepAwaker(Context context) {
            ECLogger.d(TAG, "keep awaker");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                ECLogger.e(TAG, "[keepAwaker] keep awaker failed, null am");
                return;
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            // This intent has no action or extra, so its firings reach onReceive with bump false
            // and only run the service check.
            PendingIntent pI = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The first firing is five minutes from now, then it repeats every 300000 ms (5 min).
            am.setRepeating(AlarmManager.RTC_WAKEUP, ECSDKUtils.nowMilliSecond() + 300000, 300000, pI);
        }

        public static void reKeepAwaker(Context context) {
            // Cancelling first and then registering again restarts the five-minute cycle from the
            // current time.
            stopAwaker(context);
            keepAwaker(context);
        }

        public static void stopAwaker(Context context) {
            ECLogger.d(TAG, "stop awaker");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                ECLogger.e(TAG, "[keepAwaker] keep awaker failed, null am");
                return;
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pI = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            // FLAG_NO_CREATE yields null when no awaker is registered, so stopping twice is
            // harmless.
            if (pI == null) {
                return;
            }
            am.cancel(pI);
            pI.cancel();
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (!CoreServiceHelper.checkService(context, CHECK_TYPE)) {
                // stopBumper is not called here. A bumper firing that fails the check simply is
                // not rescheduled.
                stopAwaker(context);
                return;
            }
            // Awaker intents carry no extra, so the default false applies and only bumper firings
            // reschedule the bumper.
            boolean bumper = intent.getBooleanExtra(EXTRA_BUMP, false);
            ECLogger.d(TAG, "[ALARM NOTIFICATION] bump:" + bumper);
            if (bumper) {
                startBumper(context);
            }
        }
    }
}
