/*
 * Carries in-conference status for a group of members together with a media start or stop action,
 * tagged type 6; members starts as an empty list.
 */
package com.melvera.rtc.conference.event;

import com.melvera.rtc.conference.bean.ConfMember;
import com.melvera.rtcsdk.ECConferenceEnums;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户会中状态信息
 */

public class ConfMemberInfoEvent extends ConfEvent {

    /**
     * 成员信息
     */
    public List<ConfMember> members;

    /**
     * 枚举值
     * ECControlMediaAction_Start：开始会议中媒体
     * ECControlMediaAction_Stop：结束会议中媒体
     */
    public ECConferenceEnums.ECControlMediaAction mediaAction;

    public ConfMemberInfoEvent() {
        type = 6;
        members = new ArrayList<>();
    }
}
