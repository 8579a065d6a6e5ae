package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member (who) left the intercom meeting.
 */
public class ECInterPhoneExitMsg extends ECInterPhoneMeetingMsg {

    private String from;
    private long time;
    private String who;

    public ECInterPhoneExitMsg() {
        super(ECInterPhoneMeetingMsgType.EXIT);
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

    protected ECInterPhoneExitMsg(Parcel in) {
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

    public static final Parcelable.Creator<ECInterPhoneExitMsg> CREATOR = new Parcelable.Creator<ECInterPhoneExitMsg>() {
        @Override
        public ECInterPhoneExitMsg createFromParcel(Parcel source) {
            return new ECInterPhoneExitMsg(source);
        }

        @Override
        public ECInterPhoneExitMsg[] newArray(int size) {
            return new ECInterPhoneExitMsg[size];
        }
    };

}
