/*
 * Carries a conference subscription notification: the inviter's account info plus the conference
 * id, name, password, app data, start time and duration as strings. Each field is public and also
 * has a getter and setter over the same field, so whichever way a value is set is what gets
 * parceled. writeToParcel writes the superclass fields, then the inviter, then the six strings;
 * the Parcel constructor called by CREATOR reads them back in that order.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;

public class ECConferenceSubscribeNotification extends ECConferenceNotification {
    public ECAccountInfo inviter;
    public String conferenceId;
    public String confName;
    public String password;
    public String appData;
    public String startTime;
    public String duration;
    
    public ECConferenceSubscribeNotification(){
        
    }
    protected ECConferenceSubscribeNotification(Parcel in) {
        super(in);
        // readParcelable uses ECAccountInfo's class loader to resolve the written class; a null
        // inviter written by writeParcelable reads back as null.
        this.inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.conferenceId = in.readString();
        this.confName = in.readString();
        this.password = in.readString();
        this.appData = in.readString();
        this.startTime = in.readString();
        // All six strings share one type, so swapping two of them here or in writeToParcel raises
        // no error; it silently puts each value into the wrong field.
        this.duration = in.readString();
    }

    public static final Parcelable.Creator<ECConferenceSubscribeNotification> CREATOR = new Parcelable.Creator<ECConferenceSubscribeNotification>() {
        @Override
        public ECConferenceSubscribeNotification createFromParcel(Parcel in) {
            return new ECConferenceSubscribeNotification(in);
        }

        @Override
        public ECConferenceSubscribeNotification[] newArray(int size) {
            return new ECConferenceSubscribeNotification[size];
        }
    };

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.inviter, flags);
        dest.writeString(this.conferenceId);
        dest.writeString(this.confName);
        dest.writeString(this.password);
        dest.writeString(this.appData);
        dest.writeString(this.startTime);
        dest.writeString(this.duration);
    }
}
