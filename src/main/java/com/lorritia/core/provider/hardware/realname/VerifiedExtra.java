/*
 * Carries the state of one real-name verification flow: phone and business details, the Realname
 * result, draft-box data, the accept flags of each capture step and a VerifiedMode. The object
 * crosses Android boundaries in two independent ways. It travels as a Parcelable through
 * writeToParcel and the Parcel constructor, and as @State fields copied into a Bundle by
 * VerifiedExtra$$StateSaver, so a new field needs both paths updated. The no-arg constructor and
 * the field initializers set defaults, and three getters fall back to those defaults when their
 * field is empty. newer converts an instance into the newer model class through a Gson JSON tree.
 */
package com.lorritia.core.provider.hardware.realname;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;

import timber.log.Timber;

/**
 * Fields carry no access modifier, so they are package-private. The state saver in this package
 * assigns them directly, which also requires them to stay non-final.
 */
@SuppressWarnings("unused")
public class VerifiedExtra implements Parcelable {
  /**
   * Declared without a value, but the no-arg constructor replaces it with a new DraftBoxExtra.
   * After that, only the Parcel constructor, a Bundle restore or the setter can make it null.
   */
  @State DraftBoxExtra draftBoxExtra;
  @State String regPhone = "";
  /**
   * opcode and businessType have no initializer. The no-arg constructor sets them to fixed
   * strings, while the Parcel constructor takes whatever was written.
   */
  @State String opcode;
  @State String dzgTariffCode = "";
  @State String prodPrcId = "";
  @State String verIdentificationNumber = "";
  @State String useSmallPer = "";
  @State String businessDetail = "";
  @State String businessCode = "";
  @State String businessName = "";
  @State String businessType;
  @State String secret = "";

  @State String workNoPortraitId = "";//人像面信息上传 返回的PortraitFileId

  //不采集视频，返回1；采集视频返回0
  @State String verVideoMode = "1";

  //是否采集声纹，Y表示采集声纹，N表示不采集，默认"N"
  @State String voiceVerification = "N";

  /**
   * 是否采集自动人像比对，Y表示采集，N表示不采集，默认"N"
   */
  @State String portraitVerification = "N";

  @State String busiType = "1";//副机识别申请时传1

  @State String portraitAccept = "";
  @State String videoAccept = "";
  @State String signAccept = "";
  @State String eleToken = "";
  /**
   * 特殊扩展字段,可能用到来传特殊值
   * <p>
   * i18n_gangaotai_sms
   * i18n_gangaotai_phone
   */
  @State String specialExtra;

  /**
   * 转网携带的靓号信息
   */
  @State String transferNetGoodExtra = "";

  /**
   * 实名认证前, 判断是否走高风险业务流程
   * 高风险: Y
   * 低风险: N
   */
  @State String highRiskFlag = "N";

  /**
   * These fields have no initializer either. The no-arg constructor gives each one a non-null
   * empty string or a new object, and transferMothCount starts at 0 like any int field.
   */
  @State Realname result;
  @State String phoneRegTime;
  @State String studentName;
  @State String studentCardNum;
  @State String agreementPeriod;
  @State String lowConsumptionAmount;
  @State String depositAmount;
  @State int transferMothCount;
  @State String draftBoxSerialNumber;
  @State String draftBoxId;
  @State String draftBoxFirstStep;

  /**
   * Parcelled as its constant name and rebuilt with valueOf. It must be non-null when written, and
   * a constant with that exact name must exist when read.
   */
  @State VerifiedMode verifiedMode = VerifiedMode.DEFAULT;

