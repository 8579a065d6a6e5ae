/*
 * Carries an EXIT event of a voice meeting that lists the members in whos. The array is written
 * after the parent's fields and read back in the same place by the Parcel constructor that CREATOR
 * calls.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

/**
 * @note 退出会议
 */
public class ECVoiceMeetingExitMsg extends ECVoiceMeetingMsg {
    
    private String[] whos;

    public ECVoiceMeetingExitMsg() {
        super(ECVoiceMeetingMsgType.EXIT);
    }

    protected ECVoiceMeetingExitMsg(Parcel in) {
        super(in);
        this.whos = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null whos is written as null and comes back as null, not as an empty array.
        dest.writeStringArray(this.whos);
    }

    public static final Creator<ECVoiceMeetingExitMsg> CREATOR = new Creator<ECVoiceMeetingExitMsg>() {
        @Override
        public ECVoiceMeetingExitMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingExitMsg(source);
        }

        @Override
        public ECVoiceMeetingExitMsg[] newArray(int size) {
            return new ECVoiceMeetingExitMsg[size];
        }
    };

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }
}
