/*
 * Copies two fields of a PhysicalCardActivity into a Bundle and back, so they survive when the
 * activity is recreated. save writes each field under a string key and restore reads it back under
 * the same key, so any renamed key has to change in both methods.
 */
package com.elnevel.sell.ui.modules.simcard.physicalcard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class PhysicalCardActivity$$StateSaver<T extends PhysicalCardActivity> extends Injector.Object<T> {
	/**
	 * Stays empty because both fields are primitives written with the helper's typed put and get
	 * calls.
	 */
	private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

	private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardActivity$$StateSaver", BUNDLERS);


	@Override
	public void save(T target, Bundle outState) {
		HELPER.putBoolean(outState, "goodNumber", target.goodNumber);
		HELPER.putLong(outState, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
	}

	@Override
	public void restore(T target, Bundle savedState) {
		target.goodNumber = HELPER.getBoolean(savedState, "goodNumber");
		target.mDurationPropsBeginTime = HELPER.getLong(savedState, "mDurationPropsBeginTime");
	}
}
