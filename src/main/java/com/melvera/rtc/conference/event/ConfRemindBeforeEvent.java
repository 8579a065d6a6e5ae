/*
 * Pre-start reminder tagged type 4, carrying formatted start time, creator and duration string.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

/**
 * 会前提醒信息
 */

public class ConfRemindBeforeEvent extends ConfEvent {

    /**
     * 已格式化
     */
    public String startTime;
    public ConfMember creator;
    public String duration;

    public ConfRemindBeforeEvent() {
        type = 4;
    }
}
