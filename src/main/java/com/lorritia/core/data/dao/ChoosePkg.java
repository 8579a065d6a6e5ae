/*
 * Describes one selectable package offer: id, phone, fee and SIM strings, three type strings and
 * three flags. It implements Parcelable so it can travel between Android components. Its fields
 * are package-private so that ChoosePkg$$StateSaver, in the same package, can read and write them
 * directly. writeToParcel and the Parcel constructor must list the ten strings and three flag
 * bytes in the same order, while the state saver stores every field except selected.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoosePkg implements Parcelable {
    String business_code;

    String id;

    String package_name;
    String pre_fee;
    String reg_phone;
    String sim_fee;
    String sim_no;
    String type_ai;
    /**
     * Stays "1" only for objects made with the no-arg constructor; the full constructor overwrites
     * it with whatever is passed, null included.
     */
    String type_pu = "1";
    String type_qing;
    boolean reducedFee;
    /**
     * Parcelled, but not kept by the state saver, and set to false by the full constructor.
     */
    boolean selected;
    boolean small_per;

    public ChoosePkg() {

    }

    /**
     * Sets every field except reducedFee, which stays false until setReducedFee is called. The
     * parameter order differs from both the field order and the parcel order, so positional
     * arguments must follow this signature.
     */
    public ChoosePkg(String id, String reg_phone, String pre_fee, String sim_fee, String sim_no, String package_name, String business_code, String type_qing, String type_ai, String type_pu, boolean small_per) {
        this.id = id;
        this.reg_phone = reg_phone;
        this.pre_fee = pre_fee;
        this.sim_fee = sim_fee;
        this.sim_no = sim_no;
        this.package_name = package_name;
        this.business_code = business_code;
        this.type_qing = type_qing;
        this.type_ai = type_ai;
        this.type_pu = type_pu;
        this.small_per = small_per;
        selected = false;
    }

    /**
     * Reads in exactly the order writeToParcel writes: type_ai, type_pu, type_qing, package_name,
     * business_code, id, reg_phone, pre_fee, sim_fee, sim_no, then the bytes for small_per,
     * reducedFee and selected.
     */
    protected ChoosePkg(Parcel in) {
        type_ai = in.readString();
        type_pu = in.readString();
        type_qing = in.readString();
        package_name = in.readString();
        business_code = in.readString();
        id = in.readString();
        reg_phone = in.readString();
        pre_fee = in.readString();
        sim_fee = in.readString();
        sim_no = in.readString();
        // Each flag is one byte, and any nonzero byte reads as true; writeToParcel writes only
        // 0x01 or 0x00.
        small_per = in.readByte() != 0x00;
        reducedFee = in.readByte() != 0x00;
        selected = in.readByte() != 0x00;
    }

    /**
     * Android rebuilds ChoosePkg objects and arrays from a Parcel through this static field.
     */
    public static final Creator<ChoosePkg> CREATOR = new Creator<ChoosePkg>() {
        @Override
        public ChoosePkg createFromParcel(Parcel in) {
            return new ChoosePkg(in);
        }

        @Override
        public ChoosePkg[] newArray(int size) {
            return new ChoosePkg[size];
        }
    };

    public String getReg_phone() {
        return reg_phone;
    }

    public void setReg_phone(String reg_phone) {
        this.reg_phone = reg_phone;
    }

    public String getPre_fee() {
        return pre_fee;
    }

    public void setPre_fee(String pre_fee) {
        this.pre_fee = pre_fee;
    }

    public String getSim_fee() {
        return sim_fee;
    }

    public void setSim_fee(String sim_fee) {
        this.sim_fee = sim_fee;
    }

    public String getType_qing() {
        return type_qing;
    }

    public void setType_qing(String type_qing) {
        this.type_qing = type_qing;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getType_ai() {
        return type_ai;
    }

    public void setType_ai(String type_ai) {
        this.type_ai = type_ai;
    }

    public String getType_pu() {
        return type_pu;
    }

    public void setType_pu(String type_pu) {
        this.type_pu = type_pu;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSmall_per() {
        return small_per;
    }

    public void setSmall_per(boolean small_per) {
        this.small_per = small_per;
    }

    public boolean isReducedFee() {
        return reducedFee;
    }

    public void setReducedFee(boolean reducedFee) {
        this.reducedFee = reducedFee;
    }

    /**
     * The accessors for sim_no use the camelCase names getSimNo and setSimNo, unlike the
     * snake_case accessors of the other fields.
     */
    public String getSimNo() {
        return sim_no;
    }

    public void setSimNo(String sim_no) {
        this.sim_no = sim_no;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Zero means the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type_ai);
        dest.writeString(type_pu);
        dest.writeString(type_qing);
        dest.writeString(package_name);
        dest.writeString(business_code);
        dest.writeString(id);
        dest.writeString(reg_phone);
        dest.writeString(pre_fee);
        dest.writeString(sim_fee);
        dest.writeString(sim_no);
        // Writes small_per, reducedFee and selected as 0x01 or 0x00, matching the readByte() !=
        // 0x00 checks in the Parcel constructor.
        dest.writeByte((byte) (small_per ? 0x01 : 0x00));
        dest.writeByte((byte) (reducedFee ? 0x01 : 0x00));
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
    }
}
