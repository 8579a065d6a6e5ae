/*
 * Conference-update event tagged type 10, carrying start time, topic, name, change action,
 * operator, mode and wbInfoJson.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

/**
 * 会议信息更新
 */

public class ConfUpdateEvent extends ConfEvent {

    /**
     * 会议开始时间
     */
    public String startTime;
    /**
     * 会议主题，简介
     */
    public String confTopic;

    /**
     * 会议名称
     */
    public String confName;
    /**
     * 变动ACTION
     */
    public int action;
    /**
     * 操作者信息
     */
    public ConfMember member;
    /**
     * 模式
     */
    public int state;

    public String wbInfoJson;

    public ConfUpdateEvent() {
        type = 10;
    }
}
