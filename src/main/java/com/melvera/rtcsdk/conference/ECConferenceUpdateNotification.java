/*
 * Carries a conference update notification: room info, content type, the acting member, name, app
 * data, the wbInfo and liveStartTime strings, an int state, start time, topic, an int action and a
 * member limit. writeToParcel appends these after the superclass fields, and the Parcel
 * constructor that CREATOR calls reads them in the same order, so both lists must stay in step.
 * Several fields are public and also wrapped by getters and setters, which read and write those
 * same fields.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConfRoomInfo;
import com.melvera.rtcsdk.ECConferenceEnums;

public class ECConferenceUpdateNotification extends ECConferenceNotification {
    private ECConfRoomInfo info;
    /**
     * 会议内容类型
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

    public ECAccountInfo member;
    public String confName;
    public String appData;
    private String wbInfo;
    private String liveStartTime;
    /**
     * 会议状态
     */
    public int state;
    public String startTime;
    /**
     * 会议主题
     */
    public String confTopic;

    /**
     * action and state are plain ints, passed through the parcel unchanged with no range check.
     */
    public int action;
    /**
     * 会议最大人数，默认 -1
     */
    private int maxMember = -1;

    public ECConferenceUpdateNotification(){

    }
    protected ECConferenceUpdateNotification(Parcel in) {
        super(in);
        this.info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int tmpContentType = in.readInt();
        // Same ordinal scheme as writeToParcel: null is written as -1 and read back as null, any
        // other value indexes values(), so an ordinal of 0 yields the first declared constant.
        // Changing the enum's constant order changes how earlier parcels decode, and an
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        this.contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.confName = in.readString();
        this.appData = in.readString();
        this.wbInfo = in.readString();
        this.liveStartTime = in.readString();
        this.state = in.readInt();
        this.startTime = in.readString();
        this.confTopic = in.readString();
        this.action = in.readInt();
        // maxMember is read after action; because it is written too, a parceled copy keeps -1
        // unless it was changed before writing.
        this.maxMember = in.readInt();
    }

    public static final Parcelable.Creator<ECConferenceUpdateNotification> CREATOR = new Parcelable.Creator<ECConferenceUpdateNotification>() {
        @Override
        public ECConferenceUpdateNotification createFromParcel(Parcel in) {
            return new ECConferenceUpdateNotification(in);
        }

        @Override
        public ECConferenceUpdateNotification[] newArray(int size) {
            return new ECConferenceUpdateNotification[size];
        }
    };

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public ECConferenceEnums.ECConferenceContentType getContentType() {
        return contentType;
    }

    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    public ECConfRoomInfo getInfo() {
        return info;
    }

    public void setInfo(ECConfRoomInfo info) {
        this.info = info;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getWbInfo() {
        return wbInfo;
    }

    public void setWbInfo(String wbInfo) {
        this.wbInfo = wbInfo;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getConfTopic() {
        return confTopic;
    }

    public void setConfTopic(String confTopic) {
        this.confTopic = confTopic;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
        // A null contentType becomes -1 here, which the Parcel constructor maps back to null
        // rather than to the common default.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeParcelable(this.member, flags);
        dest.writeString(this.confName);
        dest.writeString(this.appData);
        dest.writeString(this.wbInfo);
        dest.writeString(this.liveStartTime);
        dest.writeInt(this.state);
        dest.writeString(this.startTime);
        dest.writeString(this.confTopic);
        dest.writeInt(this.action);
        dest.writeInt(this.maxMember);
    }
}
