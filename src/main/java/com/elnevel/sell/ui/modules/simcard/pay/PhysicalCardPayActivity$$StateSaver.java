/*
 * Saves and restores the pay screen's fields that are marked with @State, using the state-saving
 * library's injector contract. save writes twelve fields into the outgoing Bundle, and restore
 * reads the same twelve keys back onto the recreated activity. Each key is the field's own name,
 * so the two methods must use identical key strings and types.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffExtra;

import java.util.HashMap;

public class PhysicalCardPayActivity$$StateSaver<T extends PhysicalCardPayActivity> extends Injector.Object<T> {
    /**
     * Nothing in this class adds entries to this map, so every field goes through the helper's
     * typed put and get calls.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * The helper is built with this class's fully qualified name and the shared bundler map. It is
     * static, so all instances of the saver share it.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.pay.PhysicalCardPayActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle outState) {
        // Each field gets its own typed put call. The permission flags, payment-loaded flag,
        // timing, parcelable tariff, fee text, raw fee and chosen pay mode are all kept across
        // activity recreation.
        HELPER.putBoolean(outState, "hasSmallPer", target.hasSmallPer);
        HELPER.putBoolean(outState, "is1895a", target.is1895a);
        HELPER.putBoolean(outState, "is1895c", target.is1895c);
        HELPER.putBoolean(outState, "is4584f", target.is4584f);
        HELPER.putBoolean(outState, "isA882", target.isA882);
        HELPER.putBoolean(outState, "isOwnChannels", target.isOwnChannels);
        HELPER.putBoolean(outState, "isPaymentLoaded", target.isPaymentLoaded);
        HELPER.putLong(outState, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
        HELPER.putParcelable(outState, "mPkgsExtra", target.mPkgsExtra);
        HELPER.putString(outState, "mPreDepositedFees", target.mPreDepositedFees);
        HELPER.putDouble(outState, "mPreFeeDouble", target.mPreFeeDouble);
        HELPER.putInt(outState, "mSelectPayPlat", target.mSelectPayPlat);
    }

    @Override
    public void restore(T target, Bundle savedState) {
        // The keys and types must mirror save exactly. A mismatched key or type would restore a
        // default value instead of the saved one.
        target.hasSmallPer = HELPER.getBoolean(savedState, "hasSmallPer");
        target.is1895a = HELPER.getBoolean(savedState, "is1895a");
        target.is1895c = HELPER.getBoolean(savedState, "is1895c");
        target.is4584f = HELPER.getBoolean(savedState, "is4584f");
        target.isA882 = HELPER.getBoolean(savedState, "isA882");
        target.isOwnChannels = HELPER.getBoolean(savedState, "isOwnChannels");
        target.isPaymentLoaded = HELPER.getBoolean(savedState, "isPaymentLoaded");
        target.mDurationPropsBeginTime = HELPER.getLong(savedState, "mDurationPropsBeginTime");
        // getParcelable returns a general Parcelable, so it must be cast back to the field's
        // TariffExtra type.
        target.mPkgsExtra = (TariffExtra) HELPER.getParcelable(savedState, "mPkgsExtra");
        target.mPreDepositedFees = HELPER.getString(savedState, "mPreDepositedFees");
        target.mPreFeeDouble = HELPER.getDouble(savedState, "mPreFeeDouble");
        target.mSelectPayPlat = HELPER.getInt(savedState, "mSelectPayPlat");
    }
}
