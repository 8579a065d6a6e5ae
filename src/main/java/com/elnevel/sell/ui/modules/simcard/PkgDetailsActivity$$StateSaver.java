/*
 * Copies the seven state fields of PkgDetailsActivity into a Bundle and back, storing each under a
 * key equal to the field's name. save writes and restore reads the same keys, so a field added to
 * one method must be added to the other under the same key.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.TariffItem;

import java.util.HashMap;

/**
 * Generated code to save and restore the state fields of {@link PkgDetailsActivity},
 * which has no super state injector.
 */
public class PkgDetailsActivity$$StateSaver<T extends PkgDetailsActivity> extends Injector.Object<T>
{
    // region Fields
	
	private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
	
	/**
	 * No bundlers are ever added to BUNDLERS, so every field goes through the helper's typed put
	 * and get calls below.
	 */
	private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.PkgDetailsActivity$$StateSaver", BUNDLERS);
	// endregion
	
    // region Public methods
	
	@Override
	public void save(T target, Bundle state)
	{
		HELPER.putParcelable(state, "mChoosePkg", target.mChoosePkg);
		HELPER.putLong(state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
		HELPER.putParcelable(state, "mPkgsExtra", target.mPkgsExtra);
		HELPER.putString(state, "mPreFee", target.mPreFee);
		HELPER.putString(state, "mRegNumber", target.mRegNumber);
		HELPER.putString(state, "mSimFee", target.mSimFee);
		HELPER.putBoolean(state, "smallPer", target.smallPer);
	}
	
	@Override
	public void restore(T target, Bundle state)
	{
		// Parcelables come back untyped and are cast to the field types; a value of another type
		// stored under these keys would throw ClassCastException here.
		target.mChoosePkg = (TariffItem) HELPER.getParcelable(state, "mChoosePkg");
		target.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
		target.mPkgsExtra = (TariffExtra) HELPER.getParcelable(state, "mPkgsExtra");
		target.mPreFee = HELPER.getString(state, "mPreFee");
		target.mRegNumber = HELPER.getString(state, "mRegNumber");
		target.mSimFee = HELPER.getString(state, "mSimFee");
		target.smallPer = HELPER.getBoolean(state, "smallPer");
	}
	// endregion
}
