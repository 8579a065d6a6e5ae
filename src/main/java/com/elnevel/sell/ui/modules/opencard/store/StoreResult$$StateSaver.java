/*
 * Copies each string field of a StoreResult into an Android Bundle and back, using the
 * Android-State library's Injector contract. save writes every field under a key equal to its
 * field name, and restore reads those same keys back into the target. Fields are matched by key,
 * not by position, so the two methods need not list them in the same order. A key renamed in one
 * method must be renamed in the other. The class lives in StoreResult's package so it can read and
 * assign that class's package-private fields directly.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * T is bounded by StoreResult so save and restore can reach its fields without a cast, and the
 * same saver also serves any subclass passed as the target.
 */
public class StoreResult$$StateSaver<T extends StoreResult> extends Injector.Object<T> {

    /**
     * Custom bundlers keyed by field name. Nothing is added here, because every saved value is a
     * plain String that HELPER stores with putString.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    /**
     * Shared helper that does the actual Bundle reads and writes. It is built once per class from
     * this class's fully qualified name and the bundler map above.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.opencard.store.StoreResult$$StateSaver", BUNDLERS);

    /**
     * Writes 27 fields in alphabetical key order. A field still at its initializer value, such as
     * voiceVerification "N", is saved as that value, so a later restore brings the defaults back
     * too.
     */
    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "bizpackId", target.bizpackId);
        HELPER.putString(state, "dndFlag", target.dndFlag);
        HELPER.putString(state, "draftBoxId", target.draftBoxId);
        HELPER.putString(state, "draftBoxMode", target.draftBoxMode);
        HELPER.putString(state, "eleToken", target.eleToken);
        HELPER.putString(state, "electronicBillURL", target.electronicBillURL);
        HELPER.putString(state, "fusionFlag", target.fusionFlag);
        HELPER.putString(state, "highRiskFlag", target.highRiskFlag);
        HELPER.putString(state, "idAddress", target.idAddress);
        HELPER.putString(state, "idName", target.idName);
        HELPER.putString(state, "idType", target.idType);
        HELPER.putString(state, "identificationNumber", target.identificationNumber);
        HELPER.putString(state, "inputAddress", target.inputAddress);
        HELPER.putString(state, "inputIccId", target.inputIccId);
        HELPER.putString(state, "inputName", target.inputName);
        HELPER.putString(state, "meansNames", target.meansNames);
        HELPER.putString(state, "payFee", target.payFee);
        HELPER.putString(state, "portraitId", target.portraitId);
        HELPER.putString(state, "portraitVerification", target.portraitVerification);
        HELPER.putString(state, "remark", target.remark);
        HELPER.putString(state, "secret", target.secret);
        HELPER.putString(state, "simNo", target.simNo);
        HELPER.putString(state, "type", target.type);
        HELPER.putString(state, "useSmallPer", target.useSmallPer);
        HELPER.putString(state, "verIdType", target.verIdType);
        HELPER.putString(state, "verVideoMode", target.verVideoMode);
        HELPER.putString(state, "voiceVerification", target.voiceVerification);
    }

    /**
     * Overwrites every listed field of target from state, replacing the values StoreResult set in
     * its field initializers. It expects a Bundle filled by save, since it looks up the same 27
     * keys.
     */
    @Override
    public void restore(T target, Bundle state) {
        target.bizpackId = HELPER.getString(state, "bizpackId");
        target.dndFlag = HELPER.getString(state, "dndFlag");
        target.draftBoxId = HELPER.getString(state, "draftBoxId");
        target.draftBoxMode = HELPER.getString(state, "draftBoxMode");
        target.eleToken = HELPER.getString(state, "eleToken");
        target.electronicBillURL = HELPER.getString(state, "electronicBillURL");
        target.fusionFlag = HELPER.getString(state, "fusionFlag");
        target.highRiskFlag = HELPER.getString(state, "highRiskFlag");
        target.idAddress = HELPER.getString(state, "idAddress");
        target.idName = HELPER.getString(state, "idName");
        target.idType = HELPER.getString(state, "idType");
        target.identificationNumber = HELPER.getString(state, "identificationNumber");
        target.inputAddress = HELPER.getString(state, "inputAddress");
        target.inputIccId = HELPER.getString(state, "inputIccId");
        target.inputName = HELPER.getString(state, "inputName");
        target.meansNames = HELPER.getString(state, "meansNames");
        target.payFee = HELPER.getString(state, "payFee");
        target.portraitId = HELPER.getString(state, "portraitId");
        target.portraitVerification = HELPER.getString(state, "portraitVerification");
        target.remark = HELPER.getString(state, "remark");
        target.secret = HELPER.getString(state, "secret");
        target.simNo = HELPER.getString(state, "simNo");
        target.type = HELPER.getString(state, "type");
        target.useSmallPer = HELPER.getString(state, "useSmallPer");
        target.verIdType = HELPER.getString(state, "verIdType");
        target.verVideoMode = HELPER.getString(state, "verVideoMode");
        target.voiceVerification = HELPER.getString(state, "voiceVerification");
    }
}