  public VerifiedExtra() {
    opcode = "1895";
    businessType = "0";
    // With both properties at "0", Gson's JsonObject.toString leaves specialExtra holding the
    // compact text {"i18n_gangaotai_sms":"0","i18n_gangaotai_phone":"0"}.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("i18n_gangaotai_sms", "0");
    jsonObject.addProperty("i18n_gangaotai_phone", "0");
    this.specialExtra = jsonObject.toString();

    // Because result is a fresh Realname rather than null, getName and getIdentificationNumber
    // read from an empty record instead of taking their null branch.
    result = new Realname();
    phoneRegTime = "";
    studentName = "";
    studentCardNum = "";
    agreementPeriod = "";
    lowConsumptionAmount = "";
    depositAmount = "";
    transferMothCount = 0;
    draftBoxExtra = new DraftBoxExtra();
    draftBoxSerialNumber = "";
    draftBoxId = "";
    draftBoxFirstStep = "";
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them: the two Parcelables, then the
   * strings, the int after depositAmount, and last the mode name. Field initializers run before
   * this body, so each default is overwritten, even by a null string that was written.
   */
  protected VerifiedExtra(Parcel in) {
    // Passing the class loader of each nested type lets the Parcel find and instantiate that type.
    result = in.readParcelable(Realname.class.getClassLoader());
    draftBoxExtra = in.readParcelable(DraftBoxExtra.class.getClassLoader());
    regPhone = in.readString();
    opcode = in.readString();
    dzgTariffCode = in.readString();
    prodPrcId = in.readString();
    verIdentificationNumber = in.readString();
    useSmallPer = in.readString();
    businessDetail = in.readString();
    businessCode = in.readString();
    businessName = in.readString();
    businessType = in.readString();
    secret = in.readString();
    workNoPortraitId = in.readString();
    verVideoMode = in.readString();
    voiceVerification = in.readString();
    portraitVerification = in.readString();
    busiType = in.readString();
    portraitAccept = in.readString();
    videoAccept = in.readString();
    signAccept = in.readString();
    eleToken = in.readString();
    specialExtra = in.readString();
    transferNetGoodExtra = in.readString();
    highRiskFlag = in.readString();
    phoneRegTime = in.readString();
    studentName = in.readString();
    studentCardNum = in.readString();
    agreementPeriod = in.readString();
    lowConsumptionAmount = in.readString();
    depositAmount = in.readString();
    // Read with readInt because writeToParcel writes it with writeInt. Reading it with readString
    // would shift every later field.
    transferMothCount = in.readInt();
    draftBoxSerialNumber = in.readString();
    draftBoxId = in.readString();
    draftBoxFirstStep = in.readString();
    // valueOf throws IllegalArgumentException when the name is not a VerifiedMode constant, and
    // NullPointerException when the string read is null.
    verifiedMode = VerifiedMode.valueOf(in.readString());
  }

  /**
   * Android unmarshals this type through a public static field named CREATOR. createFromParcel
   * delegates to the Parcel constructor, and newArray builds typed arrays.
   */
  public static final Creator<VerifiedExtra> CREATOR = new Creator<VerifiedExtra>() {
    @Override
    public VerifiedExtra createFromParcel(Parcel in) {
      return new VerifiedExtra(in);
    }

    @Override
    public VerifiedExtra[] newArray(int size) {
      return new VerifiedExtra[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Must write in the same order the Parcel constructor reads. Adding, removing or reordering a
   * line here without the same change there misaligns every following field. flags is passed on to
   * the two nested writeParcelable calls.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(result, flags);
    dest.writeParcelable(draftBoxExtra, flags);
    dest.writeString(regPhone);
    dest.writeString(opcode);
    dest.writeString(dzgTariffCode);
    dest.writeString(prodPrcId);
    dest.writeString(verIdentificationNumber);
    dest.writeString(useSmallPer);
    dest.writeString(businessDetail);
    dest.writeString(businessCode);
    dest.writeString(businessName);
    dest.writeString(businessType);
    dest.writeString(secret);
    dest.writeString(workNoPortraitId);
    dest.writeString(verVideoMode);
    dest.writeString(voiceVerification);
    dest.writeString(portraitVerification);
    dest.writeString(busiType);
    dest.writeString(portraitAccept);
    dest.writeString(videoAccept);
    dest.writeString(signAccept);
    dest.writeString(eleToken);
    dest.writeString(specialExtra);
    dest.writeString(transferNetGoodExtra);
    dest.writeString(highRiskFlag);
    dest.writeString(phoneRegTime);
    dest.writeString(studentName);
    dest.writeString(studentCardNum);
    dest.writeString(agreementPeriod);
    dest.writeString(lowConsumptionAmount);
    dest.writeString(depositAmount);
    dest.writeInt(transferMothCount);
    dest.writeString(draftBoxSerialNumber);
    dest.writeString(draftBoxId);
    dest.writeString(draftBoxFirstStep);
    // Requires verifiedMode to be non-null. The name written here is what valueOf parses on the
    // reading side.
    dest.writeString(this.verifiedMode.name());
  }

  public String getBusiType() {
    return busiType;
  }

  public void setBusiType(String busiType) {
    this.busiType = busiType;
  }

  /**
   * Returns "1", the initializer's value, whenever InputHelper.isEmpty reports the field empty.
   * For example, after setVerVideoMode("") this getter still gives "1", while the raw field that
   * the Parcel and Bundle paths copy stays empty.
   */
  public String getVerVideoMode() {
    return InputHelper.isEmpty(verVideoMode) ? "1" : verVideoMode;
  }

  public void setVerVideoMode(String verVideoMode) {
    this.verVideoMode = verVideoMode;
  }

  /**
   * Uses the same fallback as getVerVideoMode with "N" as the default, and getPortraitVerification
   * below does likewise.
   */
  public String getVoiceVerification() {
    return InputHelper.isEmpty(voiceVerification) ? "N" : voiceVerification;
  }

  public void setVoiceVerification(String voiceVerification) {
    this.voiceVerification = voiceVerification;
  }

  public String getPortraitVerification() {
    return InputHelper.isEmpty(portraitVerification) ? "N" : portraitVerification;
  }

  public void setPortraitVerification(String portraitVerification) {
    this.portraitVerification = portraitVerification;
  }

  public String getWorkNoPortraitId() {
    return workNoPortraitId;
  }

  public void setWorkNoPortraitId(String workNoPortraitId) {
    this.workNoPortraitId = workNoPortraitId;
  }

  public String getUseSmallPer() {
    return useSmallPer;
  }

  public void setUseSmallPer(String useSmallPer) {
    this.useSmallPer = useSmallPer;
  }

  public VerifiedMode getVerifiedMode() {
    return verifiedMode;
  }

  public void setVerifiedMode(VerifiedMode verifiedMode) {
    this.verifiedMode = verifiedMode;
  }

  public Realname getResult() {
    return result;
  }

  public void setResult(Realname result) {
    this.result = result;
  }

  public String getRegPhone() {
    return regPhone;
  }

  public void setRegPhone(String regPhone) {
    this.regPhone = regPhone;
  }

  public String getDzgTariffCode() {
    return dzgTariffCode;
  }

  public void setDzgTariffCode(String dzgTariffCode) {
    this.dzgTariffCode = dzgTariffCode;
  }

  public String getOpcode() {
    return opcode;
  }

  public void setOpcode(String opcode) {
    this.opcode = opcode;
  }

  public String getProdPrcId() {
    return prodPrcId;
  }

  public void setProdPrcId(String prodPrcId) {
    this.prodPrcId = prodPrcId;
  }

  public String getVerIdentificationNumber() {
    return verIdentificationNumber;
  }

  public void setVerIdentificationNumber(String verIdentificationNumber) {
    this.verIdentificationNumber = verIdentificationNumber;
  }

  public String getBusinessDetail() {
    return businessDetail;
  }

  public void setBusinessDetail(String businessDetail) {
    this.businessDetail = businessDetail;
  }

  public String getBusinessCode() {
    return businessCode;
  }

  public void setBusinessCode(String businessCode) {
    this.businessCode = businessCode;
  }

  public String getBusinessName() {
    return businessName;
  }

  public void setBusinessName(String businessName) {
    this.businessName = businessName;
  }

  public String getBusinessType() {
    return businessType;
  }

  public void setBusinessType(String businessType) {
    this.businessType = businessType;
  }

  public String getSecret() {
    return secret;
  }

  public void setSecret(String secret) {
    this.secret = secret;
  }

  /**
   * Returns "" only when result is null; otherwise it returns the record's name unchanged.
   * getIdentificationNumber below uses the same guard.
   */
  public String getName() {
    return getResult() != null ? getResult().getName() : "";
  }

  public String getIdentificationNumber() {
    return getResult() != null ? getResult().getIdentification_number() : "";
  }

  public String getPortraitAccept() {
    return portraitAccept;
  }

  public void setPortraitAccept(String portraitAccept) {
    this.portraitAccept = portraitAccept;
  }

  public String getVideoAccept() {
    return videoAccept;
  }

  public void setVideoAccept(String videoAccept) {
    this.videoAccept = videoAccept;
  }

  public String getSignAccept() {
    return signAccept;
  }

  public void setSignAccept(String signAccept) {
    this.signAccept = signAccept;
  }

  public String getEleToken() {
    return eleToken;
  }

  public void setEleToken(String eleToken) {
    this.eleToken = eleToken;
  }

  public String getSpecialExtra() {
    return specialExtra;
  }

  public void setSpecialExtra(String specialExtra) {
    this.specialExtra = specialExtra;
  }

  public String getTransferNetGoodExtra() {
    return transferNetGoodExtra;
  }

  public void setTransferNetGoodExtra(String transferNetGoodExtra) {
    this.transferNetGoodExtra = transferNetGoodExtra;
  }

  public String getHighRiskFlag() {
    return highRiskFlag;
  }

  /**
   * Sets the flag to "Y", and no method in this class sets it back to "N". The only other ways it
   * changes are the Parcel constructor and the state saver.
   */
  public void highRiskFlagEnabled() {
    this.highRiskFlag = "Y";
  }

  public DraftBoxExtra getDraftBoxExtra() {
    return draftBoxExtra;
  }

  public void setDraftBoxExtra(DraftBoxExtra draftBoxExtra) {
    this.draftBoxExtra = draftBoxExtra;
  }

  public String getDraftBoxSerialNumber() {
    return draftBoxSerialNumber;
  }

  public void setDraftBoxSerialNumber(String draftBoxSerialNumber) {
    this.draftBoxSerialNumber = draftBoxSerialNumber;
    Timber.e("draftBoxSerialNumber %s", draftBoxSerialNumber);
  }

  public String getDraftBoxId() {
    return draftBoxId;
  }

  public void setDraftBoxId(String draftBoxId) {
    this.draftBoxId = draftBoxId;
  }

  public String getDraftBoxFirstStep() {
    return draftBoxFirstStep;
  }

  public void setDraftBoxFirstStep(String draftBoxFirstStep) {
    this.draftBoxFirstStep = draftBoxFirstStep;
  }

  public String getPhoneRegTime() {
    return phoneRegTime;
  }

  public void setPhoneRegTime(String phoneRegTime) {
    this.phoneRegTime = phoneRegTime;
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

  public int getTransferMothCount() {
    return transferMothCount;
  }

  public void setTransferMothCount(int transferMothCount) {
    this.transferMothCount = transferMothCount;
  }

  /**
   * The portrait, photo and signature screens read the newer model: this check is handed on in it (the card under
   * identityCard, the business fields under businessExtra, a mode the newer model lacks as its default, and the
   * switches of the video, portrait and signature steps as the newer read widget sets them); an extra that is
   * already in the newer model is handed on as it is.
   */
  public static com.obmemex.model.VerifiedExtra newer(Parcelable extra) {
    // A null extra fails instanceof and so is cast and returned as null. A Parcelable of any type
    // other than the two models makes this cast throw ClassCastException.
    if (!(extra instanceof VerifiedExtra)) return (com.obmemex.model.VerifiedExtra) extra;
    VerifiedExtra older = (VerifiedExtra) extra;
    // business is a deep copy of the older object's tree, so the five properties added next land
    // only in business. Removing "result" from json later leaves the copy untouched, so
    // businessExtra holds every older field plus the five added ones.
    JsonObject json = JsonHelper.toJsonTree(older).getAsJsonObject();
    JsonObject business = json.deepCopy();
    // These two values come straight from the fields, so unlike the getters they get no fallback.
    business.addProperty("tariffCode", older.dzgTariffCode);
    business.addProperty("fraudFlag", older.highRiskFlag);
    // The three switches come from global settings at call time, not from this object. Each
    // enabled setting becomes "Y" and each disabled one "N".
    business.addProperty("videoEnabled", DzgGlobal.get().certifiedVideoEnabled() ? "Y" : "N");
    business.addProperty("portraitEnabled", DzgGlobal.get().certifiedPortraitEnabled() ? "Y" : "N");
    business.addProperty("paperlessSignEnabled", DzgGlobal.get().electronicSignEnabled() ? "Y" : "N");
    // When the tree has no result key, this step adds no identityCard for the newer object.
    if (json.has("result")) json.add("identityCard", json.remove("result"));
    json.add("businessExtra", business);
    // JsonHelper maps the merged tree onto the newer class, with identityCard and businessExtra at
    // the top level next to the older fields.
    com.obmemex.model.VerifiedExtra newer = JsonHelper.fromJson(json, com.obmemex.model.VerifiedExtra.class);
    if (newer.getVerifiedMode() == null) newer.setVerifiedMode(com.obmemex.enums.VerifiedMode.DEFAULT);
    return newer;
  }
}
