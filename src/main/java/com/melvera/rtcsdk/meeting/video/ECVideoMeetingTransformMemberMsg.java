/*
 * Carries a TRANSFORM_STATE event of a video meeting for one member: who plus the userDate,
 * memType and confRole strings, all set through setters. writeToParcel writes the parent's fields
 * and then userDate, memType, confRole and who. The Parcel constructor reads them in exactly that
 * order, which differs from the order the fields are declared in.
 */
package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;

public class ECVideoMeetingTransformMemberMsg extends ECVideoMeetingMsg {

    private String who;
    private String userDate;
    private String memType;
    private String confRole;


    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public String getMemType() {
        return memType;
    }

    public void setMemType(String memType) {
        this.memType = memType;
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
        // who is written last, not first. Moving it here without the same change in the Parcel
        // constructor would shift every string read back into the wrong field.
        dest.writeString(this.userDate);
        dest.writeString(this.memType);
        dest.writeString(this.confRole);
        dest.writeString(this.who);
    }

    public ECVideoMeetingTransformMemberMsg() {
        super(ECVideoMeetingMsgType.TRANSFORM_STATE);
    }

    protected ECVideoMeetingTransformMemberMsg(Parcel in) {
        super(in);
        this.userDate = in.readString();
        this.memType = in.readString();
        this.confRole = in.readString();
        this.who = in.readString();
    }

    public static final Creator<ECVideoMeetingTransformMemberMsg> CREATOR = new Creator<ECVideoMeetingTransformMemberMsg>() {
        @Override
        public ECVideoMeetingTransformMemberMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingTransformMemberMsg(source);
        }

        @Override
        public ECVideoMeetingTransformMemberMsg[] newArray(int size) {
            return new ECVideoMeetingTransformMemberMsg[size];
        }
    };
}
