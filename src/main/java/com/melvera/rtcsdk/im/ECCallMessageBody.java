/*
 * Message body that holds call prompt text and a call type, voice or video, and round-trips
 * through a Parcel. writeToParcel writes the text and then the type's name, and the Parcel
 * constructor reads them back in that order. A null type is written as VOICE, so it comes back as
 * VOICE rather than null.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECMessageBody;

public class ECCallMessageBody extends ECMessageBody implements Parcelable {

    private CallType mCallType;
    private String mCallText;

    /**
     * 通话类型
     */
    public static enum CallType {
        /**
         * 语音
         */
        VOICE,
        /**
         * 视频
         */
        VIDEO,
    }

    /**
     * 通话消息
     *
     * @param callText 通话消息内容
     */
    public ECCallMessageBody(String callText) {
        // The call type stays null until setCallType is called.
        this.mCallText = callText;
    }

    protected ECCallMessageBody(Parcel in) {
        mCallText = in.readString();
        // valueOf throws IllegalArgumentException for a name that is not a CallType and
        // NullPointerException for a null string.
        mCallType = CallType.valueOf(in.readString());
    }

    /**
     * 获取通话消息类型
     *
     * @return 类型为VOICE或VIDEO
     */
    public CallType getCallType() {
        return mCallType;
    }

    /**
     * 设置通话消息类型
     *
     * @param callType
     */
    public void setCallType(CallType callType) {
        this.mCallType = callType;
    }

    /**
     * 获取通话消息提示文本
     *
     * @return
     */
    public String getCallText() {
        return mCallText;
    }

    /**
     * 设置通话消息文本提示
     *
     * @param callText
     */
    public void setCallText(String callText) {
        this.mCallText = callText;
    }

    /**
     * Rebuilds bodies through the Parcel constructor, so the write order and the read order must
     * match.
     */
    public static final Parcelable.Creator<ECCallMessageBody> CREATOR = new Parcelable.Creator<ECCallMessageBody>() {
        public ECCallMessageBody createFromParcel(Parcel in) {
            return new ECCallMessageBody(in);
        }

        public ECCallMessageBody[] newArray(int size) {
            return new ECCallMessageBody[size];
        }
    };

    /**
     * 描述文件内包含的对象及其编组信息
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将该对象编组到给定的Parcel对象的一个扁平化表示
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCallText);
        if (mCallType == null)
            dest.writeString(CallType.VOICE.name());
        else
            dest.writeString(mCallType.name());
    }

}
