/*
 * Copies the activity's @State fields into a Bundle and back so the selected year, payment
 * platform, fee values, page title and tariff extra survive the activity being recreated. save
 * writes each field under its own name through one shared InjectionHelper, and restore reads the
 * same keys back. The two methods must therefore list the same keys with matching types.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffExtra;

import java.util.HashMap;

public class SelfWriteSimPayActivity$$StateSaver<T extends SelfWriteSimPayActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is built once per class with this class's name and the shared bundler map. Every
     * instance uses it for its put and get calls.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.pay.SelfWriteSimPayActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle source) {
        // Each key is the field's name, and restore reads it back with the same key. A field
        // renamed in the activity must be renamed in both methods, or its value is not restored.
        HELPER.putBoolean(source, "isTransferNetNotGoodNumber", target.isTransferNetNotGoodNumber);
        HELPER.putString(source, "mLimitMoney", target.mLimitMoney);
        HELPER.putString(source, "mPayGoToUrl", target.mPayGoToUrl);
        HELPER.putParcelable(source, "mPkgsExtra", target.mPkgsExtra);
        HELPER.putString(source, "mPreDepositedFees", target.mPreDepositedFees);
        HELPER.putDouble(source, "mPreFeeDouble", target.mPreFeeDouble);
        HELPER.putInt(source, "mSelectPayPlat", target.mSelectPayPlat);
        HELPER.putString(source, "mSelectYear", target.mSelectYear);
        HELPER.putInt(source, "mSelectYearIndex", target.mSelectYearIndex);
        HELPER.putInt(source, "mTabSelectedPosition", target.mTabSelectedPosition);
        HELPER.putString(source, "mTopBarTitle", target.mTopBarTitle);
    }

    @Override
    public void restore(T target, Bundle source) {
        target.isTransferNetNotGoodNumber = HELPER.getBoolean(source, "isTransferNetNotGoodNumber");
        target.mLimitMoney = HELPER.getString(source, "mLimitMoney");
        target.mPayGoToUrl = HELPER.getString(source, "mPayGoToUrl");
        // The getter returns a plain Parcelable, so it is cast back to TariffExtra. This works
        // only because save stored the activity's TariffExtra under this same key.
        target.mPkgsExtra = (TariffExtra) HELPER.getParcelable(source, "mPkgsExtra");
        target.mPreDepositedFees = HELPER.getString(source, "mPreDepositedFees");
        target.mPreFeeDouble = HELPER.getDouble(source, "mPreFeeDouble");
        target.mSelectPayPlat = HELPER.getInt(source, "mSelectPayPlat");
        target.mSelectYear = HELPER.getString(source, "mSelectYear");
        target.mSelectYearIndex = HELPER.getInt(source, "mSelectYearIndex");
        target.mTabSelectedPosition = HELPER.getInt(source, "mTabSelectedPosition");
        target.mTopBarTitle = HELPER.getString(source, "mTopBarTitle");
    }
}
