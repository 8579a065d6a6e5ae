/*
 * Holds a MODIFY_GROUP_MEMBER group notice with a member id, a nickname and a modifyDoc string,
 * and copies them through a Parcel after the superclass fields.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECModifyGroupMemberMsg extends ECGroupNoticeMessage {
    private String member;
    /**
     * Declared second but parcelled last: the Parcel order is member, nickName, modifyDoc, and
     * both writeToParcel and the private constructor follow it.
     */
    private String modifyDoc;
    private String nickName;

    public String getMember() {
        return this.member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getModifyDoc() {
        return this.modifyDoc;
    }

    public void setModifyDoc(String modifyDoc) {
        this.modifyDoc = modifyDoc;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ECModifyGroupMemberMsg() {
        super(ECGroupMessageType.MODIFY_GROUP_MEMBER);
    }

    /**
     * Private, so subclasses cannot chain to it and only CREATOR builds instances from a Parcel.
     */
    private ECModifyGroupMemberMsg(Parcel in) {
        super(in);
        this.member = in.readString();
        this.nickName = in.readString();
        this.modifyDoc = in.readString();
    }

    /**
     * describeContents comes from the superclass, since this class does not define it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
        dest.writeString(this.modifyDoc);
    }

    public static final Parcelable.Creator<ECModifyGroupMemberMsg> CREATOR = new Parcelable.Creator<ECModifyGroupMemberMsg>() {
        public ECModifyGroupMemberMsg createFromParcel(Parcel source) {
            return new ECModifyGroupMemberMsg(source);
        }

        public ECModifyGroupMemberMsg[] newArray(int size) {
            return new ECModifyGroupMemberMsg[size];
        }
    };
}
