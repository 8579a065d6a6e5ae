package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member (who) rejected the video meeting invitation; code is the cause.
 */
public class ECVideoMeetingRejectMsg extends ECVideoMeetingMsg {

    private String who;

    public ECVideoMeetingRejectMsg() {
        super(ECVideoMeetingMsgType.REJECT);
    }

    /** Reject cause sent by the server; 0 when none was given. */
    public int code;

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    protected ECVideoMeetingRejectMsg(Parcel in) {
        super(in);
        this.who = in.readString();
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

    public static final Parcelable.Creator<ECVideoMeetingRejectMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingRejectMsg>() {
        @Override
        public ECVideoMeetingRejectMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingRejectMsg(source);
        }

        @Override
        public ECVideoMeetingRejectMsg[] newArray(int size) {
            return new ECVideoMeetingRejectMsg[size];
        }
    };

}
