/*
 * Copies every @State field of a VerifiedExtra into an Android Bundle and back, through the state
 * library's Injector contract. save writes each field under a key equal to its field name, and
 * restore reads the same keys into the same fields. The two methods must therefore list identical
 * keys with matching typed put and get pairs. Strings, the int count, the two Parcelable objects
 * and the Serializable mode each go through the helper's method for that type.
 */
package com.lorritia.core.provider.hardware.realname;

import android.os.Bundle;

import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * The type parameter lets any subclass of VerifiedExtra reuse this saver. It reads and writes the
 * target's fields directly, which works only because those fields are package-private and this
 * class sits in the same package.
 */
public class VerifiedExtra$$StateSaver<T extends VerifiedExtra> extends Injector.Object<T> {
  /**
   * Nothing in this class ever puts a Bundler into this private map, so every field goes through
   * the helper's built-in typed methods rather than a custom bundler.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * Built once when the class loads, from this saver's fully qualified name and the bundler map,
   * and then shared by save and restore.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.VerifiedExtra$$StateSaver", BUNDLERS);

  /**
   * Writes all 36 fields in case-sensitive key-name order. A Bundle does not depend on put order,
   * so this order need not match the Parcel order in VerifiedExtra; only each key and its type
   * must match restore.
   */
  @Override public void save(T target, Bundle __instanceState) {
    HELPER.putString(__instanceState, "agreementPeriod", target.agreementPeriod);
    HELPER.putString(__instanceState, "busiType", target.busiType);
    HELPER.putString(__instanceState, "businessCode", target.businessCode);
    HELPER.putString(__instanceState, "businessDetail", target.businessDetail);
    HELPER.putString(__instanceState, "businessName", target.businessName);
    HELPER.putString(__instanceState, "businessType", target.businessType);
    HELPER.putString(__instanceState, "depositAmount", target.depositAmount);
    // draftBoxExtra and result are stored as Parcelables, so their own Parcelable code decides
    // which of their contents are kept.
    HELPER.putParcelable(__instanceState, "draftBoxExtra", target.draftBoxExtra);
    HELPER.putString(__instanceState, "draftBoxFirstStep", target.draftBoxFirstStep);
    HELPER.putString(__instanceState, "draftBoxId", target.draftBoxId);
    HELPER.putString(__instanceState, "draftBoxSerialNumber", target.draftBoxSerialNumber);
    HELPER.putString(__instanceState, "dzgTariffCode", target.dzgTariffCode);
    HELPER.putString(__instanceState, "eleToken", target.eleToken);
    HELPER.putString(__instanceState, "highRiskFlag", target.highRiskFlag);
    HELPER.putString(__instanceState, "lowConsumptionAmount", target.lowConsumptionAmount);
    HELPER.putString(__instanceState, "opcode", target.opcode);
    HELPER.putString(__instanceState, "phoneRegTime", target.phoneRegTime);
    HELPER.putString(__instanceState, "portraitAccept", target.portraitAccept);
    HELPER.putString(__instanceState, "portraitVerification", target.portraitVerification);
    HELPER.putString(__instanceState, "prodPrcId", target.prodPrcId);
    HELPER.putString(__instanceState, "regPhone", target.regPhone);
    HELPER.putParcelable(__instanceState, "result", target.result);
    HELPER.putString(__instanceState, "secret", target.secret);
    HELPER.putString(__instanceState, "signAccept", target.signAccept);
    HELPER.putString(__instanceState, "specialExtra", target.specialExtra);
    HELPER.putString(__instanceState, "studentCardNum", target.studentCardNum);
    HELPER.putString(__instanceState, "studentName", target.studentName);
    // This is the only primitive field, so it is stored with putInt and must be read back with
    // getInt under the same key.
    HELPER.putInt(__instanceState, "transferMothCount", target.transferMothCount);
    HELPER.putString(__instanceState, "transferNetGoodExtra", target.transferNetGoodExtra);
    HELPER.putString(__instanceState, "useSmallPer", target.useSmallPer);
    HELPER.putString(__instanceState, "verIdentificationNumber", target.verIdentificationNumber);
    HELPER.putString(__instanceState, "verVideoMode", target.verVideoMode);
    // The mode enum is stored as a Serializable here, while writeToParcel in VerifiedExtra stores
    // only its constant name.
    HELPER.putSerializable(__instanceState, "verifiedMode", target.verifiedMode);
    HELPER.putString(__instanceState, "videoAccept", target.videoAccept);
    HELPER.putString(__instanceState, "voiceVerification", target.voiceVerification);
    HELPER.putString(__instanceState, "workNoPortraitId", target.workNoPortraitId);
  }

