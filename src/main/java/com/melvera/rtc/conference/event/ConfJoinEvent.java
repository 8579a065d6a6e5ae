/*
 * Announces members joining, tagged type 5; memberList starts empty, so callers can add to it
 * without a null check.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 入会通知（新成员加入）
 */
public class ConfJoinEvent extends ConfEvent {

    public List<ConfMember> memberList;
    /**
     * 加入成员
     */
    public ConfMember member;
    /**
     * 邀请人
     */
    public ConfMember inviter;

    public ConfJoinEvent() {
        type = 5;
        memberList = new ArrayList<>();
    }
}
