/*
 * Parcelable holder for an account name and a flag marking it as a VoIP account.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoipAccount implements Parcelable {
    /**
     * Parcelable needs this field so Android can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ECVoipAccount> CREATOR = new Creator<ECVoipAccount>() {
        @Override
        public ECVoipAccount createFromParcel(Parcel in) {
            return new ECVoipAccount(in);
        }

        @Override
        public ECVoipAccount[] newArray(int size) {
            return new ECVoipAccount[size];
        }
    };


    /**
     * 账户名称
     */
    private String account;
    /**
     * 是否是voip账户
     */
    private boolean isVoip;


    public ECVoipAccount() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The boolean travels as a byte, with
     * 1 for true, and any nonzero byte reads back as true.
     */
    protected ECVoipAccount(Parcel in) {
        account = in.readString();
        isVoip = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeByte((byte) (isVoip ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isVoip() {
        return isVoip;
    }

    public void setIsVoip(boolean voip) {
        isVoip = voip;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
