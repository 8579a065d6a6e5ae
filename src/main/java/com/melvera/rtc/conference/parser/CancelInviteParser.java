/*
 * Turns an SDK cancel-invite notification into a ConfCancelInviteEvent that carries only the
 * conference id, with no other field copied; ParseHelper picks this parser by the notification's
 * runtime type.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.event.ConfCancelInviteEvent;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtcsdk.conference.ECConferenceCancelInviteNotification;

public class CancelInviteParser implements IConfEventParser<ECConferenceCancelInviteNotification> {

    @Override
    public ConfEvent parse(ECConferenceCancelInviteNotification notification) {
        ConfCancelInviteEvent event = new ConfCancelInviteEvent();
        event.confId = notification.conferenceId;
        return event;
    }
}
