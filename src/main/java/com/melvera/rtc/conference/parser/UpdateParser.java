/*
 * Turns an SDK update notification into a ConfUpdateEvent, copying name, topic, state, start time
 * and action, converting the member, and storing the value of getWbInfo() as wbInfoJson.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfUpdateEvent;
import com.melvera.rtcsdk.conference.ECConferenceUpdateNotification;

public class UpdateParser implements IConfEventParser<ECConferenceUpdateNotification> {

    @Override
    public ConfEvent parse(ECConferenceUpdateNotification notification) {
        ConfUpdateEvent event = new ConfUpdateEvent();
        event.confId = notification.conferenceId;
        event.confName = notification.confName;
        event.confTopic = notification.confTopic;
        event.state = notification.state;
        event.startTime = notification.startTime;
        event.member = ConfServiceHelper.buildConfMember(notification.member);
        event.action = notification.action;
        // The value is stored without parsing or validation, so whatever getWbInfo() returns
        // reaches the event unchanged.
        event.wbInfoJson = notification.getWbInfo();
        return event;
    }

}
