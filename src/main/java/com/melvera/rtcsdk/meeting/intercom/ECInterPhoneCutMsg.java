package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The intercom meeting was cut off.
 */
public class ECInterPhoneCutMsg extends ECInterPhoneMeetingMsg {

    public ECInterPhoneCutMsg() {
        super(ECInterPhoneMeetingMsgType.CUT);
    }

    protected ECInterPhoneCutMsg(Parcel in) {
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

    public static final Parcelable.Creator<ECInterPhoneCutMsg> CREATOR = new Parcelable.Creator<ECInterPhoneCutMsg>() {
        @Override
        public ECInterPhoneCutMsg createFromParcel(Parcel source) {
            return new ECInterPhoneCutMsg(source);
        }

        @Override
        public ECInterPhoneCutMsg[] newArray(int size) {
            return new ECInterPhoneCutMsg[size];
        }
    };

}
