/*
 * Serializable settings for one app's conferences: whether multiple terminals are allowed, minimum
 * and maximum member counts, media vendor, app ID and data, and a list of phone numbers. No
 * serialVersionUID is declared, so Java computes one from the class's shape, and changing the
 * fields stops older serialized data from being read.
 */
package com.melvera.rtcsdk;

import java.io.Serializable;
import java.util.List;

public class ECConferenceAppSettingInfo implements Serializable {

    //是否允许多端
    private int multiTerminal;

    //最大会议人数
    private int maxMember = -1;

    //最小会议人数
    private int minMember = -1;

    private int mediaVendor;

    private String appId;

    private String appData;

    /**
     * The list is stored and returned by reference, so a caller that changes it changes this
     * object's state.
     */
    private List<String> telNums;

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getMediaVendor() {
        return mediaVendor;
    }

    public void setMediaVendor(int mediaVendor) {
        this.mediaVendor = mediaVendor;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public List<String> getTelNums() {
        return telNums;
    }

    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    public int getMinMember() {
        return minMember;
    }

    public void setMinMember(int minMember) {
        this.minMember = minMember;
    }
}
