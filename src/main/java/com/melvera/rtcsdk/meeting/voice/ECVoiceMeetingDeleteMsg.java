/*
 * Carries a DELETE event of a voice meeting with no fields beyond the parent's. The no-argument
 * constructor sets the type, and CREATOR rebuilds the message from a Parcel by handing it to the
 * parent's Parcel constructor.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingDeleteMsg extends ECVoiceMeetingMsg {

    public ECVoiceMeetingDeleteMsg() {
        super(ECVoiceMeetingMsgType.DELETE);
    }


    protected ECVoiceMeetingDeleteMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECVoiceMeetingDeleteMsg> CREATOR = new Creator<ECVoiceMeetingDeleteMsg>() {
        @Override
        public ECVoiceMeetingDeleteMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingDeleteMsg(source);
        }

        @Override
        public ECVoiceMeetingDeleteMsg[] newArray(int size) {
            return new ECVoiceMeetingDeleteMsg[size];
        }
    };
}
