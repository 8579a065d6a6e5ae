/*
 * Carries the ScreenVideo_CancelShare event of a video meeting and holds only the who array of
 * members. It parcels the parent's fields and then who, and CREATOR rebuilds it by reading them in
 * the same order.
 */
package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;

public class ECVideoMeetingScreenStopPubMsg extends ECVideoMeetingMsg {


    private String[] who;
    public String[] getWho() {
        return who;
    }
    public void setWho(String[] who) {
        this.who = who;
    }

    public ECVideoMeetingScreenStopPubMsg() {
        super(ECVideoMeetingMsgType.ScreenVideo_CancelShare);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeStringArray records a null array as null, so createStringArray in the Parcel
        // constructor gives null back rather than an empty array.
        dest.writeStringArray(this.who);
    }

    protected ECVideoMeetingScreenStopPubMsg(Parcel in) {
        super(in);
        this.who = in.createStringArray();
    }

    public static final Creator<ECVideoMeetingScreenStopPubMsg> CREATOR = new Creator<ECVideoMeetingScreenStopPubMsg>() {
        @Override
        public ECVideoMeetingScreenStopPubMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingScreenStopPubMsg(source);
        }

        @Override
        public ECVideoMeetingScreenStopPubMsg[] newArray(int size) {
            return new ECVideoMeetingScreenStopPubMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
