/*
 * Holds a name, a description and a checked flag, and Gson fills desc from the JSON key remark.
 * All three pass through an Android Parcel in one fixed order.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class SmallPerDao implements Parcelable {
    public String name;
    @SerializedName("remark")
    public String desc;
    public boolean checked;

    private SmallPerDao() {
    }

    /**
     * Leaves checked at its default of false.
     */
    public SmallPerDao(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads name, desc, then checked as one byte, in the order writeToParcel uses; any nonzero
     * byte means checked.
     */
    private SmallPerDao(Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<SmallPerDao> CREATOR = new Creator<SmallPerDao>() {
        public SmallPerDao createFromParcel(Parcel source) {
            return new SmallPerDao(source);
        }

        public SmallPerDao[] newArray(int size) {
            return new SmallPerDao[size];
        }
    };
}
