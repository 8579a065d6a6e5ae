package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notice that a message was withdrawn.
 */
public class ECMessageRevokeNotify extends ECMessageNotify {

    private String sessionId;
    private String receiver;
    private String revoker;

    public ECMessageRevokeNotify(String msgId) {
        super(NotifyType.REVOKE, msgId);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getRevoker() {
        return revoker;
    }

    public void setRevoker(String revoker) {
        this.revoker = revoker;
    }

    protected ECMessageRevokeNotify(Parcel in) {
        super(in);
        this.sessionId = in.readString();
        this.receiver = in.readString();
        this.revoker = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sessionId);
        dest.writeString(this.receiver);
        dest.writeString(this.revoker);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECMessageRevokeNotify> CREATOR = new Parcelable.Creator<ECMessageRevokeNotify>() {
        @Override
        public ECMessageRevokeNotify createFromParcel(Parcel source) {
            return new ECMessageRevokeNotify(source);
        }

        @Override
        public ECMessageRevokeNotify[] newArray(int size) {
            return new ECMessageRevokeNotify[size];
        }
    };

}
