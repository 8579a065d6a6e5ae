/*
 * Carries a SWITCH event of a video meeting that names one member in who. writeToParcel appends
 * who after the parent's fields, and the Parcel constructor used by CREATOR reads it back after
 * super(in).
 */
package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVideoMeetingSwitchMsg extends ECVideoMeetingMsg {
    
    private String who;

    protected ECVideoMeetingSwitchMsg(Parcel in) {
        super(in);
        // This must follow super(in), because the parent consumes its own fields first, matching
        // the order writeToParcel uses.
        this.who = in.readString();
    }

    public ECVideoMeetingSwitchMsg() {
        super(ECVideoMeetingMsgType.SWITCH);
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECVideoMeetingSwitchMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingSwitchMsg>() {
        @Override
        public ECVideoMeetingSwitchMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingSwitchMsg(source);
        }

        @Override
        public ECVideoMeetingSwitchMsg[] newArray(int size) {
            return new ECVideoMeetingSwitchMsg[size];
        }
    };
}
