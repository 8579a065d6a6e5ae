/*
 * Holds the choices made in a SIM card / package flow (phone and SIM numbers, the chosen package,
 * card and network flags, amounts and a device code) and carries them between screens as a
 * Parcelable. Each constructor fills a different subset of fields; the rest keep their field
 * initialisers. writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order, and CREATOR rebuilds instances from that stream. The companion state saver reads
 * and assigns the package-private fields directly.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorritia.core.data.dao.ChoosePkg;
import com.lorritia.core.helper.InputHelper;

public class PkgsExtra implements Parcelable {
    /**
     * These strings start as "" rather than null, but constructors and setters store whatever they
     * are given, including null.
     */
    String regPhone = "", simNo = "", verIdentificationNumber = "",
            agreementPeriod = "",       // 协议期限(合约期)
            lowConsumptionAmount = "",  // 低消金额
            depositAmount = "",         // 保证金
            occupyTime = "";
    /**
     * The four flags without initialisers still default to false as Java fields.
     */
    boolean multipleCard = false, preSelectionGoodCard = false, preSelectionCard = false, writeSim, goodNumber, physicalCard, transferNet;

    /**
     * Stays 0 for every constructor except the no-argument one, which sets 1.
     */
    int multipleMaxCard, transferMothCount = 0;
    // 选择套餐信息
    ChoosePkg choosePkg;

    /**
     * Holds the raw value; callers should read it through getDraftBoxDeviceCode, which substitutes
     * a default.
     */
    String draftBoxDeviceCode = "";

    public String getDraftBoxDeviceCode() {
        // Falls back to "srble" whenever InputHelper.isEmpty reports the field empty, e.g. a field
        // of "" returns "srble" while "abc" returns "abc".
        return InputHelper.isEmpty(draftBoxDeviceCode) ? "srble" : draftBoxDeviceCode;
    }

    public void setDraftBoxDeviceCode(String draftBoxDeviceCode) {
        // Stores the value unchanged, so an empty value is parceled and saved as empty even though
        // the getter reports "srble".
        this.draftBoxDeviceCode = draftBoxDeviceCode;
    }

    /**
     * Sets only phone, package and the write/transfer flags; multipleMaxCard stays 0 and
     * draftBoxDeviceCode stays "".
     */
    public PkgsExtra(String regPhone, ChoosePkg choosePkg, boolean writeSim, boolean transferNet) {
        this.regPhone = regPhone;
        this.writeSim = writeSim;
        this.choosePkg = choosePkg;
        this.transferNet = transferNet;
    }

    /**
     * Pre-selection variant: sets phone, write flag, both pre-selection flags and the
     * identification number; choosePkg stays null.
     */
    public PkgsExtra(String regPhone, boolean writeSim, boolean preSelectionCard, boolean preSelectionGoodCard, String verIdentificationNumber) {
        this.regPhone = regPhone;
        this.writeSim = writeSim;
        this.preSelectionCard = preSelectionCard;
        this.preSelectionGoodCard = preSelectionGoodCard;
        this.verIdentificationNumber = verIdentificationNumber;
    }

    /**
     * Sets card-type flags and the SIM number; regPhone and the other strings keep "".
     */
    public PkgsExtra(boolean writeSim, boolean physicalCard, boolean goodNumber, String simNo) {
        this.writeSim = writeSim;
        this.goodNumber = goodNumber;
        this.physicalCard = physicalCard;
        this.simNo = simNo;
    }

    // 多选
    public PkgsExtra(int multipleMaxCard, boolean multipleCard, String verIdentificationNumber) {
        // Multiple-selection variant: sets only the multiple-card flag, its maximum count and the
        // identification number.
        this.multipleCard = multipleCard;
        this.multipleMaxCard = multipleMaxCard;
        this.verIdentificationNumber = verIdentificationNumber;
    }

    /**
     * The only constructor that sets multipleMaxCard to 1 and draftBoxDeviceCode to "srble"
     * explicitly.
     */
    public PkgsExtra() {
        multipleMaxCard = 1;
        draftBoxDeviceCode = "srble";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or reordering a field
     * in one method but not the other shifts every later read onto the wrong bytes.
     */
    protected PkgsExtra(Parcel in) {
        regPhone = in.readString();
        // ChoosePkg's class loader is passed so the nested Parcelable can be unmarshalled; a null
        // written by writeParcelable reads back as null.
        choosePkg = in.readParcelable(ChoosePkg.class.getClassLoader());
        // Booleans travel as one byte each: any non-zero byte reads as true, matching the 1/0
        // written below.
        writeSim = in.readByte() != 0;
        transferNet = in.readByte() != 0;
        physicalCard = in.readByte() != 0;
        goodNumber = in.readByte() != 0;
        simNo = in.readString();
        multipleMaxCard = in.readInt();
        preSelectionCard = in.readByte() != 0;
        preSelectionGoodCard = in.readByte() != 0;
        multipleCard = in.readByte() != 0;
        verIdentificationNumber = in.readString();
        agreementPeriod = in.readString();
        lowConsumptionAmount = in.readString();
        depositAmount = in.readString();
        occupyTime = in.readString();
        transferMothCount = in.readInt();
        draftBoxDeviceCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the Parcel layout and must match the constructor above field for
        // field; a null string is written and read back as null.
        dest.writeString(regPhone);
        dest.writeParcelable(choosePkg, flags);
        dest.writeByte((byte) (writeSim ? 1 : 0));
        dest.writeByte((byte) (transferNet ? 1 : 0));
        dest.writeByte((byte) (physicalCard ? 1 : 0));
        dest.writeByte((byte) (goodNumber ? 1 : 0));
        dest.writeString(simNo);
        dest.writeInt(multipleMaxCard);
        dest.writeByte((byte) (preSelectionCard ? 1 : 0));
        dest.writeByte((byte) (preSelectionGoodCard ? 1 : 0));
        dest.writeByte((byte) (multipleCard ? 1 : 0));
        dest.writeString(verIdentificationNumber);
        dest.writeString(agreementPeriod);
        dest.writeString(lowConsumptionAmount);
        dest.writeString(depositAmount);
        dest.writeString(occupyTime);
        dest.writeInt(transferMothCount);
        dest.writeString(draftBoxDeviceCode);
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    /**
     * The Parcelable framework looks up this public static field by the name CREATOR to rebuild
     * instances.
     */
    public static final Creator<PkgsExtra> CREATOR = new Creator<PkgsExtra>() {
        @Override
        public PkgsExtra createFromParcel(Parcel in) {
            return new PkgsExtra(in);
        }

        @Override
        public PkgsExtra[] newArray(int size) {
            // Returns an array of nulls of the requested size; elements are filled by the caller.
            return new PkgsExtra[size];
        }
    };

    public String getRegPhone() {
        return regPhone;
    }

    public void setRegPhone(String regPhone) {
        this.regPhone = regPhone;
    }

    public boolean isTransferNet() {
        return transferNet;
    }

    public void setTransferNet(boolean transferNet) {
        this.transferNet = transferNet;
    }

    public ChoosePkg getChoosePkg() {
        return choosePkg;
    }

    public void setChoosePkg(ChoosePkg choosePkg) {
        this.choosePkg = choosePkg;
    }

    public boolean isWriteSim() {
        return writeSim;
    }

    public void setWriteSim(boolean writeSim) {
        this.writeSim = writeSim;
    }

    public boolean isPhysicalCard() {
        return physicalCard;
    }

    public void setPhysicalCard(boolean physicalCard) {
        this.physicalCard = physicalCard;
    }

    /**
     * Returns whatever was last assigned, which can be null if a constructor, setter or restore
     * supplied null.
     */
    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    /**
     * Returns 0 for objects built by the first four constructors unless set later, and 1 for the
     * no-argument one.
     */
    public int getMultipleMaxCard() {
        return multipleMaxCard;
    }

    public void setMultipleMaxCard(int multipleMaxCard) {
        this.multipleMaxCard = multipleMaxCard;
    }

    public boolean isPreSelectionCard() {
        return preSelectionCard;
    }

    public void setPreSelectionCard(boolean preSelectionCard) {
        this.preSelectionCard = preSelectionCard;
    }

    public boolean isPreSelectionGoodCard() {
        return preSelectionGoodCard;
    }

    public void setPreSelectionGoodCard(boolean preSelectionGoodCard) {
        this.preSelectionGoodCard = preSelectionGoodCard;
    }

    public boolean isMultipleCard() {
        return multipleCard;
    }

    public void setMultipleCard(boolean multipleCard) {
        this.multipleCard = multipleCard;
    }

    /**
     * Not defaulted like the device code getter; an empty or null value is returned as is.
     */
    public String getVerIdentificationNumber() {
        return verIdentificationNumber;
    }

    public void setVerIdentificationNumber(String verIdentificationNumber) {
        this.verIdentificationNumber = verIdentificationNumber;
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

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public boolean isGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(boolean goodNumber) {
        this.goodNumber = goodNumber;
    }

    public String getOccupyTime() {
        return occupyTime;
    }

    public void setOccupyTime(String occupyTime) {
        this.occupyTime = occupyTime;
    }

    /**
     * Defaults to 0; no constructor sets it, so only the setter, parceling or state restore change
     * it.
     */
    public int getTransferMothCount() {
        return transferMothCount;
    }

    public void setTransferMothCount(int transferMothCount) {
        this.transferMothCount = transferMothCount;
    }
}
