/*
 * Carries a conference notification of recommended contacts: an int inner type and a list of
 * conference profiles, appended after the superclass fields when parceled. CREATOR rebuilds
 * instances through the Parcel constructor, which reads back what writeToParcel wrote.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECConferenceProfile;

import java.util.List;

public class ECConferenceRecomContactNotification extends ECConferenceNotification {
    private int innerType;
    private List<ECConferenceProfile> profiles;

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public List<ECConferenceProfile> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ECConferenceProfile> profiles) {
        this.profiles = profiles;
    }

    public ECConferenceRecomContactNotification() {

    }
    /**
     * Reads the superclass fields, then innerType then profiles, in the order writeToParcel writes them.
     */
    protected ECConferenceRecomContactNotification(Parcel in) {
        super(in);
        this.innerType = in.readInt();
        // A null profiles list written by writeTypedList is read back as null rather than as an
        // empty list, so callers of getProfiles must handle both.
        this.profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);

    }

    public static final Parcelable.Creator<ECConferenceRecomContactNotification> CREATOR = new Parcelable.Creator<ECConferenceRecomContactNotification>() {
        @Override
        public ECConferenceRecomContactNotification createFromParcel(Parcel in) {
            return new ECConferenceRecomContactNotification(in);
        }

        @Override
        public ECConferenceRecomContactNotification[] newArray(int size) {
            return new ECConferenceRecomContactNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.innerType);
        // Anything added after this line needs a matching read at the end of the Parcel
        // constructor.
        dest.writeTypedList(this.profiles);
    }
}
