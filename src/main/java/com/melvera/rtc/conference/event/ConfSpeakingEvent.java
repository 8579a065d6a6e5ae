/*
 * Lists current speakers, tagged type 9; confMembers is initialised empty where it is declared.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 发言人
 */
public class ConfSpeakingEvent extends ConfEvent {
    public List<ConfMember> confMembers = new ArrayList<>();

    public ConfSpeakingEvent() {
        type = 9;
    }
}
