/*
 * Copies seven @State fields of GoodNumberPayActivity into a Bundle and back, each under a key
 * equal to its field name, through one static InjectionHelper shared by every instance. save and
 * restore must use the same key and the same typed call for each field. Renaming a field or
 * changing its type therefore means changing both methods together, or the restored value is lost
 * or mistyped.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffExtra;

import java.util.HashMap;

/**
 * This class is generated. Any changes will be overwritten at compile time. In no way
 * change this file. A later version of the state saver might change
 * the generated classes significantly.
 */
@SuppressWarnings("unchecked")
public class GoodNumberPayActivity$$StateSaver<T extends GoodNumberPayActivity> extends Injector.Object<T> {

    /**
     * Nothing here adds to this map; each field is written and read with a typed put or get call
     * instead.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.elnevel.sell.ui.modules.simcard.pay.GoodNumberPayActivity$$StateSaver"
            , BUNDLERS);

    @Override
    public void save(T injectedObject, Bundle state) {
        // The order of writes does not matter, because every value is looked up again by its key
        // in restore.
        HELPER.putBoolean(state, "hasSmallPer", injectedObject.hasSmallPer);
        HELPER.putString(state, "mChoiceBalance", injectedObject.mChoiceBalance);
        HELPER.putParcelable(state, "mPkgsExtra", injectedObject.mPkgsExtra);

        HELPER.putString(state, "mPreDepositedFees", injectedObject.mPreDepositedFees);
        HELPER.putDouble(state, "mPreFeeDouble", injectedObject.mPreFeeDouble);
        HELPER.putInt(state, "mSelectPayPlat", injectedObject.mSelectPayPlat);
        HELPER.putString(state, "mTopBarTitle", injectedObject.mTopBarTitle);
    }

    @Override
    public void restore(T injectedObject, Bundle state) {
        injectedObject.hasSmallPer = HELPER.getBoolean(state, "hasSmallPer");
        injectedObject.mChoiceBalance = HELPER.getString(state, "mChoiceBalance");
        // The parcelable is cast back to TariffExtra, so the value stored under "mPkgsExtra" must
        // be of that type.
        injectedObject.mPkgsExtra = (TariffExtra) HELPER.getParcelable(state, "mPkgsExtra");

        injectedObject.mPreDepositedFees = HELPER.getString(state, "mPreDepositedFees");
        injectedObject.mPreFeeDouble = HELPER.getDouble(state, "mPreFeeDouble");
        injectedObject.mSelectPayPlat = HELPER.getInt(state, "mSelectPayPlat");
        injectedObject.mTopBarTitle = HELPER.getString(state, "mTopBarTitle");
    }

}
