/*
 * Carries a conference notification listing speaking members: a conference id, a list of
 * ECAccountInfo for the speakers and a deprecated list of plain strings. writeToParcel appends
 * them after the superclass fields, and the Parcel constructor, reached only through CREATOR,
 * reads them back in the same order.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;

import java.util.List;

public class ECConferenceSpeakingMembersNotification extends ECConferenceNotification {
    private String confId;
    public List<ECAccountInfo> speakMembers;
    @Deprecated
    private List<String> members;
    public ECConferenceSpeakingMembersNotification(){

    }


    /**
     * Being private, this constructor can be called only from within the class, here by CREATOR,
     * so no subclass can build itself from a Parcel through it.
     */
    private ECConferenceSpeakingMembersNotification(Parcel in) {
        super(in);
        this.confId = in.readString();
        this.speakMembers = in.createTypedArrayList(ECAccountInfo.CREATOR);
        // The deprecated members list is still read, matching writeStringList in writeToParcel; a
        // null list written there comes back as null.
        this.members = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ECConferenceSpeakingMembersNotification> CREATOR = new Parcelable.Creator<ECConferenceSpeakingMembersNotification>() {
        @Override
        public ECConferenceSpeakingMembersNotification createFromParcel(Parcel in) {
            return new ECConferenceSpeakingMembersNotification(in);
        }

        @Override
        public ECConferenceSpeakingMembersNotification[] newArray(int size) {
            return new ECConferenceSpeakingMembersNotification[size];
        }
    };

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public List<ECAccountInfo> getSpeakMembers() {
        return speakMembers;
    }

    public void setSpeakMembers(List<ECAccountInfo> speakMembers) {
        this.speakMembers = speakMembers;
    }
    @Deprecated
    public List<String> getMembers() {
        return members;
    }
    @Deprecated
    public void setMembers(List<String> members) {
        this.members = members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.confId);
        dest.writeTypedList(this.speakMembers);
        dest.writeStringList(this.members);
    }
}
