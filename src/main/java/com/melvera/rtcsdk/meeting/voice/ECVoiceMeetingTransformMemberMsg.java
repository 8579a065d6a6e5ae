/*
 * Carries a TRANSFORM_STATE event of a voice meeting for one member: who with the userdate,
 * mem_type and confRole strings, set through setters. writeToParcel appends userdate, mem_type,
 * confRole and who after the parent's fields. The Parcel constructor reads them in that same
 * order.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

public class ECVoiceMeetingTransformMemberMsg extends ECVoiceMeetingMsg {

    private String who;
    private String userdate;
    private String mem_type;
    private String confRole;


    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getUserdate() {
        return userdate;
    }

    public void setUserdate(String userdate) {
        this.userdate = userdate;
    }

    public String getMem_type() {
        return mem_type;
    }

    public void setMem_type(String mem_type) {
        this.mem_type = mem_type;
    }

    public String getConfRole() {
        return confRole;
    }

    public void setConfRole(String confRole) {
        this.confRole = confRole;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // who is written last although it is declared first. The read order in the Parcel
        // constructor must match this sequence exactly, or each string lands in a different field.
        dest.writeString(this.userdate);
        dest.writeString(this.mem_type);
        dest.writeString(this.confRole);
        dest.writeString(this.who);
    }

    public ECVoiceMeetingTransformMemberMsg() {
        super(ECVoiceMeetingMsgType.TRANSFORM_STATE);
    }

    protected ECVoiceMeetingTransformMemberMsg(Parcel in) {
        super(in);
        // Each read follows writeToParcel's order. All four values are plain strings, so a
        // mismatch would not fail but would silently swap values.
        this.userdate = in.readString();
        this.mem_type = in.readString();
        this.confRole = in.readString();
        this.who = in.readString();
    }

    public static final Creator<ECVoiceMeetingTransformMemberMsg> CREATOR = new Creator<ECVoiceMeetingTransformMemberMsg>() {
        @Override
        public ECVoiceMeetingTransformMemberMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingTransformMemberMsg(source);
        }

        @Override
        public ECVoiceMeetingTransformMemberMsg[] newArray(int size) {
            return new ECVoiceMeetingTransformMemberMsg[size];
        }
    };
}
