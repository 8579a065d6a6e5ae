package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An intercom member (who) took the microphone.
 */
public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {

    private String who;

    public ECInterPhoneControlMicMsg() {
        super(ECInterPhoneMeetingMsgType.CONTROL_MIC);
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    protected ECInterPhoneControlMicMsg(Parcel in) {
        super(in);
        this.who = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.who);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECInterPhoneControlMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneControlMicMsg>() {
        @Override
        public ECInterPhoneControlMicMsg createFromParcel(Parcel source) {
            return new ECInterPhoneControlMicMsg(source);
        }

        @Override
        public ECInterPhoneControlMicMsg[] newArray(int size) {
            return new ECInterPhoneControlMicMsg[size];
        }
    };

}
