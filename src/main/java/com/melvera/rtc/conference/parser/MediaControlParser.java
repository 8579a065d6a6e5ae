/*
 * Turns an SDK media-control notification into a ConfMediaControlEvent with the conference id, the
 * action and the operator converted to a conference member.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.core.ConfServiceHelper;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.event.ConfMediaControlEvent;
import com.melvera.rtcsdk.conference.ECConferenceMediaControlNotification;

public class MediaControlParser implements IConfEventParser<ECConferenceMediaControlNotification> {

    @Override
    public ConfEvent parse(ECConferenceMediaControlNotification source) {
        ConfMediaControlEvent event = new ConfMediaControlEvent();
        event.confId = source.conferenceId;
        // The action is passed through without checks, so its meaning stays as the SDK defines it.
        event.action = source.action;
        event.operator = ConfServiceHelper.buildConfMember(source.getOperator());
        return event;
    }
}
