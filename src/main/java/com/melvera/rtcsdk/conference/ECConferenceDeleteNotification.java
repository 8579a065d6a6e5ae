/*
 * Describes a conference-deletion notification: room info, content type, start time, name, state
 * and the kind of delete action. Enum fields travel through the Parcel as ordinals, with -1
 * standing for null, and the constructor decodes them by indexing the enum's values(). Field order
 * in writeToParcel and in the Parcel constructor must stay identical, since a Parcel carries no
 * field names.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECConfRoomInfo;
import com.melvera.rtcsdk.ECConferenceEnums;

public class ECConferenceDeleteNotification extends ECConferenceNotification implements Parcelable {

    public static final Creator<ECConferenceDeleteNotification> CREATOR = new Creator<ECConferenceDeleteNotification>() {

        @Override
        public ECConferenceDeleteNotification[] newArray(int size) {
            return new ECConferenceDeleteNotification[size];
        }

        @Override
        public ECConferenceDeleteNotification createFromParcel(Parcel source) {
            return new ECConferenceDeleteNotification(source);
        }
    };

    private ECConfRoomInfo info;
    /**
     * New instances start with the common content type; the Parcel constructor overwrites it,
     * possibly with null.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    private String startTime;
    private String confName;
    private int state;
    private ECConferenceEnums.ECConferenceDeleteNotificationType action;

    public ECConferenceDeleteNotification() {
    }

    protected ECConferenceDeleteNotification(Parcel in) {
        super(in);
        this.info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int tmpContentType = in.readInt();
        // Decodes the ordinal written by writeToParcel, so the ECConferenceContentType constants
        // must be in the same order on both sides; -1 becomes null.
        this.contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
        this.startTime = in.readString();
        this.confName = in.readString();
        this.state = in.readInt();
        int tmpAction = in.readInt();
        // Same encoding as contentType: an action written as ordinal 2 comes back as values()[2],
        // and -1 comes back as null.
        this.action = tmpAction == -1 ? null : ECConferenceEnums.ECConferenceDeleteNotificationType.values()[tmpAction];
    }

    public ECConferenceEnums.ECConferenceContentType getContentType() {
        return contentType;
    }

    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    public ECConfRoomInfo getInfo() {
        return info;
    }

    public void setInfo(ECConfRoomInfo info) {
        this.info = info;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ECConferenceEnums.ECConferenceDeleteNotificationType getAction() {
        return action;
    }

    public void setAction(ECConferenceEnums.ECConferenceDeleteNotificationType action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
        // Writes the ordinal, or -1 when contentType is null, matching the decode in the Parcel
        // constructor.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeString(this.startTime);
        dest.writeString(this.confName);
        dest.writeInt(this.state);
        // Uses the same ordinal-or-minus-one encoding as contentType, and it is the last value
        // written, so it is also the last one read.
        dest.writeInt(this.action == null ? -1 : this.action.ordinal());
    }
}
