/*
 * Holds a conference command notification: who sent it and its raw string payload, on top of the
 * shared conference id and send time. writeToParcel writes the base fields, then sender, then
 * cmdData. The Parcel constructor must read in that exact order or later values land in the wrong
 * fields.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;

public class ECConferenceCmdNotification extends ECConferenceNotification implements Parcelable {

    /**
     * 会议指令数据发送者
     */
    private ECAccountInfo sender;

    /**
     * 会议指令数据内容
     */
    private String cmdData;

    public ECAccountInfo getSender() {
        return sender;
    }

    public void setSender(ECAccountInfo sender) {
        this.sender = sender;
    }

    public String getCmdData() {
        return cmdData;
    }

    public void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }

    protected ECConferenceCmdNotification(Parcel in) {
        super(in);
        // The sender is read with ECAccountInfo's class loader so its Parcelable class can be
        // resolved; a null sender written by writeParcelable reads back as null.
        this.sender = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.cmdData = in.readString();
    }

    public ECConferenceCmdNotification() {
    }

    public static final Creator<ECConferenceCmdNotification> CREATOR = new Creator<ECConferenceCmdNotification>() {
        @Override
        public ECConferenceCmdNotification createFromParcel(Parcel source) {
            return new ECConferenceCmdNotification(source);
        }

        @Override
        public ECConferenceCmdNotification[] newArray(int size) {
            return new ECConferenceCmdNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.sender, flags);
        dest.writeString(this.cmdData);
    }
}
