package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member (who) was removed from the video meeting.
 */
public class ECVideoMeetingRemoveMemberMsg extends ECVideoMeetingMsg {

    private String who;

    public ECVideoMeetingRemoveMemberMsg() {
        super(ECVideoMeetingMsgType.REMOVE_MEMBER);
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    protected ECVideoMeetingRemoveMemberMsg(Parcel in) {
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

    public static final Parcelable.Creator<ECVideoMeetingRemoveMemberMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingRemoveMemberMsg>() {
        @Override
        public ECVideoMeetingRemoveMemberMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingRemoveMemberMsg(source);
        }

        @Override
        public ECVideoMeetingRemoveMemberMsg[] newArray(int size) {
            return new ECVideoMeetingRemoveMemberMsg[size];
        }
    };

}
