/*
 * Pairs an account with a timestamp string and parcels both as strings, account first.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECReadMessageMember implements Parcelable {

    /**
     * account
     */
    private String account;
    /**
     * timestamp
     */
    private String timestamp;

    public ECReadMessageMember() {
    }

    /**
     * Reads account then timestamp, the order writeToParcel writes them; the timestamp stays a
     * string and is never parsed.
     */
    protected ECReadMessageMember(Parcel in) {
        this.account = in.readString();
        this.timestamp = in.readString();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.timestamp);
    }


    /**
     * Quotes both fields, and a null prints as the word null, e.g.
     * ECReadMessageMember{account='a1', timestamp='null'}.
     */
    @Override
    public String toString() {
        return "ECReadMessageMember{" +
                "account='" + account + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    public static final Creator<ECReadMessageMember> CREATOR = new Creator<ECReadMessageMember>() {
        @Override
        public ECReadMessageMember createFromParcel(Parcel source) {
            return new ECReadMessageMember(source);
        }

        @Override
        public ECReadMessageMember[] newArray(int size) {
            return new ECReadMessageMember[size];
        }
    };
}
