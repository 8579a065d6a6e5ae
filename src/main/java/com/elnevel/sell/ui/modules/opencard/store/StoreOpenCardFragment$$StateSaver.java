/*
 * Saves and restores the state of StoreOpenCardFragment through a Bundle. save writes seventeen
 * fields under keys equal to their field names, and restore assigns the same fields back from
 * those keys. Two of the fields are booleans, fourteen are strings, and one is a VerifiedExtra
 * Parcelable. Anything not listed here is not carried across a save and restore, such as the
 * fusion detail, the means values, the binding and the adapter data.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

/**
 * Typed to StoreOpenCardFragment or a subclass. It reads and writes the fragment's package-private
 * fields directly, which compiles only because both classes share a package.
 */
public class StoreOpenCardFragment$$StateSaver<T extends StoreOpenCardFragment> extends Injector.Object<T> {

    /**
     * Bundler lookup handed to the helper. This class never adds to it, so every field goes
     * through the helper's own put and get methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * One helper is built per class, from this class's name and the bundler map, and every target
     * shares it.
     */
    private static final InjectionHelper HELPER = new InjectionHelper(StoreOpenCardFragment$$StateSaver.class.getName(), BUNDLERS);

    public StoreOpenCardFragment$$StateSaver() {
        super();
    }

    /**
     * Each key is the field's own name and restore reads the same keys. Renaming a field or a key
     * therefore means changing both methods together.
     */
    @Override
    public void save(@NonNull T target, @NonNull Bundle state) {
        HELPER.putBoolean(state, "forceSelectActivity", target.forceSelectActivity);
        HELPER.putBoolean(state, "isSimNumberVerified", target.isSimNumberVerified);
        HELPER.putString(state, "mBillCode", target.mBillCode);
        HELPER.putString(state, "mBizpackId", target.mBizpackId);
        HELPER.putString(state, "mBroadbandAddressId", target.mBroadbandAddressId);
        HELPER.putString(state, "mBroadbandAddressName", target.mBroadbandAddressName);
        HELPER.putString(state, "mDraftBoxId", target.mDraftBoxId);
        HELPER.putString(state, "mDraftSimNo", target.mDraftSimNo);
        HELPER.putString(state, "mElectronicSignMsg", target.mElectronicSignMsg);
        HELPER.putString(state, "mInputPhone", target.mInputPhone);
        HELPER.putString(state, "mModuleRemark", target.mModuleRemark);
        HELPER.putString(state, "mPayBillId", target.mPayBillId);
        HELPER.putString(state, "mQrySimNo", target.mQrySimNo);
        HELPER.putString(state, "mSelectedFusionId", target.mSelectedFusionId);
        HELPER.putString(state, "mSelectedFusionName", target.mSelectedFusionName);
        // mVerifiedExtra is the only Parcelable field. restore casts it back to VerifiedExtra when
        // reading it.
        HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
        HELPER.putString(state, "moduleName", target.moduleName);
    }

    /**
     * Every saved field is overwritten on the target in the same order that save wrote them.
     */
    @Override
    public void restore(@NonNull T target, @Nullable Bundle state) {

        target.forceSelectActivity = HELPER.getBoolean(state, "forceSelectActivity");
        target.isSimNumberVerified = HELPER.getBoolean(state, "isSimNumberVerified");
        target.mBillCode = HELPER.getString(state, "mBillCode");
        target.mBizpackId = HELPER.getString(state, "mBizpackId");
        target.mBroadbandAddressId = HELPER.getString(state, "mBroadbandAddressId");
        target.mBroadbandAddressName = HELPER.getString(state, "mBroadbandAddressName");
        target.mDraftBoxId = HELPER.getString(state, "mDraftBoxId");
        target.mDraftSimNo = HELPER.getString(state, "mDraftSimNo");
        target.mElectronicSignMsg = HELPER.getString(state, "mElectronicSignMsg");
        target.mInputPhone = HELPER.getString(state, "mInputPhone");
        target.mModuleRemark = HELPER.getString(state, "mModuleRemark");
        target.mPayBillId = HELPER.getString(state, "mPayBillId");
        target.mQrySimNo = HELPER.getString(state, "mQrySimNo");
        target.mSelectedFusionId = HELPER.getString(state, "mSelectedFusionId");
        target.mSelectedFusionName = HELPER.getString(state, "mSelectedFusionName");
        target.mVerifiedExtra = ((VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra"));
        target.moduleName = HELPER.getString(state, "moduleName");
    }
}
