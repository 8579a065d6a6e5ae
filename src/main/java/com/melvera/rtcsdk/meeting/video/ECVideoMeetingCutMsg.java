package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video meeting was cut off.
 */
public class ECVideoMeetingCutMsg extends ECVideoMeetingMsg {

    public ECVideoMeetingCutMsg() {
        super(ECVideoMeetingMsgType.CUT);
    }

    protected ECVideoMeetingCutMsg(Parcel in) {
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

    public static final Parcelable.Creator<ECVideoMeetingCutMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingCutMsg>() {
        @Override
        public ECVideoMeetingCutMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingCutMsg(source);
        }

        @Override
        public ECVideoMeetingCutMsg[] newArray(int size) {
            return new ECVideoMeetingCutMsg[size];
        }
    };

}
