/*
 * Holds the extra parameters of a real-name draft: package choice, student and low-income details,
 * amounts, flags, a remark, an employee number and an occupy time. The fields can be filled
 * through setters, filled by Gson, or rebuilt from a Parcel or a Bundle. The no-argument
 * constructor gives every string a non-null default. writeToParcel and the Parcel constructor move
 * the same 23 fields in the same order. The fields are package-private so that
 * DraftBoxExtra$$StateSaver in the same package can read and write them directly.
 */
package com.lorritia.core.provider.hardware.realname;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 实名制草稿箱扩展参数
 */
public class DraftBoxExtra implements Parcelable {

    /**
     * 是否写卡。（Y是，N否）
     */
    @SerializedName("isWriteCard")
    String writeCard;
    /***
     * SIM卡号
     */
    String simNo;
    /**
     * 资费套餐ID
     */
    int packageId;
    /**
     * 资费套餐编码
     */
    String packageCode;
    /**
     * 资费套餐名称
     */
    String packageName;
    /**
     * AI套餐类型
     */
    String typeAi;
    /**
     * 普套类型
     */
    String typePu;
    /**
     * 青年类型
     */
    String typeQing;
    /**
     * 业务详情
     */
    String businessDetail;
    /**
     * 学生姓名
     */
    String studentName;
    /**
     * 学生证编号
     */
    String studentCardNum;
    /**
     * 低保编号
     */
    String loveId;
    /**
     * 低保机构
     */
    String loveAddress;
    /**
     * 协议期
     */
    String agreementPeriod;
    /**
     * 最低消费额度。
     */
    String lowConsumptionAmount;
    /**
     * 押金。
     */
    String depositAmount;
    /**
     * 诈骗标记。（Y/N）
     */
    String fraudFlag;
    /**
     * 是否使用小额度。
     */
    String useSmallPer;
    /**
     * 可转档次数。
     */
    int transferMothCount;
    /**
     * 录入操作来源。
     */
    String inputFlag;
    /**
     * 备注。
     */
    String remark;
    /**
     * 员工工号。
     */
    String workNo;
    /**
     * 占用时间。
     */
    String occupyTime;

    /**
     * writeCard and fraudFlag start as "N", packageId as -1, transferMothCount as 0, and all other
     * strings as "". So a fresh object has no null strings until a setter or a reader supplies
     * one.
     */
    public DraftBoxExtra() {
        this.writeCard = "N";
        this.simNo = "";
        this.packageId = -1;
        this.packageCode = "";
        this.packageName = "";
        this.typeAi = "";
        this.typePu = "";
        this.typeQing = "";
        this.businessDetail = "";
        this.studentName = "";
        this.studentCardNum = "";
        this.loveId = "";
        this.loveAddress = "";
        this.agreementPeriod = "";
        this.lowConsumptionAmount = "";
        this.depositAmount = "";
        this.fraudFlag = "N";
        this.useSmallPer = "";
        this.transferMothCount = 0;
        this.inputFlag = "";
        this.remark = "";
        this.workNo = "";
        this.occupyTime = "";

    }

    /**
     * Reads the fields by position, with no keys, so the order must match writeToParcel exactly.
     * packageId is the 3rd value and transferMothCount the 19th, both read as int. Swapping any
     * two reads shifts every value after them into the wrong field, or fails on the int reads.
     */
    protected DraftBoxExtra(Parcel in) {
        writeCard = in.readString();
        simNo = in.readString();
        packageId = in.readInt();
        packageCode = in.readString();
        packageName = in.readString();
        typeAi = in.readString();
        typePu = in.readString();
        typeQing = in.readString();
        businessDetail = in.readString();
        studentName = in.readString();
        studentCardNum = in.readString();
        loveId = in.readString();
        loveAddress = in.readString();
        agreementPeriod = in.readString();
        lowConsumptionAmount = in.readString();
        depositAmount = in.readString();
        fraudFlag = in.readString();
        useSmallPer = in.readString();
        transferMothCount = in.readInt();
        inputFlag = in.readString();
        remark = in.readString();
        workNo = in.readString();
        occupyTime = in.readString();
    }

