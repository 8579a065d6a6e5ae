package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;
import com.melvera.rtcsdk.meeting.ECMeetingMsg;

/**
 * Base of the intercom (real-time talk) meeting messages; subclasses add their fields after the type.
 */
public class ECInterPhoneMeetingMsg extends ECMeetingMsg implements Parcelable {

    private ECInterPhoneMeetingMsgType msgType;

    public enum ECInterPhoneMeetingMsgType {
        INVITE,
        JOIN,
        EXIT,
        OVER,
        CONTROL_MIC,
        RELEASE_MIC,
        CUT,
    }

    protected ECInterPhoneMeetingMsg(ECInterPhoneMeetingMsgType msgType) {
        this.msgType = msgType;
    }

    public ECInterPhoneMeetingMsgType getMsgType() {
        return msgType;
    }

    protected ECInterPhoneMeetingMsg(Parcel in) {
        super(in);
        String msgTypeName = in.readString();
        this.msgType = msgTypeName == null ? null : ECInterPhoneMeetingMsgType.valueOf(msgTypeName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.msgType == null ? null : this.msgType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECInterPhoneMeetingMsg> CREATOR = new Parcelable.Creator<ECInterPhoneMeetingMsg>() {
        @Override
        public ECInterPhoneMeetingMsg createFromParcel(Parcel source) {
            return new ECInterPhoneMeetingMsg(source);
        }

        @Override
        public ECInterPhoneMeetingMsg[] newArray(int size) {
            return new ECInterPhoneMeetingMsg[size];
        }
    };

}
