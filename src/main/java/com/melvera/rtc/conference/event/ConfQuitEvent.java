/*
 * Announces one member leaving, with the formatted leave time, tagged type 11.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

/**
 * 成员退会通知
 */

public class ConfQuitEvent extends ConfEvent {

    /**
     * 退会时间，已格式化
     */
    public String time;
    /**
     * 退会人
     */
    public ConfMember member;

    public ConfQuitEvent() {
        type = 11;
    }
}