    /**
     * Writes the 23 fields in the order the Parcel constructor reads them. A null string is
     * written as a null marker and comes back as null, not as the constructor's default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(writeCard);
        dest.writeString(simNo);
        dest.writeInt(packageId);
        dest.writeString(packageCode);
        dest.writeString(packageName);
        dest.writeString(typeAi);
        dest.writeString(typePu);
        dest.writeString(typeQing);
        dest.writeString(businessDetail);
        dest.writeString(studentName);
        dest.writeString(studentCardNum);
        dest.writeString(loveId);
        dest.writeString(loveAddress);
        dest.writeString(agreementPeriod);
        dest.writeString(lowConsumptionAmount);
        dest.writeString(depositAmount);
        dest.writeString(fraudFlag);
        dest.writeString(useSmallPer);
        dest.writeInt(transferMothCount);
        dest.writeString(inputFlag);
        dest.writeString(remark);
        dest.writeString(workNo);
        dest.writeString(occupyTime);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild objects from a Parcel. createFromParcel hands the Parcel to
     * the protected constructor, so the read order is decided there.
     */
    public static final Creator<DraftBoxExtra> CREATOR = new Creator<DraftBoxExtra>() {
        @Override
        public DraftBoxExtra createFromParcel(Parcel in) {
            return new DraftBoxExtra(in);
        }

        // Returns an array of nulls of the given length for the framework to fill.
        @Override
        public DraftBoxExtra[] newArray(int size) {
            return new DraftBoxExtra[size];
        }
    };

    public String getWriteCard() {
        return writeCard;
    }

    /**
     * Stores the value as given, with no check for "Y" or "N"; passing null replaces the "N"
     * default.
     */
    public void setWriteCard(String writeCard) {
        this.writeCard = writeCard;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public int getPackageId() {
        return packageId;
    }

    /**
     * No range check; any int, including the default -1, is kept.
     */
    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTypeAi() {
        return typeAi;
    }

    public void setTypeAi(String typeAi) {
        this.typeAi = typeAi;
    }

    public String getTypePu() {
        return typePu;
    }

    public void setTypePu(String typePu) {
        this.typePu = typePu;
    }

    public String getTypeQing() {
        return typeQing;
    }

    public void setTypeQing(String typeQing) {
        this.typeQing = typeQing;
    }

    public String getBusinessDetail() {
        return businessDetail;
    }

    public void setBusinessDetail(String businessDetail) {
        this.businessDetail = businessDetail;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentCardNum() {
        return studentCardNum;
    }

    public void setStudentCardNum(String studentCardNum) {
        this.studentCardNum = studentCardNum;
    }

    public String getLoveId() {
        return loveId;
    }

    public void setLoveId(String loveId) {
        this.loveId = loveId;
    }

    public String getLoveAddress() {
        return loveAddress;
    }

    public void setLoveAddress(String loveAddress) {
        this.loveAddress = loveAddress;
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

    public String getFraudFlag() {
        return fraudFlag;
    }

    /**
     * Like setWriteCard, this accepts any string or null without checking it.
     */
    public void setFraudFlag(String fraudFlag) {
        this.fraudFlag = fraudFlag;
    }

    public String getUseSmallPer() {
        return useSmallPer;
    }

    public void setUseSmallPer(String useSmallPer) {
        this.useSmallPer = useSmallPer;
    }

    public int getTransferMothCount() {
        return transferMothCount;
    }

    /**
     * Accepts negative numbers as well; the value is written and read as a plain int in both
     * Parcel and Bundle.
     */
    public void setTransferMothCount(int transferMothCount) {
        this.transferMothCount = transferMothCount;
    }

    public String getInputFlag() {
        return inputFlag;
    }

    public void setInputFlag(String inputFlag) {
        this.inputFlag = inputFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getOccupyTime() {
        return occupyTime;
    }

    /**
     * Last field in both the Parcel order and the Bundle keys; a new field must be added to
     * writeToParcel, the Parcel constructor and the state saver together.
     */
    public void setOccupyTime(String occupyTime) {
        this.occupyTime = occupyTime;
    }
}
