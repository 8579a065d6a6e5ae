/*
 * Outcome of one invitation, tagged type 2, with the invitee and a failure reason. The constants
 * hold timeout and reject codes in PB and SIP variants.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

/**
 * 会议邀请结果通知
 */
public class ConfInviteResultEvent extends ConfEvent {
    public static final int PB_TIMEOUT = 107408;
    // sip timeout
    public static final int SIP_TIMEOUT = 107775;
    public static final int PB_REJECT = 107603;
    // sip reject
    public static final int SIP_REJECT = 107781;

    /**
     * 邀请失败信息
     */
    public String reason;

    public ConfMember invitee;

    public ConfInviteResultEvent() {
        type = 2;
    }
}
