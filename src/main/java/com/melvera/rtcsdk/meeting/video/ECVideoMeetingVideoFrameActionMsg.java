/*
 * Carries a VIDEO_FRAME_ACTION event of a video meeting: the member, whether it publishes, and an
 * ip and port. The member is stored in member, set by setMember, and read by getWho or by the
 * deprecated getMember, which forwards to getWho. The fields are parcelled after the parent's in
 * the order member, publish flag, ip, port.
 */
package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;

/**
 * 视频转发消息
 */
public class ECVideoMeetingVideoFrameActionMsg extends ECVideoMeetingMsg {
    
    private String member;
    private boolean isPublish;
    private String ip;
    private int port;

    public ECVideoMeetingVideoFrameActionMsg() {
        super(ECVideoMeetingMsgType.VIDEO_FRAME_ACTION);
    }

    /**
     *
     * @return 即 {@link #getWho()}
     */
    @Deprecated
    public String getMember() {
        // Returns the same member field as getWho, so callers of either see the same value.
        return getWho();
    }

    public String getWho() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setIsPublish(boolean publish) {
        isPublish = publish;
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

    protected ECVideoMeetingVideoFrameActionMsg(Parcel in) {
        super(in);
        this.member = in.readString();
        // The boolean travels as one byte. Any non-zero value reads back as true, matching the 1
        // or 0 written in writeToParcel.
        this.isPublish = in.readByte() != 0;
        this.ip = in.readString();
        this.port = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        dest.writeByte(this.isPublish ? (byte) 1 : (byte) 0);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECVideoMeetingVideoFrameActionMsg> CREATOR = new Creator<ECVideoMeetingVideoFrameActionMsg>() {
        @Override
        public ECVideoMeetingVideoFrameActionMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingVideoFrameActionMsg(source);
        }

        @Override
        public ECVideoMeetingVideoFrameActionMsg[] newArray(int size) {
            return new ECVideoMeetingVideoFrameActionMsg[size];
        }
    };
}
