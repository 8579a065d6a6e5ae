/*
 * Holds the parameters for joining a conference as private fields with plain getters and setters,
 * with no validation or derived values. Every String field starts as null and joinState starts at
 * -1. Nothing checks that conferenceId or any other field is set, and each setter replaces only
 * its own field.
 */
package com.melvera.rtcsdk;

/**
 *
 * 参加会议参数类
 */
public class ECConferenceJoinInfo {
    /**
     * 参加方的UA
     */
    public String getTerminalUA() {
        return terminalUA;
    }
    public void setTerminalUA(String terminalUA) {
        this.terminalUA = terminalUA;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    private String terminalUA;
    /**
     * Defaults to -1 until setJoinState runs. The setter stores any int unchanged.
     */
    private int joinState = -1;


    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    private String phoneNum; //手机号

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    private String deviceUserId; //设备编号

    public String getMasterUserId() {
        return masterUserId;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    /**
     * phoneNum, deviceUserId and masterUserId are independent. Setting one never clears or
     * overrides another, so a caller may fill any combination of them.
     */
    private String masterUserId;//受邀请账号编号


    //以下为一些成员的基本信息
    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    /**
     * 需要参与者加入的会议id
     */
    private String conferenceId;
    /**
     * 用于认证参与者的会议密码(若需要)
     */
    private String password;
    /**
     * 参与会议成員的名称
     */
    private String userName;
    /**
     * 发起者的用户名
     */
    private String inviter;
    /**
     * 自定义数据
     */
    private String appData;
}
