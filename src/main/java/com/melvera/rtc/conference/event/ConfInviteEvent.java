/*
 * Incoming conference invitation tagged type 1, carrying creator, inviter, start time, mode,
 * password, invite time and the reservation and immediate-call flags.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

/**
 * 会议邀请
 */
public class ConfInviteEvent extends ConfEvent {

    /**
     * 创建者信息
     */
    public ConfMember creator;
    /**
     * 邀请人信息
     */
    public ConfMember inviter;
    /**
     * 会议开始时间，已格式化
     */
    public String startTime;
    /**
     * 会议模式
     */
    public int state;
    /**
     * 会议密码
     */
    public String password;
    /**
     * 邀请时间
     */
    public long inviteTime;

    public boolean reserveEnable;     //是否支持预约
    public boolean callImmediately;   //是否立即呼叫

    public ConfInviteEvent() {
        type = 1;
    }
}
