/*
 * Represents a CHANGE_ADMIN group notice carrying a member id and nickname, which it writes to a
 * Parcel after the superclass fields and reads back in the same order.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECChangeAdminMsg extends ECGroupNoticeMessage {

    private String member;
    private String nickName;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickname) {
       this.nickName = nickname;
    }

    /**
     * Protected so subclasses in other packages can chain to it; member must be read before
     * nickName to mirror writeToParcel.
     */
    protected ECChangeAdminMsg(Parcel in) {
        super(in);
        member = in.readString();
        nickName = in.readString();
    }

    public ECChangeAdminMsg() {
        super(ECGroupMessageType.CHANGE_ADMIN);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to recreate instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ECChangeAdminMsg> CREATOR = new Parcelable.Creator<ECChangeAdminMsg>() {
        public ECChangeAdminMsg createFromParcel(Parcel source) {
            return new ECChangeAdminMsg(source);
        }

        public ECChangeAdminMsg[] newArray(int size) {
            return new ECChangeAdminMsg[size];
        }
    };

}
