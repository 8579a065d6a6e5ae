package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notice that a sent message was read.
 */
public class ECMessageReadNotify extends ECMessageNotify {

    private String sender;
    private String sessionId;

    public ECMessageReadNotify(String msgId) {
        super(NotifyType.READ, msgId);
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    protected ECMessageReadNotify(Parcel in) {
        super(in);
        this.sender = in.readString();
        this.sessionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sender);
        dest.writeString(this.sessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECMessageReadNotify> CREATOR = new Parcelable.Creator<ECMessageReadNotify>() {
        @Override
        public ECMessageReadNotify createFromParcel(Parcel source) {
            return new ECMessageReadNotify(source);
        }

        @Override
        public ECMessageReadNotify[] newArray(int size) {
            return new ECMessageReadNotify[size];
        }
    };

}
