/*
 * Copies the seven @State fields of MultipleSimPayActivity into and out of a Bundle, using each
 * field's name as its key, through one shared InjectionHelper. save writes the fields and restore
 * reads them back under the same keys, so any key changed in one method must change in the other.
 * Parcelable entries come back untyped and are cast to their model classes on restore.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

public class MultipleSimPayActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.simcard.pay.MultipleSimPayActivity> extends Injector.Object<T> {

    /**
     * No custom bundlers are put in this map, so every field goes through the helper's built-in
     * string, int and parcelable accessors.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS;

    private static final InjectionHelper HELPER;

    static {
        BUNDLERS = new HashMap<>();
        HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.pay.MultipleSimPayActivity$$StateSaver", BUNDLERS);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.mDraftBoxId = HELPER.getString(state, "mDraftBoxId");
        target.mOrderIndex = HELPER.getInt(state, "mOrderIndex");
        target.mPaymentCheckIndex = HELPER.getInt(state, "mPaymentCheckIndex");
        target.mPaymentId = HELPER.getInt(state, "mPaymentId");
        target.mPkgsExtra = (TariffExtra) HELPER.getParcelable(state, "mPkgsExtra");
        target.mResult = (IdentityCard) HELPER.getParcelable(state, "mResult");
        target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "mDraftBoxId", target.mDraftBoxId);
        HELPER.putInt(state, "mOrderIndex", target.mOrderIndex);
        HELPER.putInt(state, "mPaymentCheckIndex", target.mPaymentCheckIndex);
        HELPER.putInt(state, "mPaymentId", target.mPaymentId);
        HELPER.putParcelable(state, "mPkgsExtra", target.mPkgsExtra);
        HELPER.putParcelable(state, "mResult", target.mResult);
        HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
    }
}
