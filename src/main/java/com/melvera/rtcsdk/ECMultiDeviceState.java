/*
 * Records whether one of a user's devices is online and what type of device it is, and parcels
 * both as a byte followed by the device type's name.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户多端上线状态
 *
 */
public class ECMultiDeviceState implements Parcelable {
    private boolean isOnline;
    private ECDeviceType mDeviceType;

    public ECMultiDeviceState() {
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public ECDeviceType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(ECDeviceType mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null device type is written as UN_KNOW, so the reading constructor always receives a
     * constant name and never null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isOnline ? 1 : 0));
        if (null != mDeviceType) {
            dest.writeString(this.mDeviceType.name());
        } else {
            dest.writeString(ECDeviceType.UN_KNOW.name());
        }
    }

    /**
     * Reads in writeToParcel's order. valueOf throws IllegalArgumentException if the name is not
     * an ECDeviceType constant, and a state saved with a null type comes back as UN_KNOW.
     */
    protected ECMultiDeviceState(Parcel in) {
        this.isOnline = in.readByte() != 0;
        this.mDeviceType = ECDeviceType.valueOf(in.readString());
    }

    public static final Creator<ECMultiDeviceState> CREATOR = new Creator<ECMultiDeviceState>() {
        public ECMultiDeviceState createFromParcel(Parcel source) {
            return new ECMultiDeviceState(source);
        }

        public ECMultiDeviceState[] newArray(int size) {
            return new ECMultiDeviceState[size];
        }
    };
}
