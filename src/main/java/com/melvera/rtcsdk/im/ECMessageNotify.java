/*
 * Notice about an earlier message, identified by msgId, saying it was deleted, revoked or read,
 * with a creation time stored as a long. It is parceled as msgId, type name, then dateCreated, and
 * the Parcel constructor reads the same order.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageNotify implements Parcelable {

    /**
     * dateCreated is not set here and stays 0 until setDateCreated is called.
     */
    protected ECMessageNotify(NotifyType notifyType, String msgId) {
        this.notifyType = notifyType;
        this.msgId = msgId;
    }

    protected ECMessageNotify(Parcel in) {
        this.msgId = in.readString();
        // valueOf throws on a name outside NotifyType; writeToParcel never writes null and sends
        // DELETE instead.
        this.notifyType = NotifyType.valueOf(in.readString());
        this.dateCreated = in.readLong();
    }

    public static final Creator<ECMessageNotify> CREATOR = new Creator<ECMessageNotify>() {
        @Override
        public ECMessageNotify createFromParcel(Parcel in) {
            return new ECMessageNotify(in);
        }

        @Override
        public ECMessageNotify[] newArray(int size) {
            return new ECMessageNotify[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        // A null type is sent as DELETE, so a notice created without a type reads back as a delete
        // notice.
        if (null != this.notifyType) {
            dest.writeString(notifyType.name());
        } else {
            dest.writeString(NotifyType.DELETE.name());
        }
        dest.writeLong(this.dateCreated);
    }

    private String msgId;
    private NotifyType notifyType;
    private long dateCreated;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public enum NotifyType {
        /**
         * 删除消息通知
         */
        DELETE,
        /**
         * 撤回消息通知
         */
        REVOKE,
        /**
         * 已读消息通知
         */
        READ
    }

}
