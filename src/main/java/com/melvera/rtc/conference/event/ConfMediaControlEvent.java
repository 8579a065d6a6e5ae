/*
 * Reports a media start or stop action and the operator who triggered it, tagged type 7.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;
import com.melvera.rtcsdk.ECConferenceEnums;

/**
 * 会议媒体流广播（开始、结束）
 */
public class ConfMediaControlEvent extends ConfEvent {

    /**
     * 广播类型
     */
    public ECConferenceEnums.ECControlMediaAction action;
    /**
     * 操作人
     */
    public ConfMember operator;

    public ConfMediaControlEvent() {
        type = 7;
    }
}
