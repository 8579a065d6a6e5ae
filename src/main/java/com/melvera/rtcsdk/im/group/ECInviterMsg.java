/*
 * Models an INVITE group notice carrying an admin id, a member id and nickname, a declaration, and
 * two int values, confirm and hasVersion. writeToParcel emits the superclass part, then the four
 * strings, then the two ints, and the private Parcel constructor reads them in that exact order.
 * CREATOR is the only way Parcel data becomes an instance, because that constructor is private.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 普通成员收到业务层通知：成员邀请群成员，群验证关闭
 */
public class ECInviterMsg extends ECGroupNoticeMessage {

    private String admin;
    private String member;
    private String nickName;
    private String declared;
    private int confirm;
    /**
     * Held as a plain int; the code does nothing with its value beyond storing and parcelling it.
     */
    private int hasVersion;

    /**
     * The two ints trail the strings, so any new field must take the same position in
     * writeToParcel and here.
     */
    private ECInviterMsg(Parcel in) {
        super(in);
        this.admin = in.readString();
        this.member = in.readString();
        this.nickName = in.readString();
        this.declared = in.readString();
        this.confirm = in.readInt();
        this.hasVersion = in.readInt();
    }

    public ECInviterMsg() {
        super(ECGroupMessageType.INVITE);
    }

    public int getHasVersion() {
        return hasVersion;
    }

    public void setHasVersion(int hasVersion) {
        this.hasVersion = hasVersion;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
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

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.admin);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
        dest.writeString(this.declared);
        dest.writeInt(this.confirm);
        dest.writeInt(this.hasVersion);
    }

    public static final Parcelable.Creator<ECInviterMsg> CREATOR = new Parcelable.Creator<ECInviterMsg>() {
        public ECInviterMsg createFromParcel(Parcel source) {
            return new ECInviterMsg(source);
        }

        public ECInviterMsg[] newArray(int size) {
            return new ECInviterMsg[size];
        }
    };

}
