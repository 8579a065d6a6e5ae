/*
 * Parcelable describing a media change on a call: call id, media ip and port, call type and media
 * change type. The two enum fields are flattened to 0/1 ints on write and mapped back on read.
 * Because fixed ints are written rather than ordinals, reordering enum constants does not change
 * the parcel layout. Read and write order is callId, ip, port, callType, mediaChangeType.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VoipMediaChangedInfo implements Parcelable {
    private ECVoIPCallManager.CallType callType;
    private String ip;
    private String callId;
    private ECVoIPCallManager.MediaChangeType mediaChangeType;
    private int port;
    public static final Parcelable.Creator<VoipMediaChangedInfo> CREATOR = new Parcelable.Creator<VoipMediaChangedInfo>() {
        @Override // android.os.Parcelable.Creator
        public VoipMediaChangedInfo createFromParcel(Parcel in) {
            return new VoipMediaChangedInfo(in);
        }

        @Override // android.os.Parcelable.Creator
        public VoipMediaChangedInfo[] newArray(int size) {
            return new VoipMediaChangedInfo[size];
        }
    };

    public VoipMediaChangedInfo() {
    }

    /**
     * The fields must be read in the same order writeToParcel writes them. Any nonzero int decodes
     * to VIDEO or P2P respectively.
     */
    protected VoipMediaChangedInfo(Parcel in) {
        this.callId = in.readString();
        this.ip = in.readString();
        this.port = in.readInt();
        this.callType = in.readInt() == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO;
        this.mediaChangeType = in.readInt() == 0 ? ECVoIPCallManager.MediaChangeType.PASSBYSERVER : ECVoIPCallManager.MediaChangeType.P2P;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written as they are, so a null callId or ip comes back as null.
        dest.writeString(this.callId);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        // Only VOICE writes 0. Any other value, null included, writes 1 and so reads back as
        // VIDEO.
        dest.writeInt(this.callType == ECVoIPCallManager.CallType.VOICE ? 0 : 1);
        // Only PASSBYSERVER writes 0. A null mediaChangeType writes 1 and reads back as P2P.
        dest.writeInt(this.mediaChangeType == ECVoIPCallManager.MediaChangeType.PASSBYSERVER ? 0 : 1);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getCallId() {
        return this.callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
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

    public ECVoIPCallManager.CallType getCallType() {
        return this.callType;
    }

    public void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }

    public ECVoIPCallManager.MediaChangeType getMediaChangeType() {
        return this.mediaChangeType;
    }

    public void setMediaChangeType(ECVoIPCallManager.MediaChangeType mediaChangeType) {
        this.mediaChangeType = mediaChangeType;
    }

    @Override // java.lang.Object
    public String toString() {
        return "VoipMediaChangedInfo{callId='" + this.callId + "', ip='" + this.ip + "', port=" + this.port + ", callType=" + this.callType + ", mediaChangeType=" + this.mediaChangeType + '}';
    }
}
