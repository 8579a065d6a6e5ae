/*
 * Turns an SDK member-info notification into a ConfMemberInfoEvent holding the action and the
 * converted member list.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfMemberInfoEvent;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.conference.ECConferenceMemberInfoNotification;

public class MemberInfoParser implements IConfEventParser<ECConferenceMemberInfoNotification> {

    @Override
    public ConfEvent parse(ECConferenceMemberInfoNotification source) {
        ConfMemberInfoEvent event = new ConfMemberInfoEvent();
        event.confId = source.conferenceId;
        event.mediaAction = source.getAction();
        // getMembers() is called twice, once for the null check and once for the loop, so it must
        // return the same list both times. A null result leaves members untouched.
        if (source.getMembers() != null) {
            for (ECConferenceMemberInfo m : source.getMembers()) {
                event.members.add(ConfServiceHelper.buildConfMember(m));
            }
        }
        return event;
    }
}
