/*
 * Represents a JOIN group notice holding a declaration, a member id and a nickname, parcelled as
 * three strings after the superclass fields.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理员收到业务层通知：群验证打开，有人申请入群
 */
public class ECJoinGroupMsg extends ECGroupNoticeMessage {

    private String declared;
    private String member;
    private String nickName;

    public ECJoinGroupMsg() {
        super(ECGroupMessageType.JOIN);
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String name) {
        this.nickName = name;
    }

    /**
     * Private constructor reached only through CREATOR; it reads declared, member, nickName, the
     * same sequence writeToParcel writes.
     */
    private ECJoinGroupMsg(Parcel in) {
        super(in);
        this.declared = in.readString();
        this.member = in.readString();
        this.nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run before the field writes because super(in) consumes the superclass part from the
        // front of the Parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.declared);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
    }

    /**
     * Unparcelling finds this by name; newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<ECJoinGroupMsg> CREATOR = new Parcelable.Creator<ECJoinGroupMsg>() {
        public ECJoinGroupMsg createFromParcel(Parcel source) {
            return new ECJoinGroupMsg(source);
        }

        public ECJoinGroupMsg[] newArray(int size) {
            return new ECJoinGroupMsg[size];
        }
    };

}
