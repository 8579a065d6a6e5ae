package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the group notices pushed by the server. Subclasses parcel their own fields after these.
 */
public abstract class ECGroupNoticeMessage implements Parcelable {

    private ECGroupMessageType type;
    private String msgId;
    private String sender;
    private String groupId;
    private String groupName;
    private long dateCreated;
    private boolean isDiscuss;

    protected ECGroupNoticeMessage(ECGroupMessageType type) {
        this.type = type;
    }

    public ECGroupMessageType getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    protected ECGroupNoticeMessage(Parcel in) {
        String typeName = in.readString();
        this.type = typeName == null ? null : ECGroupMessageType.valueOf(typeName);
        this.msgId = in.readString();
        this.sender = in.readString();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.dateCreated = in.readLong();
        this.isDiscuss = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type == null ? null : this.type.name());
        dest.writeString(this.msgId);
        dest.writeString(this.sender);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeLong(this.dateCreated);
        dest.writeByte(this.isDiscuss ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
