/*
 * Copies eight PreSelectionFragment fields into a Bundle on save and writes them back from the
 * same keys on restore. This lets the picked number, verified ID, module name, transfer months and
 * fee terms survive the fragment being recreated. Each key string must stay identical in save and
 * restore.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class PreSelectionFragment$$StateSaver<T extends PreSelectionFragment> extends Injector.Object<T> {
  /**
   * Map of custom bundlers handed to the helper; nothing is added to it here, since every saved
   * field is a String, int or boolean.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.PreSelectionFragment$$StateSaver", PreSelectionFragment$$StateSaver.BUNDLERS);


    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "agreementPeriod", target.agreementPeriod);
        HELPER.putString(state, "depositAmount", target.depositAmount);
        HELPER.putString(state, "lowConsumptionAmount", target.lowConsumptionAmount);
        HELPER.putString(state, "mModuleName", target.mModuleName);
        HELPER.putString(state, "mRegPhone", target.mRegPhone);
        // The one int field, so restore must read it back with getInt under the same key.
        HELPER.putInt(state, "mTransferMothCount", target.mTransferMothCount);
        HELPER.putString(state, "mVerIdentificationNumber", target.mVerIdentificationNumber);
        HELPER.putBoolean(state, "preSelectionGoodCard", target.preSelectionGoodCard);
    }

    /**
     * Assigns straight into the target's fields, so those fields must stay non-private and in this
     * package.
     */
    @Override
    public void restore(T target, Bundle state) {
        target.agreementPeriod = HELPER.getString(state, "agreementPeriod");
        target.depositAmount = HELPER.getString(state, "depositAmount");
        target.lowConsumptionAmount = HELPER.getString(state, "lowConsumptionAmount");
        target.mModuleName = HELPER.getString(state, "mModuleName");
        target.mRegPhone = HELPER.getString(state, "mRegPhone");
        target.mTransferMothCount = HELPER.getInt(state, "mTransferMothCount");
        target.mVerIdentificationNumber = HELPER.getString(state, "mVerIdentificationNumber");
        target.preSelectionGoodCard = HELPER.getBoolean(state, "preSelectionGoodCard");
    }

}
