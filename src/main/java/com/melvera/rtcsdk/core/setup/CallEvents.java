package com.melvera.rtcsdk.core.setup;

import com.melvera.rtcsdk.ECVoIPCallManager;

/**
 * A call state change passed from the call service to the application side; event() turns it
 * into the VoIPCall the application listener receives.
 */
public class CallEvents {

    private String callId;
    private String caller;
    private String called;
    private ECVoIPCallManager.CallType callType;
    private ECVoIPCallManager.ECCallState callState;
    private ECVoIPCallManager.ECCallDirect direct;
    private int reason;

    public CallEvents() {
    }


    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }

    public ECVoIPCallManager.ECCallState getCallState() {
        return callState;
    }

    public void setCallState(ECVoIPCallManager.ECCallState callState) {
        this.callState = callState;
    }

    public void setDirect(ECVoIPCallManager.ECCallDirect direct) {
        this.direct = direct;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /** The application-side view of this event. */
    public ECVoIPCallManager.VoIPCall event() {
        ECVoIPCallManager.VoIPCall call = new ECVoIPCallManager.VoIPCall();
        call.callId = callId;
        call.caller = caller;
        call.called = called;
        call.callType = callType;
        call.callState = callState;
        call.direct = direct;
        call.reason = reason;
        return call;
    }

}
