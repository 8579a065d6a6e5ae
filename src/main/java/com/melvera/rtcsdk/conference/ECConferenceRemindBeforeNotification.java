/*
 * Carries a conference notification sent ahead of a conference starting: the room info, content
 * type, name, a reminder int, app data, duration and start time strings, and the creator both as
 * deprecated loose fields and as an ECAccountInfo. All of it is flattened after the superclass
 * fields by writeToParcel and read back in the same order by the Parcel constructor that CREATOR
 * calls. The deprecated creator fields are still written and read, so they keep their slots in the
 * parcel layout.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConfRoomInfo;
import com.melvera.rtcsdk.ECConferenceEnums;

public class ECConferenceRemindBeforeNotification extends ECConferenceNotification {
    private ECConfRoomInfo info;
    /**
     * Instances built with the no-arg constructor start as the common content type; only a
     * parceled instance can end up with null here.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    private String confName;
    private int remineBeforeStart;
    private String appData;
    private String duration;
    private String startTime;
    @Deprecated
    public String creator;
    @Deprecated
    public int creatorIdType;
    @Deprecated
    public String creatorName;
    private ECAccountInfo creatorInfo;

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

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public int getRemineBeforeStart() {
        return remineBeforeStart;
    }

    public void setRemineBeforeStart(int remineBeforeStart) {
        this.remineBeforeStart = remineBeforeStart;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * getCreator and setCreator work on creatorInfo, not on the deprecated public creator string,
     * which only direct field access reaches.
     */
    public ECAccountInfo getCreator() {
        return creatorInfo;
    }

    public void setCreator(ECAccountInfo creator) {
        this.creatorInfo = creator;
    }



    public ECConferenceRemindBeforeNotification(){

    }
    protected ECConferenceRemindBeforeNotification(Parcel in) {
        super(in);
        this.info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int tmpContentType = in.readInt();
        // The content type is stored by ordinal with -1 for null: if writeToParcel wrote ordinal
        // 1, this picks values()[1]. Reordering or inserting enum constants therefore changes what
        // earlier data decodes to, and an ordinal past the end throws
        // ArrayIndexOutOfBoundsException.
        this.contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
        this.confName = in.readString();
        this.remineBeforeStart = in.readInt();
        this.appData = in.readString();
        this.duration = in.readString();
        this.startTime = in.readString();
        this.creator = in.readString();
        this.creatorIdType = in.readInt();
        this.creatorName = in.readString();
        // creatorInfo is read last because writeToParcel writes it last, after the three
        // deprecated creator fields.
        this.creatorInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ECConferenceRemindBeforeNotification> CREATOR = new Parcelable.Creator<ECConferenceRemindBeforeNotification>() {
        @Override
        public ECConferenceRemindBeforeNotification createFromParcel(Parcel in) {
            return new ECConferenceRemindBeforeNotification(in);
        }

        @Override
        public ECConferenceRemindBeforeNotification[] newArray(int size) {
            return new ECConferenceRemindBeforeNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeString(this.confName);
        dest.writeInt(this.remineBeforeStart);
        dest.writeString(this.appData);
        dest.writeString(this.duration);
        dest.writeString(this.startTime);
        // The deprecated fields are written even when unset, as null strings and 0, so the
        // positions of later fields do not depend on whether these are used.
        dest.writeString(this.creator);
        dest.writeInt(this.creatorIdType);
        dest.writeString(this.creatorName);
        dest.writeParcelable(this.creatorInfo, flags);
    }
}
