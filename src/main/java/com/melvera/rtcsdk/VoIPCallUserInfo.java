/*
 * Parcelable holding a phone number, a nickname and a sipPre string for a VoIP call participant.
 * The fields cross the parcel in the order phoneNumber, nickName, sipPre in both directions. Null
 * values are written as they are.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VoIPCallUserInfo implements Parcelable {
    private String phoneNumber;
    private String nickName;
    private String sipPre;
    public static final Parcelable.Creator<VoIPCallUserInfo> CREATOR = new Parcelable.Creator<VoIPCallUserInfo>() {
        @Override // android.os.Parcelable.Creator
        public VoIPCallUserInfo createFromParcel(Parcel in) {
            return new VoIPCallUserInfo(in);
        }

        @Override // android.os.Parcelable.Creator
        public VoIPCallUserInfo[] newArray(int size) {
            return new VoIPCallUserInfo[size];
        }
    };

    /**
     * The read order must match writeToParcel: phoneNumber, nickName, then sipPre.
     */
    protected VoIPCallUserInfo(Parcel in) {
        this.phoneNumber = in.readString();
        this.nickName = in.readString();
        this.sipPre = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getSipPre() {
        return this.sipPre;
    }

    public void setSipPre(String sipPre) {
        this.sipPre = sipPre;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * This constructor leaves sipPre null; set it with setSipPre when it is needed.
     */
    public VoIPCallUserInfo(String phoneNumber, String nickName) {
        this.phoneNumber = phoneNumber;
        this.nickName = nickName;
    }

    public VoIPCallUserInfo() {
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so null fields come back as null after a round trip.
        dest.writeString(this.phoneNumber);
        dest.writeString(this.nickName);
        dest.writeString(this.sipPre);
    }
}
