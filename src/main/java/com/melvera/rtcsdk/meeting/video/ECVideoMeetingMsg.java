package com.melvera.rtcsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;
import com.melvera.rtcsdk.meeting.ECMeetingMsg;

/**
 * Base of the video meeting messages. Subclasses append their own fields after the type, isMobile, dataSource and dataState.
 */
public class ECVideoMeetingMsg extends ECMeetingMsg implements Parcelable {

    private ECVideoMeetingMsgType msgType;
    private boolean isMobile;
    protected String dataSource;
    protected String dataState;

    protected ECVideoMeetingMsg(ECVideoMeetingMsgType msgType) {
        this.msgType = msgType;
    }

    public ECVideoMeetingMsgType getMsgType() {
        return msgType;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    protected ECVideoMeetingMsg(Parcel in) {
        super(in);
        String msgTypeName = in.readString();
        this.msgType = msgTypeName == null ? null : ECVideoMeetingMsgType.valueOf(msgTypeName);
        this.isMobile = in.readByte() != 0;
        this.dataSource = in.readString();
        this.dataState = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.msgType == null ? null : this.msgType.name());
        dest.writeByte(this.isMobile ? (byte) 1 : (byte) 0);
        dest.writeString(this.dataSource);
        dest.writeString(this.dataState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECVideoMeetingMsg> CREATOR = new Parcelable.Creator<ECVideoMeetingMsg>() {
        @Override
        public ECVideoMeetingMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingMsg(source);
        }

        @Override
        public ECVideoMeetingMsg[] newArray(int size) {
            return new ECVideoMeetingMsg[size];
        }
    };

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{meetingNo=" + getMeetingNo() + ", msgType=" + msgType
                + ", isMobile=" + isMobile + "}";
    }

}
