/*
 * Copies six fields of an ElectronicSignActivity into a Bundle and back, one entry per field keyed
 * by the field's own name, through one shared static InjectionHelper. save and restore must use
 * the same key and the same typed accessor for each field, or restore reads nothing back for that
 * field. The two Parcelable values are cast back to IdentityCard and VerifiedExtra on restore.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

public class ElectronicSignActivity$$StateSaver<T extends ElectronicSignActivity>
        extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * The helper is built from this class's fully qualified name and the BUNDLERS map, and nothing
     * in this class adds an entry to that map.
     */
    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity$$StateSaver",
            BUNDLERS);

    @Override public void save(T target, Bundle state) {
        HELPER.putLong( state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
        HELPER.putString( state, "mEleToken", target.mEleToken);
        HELPER.putString( state, "mElectronicBillUrl", target.mElectronicBillUrl);
        HELPER.putInt( state, "mOrderType", target.mOrderType);
        HELPER.putParcelable( state, "mRealname", target.mRealname);
        HELPER.putParcelable( state, "mVerifiedExtra", target.mVerifiedExtra);
    }

    /**
     * Each field is overwritten from the bundle, so adding a field to save without adding it here
     * leaves it at whatever value the activity already holds.
     */
    @Override public void restore(T target, Bundle state) {
        target.mDurationPropsBeginTime = HELPER.getLong( state, "mDurationPropsBeginTime");
        target.mEleToken = HELPER.getString( state, "mEleToken");
        target.mElectronicBillUrl = HELPER.getString( state, "mElectronicBillUrl");
        target.mOrderType = HELPER.getInt( state, "mOrderType");
        target.mRealname = (IdentityCard) HELPER.getParcelable( state, "mRealname");
        target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable( state, "mVerifiedExtra");
    }
}
