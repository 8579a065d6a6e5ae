/*
 * Record of thirteen numeric and text fields that can be passed between Android components as a
 * Parcelable. Its only constructor rebuilds it from a Parcel, and writeToParcel writes the same
 * fields in the same order, so the two must change together.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Additional implements Parcelable {


    private long create_time;
    private int rates;
    private int jgid;
    private String business_code;
    private int type;
    private int creater_Id;
    private String brand_id;
    private int appid;
    private String package_name;
    private String package_details;
    private int id;
    private int advancedeposit_rates;
    private String feature_describe;

    /**
     * Reads fields in exactly the order writeToParcel writes them: long, then int, int, string,
     * int, int, string, int, string, string, int, int, string. Any change in order or type on one
     * side only shifts every later read.
     */
    protected Additional(Parcel in) {
        create_time = in.readLong();
        rates = in.readInt();
        jgid = in.readInt();
        // readString returns null where null was written, so any text field may be null after
        // unparcelling.
        business_code = in.readString();
        type = in.readInt();
        creater_Id = in.readInt();
        brand_id = in.readString();
        appid = in.readInt();
        package_name = in.readString();
        package_details = in.readString();
        id = in.readInt();
        advancedeposit_rates = in.readInt();
        feature_describe = in.readString();
    }

    /**
     * Required by Parcelable: Android uses it to rebuild single instances and arrays of this class
     * when unparcelling.
     */
    public static final Creator<Additional> CREATOR = new Creator<Additional>() {
        @Override
        public Additional createFromParcel(Parcel in) {
            return new Additional(in);
        }

        @Override
        public Additional[] newArray(int size) {
            return new Additional[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(create_time);
        dest.writeInt(rates);
        dest.writeInt(jgid);
        dest.writeString(business_code);
        dest.writeInt(type);
        dest.writeInt(creater_Id);
        dest.writeString(brand_id);
        dest.writeInt(appid);
        dest.writeString(package_name);
        dest.writeString(package_details);
        dest.writeInt(id);
        dest.writeInt(advancedeposit_rates);
        dest.writeString(feature_describe);
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getRates() {
        return rates;
    }

    public void setRates(int rates) {
        this.rates = rates;
    }

    public int getJgid() {
        return jgid;
    }

    public void setJgid(int jgid) {
        this.jgid = jgid;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCreater_Id() {
        return creater_Id;
    }

    public void setCreater_Id(int creater_Id) {
        this.creater_Id = creater_Id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_details() {
        return package_details;
    }

    public void setPackage_details(String package_details) {
        this.package_details = package_details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdvancedeposit_rates() {
        return advancedeposit_rates;
    }

    public void setAdvancedeposit_rates(int advancedeposit_rates) {
        this.advancedeposit_rates = advancedeposit_rates;
    }

    public String getFeature_describe() {
        return feature_describe;
    }

    public void setFeature_describe(String feature_describe) {
        this.feature_describe = feature_describe;
    }
}
