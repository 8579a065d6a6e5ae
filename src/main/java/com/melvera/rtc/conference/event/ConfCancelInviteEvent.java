/*
 * Invitation-cancelled event, with no extra fields, tagged type 3.
 */
package com.melvera.rtc.conference.event;

/**
 * 主持人取消邀请
 */
public class ConfCancelInviteEvent extends ConfEvent {

    public ConfCancelInviteEvent() {
        type = 3;
    }
}
