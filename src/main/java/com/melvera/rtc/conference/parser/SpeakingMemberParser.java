/*
 * Turns an SDK speaking-members notification into a ConfSpeakingEvent. Unlike the other list
 * parsers, its entries are ECAccountInfo records, which buildConfMember also accepts.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfSpeakingEvent;
import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.conference.ECConferenceSpeakingMembersNotification;

import java.util.List;

public class SpeakingMemberParser implements IConfEventParser<ECConferenceSpeakingMembersNotification> {

    @Override
    public ConfEvent parse(ECConferenceSpeakingMembersNotification source) {
        ConfSpeakingEvent event = new ConfSpeakingEvent();
        event.confId = source.conferenceId;
        List<ECAccountInfo> speakMembers = source.speakMembers;
        // A null speakMembers list leaves confMembers as the event created it; otherwise each
        // account is appended in the SDK's order.
        if (speakMembers != null) {
            for (ECAccountInfo a : speakMembers) {
                event.confMembers.add(ConfServiceHelper.buildConfMember(a));
            }
        }
        return event;
    }
}
