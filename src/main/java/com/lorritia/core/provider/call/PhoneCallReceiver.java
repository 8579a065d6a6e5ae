package com.lorritia.core.provider.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns phone-state and outgoing-call broadcasts into call events: incoming/outgoing call started
 * and ended, and missed calls (rang and stopped without being answered).
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {
    private static int sLastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date sCallStart;
    private static boolean sIncoming;
    private static String sSavedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            sSavedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) return;
        String stateText = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        int state;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateText)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateText)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else {
            state = TelephonyManager.CALL_STATE_IDLE;
        }
        onCallStateChanged(context, state, number);
    }

    private void onCallStateChanged(Context context, int state, String number) {
        if (sLastState == state) return;
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                sIncoming = true;
                sCallStart = new Date();
                sSavedNumber = number;
                onIncomingCallStarted(context, number, sCallStart);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off-hook straight from idle is an outgoing call; after ringing it is an answer.
                if (sLastState != TelephonyManager.CALL_STATE_RINGING) {
                    sIncoming = false;
                    sCallStart = new Date();
                    onOutgoingCallStarted(context, sSavedNumber, sCallStart);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
            default:
                if (sLastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, sSavedNumber, sCallStart);
                } else if (sIncoming) {
                    onIncomingCallEnded(context, sSavedNumber, sCallStart, new Date());
                } else {
                    onOutgoingCallEnded(context, sSavedNumber, sCallStart, new Date());
                }
                break;
        }
        sLastState = state;
    }

    protected abstract void onIncomingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);
}
