/*
 * Bundles a list of conference members with the media-control action that applies to them. The
 * members list is parcelled first, then the action by its enum name. The Parcel constructor reads
 * both back in that order after the base fields.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECConferenceEnums;
import com.melvera.rtcsdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceMemberInfoNotification extends ECConferenceNotification implements Parcelable {

    public List<ECConferenceMemberInfo> members;

    public ECConferenceEnums.ECControlMediaAction action;

    public ECConferenceMemberInfoNotification() {
    }

    protected ECConferenceMemberInfoNotification(Parcel in) {
        super(in);
        // A members list written as null reads back as null, not as an empty list.
        this.members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        // Rebuilds the action from its name with valueOf, which throws if the name is not one of
        // ECControlMediaAction's constants.
        this.action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());

    }

    public ECConferenceEnums.ECControlMediaAction getAction() {
        return action;
    }

    public void setAction(ECConferenceEnums.ECControlMediaAction action) {
        this.action = action;
    }

    public List<ECConferenceMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<ECConferenceMemberInfo> members) {
        this.members = members;
    }

    public static final Creator<ECConferenceMemberInfoNotification> CREATOR = new Creator<ECConferenceMemberInfoNotification>() {
        @Override
        public ECConferenceMemberInfoNotification createFromParcel(Parcel source) {
            return new ECConferenceMemberInfoNotification(source);
        }

        @Override
        public ECConferenceMemberInfoNotification[] newArray(int size) {
            return new ECConferenceMemberInfoNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.members);
        // A null action is written as OpenListen's name, so the rebuilt copy holds
        // ECControlMediaAction_OpenListen instead of null.
        if (action!=null){
            dest.writeString(this.action.name());
        }else {
            dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen.name());
        }

    }
}
