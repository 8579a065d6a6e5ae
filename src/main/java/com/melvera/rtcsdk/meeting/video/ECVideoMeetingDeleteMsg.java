package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video meeting was dismissed.
 */
public class ECVideoMeetingDeleteMsg extends ECVideoMeetingMsg {

    public ECVideoMeetingDeleteMsg() {
        super(ECVideoMeetingMsgType.DELETE);
    }

    protected ECVideoMeetingDeleteMsg(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECVideoMeetingDeleteMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingDeleteMsg>() {
        @Override
        public ECVideoMeetingDeleteMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingDeleteMsg(source);
        }

        @Override
        public ECVideoMeetingDeleteMsg[] newArray(int size) {
            return new ECVideoMeetingDeleteMsg[size];
        }
    };

}
