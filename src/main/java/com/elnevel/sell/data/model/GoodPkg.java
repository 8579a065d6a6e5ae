/*
 * Parcelable holder for a product package's string details, so it can travel between Android
 * components. The parcel constructor and writeToParcel must handle the same nine strings in the
 * same order. CREATOR is the entry point Android uses to rebuild an instance from a parcel.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodPkg implements Parcelable {
    private String package_name;
    private String business_code;
    private String business_detail;
    private String choosePhone;
    private String tariffCode;
    private String writeCardType;
    private String agreementPeriod;
    private String lowConsumptionAmount;
    private String depositAmount;

    /**
     * Leaves every field null until the setters run.
     */
    public GoodPkg() {
    }

    /**
     * Read order follows writeToParcel, not the field declarations: writeCardType comes after
     * lowConsumptionAmount. A new field must go at the same position in both methods, or every
     * later value shifts into the wrong field.
     */
    protected GoodPkg(Parcel in) {
        package_name = in.readString();
        business_code = in.readString();
        business_detail = in.readString();
        choosePhone = in.readString();
        tariffCode = in.readString();
        agreementPeriod = in.readString();
        lowConsumptionAmount = in.readString();
        writeCardType = in.readString();
        depositAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values are written: package_name, business_code, business_detail, choosePhone,
        // tariffCode, agreementPeriod, lowConsumptionAmount, writeCardType, depositAmount.
        dest.writeString(package_name);
        dest.writeString(business_code);
        dest.writeString(business_detail);
        dest.writeString(choosePhone);
        dest.writeString(tariffCode);
        dest.writeString(agreementPeriod);
        dest.writeString(lowConsumptionAmount);
        dest.writeString(writeCardType);
        dest.writeString(depositAmount);
    }

    public String getAgreementPeriod() {
        return agreementPeriod;
    }

    public void setAgreementPeriod(String agreementPeriod) {
        this.agreementPeriod = agreementPeriod;
    }

    public String getLowConsumptionAmount() {
        return lowConsumptionAmount;
    }

    public void setLowConsumptionAmount(String lowConsumptionAmount) {
        this.lowConsumptionAmount = lowConsumptionAmount;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so it must
     * keep that exact name.
     */
    public static final Creator<GoodPkg> CREATOR = new Creator<GoodPkg>() {
        @Override
        public GoodPkg createFromParcel(Parcel in) {
            return new GoodPkg(in);
        }

        @Override
        public GoodPkg[] newArray(int size) {
            return new GoodPkg[size];
        }
    };

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getChoosePhone() {
        return choosePhone;
    }

    public void setChoosePhone(String choosePhone) {
        this.choosePhone = choosePhone;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }

    public String getWriteCardType() {
        return writeCardType;
    }

    public void setWriteCardType(String writeCardType) {
        this.writeCardType = writeCardType;
    }
}
