/*
 * Conference-deleted event, with no extra fields, tagged type 12.
 */
package com.melvera.rtc.conference.event;

/**
 * 删除会议
 */
public class ConfDeleteEvent extends ConfEvent {

    public ConfDeleteEvent() {
        type = 12;
    }
}