  /**
   * Overwrites every field, including those the constructor gave defaults. Whatever the helper
   * returns for a key, null included, replaces the default.
   */
  @Override public void restore(T target, Bundle __instanceState) {
    target.agreementPeriod = HELPER.getString(__instanceState, "agreementPeriod");
    target.busiType = HELPER.getString(__instanceState, "busiType");
    target.businessCode = HELPER.getString(__instanceState, "businessCode");
    target.businessDetail = HELPER.getString(__instanceState, "businessDetail");
    target.businessName = HELPER.getString(__instanceState, "businessName");
    target.businessType = HELPER.getString(__instanceState, "businessType");
    target.depositAmount = HELPER.getString(__instanceState, "depositAmount");
    // The getParcelable and getSerializable results are cast back to the field types. A value of
    // another type under the same key would throw ClassCastException here.
    target.draftBoxExtra = (DraftBoxExtra) HELPER.getParcelable(__instanceState, "draftBoxExtra");
    target.draftBoxFirstStep = HELPER.getString(__instanceState, "draftBoxFirstStep");
    target.draftBoxId = HELPER.getString(__instanceState, "draftBoxId");
    target.draftBoxSerialNumber = HELPER.getString(__instanceState, "draftBoxSerialNumber");
    target.dzgTariffCode = HELPER.getString(__instanceState, "dzgTariffCode");
    target.eleToken = HELPER.getString(__instanceState, "eleToken");
    target.highRiskFlag = HELPER.getString(__instanceState, "highRiskFlag");
    target.lowConsumptionAmount = HELPER.getString(__instanceState, "lowConsumptionAmount");
    target.opcode = HELPER.getString(__instanceState, "opcode");
    target.phoneRegTime = HELPER.getString(__instanceState, "phoneRegTime");
    target.portraitAccept = HELPER.getString(__instanceState, "portraitAccept");
    target.portraitVerification = HELPER.getString(__instanceState, "portraitVerification");
    target.prodPrcId = HELPER.getString(__instanceState, "prodPrcId");
    target.regPhone = HELPER.getString(__instanceState, "regPhone");
    target.result = (Realname) HELPER.getParcelable(__instanceState, "result");
    target.secret = HELPER.getString(__instanceState, "secret");
    target.signAccept = HELPER.getString(__instanceState, "signAccept");
    target.specialExtra = HELPER.getString(__instanceState, "specialExtra");
    target.studentCardNum = HELPER.getString(__instanceState, "studentCardNum");
    target.studentName = HELPER.getString(__instanceState, "studentName");
    target.transferMothCount = HELPER.getInt(__instanceState, "transferMothCount");
    target.transferNetGoodExtra = HELPER.getString(__instanceState, "transferNetGoodExtra");
    target.useSmallPer = HELPER.getString(__instanceState, "useSmallPer");
    target.verIdentificationNumber = HELPER.getString(__instanceState, "verIdentificationNumber");
    target.verVideoMode = HELPER.getString(__instanceState, "verVideoMode");
    target.verifiedMode = (VerifiedMode) HELPER.getSerializable(__instanceState, "verifiedMode");
    target.videoAccept = HELPER.getString(__instanceState, "videoAccept");
    target.voiceVerification = HELPER.getString(__instanceState, "voiceVerification");
    target.workNoPortraitId = HELPER.getString(__instanceState, "workNoPortraitId");
  }
}
