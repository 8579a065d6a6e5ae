/*
 * Carries a conference notification plus the list of members who have answered a cancelled
 * invitation, and moves it across Android Parcels. The base fields are written first, then the
 * member list. The Parcel constructor reads them back in that same order.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceCancelInviteNotification extends ECConferenceNotification implements Parcelable {

    /**
     * Android rebuilds instances through this field; createFromParcel hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<ECConferenceCancelInviteNotification> CREATOR = new Creator<ECConferenceCancelInviteNotification>() {

        @Override
        public ECConferenceCancelInviteNotification[] newArray(int size) {
            return new ECConferenceCancelInviteNotification[size];
        }

        @Override
        public ECConferenceCancelInviteNotification createFromParcel(Parcel source) {
            return new ECConferenceCancelInviteNotification(source);
        }
    };

    private List<ECConferenceMemberInfo> answerMembers;

    protected ECConferenceCancelInviteNotification(Parcel in) {
        super(in);
        // A null list is written with length -1 and comes back as null; an empty list comes back
        // as an empty ArrayList.
        this.answerMembers = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
    }

    public ECConferenceCancelInviteNotification() {
    }

    public List<ECConferenceMemberInfo> getAnswerMembers() {
        return answerMembers;
    }

    /**
     * 设置已处理的成员列表
     */
    public void setAnswerMembers(List<ECConferenceMemberInfo> answerMembers) {
        this.answerMembers = answerMembers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.answerMembers);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
