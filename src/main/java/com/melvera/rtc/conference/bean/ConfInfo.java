/*
 * Holds one conference's details as public mutable fields that callers set directly, with the
 * member and topic lists starting empty rather than null. The join state of the current user and
 * of the creator is kept both as a JoinState object and as a separate int code, and nothing in
 * this class keeps each pair in step.
 */
package com.melvera.rtc.conference.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议详情
 */
public class ConfInfo {

    public String confId; // 会议ID
    public String password; // 会议密码
    public String confName; // 会议名称
    public String startTime; // 会议开始时间
    public String endTime; // 会议结束时间
    public String startTimeShort; // 会议开始日期
    public String endTimeShort ; // 会议结束日期
    public long duration ; // 会议持续时间
    public ConfMember creator;
    public List<ConfMember> members = new ArrayList<>();
    public int state; // 会议状态
    public boolean isVoIP;  // 是否支持VoIP会议
    public String createTime; // 创建时间
    public String updateTime; // 修改时间
    public ArrayList<String > confTopics = new ArrayList<>();
    public JoinState memberJoinState; // 当前用户加入会议状态
    public int memberJoinStateCode; // 当前用户加入会议状态值
    public JoinState creatorJoinState; // 创建者加入会议状态
    public int creatorJoinStateCode; // 创建者加入会议状态值

    public String wbInfoJson; // 白板信息


    public String reserveStartTime; // 预约会议开始时间
    public String reserveStartTimeShort; // 预约会议开始日期

    public boolean reserveEnable; //当前用户是否可预约此会议


    /**
     * Returns true when statInput and state share any set bit, so state 3 with input 2 gives 2 > 0
     * and matches. A zero input matches only a zero state, because 0 & state is always 0.
     */
    public boolean checkState(int statInput){
        if(statInput == 0 && state == 0){
            return true;
        }
        return (statInput & state) > 0;
    }
}
