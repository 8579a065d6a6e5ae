/*
 * Turns an SDK remind-before notification into a ConfRemindBeforeEvent with the conference id, the
 * name, the creator converted through ConfServiceHelper, and the duration.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfRemindBeforeEvent;
import com.melvera.rtcsdk.conference.ECConferenceRemindBeforeNotification;

public class RemindBeforeParser implements IConfEventParser<ECConferenceRemindBeforeNotification> {

    @Override
    public ConfEvent parse(ECConferenceRemindBeforeNotification source) {
        ConfRemindBeforeEvent event = new ConfRemindBeforeEvent();
        event.confId = source.conferenceId;
        event.confName = source.getConfName();
        event.creator = ConfServiceHelper.buildConfMember(source.getCreator());
        // The duration is copied as getDuration() returns it, with no unit conversion or range
        // check here.
        event.duration = source.getDuration();
        return event;
    }
}
