/*
 * Saves and restores every field of DraftBoxExtra through a Bundle, using keys spelled exactly
 * like the field names. save and restore list the same 23 fields; packageId and transferMothCount
 * go through the int helpers and the rest through the string helpers. A field added to
 * DraftBoxExtra is not kept in saved state unless it is added to both methods with matching key
 * and type.
 */
package com.lorritia.core.provider.hardware.realname;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DraftBoxExtra$$StateSaver<T extends com.lorritia.core.provider.hardware.realname.DraftBoxExtra> extends Injector.Object<T>  {

    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private final static InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.DraftBoxExtra$$StateSaver", BUNDLERS);

    /**
     * Writes each field under its own name. A null string field is stored as given, so restore
     * brings back null rather than the constructor's default.
     */
    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "agreementPeriod", target.agreementPeriod);
        HELPER.putString(state, "businessDetail", target.businessDetail);
        HELPER.putString(state, "depositAmount", target.depositAmount);
        HELPER.putString(state, "fraudFlag", target.fraudFlag);
        HELPER.putString(state, "inputFlag", target.inputFlag);
        HELPER.putString(state, "loveAddress", target.loveAddress);
        HELPER.putString(state, "loveId", target.loveId);
        HELPER.putString(state, "lowConsumptionAmount", target.lowConsumptionAmount);
        HELPER.putString(state, "occupyTime", target.occupyTime);
        HELPER.putString(state, "packageCode", target.packageCode);
        // packageId is an int, so it uses putInt; using putString here would not match the getInt
        // read in restore.
        HELPER.putInt(state, "packageId", target.packageId);
        HELPER.putString(state, "packageName", target.packageName);
        HELPER.putString(state, "remark", target.remark);
        HELPER.putString(state, "simNo", target.simNo);
        HELPER.putString(state, "studentCardNum", target.studentCardNum);
        HELPER.putString(state, "studentName", target.studentName);
        // transferMothCount is the second of the two int fields; its key keeps the field's
        // spelling, so both must change together.
        HELPER.putInt(state, "transferMothCount", target.transferMothCount);
        HELPER.putString(state, "typeAi", target.typeAi);
        HELPER.putString(state, "typePu", target.typePu);
        HELPER.putString(state, "typeQing", target.typeQing);
        HELPER.putString(state, "useSmallPer", target.useSmallPer);
        HELPER.putString(state, "workNo", target.workNo);
        HELPER.putString(state, "writeCard", target.writeCard);
    }

    /**
     * Overwrites every listed field of target from the Bundle. A key missing from the Bundle
     * leaves the helper's default, for example 0 for packageId instead of the constructor's -1.
     */
    @Override
    public void restore(T target, Bundle state) {
        target.agreementPeriod = HELPER.getString(state, "agreementPeriod");
        target.businessDetail = HELPER.getString(state, "businessDetail");
        target.depositAmount = HELPER.getString(state, "depositAmount");
        target.fraudFlag = HELPER.getString(state, "fraudFlag");
        target.inputFlag = HELPER.getString(state, "inputFlag");
        target.loveAddress = HELPER.getString(state, "loveAddress");
        target.loveId = HELPER.getString(state, "loveId");
        target.lowConsumptionAmount = HELPER.getString(state, "lowConsumptionAmount");
        target.occupyTime = HELPER.getString(state, "occupyTime");
        target.packageCode = HELPER.getString(state, "packageCode");
        target.packageId = HELPER.getInt(state, "packageId");
        target.packageName = HELPER.getString(state, "packageName");
        target.remark = HELPER.getString(state, "remark");
        target.simNo = HELPER.getString(state, "simNo");
        target.studentCardNum = HELPER.getString(state, "studentCardNum");
        target.studentName = HELPER.getString(state, "studentName");
        target.transferMothCount = HELPER.getInt(state, "transferMothCount");
        target.typeAi = HELPER.getString(state, "typeAi");
        target.typePu = HELPER.getString(state, "typePu");
        target.typeQing = HELPER.getString(state, "typeQing");
        target.useSmallPer = HELPER.getString(state, "useSmallPer");
        target.workNo = HELPER.getString(state, "workNo");
        target.writeCard = HELPER.getString(state, "writeCard");
    }
}
