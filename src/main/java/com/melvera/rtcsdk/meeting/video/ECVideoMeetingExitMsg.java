package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Members (whos) left the video meeting.
 */
public class ECVideoMeetingExitMsg extends ECVideoMeetingMsg {

    private String[] whos;

    public ECVideoMeetingExitMsg() {
        super(ECVideoMeetingMsgType.EXIT);
    }

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    protected ECVideoMeetingExitMsg(Parcel in) {
        super(in);
        this.whos = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.whos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECVideoMeetingExitMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingExitMsg>() {
        @Override
        public ECVideoMeetingExitMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingExitMsg(source);
        }

        @Override
        public ECVideoMeetingExitMsg[] newArray(int size) {
            return new ECVideoMeetingExitMsg[size];
        }
    };

}
