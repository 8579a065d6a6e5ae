/*
 * A Parcelable record describing one conference member (name, app data, state, account, version
 * and join/leave times), used by the conference member APIs and carried across Android process or
 * component boundaries. The Parcel constructor and writeToParcel must agree on field order, so a
 * field added to one must be added to the other at the same position.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceMemberInfo implements Parcelable {
    private String userName;
    private String appData;
    public int state;
    private ECAccountInfo member;
    /**
     * Defaults to -1 and keeps that value across a parcel round trip unless it is set explicitly.
     */
    public int version = -1;
    private String joinTime;
    private String leaveTime;
    private String deviceUserId;
    private ECAccountInfo masterInfo;

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public ECAccountInfo getMasterInfo() {
        return masterInfo;
    }

    public void setMasterInfo(ECAccountInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Needed because the protected Parcel constructor is the only other constructor.
     */
    public ECConferenceMemberInfo() {

    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public ECAccountInfo getMember() {
        return member;
    }

    public void setMember(ECAccountInfo member) {
        this.member = member;
    }

    /**
     * Reads userName, appData, state, member, version, joinTime and leaveTime in exactly the order
     * writeToParcel writes them; reading in any other order would shift every later value.
     */
    protected ECConferenceMemberInfo(Parcel in) {
        userName = in.readString();
        appData = in.readString();
        state = in.readInt();
        // ECAccountInfo's class loader is passed so the nested Parcelable can be rebuilt outside
        // the framework's default loader.
        member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        version = in.readInt();
        joinTime = in.readString();
        leaveTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(appData);
        dest.writeInt(state);
        // The flags are forwarded so the nested ECAccountInfo is written under the same write mode
        // as its parent.
        dest.writeParcelable(member, flags);
        dest.writeInt(version);
        dest.writeString(joinTime);
        dest.writeString(leaveTime);
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<ECConferenceMemberInfo> CREATOR = new Creator<ECConferenceMemberInfo>() {
        @Override
        public ECConferenceMemberInfo createFromParcel(Parcel in) {
            return new ECConferenceMemberInfo(in);
        }

        @Override
        public ECConferenceMemberInfo[] newArray(int size) {
            return new ECConferenceMemberInfo[size];
        }
    };
}
