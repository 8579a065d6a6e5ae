/*
 * Carries a CUT event of a voice meeting and adds no fields of its own, so parcelling goes wholly
 * through the parent's writeToParcel and Parcel constructor, with CREATOR rebuilding it.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingCutMsg extends ECVoiceMeetingMsg {
    public ECVoiceMeetingCutMsg() {
        super(ECVoiceMeetingMsgType.CUT);
    }

    protected ECVoiceMeetingCutMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECVoiceMeetingCutMsg> CREATOR = new Creator<ECVoiceMeetingCutMsg>() {
        @Override
        public ECVoiceMeetingCutMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingCutMsg(source);
        }

        @Override
        public ECVoiceMeetingCutMsg[] newArray(int size) {
            return new ECVoiceMeetingCutMsg[size];
        }
    };
}
