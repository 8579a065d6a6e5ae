/*
 * Describes a video attachment, local or remote, with thumbnails, duration, pixel size and
 * delivery flags, and flattens it to a Parcel. One constructor builds the body from a local File
 * and a local thumbnail path. The other builds it from a remote name, URL and thumbnail URL.
 * writeToParcel lets the parent write its fields first and then appends this class's fields, and
 * the Parcel constructor reads them back in the same order.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.debug.ECLogger;

import java.io.File;

/**
 * 即时消息视频对象.
 */

public class ECVideoMessageBody extends ECFileMessageBody {

    public boolean isSave;
    public boolean isHint;
    public boolean isSyncMsg;
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;
    private static final String TAG = "ECSDK.ECVideoMessageBody";
    String localThumb;
    String thumbnailUrl;
    /**
     * The remote constructor does not set this, so it stays 0 until setDuration or the Parcel
     * supplies it. No unit conversion is done here; the value is whatever callers pass.
     */
    long duration;
    /**
     * Width and height are set only through their setters or the Parcel. Neither constructor fills
     * them, so both start at 0.
     */
    int width;
    int height;

    public ECVideoMessageBody() {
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

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 构建视频消息体
     *
     * @param file           本地视频文件
     * @param thumbnailLocal 抽取视频帧作为缩略图路径
     * @param fileLen        文件大小
     * @param duration       视频时长
     * @throws NullPointerException 如果file为null，构建消息体则失败
     */
    public ECVideoMessageBody(File file, String thumbnailLocal, int fileLen, long duration) {
        // Dereferences file at once, so a null file throws NullPointerException before any field
        // is set.
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
        localThumb = thumbnailLocal;
        // Takes the caller's fileLen rather than reading the size from the file itself.
        length = fileLen;
        this.duration = duration;
        ECLogger.d(TAG, "create video,message body for:" + localUrl);
    }

    /**
     * 构建视频消息体
     *
     * @param fileName     视频文件名
     * @param remoteUrl    视频文件下载URL地址
     * @param thumbnailUrl 远程缩略图地址
     * @param fileLen      视频文件长度
     */
    public ECVideoMessageBody(String fileName, String remoteUrl, String thumbnailUrl, int fileLen) {
        this.fileName = fileName;
        this.remoteUrl = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
        length = fileLen;
    }

    /**
     * 本地缩略图地址
     *
     * @return 本地视频缩略图路径
     */
    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    /**
     * 远程缩略图
     *
     * @return 远程缩略图URL
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * @return 视频时长
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @param duration 时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first because the Parcel constructor calls super(in)
        // before reading the rest. This class's fields then follow in the order read below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.localThumb);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(isSyncMsg ? (byte) 1 : (byte) 0);
        // null is stored as -1, and any other rule as its ordinal; the reader maps the ordinal
        // back through values().
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    public static final Parcelable.Creator<ECVideoMessageBody> CREATOR = new Parcelable.Creator<ECVideoMessageBody>() {

        @Override
        public ECVideoMessageBody createFromParcel(Parcel source) {
            return new ECVideoMessageBody(source);
        }

        @Override
        public ECVideoMessageBody[] newArray(int size) {
            return new ECVideoMessageBody[size];
        }
    };

    protected ECVideoMessageBody(Parcel in) {
        // Consumes the parent's portion of the Parcel first, so the reads that follow start at
        // thumbnailUrl, matching writeToParcel.
        super(in);
        this.thumbnailUrl = in.readString();
        this.localThumb = in.readString();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        isSave = in.readByte() != 0;
        isHint = in.readByte() != 0;
        isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
    }
}
