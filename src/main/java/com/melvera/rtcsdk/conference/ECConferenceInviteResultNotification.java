/*
 * Reports the outcome of an invitation: the inviter as an ECAccountInfo, a result string, and the
 * invitee's string id and id type. writeToParcel writes the base fields, then result, inviter,
 * invitee and inviteeIdType. The Parcel constructor reads them in that same order.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;

public class ECConferenceInviteResultNotification extends ECConferenceNotification implements Parcelable {

    public static final Creator<ECConferenceInviteResultNotification> CREATOR = new Creator<ECConferenceInviteResultNotification>() {

        @Override
        public ECConferenceInviteResultNotification[] newArray(int size) {
            return new ECConferenceInviteResultNotification[size];
        }

        @Override
        public ECConferenceInviteResultNotification createFromParcel(Parcel source) {
            return new ECConferenceInviteResultNotification(source);
        }
    };

    /**
     * 被邀请人
     */
    @Deprecated
    public String invitee;
    /**
     * 被邀请人
     * 0：Mobile
     * 1：UserID
     */
    @Deprecated
    public int inviteeIdType;
    /**
     * inviter is the only account object here; the invitee is held only as deprecated strings.
     */
    private ECAccountInfo inviter;
    /**
     * 邀请处理结果，SUCCESS/FAIL
     */
    private String result;

    public ECConferenceInviteResultNotification() {
    }

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    protected ECConferenceInviteResultNotification(Parcel in) {
        super(in);
        // result comes first in the Parcel, ahead of inviter, even though it is declared later;
        // this must match writeToParcel.
        this.result = in.readString();
        this.inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
        // The deprecated invitee fields are still part of the Parcel layout.
        this.invitee = in.readString();
        this.inviteeIdType = in.readInt();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Deprecated
    public String getInvitee() {
        return invitee;
    }

    @Deprecated
    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    @Deprecated
    public int getInviteeIdType() {
        return inviteeIdType;
    }

    @Deprecated
    public void setInviteeIdType(int inviteeIdType) {
        this.inviteeIdType = inviteeIdType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as a plain string; a null result reads back as null through readString.
        dest.writeString(result);
        dest.writeParcelable(this.inviter, flags);
        dest.writeString(this.invitee);
        dest.writeInt(this.inviteeIdType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
