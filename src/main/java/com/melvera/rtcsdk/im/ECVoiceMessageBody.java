/*
 * Describes a voice clip built either from a recorded local File or from a remote download
 * reference. It keeps the duration in whole seconds along with the delivery flags. It writes its
 * parent's Parcel fields first and then its own, and the protected Parcel constructor reads them
 * back in the same order.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 即时消息语音对象
 */

public class ECVoiceMessageBody extends ECFileMessageBody implements Parcelable {
    public boolean isSave;
    public boolean isHint;
    public boolean isSyncMsg;
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;
    /**
     * In seconds. The File and download constructors assign it; otherwise it is set through
     * setDuration or when read from a Parcel.
     */
    int duration;

    /**
     * 构建语音消息(用于网络发送)
     *
     * @param file      本地或者已经保存的语音文件URL地址
     * @param durationS 录音时长(单位:秒)
     */
    public ECVoiceMessageBody(File file, int durationS) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
        // File.length() returns 0 for a file that does not exist, so a missing recording yields a
        // zero length rather than an error. A null file has already thrown at getAbsolutePath.
        length = file.length();
        duration = durationS;
    }

    /**
     * 构建语音消息(用于网络下载)
     *
     * @param fileName   保存名称
     * @param remoteUrl  远程服务器URL
     * @param durationMS 录音时长(单位:毫秒)
     */
    public ECVoiceMessageBody(String fileName, String remoteUrl, long durationMS) {
        this.fileName = fileName;
        this.remoteUrl = remoteUrl;
        // Converts milliseconds to seconds with integer division, dropping the remainder: 2500 ms
        // becomes 2, and anything under 1000 ms becomes 0.
        duration = (int) (durationMS / 1000);
    }

    public boolean isSave() {
        return isSave;
    }

    public void setIsSave(boolean save) {
        isSave = save;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setIsHint(boolean hint) {
        isHint = hint;
    }

    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    public void setIsSyncMsg(boolean syncMsg) {
        isSyncMsg = syncMsg;
    }

    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    /**
     * 构建语音消息(用于网络下载)
     *
     * @param remoteUrl 远程服务器URL
     * @see #ECVoiceMessageBody(File, int)
     * @see #ECVoiceMessageBody(String, String, long)
     */
    public ECVoiceMessageBody(String remoteUrl) {
        // Sets only the remote URL; duration stays 0 and fileName is not assigned here.
        this.remoteUrl = remoteUrl;
    }

    @Override
    public String toString() {
        return "ECVoiceMessageBody [duration=" + duration + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first. Duration, the three flags and the offline rule ordinal (-1 for
        // null) follow in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.duration);
        dest.writeByte(isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(isSyncMsg ? (byte) 1 : (byte) 0);
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECVoiceMessageBody> CREATOR = new Parcelable.Creator<ECVoiceMessageBody>() {

        @Override
        public ECVoiceMessageBody createFromParcel(Parcel source) {
            return new ECVoiceMessageBody(source);
        }

        @Override
        public ECVoiceMessageBody[] newArray(int size) {
            return new ECVoiceMessageBody[size];
        }
    };

    protected ECVoiceMessageBody(Parcel in) {
        super(in);
        this.duration = in.readInt();
        isSave = in.readByte() != 0;
        isHint = in.readByte() != 0;
        isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // Any value other than -1 must be a valid OFFLINE_RULE position, or the array lookup
        // throws.
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
    }
}
