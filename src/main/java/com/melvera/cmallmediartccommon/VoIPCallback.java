/*
 * Single listener that turns VoIPManager call callbacks into app state, UI and events. onStartUI
 * records the call in VoIPTool, opens the call screen with the call details as extras and shows a
 * notification. onCallEvents cancels that notification once a call is released and forwards every
 * event on the default EventBus, wrapped in VoIPMessage. DTMF callbacks are ignored.
 */
package com.melvera.cmallmediartccommon;

import android.content.Intent;
import android.util.Log;

import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.rtc.alib.ALib;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtcsdk.ECVoIPCallManager;

import org.greenrobot.eventbus.EventBus;

public enum VoIPCallback implements VoIPManager.VoipCallListener {
    VOIP_CALLBACK;
    private static final String TAG = "VoIPCallback";

    @Override
    public void onStartUI(String s, String s1, ECVoIPCallManager.CallType callType, ECVoIPCallManager.ECCallDirect ecCallDirect) {
        Intent callIntent = new Intent(ALib.getContext(), CMAVMediaHelper.INSTANCE.getVoIPActivityClass());
        boolean isOutgoing = ecCallDirect == ECVoIPCallManager.ECCallDirect.EC_OUTGOING;
        boolean isVideo = callType == ECVoIPCallManager.CallType.VIDEO;
        // The call state is picked from the direction, OUTGOING_START or INCOMING_START, and all
        // VoIPTool fields are written before the activity is started.
        VoIPTool.getInstance().setCallId(s).setPhoneNum(s1).setOutgoing(isOutgoing).setVideo(isVideo).setCallState(isOutgoing ? VoIPTool.VoIPToolCallState.OUTGOING_START :
                VoIPTool.VoIPToolCallState.INCOMING_START);
        // Only incoming calls are marked as calling here.
        if (!isOutgoing) {
            VoIPTool.getInstance().setCalling(true);
        }
        if (VoIPTool.getInstance().getBundle() != null) {
            callIntent.putExtra("bundle", VoIPTool.getInstance().getBundle());
        }
        callIntent.putExtra("KEY_PHONE", s1);
        callIntent.putExtra("KEY_CALL_ID", s);
        callIntent.putExtra("KEY_IS_OUTGOING", isOutgoing);
        callIntent.putExtra("KEY_IS_VIDEO", isVideo);
        // Android requires this flag to start an activity from a Context that is not an Activity.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ALib.getContext().startActivity(callIntent);
        NotificationHelper.getInstance().showNotification(ALib.getContext(), s1, callType == ECVoIPCallManager.CallType.VIDEO);
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipcall) {
        Log.i(TAG, "onCallEvent: " + voipcall);
        // This is true for a released call in either direction.
        if (voipcall.callState == ECVoIPCallManager.ECCallState.ECCALL_RELEASED && voipcall.direct == ECVoIPCallManager.ECCallDirect.EC_INCOMING
                || (voipcall.callState == ECVoIPCallManager.ECCallState.ECCALL_RELEASED && voipcall.direct == ECVoIPCallManager.ECCallDirect.EC_OUTGOING)) {
            NotificationHelper.getInstance().cancel();
        }
        // Posted for every event, including released ones, after any notification cleanup.
        EventBus.getDefault().post(new VoIPMessage(voipcall));

    }

    @Override
    public void onDtmfReceived(String s, char c) {

    }

    public static class VoIPMessage {
        public ECVoIPCallManager.VoIPCall voIPCall;
        public VoIPMessage(ECVoIPCallManager.VoIPCall voIPCall) {
            this.voIPCall = voIPCall;
        }
    }

    /**
     * Has the same shape as VoIPMessage; because EventBus dispatches by type, a separate class
     * lets subscribers tell the two apart.
     */
    public static class VoIPPresenterMessage {
        public ECVoIPCallManager.VoIPCall voIPCall;
        public VoIPPresenterMessage(ECVoIPCallManager.VoIPCall voIPCall) {
            this.voIPCall = voIPCall;
        }
    }
}
