/*
 * Carries one conference's details and implements Android's Parcelable so instances can pass
 * through a Parcel. The protected constructor reads fields in exactly the order writeToParcel
 * writes them, because Parcel entries carry no names and the two sequences must stay in step.
 * Fields outside that sequence are not parcelled: roomInfo, contentType, multiTerminal, wbInfo,
 * allowCallOut, confRoomType, telNums, liveStartTime, chatInConf, confType and voiceMode. After a
 * round trip these come back with their declared defaults. Getters and setters hold no logic.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ECConferenceInfo implements Parcelable {


    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * protected constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Creator<ECConferenceInfo> CREATOR = new Creator<ECConferenceInfo>() {
        @Override
        public ECConferenceInfo createFromParcel(Parcel in) {
            return new ECConferenceInfo(in);
        }

        @Override
        public ECConferenceInfo[] newArray(int size) {
            return new ECConferenceInfo[size];
        }
    };
    /**
     * Several fields, this one included, are public and also have a getter and setter. Because the
     * accessors hold no logic, direct field access and the accessors are interchangeable.
     */
    public String confTopic; //会议主题
    public long mediaType; //120 : 语音+视频

    /**
     * Leaves every field at its declared default: joinState, memberJoinState, version and
     * suggestMaxMember at -1, contentType at ECConference_ContentTypeCommon, and the rest at null,
     * 0 or false.
     */
    public ECConferenceInfo() {
    }

    /**
     * Field initializers run before this body, so fields not read here keep their defaults. For
     * example, contentType is ECConference_ContentTypeCommon whatever value the sender had.
     */
    protected ECConferenceInfo(Parcel in) {
        memberCount = in.readInt();
        conferenceId = in.readString();
        // Passes ECAccountInfo's class loader so the nested Parcelable can be resolved. A creator
        // written as null reads back as null.
        creator = in.readParcelable(ECAccountInfo.class.getClassLoader());
        confName = in.readString();
        ownerPassword = in.readString();
        password = in.readString();
        // Returns null when a null list was written. Otherwise it rebuilds an ArrayList element by
        // element through ECConferenceMemberInfo.CREATOR.
        memberInfos = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        maxMember = in.readInt();
        state = in.readInt();
        reserveEnable = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        // duration and mediaType are longs and must be read with readLong to match writeLong.
        // Reading them as ints would shift every later field.
        duration = in.readLong();
        reserveStartTime = in.readString();
        mediaType = in.readLong();
        endTime = in.readString();
        startTime = in.readString();
        memberJoinState = in.readInt();
        confRoomId = in.readString();
        confTopic = in.readString();
        joinState = in.readInt();
        appData = in.readString();
        confAbstractCount = in.readInt();
        confFileCount = in.readInt();
        chatGroupId = in.readString();
        appVersion = in.readString();
        maxPublishVoiceMember = in.readInt();
        version = in.readInt();
        // Last entry in the sequence. A new field must be appended here and in writeToParcel at
        // the same position.
        suggestMaxMember = in.readInt();

    }

    public int getSuggestMaxMember() {
        return suggestMaxMember;
    }

    public void setSuggestMaxMember(int suggestMaxMember) {
        this.suggestMaxMember = suggestMaxMember;
    }

    public ECConfRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(ECConfRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    private ECConfRoomInfo roomInfo;

    public ECConferenceEnums.ECConferenceContentType getContentType() {
        return contentType;
    }

    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * Stays ECConference_ContentTypeCommon unless setContentType is called. This includes every
     * instance rebuilt from a Parcel.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    /**
     * Read from and written to the Parcel, so a round trip keeps the sender's value rather than
     * this -1.
     */
    private int suggestMaxMember = -1;

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    private int multiTerminal;


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    private int version = -1;
    private String chatGroupId;

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public int getConfAbstractCount() {
        return confAbstractCount;
    }

    public void setConfAbstractCount(int confAbstractCount) {
        this.confAbstractCount = confAbstractCount;
    }

    private int confAbstractCount;
    private int confFileCount;

    public int getConfFileCount() {
        return confFileCount;
    }

    public void setConfFileCount(int confFileCount) {
        this.confFileCount = confFileCount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String appVersion;


    public String getWbInfo() {
        return wbInfo;
    }

    public void setWbInfo(String wbInfo) {
        this.wbInfo = wbInfo;
    }

    private String wbInfo;

    public int getMaxPublishVoiceMember() {
        return maxPublishVoiceMember;
    }

    public void setMaxPublishVoiceMember(int maxPublishVoiceMember) {
        this.maxPublishVoiceMember = maxPublishVoiceMember;
    }

    private int maxPublishVoiceMember;

    public int getAllowCallOut() {
        return allowCallOut;
    }

    public void setAllowCallOut(int allowCallOut) {
        this.allowCallOut = allowCallOut;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    private int allowCallOut; //允许外呼
    private int confRoomType;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * object's list.
     */
    public List<String> getTelNums() {
        return telNums;
    }

    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    private List<String> telNums; //外呼号码 数组

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    private String liveStartTime;

    public boolean isChatInConf() {
        return chatInConf;
    }

    public void setChatInConf(boolean chatInConf) {
        this.chatInConf = chatInConf;
    }

    private boolean chatInConf; //是否开启群聊

    public List<ECConferenceMemberInfo> getMemberInfos() {
        return memberInfos;
    }

    /**
     * Stores the given reference. writeToParcel later writes whatever the list contains at that
     * moment, and a null list is written as null.
     */
    public void setMemberInfos(List<ECConferenceMemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    private List<ECConferenceMemberInfo> memberInfos; //成员信息
    private int memberJoinState = -1; //用户参加会议状态，默认为-1  0：未加入 1：已加入


    public int getMemberJoinState() {
        return memberJoinState;
    }

    public void setMemberJoinState(int memberJoinState) {
        this.memberJoinState = memberJoinState;
    }

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    private String confRoomId; //会议室房间号

    public String getConfTopic() {
        return confTopic;
    }

    public void setConfTopic(String confTopic) {
        this.confTopic = confTopic;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public int joinState = -1; //0 没参加，1 参加

    public long getMediaType() {
        return mediaType;
    }

    public void setMediaType(long mediaType) {
        this.mediaType = mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getReserveStartTime() {
        return reserveStartTime;
    }

    public void setReserveStartTime(String reserveStartTime) {
        this.reserveStartTime = reserveStartTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    /**
     * 创建时间
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 更新时间
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String updateTime; //更新时间


    /**
     * 会议号码
     */
    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public ECAccountInfo getCreator() {
        return creator;
    }

    public void setCreator(ECAccountInfo creator) {
        this.creator = creator;
    }

    /**
     * 会议主题
     */
    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    /**
     * 会议密码
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 会议类型
     */
    public ECConferenceEnums.ECConferenceType getConfType() {
        return confType;
    }

    public void setConfType(ECConferenceEnums.ECConferenceType confType) {
        this.confType = confType;
    }

    /**
     * 会议最大与会人数
     */
    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    /**
     * 语音模式
     */
    public ECConferenceEnums.ECConferenceVoiceMode getVoiceMode() {
        return voiceMode;
    }

    public void setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode voiceMode) {
        this.voiceMode = voiceMode;
    }

    /**
     * 业务数据
     */
    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    /**
     * Set independently of memberInfos. Nothing here derives this count from memberInfos.size() or
     * keeps the two equal.
     */
    private int memberCount;

    /**
     * 会议成员人数
     */
    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Writes 29 fields in a fixed order that the Parcel constructor mirrors read for read. flags
     * are forwarded to the creator's own writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberCount);
        dest.writeString(conferenceId);
        dest.writeParcelable(creator, flags);
        dest.writeString(confName);
        dest.writeString(ownerPassword);
        dest.writeString(password);
        // A null memberInfos is written as a null list, which the Parcel constructor reads back as
        // null through createTypedArrayList.
        dest.writeTypedList(memberInfos);
        dest.writeInt(maxMember);
        dest.writeInt(state);
        dest.writeInt(reserveEnable);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeLong(duration);
        dest.writeString(reserveStartTime);
        dest.writeLong(mediaType);
        dest.writeString(endTime);
        dest.writeString(startTime);
        dest.writeInt(memberJoinState);
        dest.writeString(confRoomId);
        dest.writeString(confTopic);
        dest.writeInt(joinState);
        dest.writeString(appData);
        dest.writeInt(confAbstractCount);
        dest.writeInt(confFileCount);
        dest.writeString(chatGroupId);
        dest.writeString(appVersion);
        dest.writeInt(maxPublishVoiceMember);
        dest.writeInt(version);
        dest.writeInt(suggestMaxMember);
    }

    /**
     * Returns 0, declaring that the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    private String conferenceId; //会议编号
    private ECAccountInfo creator; //会议创建人
    private String confName; //会议名
    private String ownerPassword; //仅对创建人会议密码
    private String password; //与会成员会议密码
    /**
     * Not parcelled, like voiceMode below, so both are null after a round trip and in any instance
     * built by the no-argument constructor.
     */
    private ECConferenceEnums.ECConferenceType confType; //会议类型
    private int maxMember; //最大与会人数
    private ECConferenceEnums.ECConferenceVoiceMode voiceMode; //语音模式
    public String appData; //业务数据
    public int state; //会议状态   1:预留  2:进行中  3:正在录制  4:已结束
    public int reserveEnable; //是否为预约会议
    public String createTime; //创建时间
    public long duration; //会议时长
    public String reserveStartTime; //预留会议的开始时间
    public String endTime;
    public String startTime;
}
