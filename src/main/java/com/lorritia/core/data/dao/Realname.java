/*
 * Holds identity card data as strings (personal details, issuing information, a photo value, a
 * remark and an input flag) and passes it across Android parcels. The three constructors give
 * different starting states. The no-argument form sets every field to a non-null string, and the
 * three-argument form sets only name, address and identification number. The Parcel form restores
 * all eleven values written by writeToParcel, in the same order.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实名验证
 */

public class Realname implements Parcelable {
    //姓名
    private String name;
    //性别
    private String gender;
    //出生日期
    private String birthday;
    //国籍
    private String national;
    //住址
    private String address;
    //发证机关
    private String issued;
    //有效期限
    private String validity_period;
    //身份证号码
    private String identification_number;
    //身份证正负面照片
    private String chip_photo;
    //备注
    private String remark = "";
    //输入标记（1：人工输入，0：系统识别）
    private String inputFlag = "1";

    /**
     * Afterwards no field is null: nine are set to the empty string here, remark is the empty
     * string and inputFlag is "1" from their initializers.
     */
    public Realname(){
        name = "";
        gender = "";
        birthday = "";
        national = "";
        address = "";
        issued = "";
        validity_period = "";
        identification_number = "";
        chip_photo = "";
    }
    /**
     * The field initializers run before this body and each readString then overwrites them, so a
     * null remark or inputFlag written by the sender comes back null rather than as the defaults.
     */
    protected Realname(Parcel in) {
        name = in.readString();
        gender = in.readString();
        birthday = in.readString();
        national = in.readString();
        address = in.readString();
        issued = in.readString();
        validity_period = in.readString();
        identification_number = in.readString();
        chip_photo = in.readString();
        remark = in.readString();
        inputFlag = in.readString();
    }

    /**
     * 构造器
     *
     * @param name
     * @param address
     * @param identification_number
     */
    public Realname(String name, String address, String identification_number) {
        // gender, birthday, national, issued, validity_period and chip_photo stay null here, while
        // remark keeps the empty string and inputFlag keeps "1".
        this.name = name;
        this.address = address;
        this.identification_number = identification_number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same eleven-field order as the Parcel constructor; writeString accepts null, so an
        // object built with the three-argument constructor still writes without error.
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(national);
        dest.writeString(address);
        dest.writeString(issued);
        dest.writeString(validity_period);
        dest.writeString(identification_number);
        dest.writeString(chip_photo);
        dest.writeString(remark);
        dest.writeString(inputFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild Realname objects from a parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<Realname> CREATOR = new Creator<Realname>() {
        @Override
        public Realname createFromParcel(Parcel in) {
            return new Realname(in);
        }

        @Override
        public Realname[] newArray(int size) {
            return new Realname[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getIdentification_number() {
        return identification_number;
    }

    public void setIdentification_number(String identification_number) {
        this.identification_number = identification_number;
    }

    public String getChip_photo() {
        return chip_photo;
    }

    public void setChip_photo(String chip_photo) {
        this.chip_photo = chip_photo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInputFlag() {
        return inputFlag;
    }

    /**
     * No check is made here; any string, including null, is stored as the flag.
     */
    public void setInputFlag(String inputFlag) {
        this.inputFlag = inputFlag;
    }
}
