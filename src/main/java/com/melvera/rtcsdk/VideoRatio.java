/*
 * Parcelable value object for a call's video dimensions, together with its call id, account, media
 * ip/port and a type. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them (callId, account, height, width, ip, port, type), so both must change together.
 * writeToParcel sends null strings as "", so after a round trip those fields hold "" instead of
 * null.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

public class VideoRatio implements Parcelable {
    /**
     * Android calls this creator to rebuild instances, through the protected Parcel constructor,
     * when they arrive in a Bundle or through IPC.
     */
    public static final Parcelable.Creator<VideoRatio> CREATOR = new Parcelable.Creator<VideoRatio>() {
        @Override // android.os.Parcelable.Creator
        public VideoRatio createFromParcel(Parcel in) {
            return new VideoRatio(in);
        }

        @Override // android.os.Parcelable.Creator
        public VideoRatio[] newArray(int size) {
            return new VideoRatio[size];
        }
    };
    private String callId;
    private String account;
    private int height;
    private int width;
    private String ip;
    private int port;
    private int type;

    public VideoRatio() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Any type of 1 or higher counts as a meeting, and 0 or negative values do not. For example,
     * type 2 gives true and type 0 gives false.
     */
    public boolean isMeeting() {
        if (this.type >= 1) {
            return true;
        }
        return false;
    }

    public String getCallId() {
        return this.callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * String.replace removes every occurrence of the prefix, so "IncomingCall:1001" becomes
     * "1001". When ECSDKUtils.isNullOrNil reports the field as missing, it is returned as stored.
     */
    public String getAccount() {
        if (!ECSDKUtils.isNullOrNil(this.account)) {
            return this.account.replace("IncomingCall:", "");
        }
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The read order must mirror writeToParcel exactly. A mismatch would put the wrong values into
     * the wrong fields.
     */
    protected VideoRatio(Parcel in) {
        this.callId = in.readString();
        this.account = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.ip = in.readString();
        this.port = in.readInt();
        this.type = in.readInt();
    }

    @Override // java.lang.Object
    public String toString() {
        // This prints the raw account, with any prefix still on it, and shows isMeeting() in place
        // of type.
        return "VideoRatio{isMeeting=" + isMeeting() + ", callId='" + this.callId + "', account='" + this.account + "', height=" + this.height + ", width=" + this.width + ", ip=" + this.ip + ", port=" + this.port + '}';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // A missing callId is written as "", so the reader gets "" rather than null. The account
        // and ip fields below follow the same rule.
        if (!ECSDKUtils.isNullOrNil(this.callId)) {
            dest.writeString(this.callId);
        } else {
            dest.writeString("");
        }
        if (!ECSDKUtils.isNullOrNil(this.account)) {
            dest.writeString(this.account);
        } else {
            dest.writeString("");
        }
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        if (!ECSDKUtils.isNullOrNil(this.ip)) {
            dest.writeString(this.ip);
        } else {
            dest.writeString("");
        }
        dest.writeInt(this.port);
        dest.writeInt(this.type);
    }
}
