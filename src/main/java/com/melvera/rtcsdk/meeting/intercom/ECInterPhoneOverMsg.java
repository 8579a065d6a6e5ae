package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The intercom meeting is over.
 */
public class ECInterPhoneOverMsg extends ECInterPhoneMeetingMsg {

    private String who;

    public ECInterPhoneOverMsg() {
        super(ECInterPhoneMeetingMsgType.OVER);
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    protected ECInterPhoneOverMsg(Parcel in) {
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

    public static final Parcelable.Creator<ECInterPhoneOverMsg> CREATOR = new Parcelable.Creator<ECInterPhoneOverMsg>() {
        @Override
        public ECInterPhoneOverMsg createFromParcel(Parcel source) {
            return new ECInterPhoneOverMsg(source);
        }

        @Override
        public ECInterPhoneOverMsg[] newArray(int size) {
            return new ECInterPhoneOverMsg[size];
        }
    };

}
