/*
 * Holds a conference notification about changed person info: an int inner type, a list of
 * conference profiles, a content string and a message URL, on top of the fields the superclass
 * carries. writeToParcel flattens the superclass state first and then these four fields, and
 * CREATOR rebuilds an instance through the Parcel constructor, which reads the same sequence back.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECConferenceProfile;

import java.util.List;

public class ECConferencePersonInfoChangeNotification extends ECConferenceNotification {
    private int innerType;
    private List<ECConferenceProfile> profiles;
    private String content;
    private String msgUrl;

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public List<ECConferenceProfile> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ECConferenceProfile> profiles) {
        this.profiles = profiles;
    }

    public ECConferencePersonInfoChangeNotification() {

    }
    /**
     * Reads in the same order writeToParcel writes: the superclass fields, innerType, profiles,
     * content, msgUrl. A change to the order in one method must be made in the other too, or every
     * later field is misread.
     */
    protected ECConferencePersonInfoChangeNotification(Parcel in) {
        super(in);
        this.innerType = in.readInt();
        // createTypedArrayList mirrors writeTypedList: a null profiles list comes back as null, an
        // empty one as an empty ArrayList, and each element is rebuilt through
        // ECConferenceProfile.CREATOR.
        this.profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
        this.content = in.readString();
        this.msgUrl = in.readString();
    }

    public static final Parcelable.Creator<ECConferencePersonInfoChangeNotification> CREATOR = new Parcelable.Creator<ECConferencePersonInfoChangeNotification>() {
        @Override
        public ECConferencePersonInfoChangeNotification createFromParcel(Parcel in) {
            return new ECConferencePersonInfoChangeNotification(in);
        }

        @Override
        public ECConferencePersonInfoChangeNotification[] newArray(int size) {
            return new ECConferencePersonInfoChangeNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first because the Parcel constructor calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.innerType);
        dest.writeTypedList(this.profiles);
        dest.writeString(this.content);
        dest.writeString(this.msgUrl);
    }
}
