/*
 * Turns an SDK kick-out notification into a ConfKickOutEvent, in which the notification's member
 * becomes the operator and each kicked member is converted and appended in order.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfKickOutEvent;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.conference.ECConferenceKickOutNotification;

public class KickOutParser implements IConfEventParser<ECConferenceKickOutNotification> {

    @Override
    public ConfEvent parse(ECConferenceKickOutNotification source) {
        ConfKickOutEvent event = new ConfKickOutEvent();
        event.confId = source.conferenceId;
        event.operator = ConfServiceHelper.buildConfMember(source.member);
        // kickedMembers is read directly as a field and may be null; in that case the event's list
        // stays as constructed.
        if (source.kickedMembers != null) {
            for (ECConferenceMemberInfo m : source.kickedMembers) {
                event.kickedMembers.add(ConfServiceHelper.buildConfMember(m));
            }
        }
        return event;
    }
}
