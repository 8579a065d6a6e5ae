/*
 * Holds file attachment metadata, along with the save, hint, sync and offline-rule settings that
 * ECCmdMessageBody also has, and converts it to and from a Parcel. writeToParcel writes only the
 * fields declared here, in the exact order the Parcel constructor reads them. Booleans are encoded
 * as single bytes and the rule as its ordinal, with -1 for null. Compression is on by default for
 * bodies built with the no-argument constructor, while parceled bodies take whatever flag was
 * written.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {

    /**
     * These fields are package-private, so classes in this package can set them without going
     * through the setters.
     */
    String fileName;// 文件名称（含扩展名）
    String localUrl;// 本地文件路径
    String remoteUrl;// 远程服务器地址
    String fileExt;// 文件扩展名
    long length;// 本地文件长度
    boolean downloaded;// 是否下载
    boolean isCompress;// 是否需要压缩

    /**
     * 原文件大小
     */
    long originFileLength;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public long getOriginFileLength() {
        return originFileLength;
    }

    /**
     * 设置原文件大小
     *
     * @param originFileLength 原文件大小
     */
    public void setOriginFileLength(long originFileLength) {
        this.originFileLength = originFileLength;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Starts as null here, unlike ECCmdMessageBody, whose message constructor sets OFFLINE_PUSH.
     */
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;
    public boolean isSave;
    public boolean isHint;
    public boolean isSyncMsg;

    public boolean isSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    public void setIsSyncMsg(boolean isSyncMsg) {
        this.isSyncMsg = isSyncMsg;
    }

    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    /**
     * 获取文件扩展名
     *
     * @return 文件扩展名
     */
    public String getFileExt() {
        return fileExt;
    }

    /**
     * 设置文件扩展名
     *
     * @param fileExt 文件扩展名
     */
    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    /**
     * 判断是否需要压缩文件，默认为true
     *
     * @return true，压缩，反之，不压缩
     */
    public boolean isCompress() {
        return isCompress;
    }

    /**
     * 设置是否需要压缩
     *
     * @param isCompress true，压缩，反之，不压缩
     */
    public void setIsCompress(boolean isCompress) {
        this.isCompress = isCompress;
    }

    /**
     * isCompress is the only field given a non-default value; every other field starts as null, 0
     * or false.
     */
    public ECFileMessageBody() {
        this.isCompress = true;
    }

    @Override
    public String toString() {
        // Leaves out isCompress, originFileLength and the save, hint, sync and rule settings.
        return "ECFileMessageBody [fileName=" + fileName + ", localUrl=" + localUrl + ", remoteUrl=" + remoteUrl + ", fileExt=" + fileExt + ", length=" + length + ", downloaded=" + downloaded + "]";
    }

    public void setDownloadCallback() {

    }

    /**
     * Each body from the creator goes through the Parcel constructor rather than the no-argument
     * one, so isCompress comes from the parcel.
     */
    public static final Parcelable.Creator<ECFileMessageBody> CREATOR = new Parcelable.Creator<ECFileMessageBody>() {
        public ECFileMessageBody createFromParcel(Parcel in) {
            return new ECFileMessageBody(in);
        }

        public ECFileMessageBody[] newArray(int size) {
            return new ECFileMessageBody[size];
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
        dest.writeString(this.fileName);
        dest.writeString(this.localUrl);
        dest.writeString(this.remoteUrl);
        dest.writeString(this.fileExt);
        dest.writeLong(this.length);
        // Each boolean takes one byte, 1 for true and 0 for false; on reading, any non-zero byte
        // counts as true.
        dest.writeByte((byte) (this.downloaded ? 1 : 0));
        dest.writeByte((byte) (this.isCompress ? 1 : 0));
        dest.writeLong(this.originFileLength);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
        // Ordinal encoding ties stored parcels to the declaration order of OFFLINE_RULE; for
        // example, OFFLINE_NOPUSH is written as 1 and null as -1.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    /**
     * Reads in the same order writeToParcel writes, so adding or moving a field means changing
     * both methods together.
     */
    protected ECFileMessageBody(Parcel in) {
        this.fileName = in.readString();
        this.localUrl = in.readString();
        this.remoteUrl = in.readString();
        this.fileExt = in.readString();
        this.length = in.readLong();
        this.downloaded = in.readByte() != 0;
        this.isCompress = in.readByte() != 0;
        this.originFileLength = in.readLong();
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // Any stored value outside 0 to 2, other than -1, throws ArrayIndexOutOfBoundsException.
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
    }

}
