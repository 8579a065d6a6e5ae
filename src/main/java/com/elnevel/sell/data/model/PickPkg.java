/*
 * Carries one record of text and numeric fields across Android component boundaries by flattening
 * it into a Parcel and rebuilding it through CREATOR. The protected constructor and writeToParcel
 * must handle the twelve fields in exactly the same order and with the same value kinds, because a
 * Parcel stores values by position without names. Apart from parceling, the class only holds the
 * values behind plain getters and setters.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PickPkg implements Parcelable {
    private String create_time;
    private double rates;
    private double appid;
    private String package_name;
    private String package_details;
    private double jgid;
    private String business_code;
    private int id;
    private double advancedeposit_rates;
    private String feature_describe;
    private double type;
    private double creater_Id;

    /**
     * Rebuilds an instance by reading values back in the order writeToParcel wrote them. Swapping
     * two reads of the same kind, such as rates and appid, would silently exchange their values. A
     * String read where a double was written would shift every read after it.
     */
    protected PickPkg(Parcel in) {
        create_time = in.readString();
        rates = in.readDouble();
        appid = in.readDouble();
        package_name = in.readString();
        package_details = in.readString();
        jgid = in.readDouble();
        business_code = in.readString();
        // id is the one int among the fields, so its readInt must stay paired with the writeInt at
        // the same position for the doubles that follow to line up.
        id = in.readInt();
        advancedeposit_rates = in.readDouble();
        feature_describe = in.readString();
        type = in.readDouble();
        creater_Id = in.readDouble();
    }

    /**
     * Writes the fields in the fixed order the constructor expects and ignores flags. A new field
     * must be added at the same position in both methods, or a parcel written by one side will be
     * misread by the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(create_time);
        dest.writeDouble(rates);
        dest.writeDouble(appid);
        dest.writeString(package_name);
        dest.writeString(package_details);
        dest.writeDouble(jgid);
        dest.writeString(business_code);
        dest.writeInt(id);
        dest.writeDouble(advancedeposit_rates);
        dest.writeString(feature_describe);
        dest.writeDouble(type);
        dest.writeDouble(creater_Id);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to unparcel PickPkg objects, including the
     * arrays sized through newArray.
     */
    public static final Creator<PickPkg> CREATOR = new Creator<PickPkg>() {
        @Override
        public PickPkg createFromParcel(Parcel in) {
            return new PickPkg(in);
        }

        @Override
        public PickPkg[] newArray(int size) {
            return new PickPkg[size];
        }
    };

    public double getAdvancedeposit_rates() {
        return advancedeposit_rates;
    }

    public void setAdvancedeposit_rates(double advancedeposit_rates) {
        this.advancedeposit_rates = advancedeposit_rates;
    }

    public double getAppid() {
        return appid;
    }

    public void setAppid(double appid) {
        this.appid = appid;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public double getCreater_Id() {
        return creater_Id;
    }

    public void setCreater_Id(double creater_Id) {
        this.creater_Id = creater_Id;
    }

    public String getFeature_describe() {
        return feature_describe;
    }

    public void setFeature_describe(String feature_describe) {
        this.feature_describe = feature_describe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getJgid() {
        return jgid;
    }

    public void setJgid(double jgid) {
        this.jgid = jgid;
    }

    public String getPackage_details() {
        return package_details;
    }

    public void setPackage_details(String package_details) {
        this.package_details = package_details;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public double getRates() {
        return rates;
    }

    public void setRates(double rates) {
        this.rates = rates;
    }

    public double getType() {
        return type;
    }

    public void setType(double type) {
        this.type = type;
    }
}
