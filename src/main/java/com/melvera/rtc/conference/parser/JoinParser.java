/*
 * Turns an SDK join notification into a ConfJoinEvent with the joining member, the inviter and the
 * conference's member list, each converted through ConfServiceHelper.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfJoinEvent;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.conference.ECConferenceJoinNotification;

import java.util.List;

public class JoinParser implements IConfEventParser<ECConferenceJoinNotification> {

    @Override
    public ConfEvent parse(ECConferenceJoinNotification source) {
        ConfJoinEvent event = new ConfJoinEvent();
        event.confId = source.conferenceId;
        event.member = ConfServiceHelper.buildConfMember(source.getMember());
        event.inviter = ConfServiceHelper.buildConfMember(source.getInviter());
        List<ECConferenceMemberInfo> members = source.getMembersList();
        // A null list from the SDK is skipped, leaving memberList as the event created it, and an
        // empty list adds nothing. Entries keep the SDK order, so three members give three entries
        // in the same sequence.
        if (members != null) {
            for (ECConferenceMemberInfo m : members) {
                event.memberList.add(ConfServiceHelper.buildConfMember(m));
            }
        }
        return event;
    }
}
