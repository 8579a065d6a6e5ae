/*
 * Turns an SDK quit notification into a ConfQuitEvent with the conference id and the leaving
 * member converted through ConfServiceHelper.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfQuitEvent;
import com.melvera.rtcsdk.conference.ECConferenceQuitNotification;

public class QuitParser implements IConfEventParser<ECConferenceQuitNotification> {

    @Override
    public ConfEvent parse(ECConferenceQuitNotification notification) {
        ConfQuitEvent event = new ConfQuitEvent();
        event.confId = notification.conferenceId;
        event.member = ConfServiceHelper.buildConfMember(notification.member);
        // The event time comes from the notification's sendTime field, not from the local clock
        // when this parser runs.
        event.time = notification.sendTime;
        return event;
    }
}
