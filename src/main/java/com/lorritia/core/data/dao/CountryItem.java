/*
 * A country entry that Gson reads from JSON and that can be passed between components as a
 * Parcelable. Name and selection state can be changed, while id and code are fixed once created.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CountryItem  implements Parcelable {
    @SerializedName("id")
    private final int countryId;
    @SerializedName("country_code")
    private final int countryCode;
    @SerializedName("country_name")
    private String countryName;
    /**
     * UI selection state, kept in the parcel but not given a serialized name.
     */
    private boolean selected;

    /**
     * The read order must match writeToParcel exactly (code, name, id, selection byte). Swapping
     * two ints would silently exchange the id and the code.
     */
    protected CountryItem(Parcel in) {
        countryCode = in.readInt();
        countryName = in.readString();
        countryId = in.readInt();
        // The flag is stored as one byte, 1 or 0, because the parcel has no boolean field.
        selected = in.readByte() != 0;
    }

    public static final Creator<CountryItem> CREATOR = new Creator<CountryItem>() {
        @Override
        public CountryItem createFromParcel(Parcel in) {
            return new CountryItem(in);
        }

        @Override
        public CountryItem[] newArray(int size) {
            return new CountryItem[size];
        }
    };

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(countryCode);
        dest.writeString(countryName);
        dest.writeInt(countryId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
