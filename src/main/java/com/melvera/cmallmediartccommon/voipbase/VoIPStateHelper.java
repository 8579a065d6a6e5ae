/*
 * Holds the fields a call record needs: caller, callee, audio or video type, custom call state,
 * direction, duration and failure code. Instances are made only through Builder. A field that is
 * never set stays null, or 0 for duration and failure code. There are getters only, so a built
 * record does not change.
 */
package com.melvera.cmallmediartccommon.voipbase;

import com.melvera.rtcsdk.ECVoIPCallManager;

/**
 * 通话记录需要的字段
 */
public class VoIPStateHelper {
    /**
     * 主叫号码
     */
    private final String callFrom;
    /**
     * Callee number, the counterpart of callFrom.
     */
    private final String callTo;

    /**
     * 通话类型 ，音频 or 视频
     */
    private final ECVoIPCallManager.CallType callType;

    /**
     * VoipCallState 相关
     */
    private final VoipCallState callState;
    /**
     * 呼出或呼入
     */
    private final ECVoIPCallManager.ECCallDirect direct;

    /**
     * 通话时长
     */
    private int duration;

    /**
     * 呼叫失败的错误码
     */
    private int failureReason;


    /**
     * Private, so build() is the only way to create one; values are copied at build time, so later
     * builder changes do not reach this instance.
     */
    private VoIPStateHelper(Builder builder) {
        callFrom = builder.callFrom;
        callTo = builder.callTo;
        callType = builder.callType;
        callState = builder.callState;
        direct = builder.direct;
        this.duration = builder.duration;
        this.failureReason = builder.failureReason;
    }


    public String getCallFrom() {
        return callFrom;
    }

    public String getCallTo() {
        return callTo;
    }

    public ECVoIPCallManager.CallType getCallType() {
        return callType;
    }

    public VoipCallState getCallState() {
        return callState;
    }

    public int getDuration() {
        return duration;
    }

    public int getFailureReason() {
        return failureReason;
    }

    public ECVoIPCallManager.ECCallDirect getDirect() {
        return direct;
    }

    /**
     * Each setter returns the same builder for chaining; each build() call gives a new instance
     * with the current values.
     */
    public static final class Builder {
        private String callFrom;
        private String callTo;
        private ECVoIPCallManager.CallType callType;
        private VoipCallState callState;
        private ECVoIPCallManager.ECCallDirect direct;
        private int duration;
        private int failureReason;


        public Builder() {
        }

        public Builder callFrom(String callFrom) {
            this.callFrom = callFrom;
            return this;
        }

        public Builder callTo(String callTo) {
            this.callTo = callTo;
            return this;
        }

        public Builder callType(ECVoIPCallManager.CallType callType) {
            this.callType = callType;
            return this;
        }

        public Builder callState(VoipCallState callState) {
            this.callState = callState;
            return this;
        }

        public Builder direct(ECVoIPCallManager.ECCallDirect direct) {
            this.direct = direct;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder failureReason(int failureReason) {
            this.failureReason = failureReason;
            return this;
        }


        public VoIPStateHelper build() {
            return new VoIPStateHelper(this);
        }

    }
}
