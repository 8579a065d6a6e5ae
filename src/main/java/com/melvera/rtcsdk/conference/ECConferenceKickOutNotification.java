/*
 * Describes a kick-out: the operator account, the kicked members, and the conference name, start
 * time and state. The fields are public and have no accessors. writeToParcel and the Parcel
 * constructor share the order member, kickedMembers, confName, startTime, state after the base
 * fields.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceKickOutNotification extends ECConferenceNotification implements Parcelable {


    /**
     * Android calls createFromParcel to rebuild a notification and newArray to size arrays of
     * them.
     */
    public static final Creator<ECConferenceKickOutNotification> CREATOR = new Creator<ECConferenceKickOutNotification>() {
        @Override

        public ECConferenceKickOutNotification createFromParcel(Parcel source) {
            return new ECConferenceKickOutNotification(source);
        }

        @Override

        public ECConferenceKickOutNotification[] newArray(int size) {
            return new ECConferenceKickOutNotification[size];
        }
    };
    /**
     * 操作人
     */
    public ECAccountInfo member;
    /**
     * 被踢人
     */
    public List<ECConferenceMemberInfo> kickedMembers;

    /**
     * 会议名称
     */
    public String confName;
    /**
     * 会议开始时间
     */
    public String startTime;
    /**
     * 会议当前状态
     */
    public int state;

    public ECConferenceKickOutNotification() {
    }

    protected ECConferenceKickOutNotification(Parcel in) {
        super(in);
        this.member =  in.readParcelable(ECAccountInfo.class.getClassLoader());
        // A null kickedMembers list reads back as null and an empty one as an empty list, so
        // callers must check for null before iterating.
        this.kickedMembers = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        this.confName = in.readString();
        this.startTime = in.readString();
        this.state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.member, flags);
        dest.writeTypedList(kickedMembers);
        dest.writeString(this.confName);
        dest.writeString(this.startTime);
        dest.writeInt(this.state);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
