/*
 * Represents a MODIFY_GROUP group notice carrying a member id, a nickname and a modifyDoc string,
 * with the same field set and Parcel layout as ECModifyGroupMemberMsg but a different notice type.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECModifyGroupMsg extends ECGroupNoticeMessage {

    private String member;
    /**
     * Its Parcel position is after nickName, not its declaration position, in both writeToParcel
     * and the Parcel constructor.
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

    public ECModifyGroupMsg() {
        super(ECGroupMessageType.MODIFY_GROUP);
    }

    /**
     * Reading these three in any other order would not fail but would put the strings into the
     * wrong fields.
     */
    private ECModifyGroupMsg(Parcel in) {
        super(in);
        this.member = in.readString();
        this.nickName = in.readString();
        this.modifyDoc = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
        dest.writeString(this.modifyDoc);
    }

    public static final Parcelable.Creator<ECModifyGroupMsg> CREATOR = new Parcelable.Creator<ECModifyGroupMsg>() {
        public ECModifyGroupMsg createFromParcel(Parcel source) {
            return new ECModifyGroupMsg(source);
        }

        public ECModifyGroupMsg[] newArray(int size) {
            return new ECModifyGroupMsg[size];
        }
    };

}
