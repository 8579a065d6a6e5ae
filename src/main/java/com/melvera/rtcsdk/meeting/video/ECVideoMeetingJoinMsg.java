package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Members (whos) joined the video meeting, with their video source (ip, port, publish state, crypto).
 */
public class ECVideoMeetingJoinMsg extends ECVideoMeetingMsg {

    private String[] whos;
    private String inviter;
    private String ip;
    private int port;
    private boolean isPublish;
    private String videoCryptoType;
    private String videoCryptoKey;

    public ECVideoMeetingJoinMsg() {
        super(ECVideoMeetingMsgType.JOIN);
    }

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setIsPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }

    public String getVideoCryptoType() {
        return videoCryptoType;
    }

    public void setVideoCryptoType(String videoCryptoType) {
        this.videoCryptoType = videoCryptoType;
    }

    public String getVideoCryptoKey() {
        return videoCryptoKey;
    }

    public void setVideoCryptoKey(String videoCryptoKey) {
        this.videoCryptoKey = videoCryptoKey;
    }

    protected ECVideoMeetingJoinMsg(Parcel in) {
        super(in);
        this.whos = in.createStringArray();
        this.inviter = in.readString();
        this.ip = in.readString();
        this.port = in.readInt();
        this.isPublish = in.readByte() != 0;
        this.videoCryptoType = in.readString();
        this.videoCryptoKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.whos);
        dest.writeString(this.inviter);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        dest.writeByte(this.isPublish ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoCryptoType);
        dest.writeString(this.videoCryptoKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECVideoMeetingJoinMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingJoinMsg>() {
        @Override
        public ECVideoMeetingJoinMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingJoinMsg(source);
        }

        @Override
        public ECVideoMeetingJoinMsg[] newArray(int size) {
            return new ECVideoMeetingJoinMsg[size];
        }
    };

}
