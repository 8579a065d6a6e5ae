/*
 * Carries the notification sent when a conference is created and members are invited: room info,
 * creator and inviter accounts, content type, and details such as name, password, app data, start
 * time, state, invite time and media type. Older string-based creator and inviter fields are kept
 * and still parcelled alongside the ECAccountInfo ones. writeToParcel writes the base fields
 * first, then this class's fields in a fixed order that does not follow declaration order. The
 * Parcel constructor reads in that same order, so any added field must go at the same position in
 * both.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConfRoomInfo;
import com.melvera.rtcsdk.ECConferenceEnums;

/**
 * 创建会议时所收到的消息
 */
public class ECConferenceInviteNotification extends ECConferenceNotification implements Parcelable {

    public static final Creator<ECConferenceInviteNotification> CREATOR = new Creator<ECConferenceInviteNotification>() {

        @Override
        public ECConferenceInviteNotification[] newArray(int size) {
            return new ECConferenceInviteNotification[size];
        }

        @Override
        public ECConferenceInviteNotification createFromParcel(Parcel source) {
            return new ECConferenceInviteNotification(source);
        }
    };

    private ECConfRoomInfo info;
    private ECAccountInfo creator;
    private ECAccountInfo inviter;
    /**
     * Defaults to the common content type for new instances; after unparcelling it may be null if
     * -1 was written.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    /**
     * 会议ID
     */
    public String conferenceId;
    /**
     * 会议主题
     */
    public String confName;
    /**
     * 预留会议-开始时间(UTC时间 yyyyMMddHHmmss)
     */
    public String startTime;
    /**
     * 会议密码
     */
    public String password;
    /**
     * 会议应用层数据 由客户端定义   字符串型的json格式
     */
    public String appData;
    /**
     * 是否预留会议 0：预约会议 1：普通会议
     */
    public int reserveEnable;
    /**
     * 标识在当前服务器上，是否立即呼叫与会人
     * 0：不呼叫，1：呼叫
     */
    public int callImmediately;

    /**
     * 创建者名称（创建者名称，展示时，优先显示该名称）
     */
    @Deprecated
    public String creatorName;

    /**
     * 邀请人名称（邀请人名称，展示时，优先显示该名称）
     */
    @Deprecated
    public String inviterName;

    /**
     * 创建者ID
     */
    @Deprecated
    public String creatorId;
    /**
     * 创建者ID类型
     * <p>
     * 0: Mobile 1:UserID
     */
    @Deprecated
    public int creatorIdType;

    /**
     * 会议状态
     */
    public int state;

    /**
     * 会议消息  邀请时间 服务器接受到邀请的时间，客户端显示的是服务器时间
     */
    public long inviteTime;

    /**
     * 会议媒体类型，取值关系如下
     * <p>
     * 0-纯数据 1-纯语音 2-音视频
     */
    public int mediaType;

    public ECConfRoomInfo getInfo() {
        return info;
    }

    public void setInfo(ECConfRoomInfo info) {
        this.info = info;
    }

    /**
     * Leaves every field at its Java default except contentType, which starts as the common type.
     */
    public ECConferenceInviteNotification() {
    }

    public ECAccountInfo getCreator() {
        return creator;
    }

    public void setCreator(ECAccountInfo creator) {
        this.creator = creator;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    protected ECConferenceInviteNotification(Parcel in) {
        super(in);
        // Reads inviter before contentType and creator, mirroring writeToParcel; this order
        // differs from the field declaration order.
        this.info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        this.inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
        int tmpContentType = in.readInt();
        // -1 means null; any other value indexes ECConferenceContentType.values(), so the writing
        // and reading sides need the same enum order.
        this.contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
        this.creator = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.conferenceId = in.readString();
        this.confName = in.readString();
        this.password = in.readString();
        this.appData = in.readString();
        this.reserveEnable = in.readInt();
        this.callImmediately = in.readInt();
        // The deprecated creator and inviter name and id fields are part of the Parcel layout and
        // must stay in place for the later fields to line up.
        this.creatorName = in.readString();
        this.inviterName = in.readString();
        this.creatorId = in.readString();
        this.creatorIdType = in.readInt();
        // startTime is read after the deprecated fields even though it is declared earlier in the
        // class.
        this.startTime = in.readString();
        this.state = in.readInt();
        // inviteTime is a long read with readLong; reading it with readInt would shift every field
        // after it.
        this.inviteTime = in.readLong();
        this.mediaType = in.readInt();
    }

    public ECConferenceEnums.ECConferenceContentType getContentType() {
        return contentType;
    }

    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    /**
     * Returns this class's own conferenceId, which is separate from the conferenceId declared in
     * ECConferenceNotification; writeToParcel writes both, the base one first.
     */
    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    /**
     * Reads the deprecated creatorId field; the setter below writes the same field.
     */
    @Deprecated
    public String getInvitationId() {
        return this.creatorId;
    }

    @Deprecated
    public void setInvitationId(String creatorId) {
        this.creatorId = creatorId;
    }

    @Deprecated
    public int getCreatorIdType() {
        return creatorIdType;
    }

    @Deprecated
    public void setCreatorIdType(int creatorIdType) {
        this.creatorIdType = creatorIdType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run first because the Parcel constructor calls super(in) before reading anything
        // else.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.inviter, flags);
        // Writes -1 for a null contentType, otherwise its ordinal.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.conferenceId);
        dest.writeString(this.confName);
        dest.writeString(this.password);
        dest.writeString(this.appData);
        dest.writeInt(this.reserveEnable);
        dest.writeInt(this.callImmediately);
        dest.writeString(this.creatorName);
        dest.writeString(this.inviterName);
        dest.writeString(this.creatorId);
        dest.writeInt(this.creatorIdType);
        dest.writeString(this.startTime);
        dest.writeInt(this.state);
        dest.writeLong(this.inviteTime);
        dest.writeInt(this.mediaType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
