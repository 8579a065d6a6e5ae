/*
 * Carries a screen-share publish event of a video meeting: the members in who plus an ip and port,
 * tagged ScreenVideo_PublishShare by the no-argument constructor. The fields are filled through
 * setters. writeToParcel writes them after the parent's fields. The Parcel constructor, reached
 * through CREATOR, reads them back in the same order, so both sides must change together.
 */
package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ECVideoMeetingScreenPubMsg extends ECVideoMeetingMsg {
    
    private String[] who;
    private int port;
    private String ip;

    public String[] getWho() {
        return who;
    }

    public void setWho(String[] who) {
        this.who = who;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) before it
        // reads who, port and ip.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.who);
        dest.writeInt(this.port);
        dest.writeString(this.ip);
    }

    public ECVideoMeetingScreenPubMsg() {
        super(ECVideoMeetingMsgType.ScreenVideo_PublishShare);
    }

    protected ECVideoMeetingScreenPubMsg(Parcel in) {
        super(in);
        this.who = in.createStringArray();
        this.port = in.readInt();
        this.ip = in.readString();
    }

    public static final Parcelable.Creator<ECVideoMeetingScreenPubMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingScreenPubMsg>() {
        @Override
        public ECVideoMeetingScreenPubMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingScreenPubMsg(source);
        }

        @Override
        public ECVideoMeetingScreenPubMsg[] newArray(int size) {
            return new ECVideoMeetingScreenPubMsg[size];
        }
    };

    @Override
    public String toString() {
        // dataState and dataSource come from the parent class, and a null who prints as null
        // through Arrays.toString.
        return "ECVideoMeetingScreenPubMsg{" +
                "who=" + Arrays.toString(who) +
                ", port=" + port +
                ", ip='" + ip + '\'' +
                ", dataState='" + dataState + '\'' +
                ", dataSource='" + dataSource + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
