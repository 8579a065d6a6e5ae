/*
 * Carries a conference notification that a member quit, with the member's account info and a
 * media-control action, and serializes both after the superclass fields through writeToParcel and
 * the Parcel constructor that CREATOR calls.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceEnums;

public class ECConferenceQuitNotification extends ECConferenceNotification {
    public ECAccountInfo member;
    /**
     * Objects built with the no-arg constructor start with MoreChange; a parceled copy takes
     * whatever action was written, including null.
     */
    public ECConferenceEnums.ECControlMediaAction action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MoreChange;
    public ECConferenceQuitNotification(){

    }
    protected ECConferenceQuitNotification(Parcel in) {
        super(in);
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        String tmpAction = in.readString();
        // The action travels by constant name, so renaming an enum constant breaks reading of data
        // written before, and an unknown name makes valueOf throw IllegalArgumentException.
        this.action = tmpAction == null ? null : ECConferenceEnums.ECControlMediaAction.valueOf(tmpAction);
    }

    public static final Parcelable.Creator<ECConferenceQuitNotification> CREATOR = new Parcelable.Creator<ECConferenceQuitNotification>() {
        @Override
        public ECConferenceQuitNotification createFromParcel(Parcel in) {
            return new ECConferenceQuitNotification(in);
        }

        @Override
        public ECConferenceQuitNotification[] newArray(int size) {
            return new ECConferenceQuitNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.member, flags);
        // a null action is written as a null string so the reader stays aligned
        dest.writeString(this.action == null ? null : this.action.name());
    }
}
