/*
 * Turns an SDK invite-result notification into a ConfInviteResultEvent carrying the conference id,
 * the affected member and the result, stored as reason.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfInviteResultEvent;
import com.melvera.rtcsdk.conference.ECConferenceInviteResultNotification;

public class InviteResultParser implements IConfEventParser<ECConferenceInviteResultNotification> {

    @Override
    public ConfEvent parse(ECConferenceInviteResultNotification source) {
        ConfInviteResultEvent event = new ConfInviteResultEvent();
        event.confId = source.conferenceId;
        event.invitee = ConfServiceHelper.buildConfMember(source.getInviter());
        // Replaces the id type that buildConfMember set with the notification's own inviteeIdType;
        // this dereference needs buildConfMember to return an object.
        event.invitee.idType = source.inviteeIdType;
        event.reason = source.getResult();
        return event;
    }
}
