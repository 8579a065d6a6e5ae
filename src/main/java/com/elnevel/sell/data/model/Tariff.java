/*
 * Moves a tariff's id, name and business code between Android components through a Parcel, with
 * CREATOR rebuilding it through the protected constructor.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tariff struct.
 */
public class Tariff implements Parcelable {

    private int tariff_id;
    private String name;
    private String businessCode;

    /**
     * Reads businessCode, then tariff_id, then name. This follows the order writeToParcel uses
     * rather than the order the fields are declared, and both methods must change together.
     */
    protected Tariff(Parcel in) {
        businessCode = in.readString();
        tariff_id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessCode);
        dest.writeInt(tariff_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling Tariff values and arrays of them.
     */
    public static final Creator<Tariff> CREATOR = new Creator<Tariff>() {
        @Override
        public Tariff createFromParcel(Parcel in) {
            return new Tariff(in);
        }

        @Override
        public Tariff[] newArray(int size) {
            return new Tariff[size];
        }
    };

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public int getTariff_id() {
        return tariff_id;
    }

    public void setTariff_id(int id) {
        this.tariff_id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
