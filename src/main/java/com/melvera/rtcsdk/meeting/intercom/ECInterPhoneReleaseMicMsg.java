package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An intercom member (who) released the microphone.
 */
public class ECInterPhoneReleaseMicMsg extends ECInterPhoneMeetingMsg {

    private String from;
    private long time;
    private String who;

    public ECInterPhoneReleaseMicMsg() {
        super(ECInterPhoneMeetingMsgType.RELEASE_MIC);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    protected ECInterPhoneReleaseMicMsg(Parcel in) {
        super(in);
        this.from = in.readString();
        this.time = in.readLong();
        this.who = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.from);
        dest.writeLong(this.time);
        dest.writeString(this.who);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECInterPhoneReleaseMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneReleaseMicMsg>() {
        @Override
        public ECInterPhoneReleaseMicMsg createFromParcel(Parcel source) {
            return new ECInterPhoneReleaseMicMsg(source);
        }

        @Override
        public ECInterPhoneReleaseMicMsg[] newArray(int size) {
            return new ECInterPhoneReleaseMicMsg[size];
        }
    };

}
