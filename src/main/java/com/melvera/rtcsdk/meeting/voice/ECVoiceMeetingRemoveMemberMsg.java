/*
 * Carries a REMOVE_MEMBER event of a voice meeting naming one member in who. writeToParcel appends
 * who after the parent's fields, and the Parcel constructor behind CREATOR reads it back after
 * super(in).
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingRemoveMemberMsg extends ECVoiceMeetingMsg {

    private String who;

    public ECVoiceMeetingRemoveMemberMsg() {
        super(ECVoiceMeetingMsgType.REMOVE_MEMBER);
    }


    protected ECVoiceMeetingRemoveMemberMsg(Parcel in) {
        super(in);
        // This is read after super(in) because the parent's type and mobile flag come before who
        // in the Parcel.
        this.who = in.readString();
    }

    public static final Creator<ECVoiceMeetingRemoveMemberMsg> CREATOR = new Creator<ECVoiceMeetingRemoveMemberMsg>() {
        @Override
        public ECVoiceMeetingRemoveMemberMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingRemoveMemberMsg(source);
        }

        @Override
        public ECVoiceMeetingRemoveMemberMsg[] newArray(int size) {
            return new ECVoiceMeetingRemoveMemberMsg[size];
        }
    };

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.who);
    }
}
