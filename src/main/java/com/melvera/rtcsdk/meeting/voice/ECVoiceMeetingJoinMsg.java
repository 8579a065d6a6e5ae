/*
 * Carries a JOIN event of a voice meeting: the members in whos, the inviter and a ForbidOptions.
 * Parcelling writes the parent's fields, then whos, then inviter, then the options. The Parcel
 * constructor reads them in that order and always builds a ForbidOptions from the stream.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

import com.melvera.rtcsdk.meeting.ECMeetingMsg;

/**
 * @note 加入会议
 */
public class ECVoiceMeetingJoinMsg extends ECVoiceMeetingMsg {

    private String[] whos;
    private String inviter;
    private ECMeetingMsg.ForbidOptions forbid;

    public ECVoiceMeetingJoinMsg() {
        super(ECVoiceMeetingMsgType.JOIN);
    }

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    protected ECVoiceMeetingJoinMsg(Parcel in) {
        super(in);
        this.whos = in.createStringArray();
        this.inviter = in.readString();
        // The options are read unconditionally, which works because writeToParcel always writes a
        // ForbidOptions and never a null marker.
        this.forbid = new ECMeetingMsg.ForbidOptions(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.whos);
        dest.writeString(this.inviter);
        // A null forbid is replaced by a default ForbidOptions and kept in the field. The reader
        // therefore always finds options to read, and getForbid returns that object afterwards.
        if (forbid == null) {
            forbid = new ECMeetingMsg.ForbidOptions();
        }
        forbid.writeToParcel(dest, flags);
    }

    public static final Creator<ECVoiceMeetingJoinMsg> CREATOR = new Creator<ECVoiceMeetingJoinMsg>() {
        @Override
        public ECVoiceMeetingJoinMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingJoinMsg(source);
        }

        @Override
        public ECVoiceMeetingJoinMsg[] newArray(int size) {
            return new ECVoiceMeetingJoinMsg[size];
        }
    };
}
