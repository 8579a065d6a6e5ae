/*
 * Carries the parameters of an electronic signature for the multi-step module, from JSON (PHONENO,
 * OPCODE, TYPE and others) and between screens as a Parcelable. Both public constructors fix the
 * op code and input module to 1895, the type to "1|2|3|4" and the business type to "0". They
 * differ only in whether a business name and code, or a business detail, are filled in. Every
 * field then stays editable through its getter and setter.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *    desc   : 多环模块电子签名参数
 */
public class MultipleElectronicSign implements Parcelable {

    /**
     * The JSON keys are upper case, while the Java names are camel case; only fields with an
     * annotation are renamed.
     */
    @SerializedName(value="PHONENO")
    private String phoneNo;

    @SerializedName(value="OPCODE")
    private String opcode;

    @SerializedName(value="TYPE")
    private String type;

    /**
     * Starts as an empty string rather than null, as do the ID, customer and portrait fields
     * below.
     */
    @SerializedName(value="BUSINESSDETAIL")
    private String businessDetail = "";


    /**
     * Not written by writeToParcel, so its value does not survive a parcel round trip.
     */
    private String special;

    @SerializedName(value="ID_ICCID")
    private String idIccid = "";

    @SerializedName(value="CUST_NAME")
    private String custName = "";

    @SerializedName(value="CUST_ADDRESS")
    private String custAddress = "";

    /**
     * No serialized name is set, so Gson would use the Java field name as the key.
     */
    private String portraitId = "";

    private String businessName = "";
    private String businessCode = "";
    private String businessType;

    // module
    private String inputModule;

    /**
     * For a request tied to one business. The business detail keeps its initial empty string.
     */
    public MultipleElectronicSign(String phoneNo, String businessName, String businessCode) {
        this.phoneNo = phoneNo;
        this.businessName = businessName;
        this.businessCode = businessCode;
        this.businessType = "0";
        this.opcode = "1895";
        this.inputModule = "1895";
        this.type = "1|2|3|4";
    }

    /**
     * For a request that carries an agreement module string in the business detail. Business name
     * and code keep their empty defaults.
     */
    public MultipleElectronicSign(String phoneNo, String SubAgreeModule) {
        this.phoneNo = phoneNo;
        this.opcode = "1895";
        this.inputModule = "1895";
        this.type = "1|2|3|4";
        this.businessType = "0";
        this.businessDetail = SubAgreeModule;
    }

    /**
     * Reads twelve strings in the exact order writeToParcel writes them. A field added to one
     * method must be added at the same position in the other.
     */
    protected MultipleElectronicSign(Parcel in) {
        phoneNo = in.readString();
        opcode = in.readString();
        type = in.readString();
        businessDetail = in.readString();
        idIccid = in.readString();
        custName = in.readString();
        custAddress = in.readString();
        portraitId = in.readString();
        businessName = in.readString();
        businessCode = in.readString();
        businessType = in.readString();
        inputModule = in.readString();
    }

    public static final Creator<MultipleElectronicSign> CREATOR = new Creator<MultipleElectronicSign>() {
        @Override
        public MultipleElectronicSign createFromParcel(Parcel in) {
            return new MultipleElectronicSign(in);
        }

        @Override
        public MultipleElectronicSign[] newArray(int size) {
            return new MultipleElectronicSign[size];
        }
    };

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusinessDetail() {
        return businessDetail;
    }

    public void setBusinessDetail(String businessDetail) {
        this.businessDetail = businessDetail;
    }

    public String getIdIccid() {
        return idIccid;
    }

    public void setIdIccid(String idIccid) {
        this.idIccid = idIccid;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustAddress() {
        return custAddress;
    }

    public void setCustAddress(String custAddress) {
        this.custAddress = custAddress;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Set only through this setter, never by a constructor or a parcel.
     */
    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getInputModule() {
        return inputModule;
    }

    public void setInputModule(String inputModule) {
        this.inputModule = inputModule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNo);
        dest.writeString(opcode);
        dest.writeString(type);
        dest.writeString(businessDetail);
        dest.writeString(idIccid);
        dest.writeString(custName);
        dest.writeString(custAddress);
        dest.writeString(portraitId);
        dest.writeString(businessName);
        dest.writeString(businessCode);
        dest.writeString(businessType);
        dest.writeString(inputModule);
    }
}
