/*
 * Turns an SDK invite notification into a ConfInviteEvent, copying id, name, timing, state and
 * password, and converting the creator and inviter into conference members through
 * ConfServiceHelper. A null return reaches ParseHelper's caller unchanged, so callers must handle
 * null for this notification type.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfInviteEvent;
import com.melvera.rtcsdk.conference.ECConferenceInviteNotification;

public class InviteParser implements IConfEventParser<ECConferenceInviteNotification> {

    @Override
    public ConfEvent parse(ECConferenceInviteNotification notification) {
        // mediaType 为 4 的邀请不生成事件
        if (notification.mediaType == 4) {
            // Returning here happens before any event is built, so none of the fields below are
            // read for such invitations.
            return null;
        }

        ConfInviteEvent event = new ConfInviteEvent();
        event.confId = notification.conferenceId;
        event.confName = notification.confName;
        // Both flags arrive as numbers and only exactly 1 maps to true, so 0, 2 or -1 all become
        // false.
        event.callImmediately = (1 == notification.callImmediately);
        event.reserveEnable = (1 == notification.reserveEnable);
        event.creator = ConfServiceHelper.buildConfMember(notification.getCreator());
        event.inviter = ConfServiceHelper.buildConfMember(notification.getInviter());
        event.startTime = notification.startTime;
        event.inviteTime =notification.inviteTime;
        event.state = notification.state;
        event.password = notification.password;
        return event;
    }
}
