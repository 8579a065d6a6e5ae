/*
 * Describes one user's presence (id, online flag, network type, device type, presence type and
 * mode, nickname, timestamp, user data) and passes it between processes through Parcelable.
 * writeToParcel replaces null enums with defaults and stores the presence mode by ordinal, and the
 * Parcel constructor reads the same order back. A round trip therefore turns a null network,
 * device or presence type into ECNetworkType_NONE, UN_KNOW or DO_NOT_DISTURB, while a null
 * presence mode stays null.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户状态
 *
 */
public class ECUserState implements Parcelable {
    private String userId;
    private boolean isOnline;
    private ECNetworkType networkType;
    private ECDeviceType deviceType;
    private ECPresenceType presenceType;
    private String nickName;
    private String timestamp;
    private String userData;
    private ECDevice.ECPresenceMode presenceMode;

    public ECUserState() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public ECNetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(ECNetworkType networkType) {
        this.networkType = networkType;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public ECPresenceType getPresenceType() {
        return presenceType;
    }

    public void setPresenceType(ECPresenceType presenceType) {
        this.presenceType = presenceType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public ECDevice.ECPresenceMode getPresenceMode() {
        return presenceMode;
    }

    public void setPresenceMode(ECDevice.ECPresenceMode presenceMode) {
        this.presenceMode = presenceMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings, nulls included, are written as they are. Only the three enum types get substitutes,
     * so their readers never see a null name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeByte((byte) (this.isOnline ? 1 : 0));
        if (null == this.networkType) {
            dest.writeString(ECNetworkType.ECNetworkType_NONE.name());
        } else {
            dest.writeString(this.networkType.name());
        }
        if (null == this.deviceType) {
            dest.writeString(ECDeviceType.UN_KNOW.name());
        } else {
            dest.writeString(this.deviceType.name());
        }
        if (null == this.presenceType) {
            dest.writeString(ECPresenceType.DO_NOT_DISTURB.name());
        } else {
            dest.writeString(this.presenceType.name());
        }
        dest.writeString(this.nickName);
        dest.writeString(this.timestamp);
        dest.writeString(this.userData);
        // Stores the ordinal, or -1 for null. If presenceMode is the third constant of
        // ECDevice.ECPresenceMode, 2 is written and values()[2] is read back, so reordering or
        // inserting constants in that enum changes which mode a stored number means.
        dest.writeInt(this.presenceMode == null ? -1 : this.presenceMode.ordinal());
    }

    /**
     * Lists only id, online flag, network type and device type; presence, nickname, timestamp and
     * user data are left out.
     */
    @Override
    public String toString() {
        return "ECUserState{" +
                "userId='" + userId + '\'' +
                ", isOnline=" + isOnline +
                ", networkType=" + networkType +
                ", deviceType=" + deviceType +
                '}';
    }

    /**
     * Reads in writeToParcel's order. valueOf throws IllegalArgumentException for an unknown name,
     * and indexing values() throws ArrayIndexOutOfBoundsException for any out-of-range ordinal
     * other than -1.
     */
    protected ECUserState(Parcel in) {
        this.userId = in.readString();
        this.isOnline = in.readByte() != 0;
        this.networkType = ECNetworkType.valueOf(in.readString());
        this.deviceType = ECDeviceType.valueOf(in.readString());
        this.presenceType = ECPresenceType.valueOf(in.readString());
        this.nickName = in.readString();
        this.timestamp = in.readString();
        this.userData = in.readString();
        int presenceModeId = in.readInt();
        this.presenceMode = presenceModeId == -1 ? null : ECDevice.ECPresenceMode.values()[presenceModeId];
    }

    /**
     * Parcelable factory: createFromParcel calls the protected Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<ECUserState> CREATOR = new Creator<ECUserState>() {
        public ECUserState createFromParcel(Parcel source) {
            return new ECUserState(source);
        }

        public ECUserState[] newArray(int size) {
            return new ECUserState[size];
        }
    };
}
