/*
 * Lists members removed and the operator who removed them, tagged type 8; kickedMembers starts
 * empty rather than null.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 会中踢人信息
 */
public class ConfKickOutEvent extends ConfEvent {
    /**
     * 被踢人
     */
    public List<ConfMember> kickedMembers;
    /**
     * 操作人
     */
    public ConfMember operator;

    public ConfKickOutEvent() {
        type = 8;
        kickedMembers = new ArrayList<>();
    }
}
