package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Invitation to an intercom meeting from a member, with its time.
 */
public class ECInterPhoneInviteMsg extends ECInterPhoneMeetingMsg {

    private String from;
    private long time;

    public ECInterPhoneInviteMsg() {
        super(ECInterPhoneMeetingMsgType.INVITE);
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

    protected ECInterPhoneInviteMsg(Parcel in) {
        super(in);
        this.from = in.readString();
        this.time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.from);
        dest.writeLong(this.time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECInterPhoneInviteMsg> CREATOR = new Parcelable.Creator<ECInterPhoneInviteMsg>() {
        @Override
        public ECInterPhoneInviteMsg createFromParcel(Parcel source) {
            return new ECInterPhoneInviteMsg(source);
        }

        @Override
        public ECInterPhoneInviteMsg[] newArray(int size) {
            return new ECInterPhoneInviteMsg[size];
        }
    };

}
