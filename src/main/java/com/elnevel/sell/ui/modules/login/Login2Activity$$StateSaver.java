/*
 * Saves and restores seventeen fields of Login2Activity (nine booleans, seven strings and one
 * Parcelable) through a Bundle, using the Android-State library's Injector and InjectionHelper.
 * save writes each field under a key equal to its field name. restore reads the same keys back
 * into the target. The two methods must list the same keys so that a value written in save is
 * found again in restore.
 */
package com.elnevel.sell.ui.modules.login;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class Login2Activity$$StateSaver<T extends Login2Activity> extends Injector.Object<T> {
    /**
     * Stays empty here because no field uses a custom Bundler; the helper takes it anyway as its
     * lookup table.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * One helper is shared by every instance and by both directions; its name string identifies
     * this saver class to the library.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.login.Login2Activity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        InjectionHelper helper = HELPER;
        // The key is always the field name. Renaming a field means changing its key in both save
        // and restore, or restore will read nothing for it.
        helper.putBoolean(state, "bindDeviceMode", target.bindDeviceMode);
        helper.putBoolean(state, "biometricLoginMode", target.biometricLoginMode);
        helper.putBoolean(state, "changeFaceAction", target.changeFaceAction);
        helper.putBoolean(state, "faceLoginMode", target.faceLoginMode);
        helper.putBoolean(state, "firstGetLoginType", target.firstGetLoginType);
        helper.putBoolean(state, "loginMethodChange", target.loginMethodChange);
        helper.putString(state, "mBiometricPhoneNumber", target.mBiometricPhoneNumber);
        helper.putString(state, "mDeviceOaId", target.mDeviceOaId);
        helper.putString(state, "mLocPhoneNumber", target.mLocPhoneNumber);
        // mLocationDao is written with putParcelable, so its type must be Parcelable for it to
        // survive the Bundle.
        helper.putParcelable(state, "mLocationDao", target.mLocationDao);
        helper.putString(state, "mPassword", target.mPassword);
        helper.putString(state, "mSmsCode", target.mSmsCode);
        helper.putString(state, "mUserEmpCode", target.mUserEmpCode);
        helper.putString(state, "mVerificationCode", target.mVerificationCode);
        helper.putBoolean(state, "skipUpdate", target.skipUpdate);
        helper.putBoolean(state, "smsCodeInputExceedsLimit", target.smsCodeInputExceedsLimit);
        helper.putBoolean(state, "ydtLoginMode", target.ydtLoginMode);
    }

    @Override
    public void restore(T target, Bundle state) {
        InjectionHelper helper = HELPER;
        // Keys are read in the same order and with the same typed getter that save used. Reading a
        // key with a different type than it was written with would not return the saved value.
        target.bindDeviceMode = helper.getBoolean(state, "bindDeviceMode");
        target.biometricLoginMode = helper.getBoolean(state, "biometricLoginMode");
        target.changeFaceAction = helper.getBoolean(state, "changeFaceAction");
        target.faceLoginMode = helper.getBoolean(state, "faceLoginMode");
        target.firstGetLoginType = helper.getBoolean(state, "firstGetLoginType");
        target.loginMethodChange = helper.getBoolean(state, "loginMethodChange");
        target.mBiometricPhoneNumber = helper.getString(state, "mBiometricPhoneNumber");
        target.mDeviceOaId = helper.getString(state, "mDeviceOaId");
        target.mLocPhoneNumber = helper.getString(state, "mLocPhoneNumber");
        // getParcelable gives back the object unpacked from the Bundle, and it is assigned
        // straight to the field.
        target.mLocationDao = helper.getParcelable(state, "mLocationDao");
        target.mPassword = helper.getString(state, "mPassword");
        target.mSmsCode = helper.getString(state, "mSmsCode");
        target.mUserEmpCode = helper.getString(state, "mUserEmpCode");
        target.mVerificationCode = helper.getString(state, "mVerificationCode");
        target.skipUpdate = helper.getBoolean(state, "skipUpdate");
        target.smsCodeInputExceedsLimit = helper.getBoolean(state, "smsCodeInputExceedsLimit");
        target.ydtLoginMode = helper.getBoolean(state, "ydtLoginMode");
    }
}
