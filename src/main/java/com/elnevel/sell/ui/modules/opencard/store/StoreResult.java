/*
 * Holds a list of StoreBusiness entries plus string fields for verification flags, identity
 * details, customer input and draft state. Most strings start empty, and a few start with preset
 * codes such as "N", "1", "2" or "0". The object travels between Android components as a
 * Parcelable: the business list is written first, then each string in a fixed order that the
 * Parcel constructor must read back exactly. The fields are package-private so the StateSaver in
 * this package can save and restore them in a Bundle by name. Getters and setters pass values
 * through without checks.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StoreResult implements Parcelable {

    /**
     * Parcelable contract hook. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<StoreResult> CREATOR = new Creator<StoreResult>() {
        @Override
        public StoreResult createFromParcel(Parcel in) {
            return new StoreResult(in);
        }

        @Override
        public StoreResult[] newArray(int size) {
            return new StoreResult[size];
        }
    };
    /**
     * Kept apart from the string fields. The no-argument constructor starts it empty, while the
     * Parcel constructor takes whatever list was written, which comes back null if null was
     * written.
     */
    private List<StoreBusiness> businesses;

    // 短链接秘钥
    String secret = "";
    // 录像拍照标识
    String portraitId = "";
    // 使用已存在旧照片标识
    String useSmallPer = "";
    // 密语校验
    String voiceVerification = "N";
    // 动作录像
    String portraitVerification = "N";
    // 录像方式
    String verVideoMode = "1";
    // 高风险
    String highRiskFlag = "N";
    // 实名姓名
    String idName = "";
    // 实名证件地址
    String idAddress = "";
    // 实名证件号码
    String identificationNumber = "";
    // 实名证件类型
    String verIdType = "";
    // 实名备注
    String remark = "";
    // 交费方式
    String payFee = "";
    // 流量不清零
    String dndFlag = "";
    // 融合产品标识
    String fusionFlag = "";
    // SIM卡号
    String simNo = "";
    // 电子账单URL
    String electronicBillURL = "";
    // 生成密语Token
    String eleToken = "";
    // 客户姓名
    String inputName = "";
    // 客户地址
    String inputAddress = "";
    // 关联号码
    String inputIccId = "";
    // 客户证件类型
    String type = "2";
    // 订购证件类型
    String idType = "";
    // 业务名称
    String meansNames = "";
    // 草单标识
    String draftBoxMode = "0";
    // 草单标识
    String draftBoxId = "";
    //Sid
    String bizpackId = "";

    /**
     * Starts with an empty ArrayList, so getBusinesses returns a non-null list until setBusinesses
     * replaces it.
     */
    public StoreResult() {
        businesses = new ArrayList<>();
    }

    /**
     * Reads in exactly the order writeToParcel writes: the business list, then 27 strings from
     * secret to bizpackId. Adding, removing or reordering a field on one side only shifts every
     * later value. For example, dropping the portraitId read here would put the written portraitId
     * value into useSmallPer. The values read here replace the field initializers.
     */
    protected StoreResult(Parcel in) {
        // StoreBusiness.CREATOR rebuilds each element. The list must be read before any string
        // because writeToParcel puts it first.
        businesses = in.createTypedArrayList(StoreBusiness.CREATOR);
        secret = in.readString();
        portraitId = in.readString();
        useSmallPer = in.readString();
        voiceVerification = in.readString();
        portraitVerification = in.readString();
        verVideoMode = in.readString();
        highRiskFlag = in.readString();
        idName = in.readString();
        idAddress = in.readString();
        identificationNumber = in.readString();
        verIdType = in.readString();
        remark = in.readString();
        payFee = in.readString();
        dndFlag = in.readString();
        fusionFlag = in.readString();
        simNo = in.readString();
        electronicBillURL = in.readString();
        eleToken = in.readString();
        inputName = in.readString();
        inputAddress = in.readString();
        inputIccId = in.readString();
        type = in.readString();
        idType = in.readString();
        meansNames = in.readString();
        draftBoxMode = in.readString();
        draftBoxId = in.readString();
        bizpackId = in.readString();
    }

    /**
     * The list goes first and the strings follow in declaration order. The Parcel constructor
     * depends on this exact sequence, so any change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(businesses);
        dest.writeString(secret);
        dest.writeString(portraitId);
        dest.writeString(useSmallPer);
        dest.writeString(voiceVerification);
        dest.writeString(portraitVerification);
        dest.writeString(verVideoMode);
        dest.writeString(highRiskFlag);
        dest.writeString(idName);
        dest.writeString(idAddress);
        dest.writeString(identificationNumber);
        dest.writeString(verIdType);
        dest.writeString(remark);
        dest.writeString(payFee);
        dest.writeString(dndFlag);
        dest.writeString(fusionFlag);
        dest.writeString(simNo);
        dest.writeString(electronicBillURL);
        dest.writeString(eleToken);
        dest.writeString(inputName);
        dest.writeString(inputAddress);
        dest.writeString(inputIccId);
        dest.writeString(type);
        dest.writeString(idType);
        dest.writeString(meansNames);
        dest.writeString(draftBoxMode);
        dest.writeString(draftBoxId);
        dest.writeString(bizpackId);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's additions show up in this object
     * and in what it later parcels.
     */
    public List<StoreBusiness> getBusinesses() {
        return businesses;
    }

    /**
     * Stores the reference as given. A null is kept and later parcelled as a null list, which the
     * Parcel constructor reads back as null.
     */
    public void setBusinesses(List<StoreBusiness> businesses) {
        this.businesses = businesses;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUseSmallPer() {
        return useSmallPer;
    }

    public void setUseSmallPer(String useSmallPer) {
        this.useSmallPer = useSmallPer;
    }

    public String getVoiceVerification() {
        return voiceVerification;
    }

    public void setVoiceVerification(String voiceVerification) {
        this.voiceVerification = voiceVerification;
    }

    /**
     * Starts as "1" unless it is set here or read from a Parcel.
     */
    public String getVerVideoMode() {
        return verVideoMode;
    }

    public void setVerVideoMode(String verVideoMode) {
        this.verVideoMode = verVideoMode;
    }

    public String getPortraitVerification() {
        return portraitVerification;
    }

    public void setPortraitVerification(String portraitVerification) {
        this.portraitVerification = portraitVerification;
    }

    public String getHighRiskFlag() {
        return highRiskFlag;
    }

    public void setHighRiskFlag(String highRiskFlag) {
        this.highRiskFlag = highRiskFlag;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdAddress() {
        return idAddress;
    }

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public String getVerIdType() {
        return verIdType;
    }

    public void setVerIdType(String verIdType) {
        this.verIdType = verIdType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getFusionFlag() {
        return fusionFlag;
    }

    public void setFusionFlag(String fusionFlag) {
        this.fusionFlag = fusionFlag;
    }

    public String getDndFlag() {
        return dndFlag;
    }

    public void setDndFlag(String dndFlag) {
        this.dndFlag = dndFlag;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public String getElectronicBillURL() {
        return electronicBillURL;
    }

    public void setElectronicBillURL(String electronicBillURL) {
        this.electronicBillURL = electronicBillURL;
    }

    public String getEleToken() {
        return eleToken;
    }

    public void setEleToken(String eleToken) {
        this.eleToken = eleToken;
    }

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getInputAddress() {
        return inputAddress;
    }

    public void setInputAddress(String inputAddress) {
        this.inputAddress = inputAddress;
    }

    public String getInputIccId() {
        return inputIccId;
    }

    public void setInputIccId(String inputIccId) {
        this.inputIccId = inputIccId;
    }

    /**
     * Starts as "2", unlike idType and verIdType, which start empty.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getMeansNames() {
        return meansNames;
    }

    public void setMeansNames(String meansNames) {
        this.meansNames = meansNames;
    }

    /**
     * Starts as "0", while draftBoxId starts empty.
     */
    public String getDraftBoxMode() {
        return draftBoxMode;
    }

    public void setDraftBoxMode(String draftBoxMode) {
        this.draftBoxMode = draftBoxMode;
    }

    public String getDraftBoxId() {
        return draftBoxId;
    }

    public void setDraftBoxId(String draftBoxId) {
        this.draftBoxId = draftBoxId;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public String getBizpackId() {
        return bizpackId;
    }

    public void setBizpackId(String bizpackId) {
        this.bizpackId = bizpackId;
    }

    /**
     * One business entry made of a name, a code and a fusion flag. It is Parcelable so StoreResult
     * can write its list with writeTypedList.
     */
    public static class StoreBusiness implements Parcelable {
        /**
         * Used by StoreResult's createTypedArrayList to rebuild each entry of the business list.
         */
        public static final Creator<StoreBusiness> CREATOR = new Creator<StoreBusiness>() {
            @Override
            public StoreBusiness createFromParcel(Parcel in) {
                return new StoreBusiness(in);
            }

            @Override
            public StoreBusiness[] newArray(int size) {
                return new StoreBusiness[size];
            }
        };
        private String name;
        //是否融合
        private boolean subFusion;
        private String code;

        /**
         * Leaves subFusion at Java's default of false.
         */
        public StoreBusiness(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public StoreBusiness(String name, String code, boolean subFusion) {
            this.name = name;
            this.code = code;
            this.subFusion = subFusion;
        }

        /**
         * Reads name, code, then one byte, where any non-zero byte means true. This order differs
         * from the field declaration order, so follow writeToParcel, not the field order, when
         * changing it.
         */
        protected StoreBusiness(Parcel in) {
            name = in.readString();
            code = in.readString();
            subFusion = in.readByte()!=0;
        }

        /**
         * subFusion goes last as a single byte, 1 for true and 0 for false, which the Parcel
         * constructor turns back into a boolean with a non-zero check.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(code);
            dest.writeByte((byte) (subFusion?1:0));
        }

        public boolean isSubFusion() {
            return subFusion;
        }

        public void setSubFusion(boolean subFusion) {
            this.subFusion = subFusion;
        }

        /**
         * Returns 0 because the entry holds only two strings and a boolean, with no file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
