/*
 * Base of the voice meeting messages, adding a message type and a mobile flag to ECMeetingMsg.
 * Subclasses pass their type to the protected constructor. They append their own fields after
 * calling super.writeToParcel and read them back after super(in), so these two fields always sit
 * right after ECMeetingMsg's in a Parcel.
 */
package com.melvera.rtcsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.meeting.ECMeetingMsg;

public class ECVoiceMeetingMsg extends ECMeetingMsg implements Parcelable {


    public enum ECVoiceMeetingMsgType {
        JOIN,
        EXIT,
        DELETE,
        REMOVE_MEMBER,
        SPEAK_OPT,
        REJECT,
        TRANSFORM_STATE,
        CUT,
    }

    private boolean isMobile;//是否是手机端


    //消息类型
    private ECVoiceMeetingMsgType msgType;

    protected ECVoiceMeetingMsg(ECVoiceMeetingMsgType ecMeetingMsgType) {
        this.msgType = ecMeetingMsgType;
    }

    protected ECVoiceMeetingMsg(Parcel in) {
        super(in);
        // The type travels by its enum name. valueOf throws IllegalArgumentException if the string
        // matches no constant.
        this.msgType = ECVoiceMeetingMsgType.valueOf(in.readString());
        this.isMobile = in.readByte() != 0;
    }

    public ECVoiceMeetingMsgType getMsgType() {
        return msgType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null type is written as JOIN so that the reader's valueOf always gets a known name.
        // Such a message comes back typed as JOIN.
        if (msgType != null) {
            dest.writeString(msgType.name());
        } else {
            // 解析时防空
            dest.writeString(ECVoiceMeetingMsgType.JOIN.name());
        }
        dest.writeByte(this.isMobile ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean mobile) {
        isMobile = mobile;
    }


    public static final Parcelable.Creator<ECVoiceMeetingMsg> CREATOR = new Parcelable.Creator<ECVoiceMeetingMsg>() {
        @Override
        public ECVoiceMeetingMsg createFromParcel(Parcel source) {
            return new ECVoiceMeetingMsg(source);
        }

        @Override
        public ECVoiceMeetingMsg[] newArray(int size) {
            return new ECVoiceMeetingMsg[size];
        }
    };
}
