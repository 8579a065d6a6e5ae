/*
 * Turns an SDK delete notification into a ConfDeleteEvent holding the conference id and the name,
 * which is read through getConfName() rather than a field; ParseHelper calls it for delete
 * notifications.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.event.ConfDeleteEvent;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtcsdk.conference.ECConferenceDeleteNotification;

public class DeleteParser implements IConfEventParser<ECConferenceDeleteNotification> {

    @Override
    public ConfEvent parse(ECConferenceDeleteNotification notification) {
        ConfDeleteEvent event = new ConfDeleteEvent();
        event.confId = notification.conferenceId;
        event.confName = notification.getConfName();
        return event;
    }
}
