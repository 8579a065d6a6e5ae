package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;
import com.melvera.rtcsdk.meeting.ECMeetingMsg;

/**
 * The speak/listen permissions of a video meeting member changed.
 */
public class ECVideoMeetingMemberForbidOpt extends ECVideoMeetingMsg {

    private String member;
    private ECMeetingMsg.ForbidOptions forbid;

    public ECVideoMeetingMemberForbidOpt() {
        super(ECVideoMeetingMsgType.SPEAK_OPT);
    }

    public String getMember() {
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

    protected ECVideoMeetingMemberForbidOpt(Parcel in) {
        super(in);
        this.member = in.readString();
        this.forbid = in.readByte() != 0 ? new ECMeetingMsg.ForbidOptions(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        dest.writeByte(this.forbid != null ? (byte) 1 : (byte) 0);
        if (this.forbid != null) {
            this.forbid.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECVideoMeetingMemberForbidOpt> CREATOR = new Parcelable.Creator<ECVideoMeetingMemberForbidOpt>() {
        @Override
        public ECVideoMeetingMemberForbidOpt createFromParcel(Parcel source) {
            return new ECVideoMeetingMemberForbidOpt(source);
        }

        @Override
        public ECVideoMeetingMemberForbidOpt[] newArray(int size) {
            return new ECVideoMeetingMemberForbidOpt[size];
        }
    };

}
