/*
 * Represents a DISMISS group notice carrying an admin id and a nickname, written to a Parcel as
 * two strings after the superclass fields and read back in the same order.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解散群的群公告
 */
public class ECDismissGroupMsg extends ECGroupNoticeMessage {

    private String admin;
    private String nickname;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Private, so the only way to build one from a Parcel is CREATOR; reading nickname before
     * admin would swap the two values silently, as both are strings.
     */
    private ECDismissGroupMsg(Parcel in) {
        super(in);
        this.admin =in.readString();
        this.nickname = in.readString();
    }

    public ECDismissGroupMsg(){
        super(ECGroupMessageType.DISMISS);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.admin);
        dest.writeString(this.nickname);
    }

    public static final Parcelable.Creator<ECDismissGroupMsg> CREATOR = new Parcelable.Creator<ECDismissGroupMsg>() {
        public ECDismissGroupMsg createFromParcel(Parcel source) {
            return new ECDismissGroupMsg(source);
        }

        public ECDismissGroupMsg[] newArray(int size) {
            return new ECDismissGroupMsg[size];
        }
    };
}
