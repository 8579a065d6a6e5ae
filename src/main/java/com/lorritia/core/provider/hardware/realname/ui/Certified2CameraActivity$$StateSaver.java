/*
 * Copies the camera activity's @State fields into a Bundle and back, so the verification data
 * survives the activity being recreated. save and restore handle the same six fields, with keys
 * equal to the field names, using string, parcelable and serializable entries. The photo bitmap
 * field is not among them.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class Certified2CameraActivity$$StateSaver<T extends Certified2CameraActivity> extends Injector.Object<T> {

	/**
	 * No custom bundlers are registered in this class, so the map stays empty here.
	 */
	private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

	private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.Certified2CameraActivity$$StateSaver", BUNDLERS);

	@Override
	public void save(T target, Bundle state) {
		HELPER.putString(state, "mBusinessCodeString", target.mBusinessCodeString);
		HELPER.putParcelable(state, "mRealname", target.mRealname);
		HELPER.putString(state, "mRegNumber", target.mRegNumber);
		HELPER.putString(state, "mUseSmallPerJson", target.mUseSmallPerJson);
		HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
		HELPER.putSerializable(state, "mVerifiedMode", target.mVerifiedMode);
	}

	@Override
	public void restore(T target, Bundle state) {
		// Each key must match the one written in save, and each cast relies on the value type that
		// save stored under that key.
		target.mBusinessCodeString = HELPER.getString(state, "mBusinessCodeString");
		target.mRealname = (Realname) HELPER.getParcelable(state, "mRealname");
		target.mRegNumber = HELPER.getString(state, "mRegNumber");
		target.mUseSmallPerJson = HELPER.getString(state, "mUseSmallPerJson");
		target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
		target.mVerifiedMode = (VerifiedMode) HELPER.getSerializable(state, "mVerifiedMode");
	}
}
