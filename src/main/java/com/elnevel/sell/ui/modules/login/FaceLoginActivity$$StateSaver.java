/*
 * Saves the screen's @State fields into a Bundle and restores them from it, through the
 * android-state InjectionHelper, so FaceLoginActivity keeps its mode flags, account identifiers
 * and tokens when the system recreates it. save and restore cover the same eleven fields, five
 * boolean and six String, under keys equal to the field names.
 */
package com.elnevel.sell.ui.modules.login;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * 辅助变量属性状态保存
 */
public class FaceLoginActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.login.FaceLoginActivity> extends Injector.Object<T> {
	/** The bundlers for each field. */
	private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
	/** The injection helper. */
	private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elnevel.sell.ui.modules.login.FaceLoginActivity$$StateSaver",
      BUNDLERS);

	/**
	 * Each key written here must match the key read back in restore, or that field comes back
	 * without its saved value.
	 */
	@Override
	public void save(T target, Bundle state) {
		HELPER.putBoolean(state, "hasYdtLogin", target.hasYdtLogin);
		HELPER.putBoolean(state, "hasZnzLogin", target.hasZnzLogin);
		HELPER.putBoolean(state, "isAutoLogin", target.isAutoLogin);
		HELPER.putBoolean(state, "isLoginOnly", target.isLoginOnly);
		HELPER.putBoolean(state, "isRegisterFace", target.isRegisterFace);
		HELPER.putString(state, "mFaceLoginToken", target.mFaceLoginToken);
		HELPER.putString(state, "mUniquePsuedoId", target.mUniquePsuedoId);
		HELPER.putString(state, "mUserEmpCode", target.mUserEmpCode);
		HELPER.putString(state, "mUsername", target.mUsername);
		HELPER.putString(state, "switchMode", target.switchMode);
		HELPER.putString(state, "znzToken", target.znzToken);
	}

	@Override
	public void restore(T target, Bundle state) {
		target.hasYdtLogin = HELPER.getBoolean(state, "hasYdtLogin");
		target.hasZnzLogin = HELPER.getBoolean(state, "hasZnzLogin");
		target.isAutoLogin = HELPER.getBoolean(state, "isAutoLogin");
		target.isLoginOnly = HELPER.getBoolean(state, "isLoginOnly");
		target.isRegisterFace = HELPER.getBoolean(state, "isRegisterFace");
		target.mFaceLoginToken = HELPER.getString(state, "mFaceLoginToken");
		target.mUniquePsuedoId = HELPER.getString(state, "mUniquePsuedoId");
		target.mUserEmpCode = HELPER.getString(state, "mUserEmpCode");
		target.mUsername = HELPER.getString(state, "mUsername");
		target.switchMode = HELPER.getString(state, "switchMode");
		target.znzToken = HELPER.getString(state, "znzToken");
	}
}
