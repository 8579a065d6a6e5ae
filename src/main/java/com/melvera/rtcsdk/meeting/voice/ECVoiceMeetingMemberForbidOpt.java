/*
 * Carries a SPEAK_OPT setting of a voice meeting: one member and its ForbidOptions. The
 * no-argument constructor starts with default options, and setForbid may replace them.
 * writeToParcel writes member and then the options after the parent's fields, and the Parcel
 * constructor reads them back in that order.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;

import com.melvera.rtcsdk.meeting.ECMeetingMsg;

/**
 * @note 成员禁言配置
 */
public class ECVoiceMeetingMemberForbidOpt extends ECVoiceMeetingMsg {

    private String member;
    private ECMeetingMsg.ForbidOptions forbid;

    public ECVoiceMeetingMemberForbidOpt() {
        super(ECVoiceMeetingMsgType.SPEAK_OPT);
        forbid = new ECMeetingMsg.ForbidOptions();
    }

    protected ECVoiceMeetingMemberForbidOpt(Parcel in) {
        super(in);
        this.member = in.readString();
        this.forbid = new ECMeetingMsg.ForbidOptions(in);
    }

    /**
     *
     * @return 即 {@link #getWho()}
     */
    @Deprecated
    public String getMember() {
        // Forwards to getWho, so both return the member field set by setMember.
        return getWho();
    }

    public String getWho() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        // setForbid can leave forbid null, so a default ForbidOptions is stored and written here.
        // The Parcel constructor reads the options unconditionally.
        if (forbid == null) {
            forbid = new ECMeetingMsg.ForbidOptions();
        }
        forbid.writeToParcel(dest, flags);
    }

    public static final Creator<ECVoiceMeetingMemberForbidOpt> CREATOR = new Creator<ECVoiceMeetingMemberForbidOpt>() {
        @Override
        public ECVoiceMeetingMemberForbidOpt createFromParcel(Parcel source) {
            return new ECVoiceMeetingMemberForbidOpt(source);
        }

        @Override
        public ECVoiceMeetingMemberForbidOpt[] newArray(int size) {
            return new ECVoiceMeetingMemberForbidOpt[size];
        }
    };
}
