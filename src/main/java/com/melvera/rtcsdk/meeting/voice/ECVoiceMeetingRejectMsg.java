/*
 * Carries a REJECT event of a voice meeting: who rejected, and an int code. Both are parcelled
 * after the parent's fields as who then code, and the Parcel constructor reads them back in the
 * same order.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingRejectMsg extends ECVoiceMeetingMsg {
    private String who;
    /**
     * This field is public as well as exposed through getCode and setCode, so it can also be set
     * directly.
     */
    public int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public ECVoiceMeetingRejectMsg() {
        super(ECVoiceMeetingMsgType.REJECT);
    }

    protected ECVoiceMeetingRejectMsg(Parcel in) {
        super(in);
        this.who = in.readString();
        // The int is read right after the string, matching writeToParcel. Swapping either side
        // would misread both values.
        this.code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.who);
        dest.writeInt(this.code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECVoiceMeetingRejectMsg> CREATOR = new Creator<ECVoiceMeetingRejectMsg>() {
        @Override
        public ECVoiceMeetingRejectMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingRejectMsg(source);
        }

        @Override
        public ECVoiceMeetingRejectMsg[] newArray(int size) {
            return new ECVoiceMeetingRejectMsg[size];
        }
    };
}
