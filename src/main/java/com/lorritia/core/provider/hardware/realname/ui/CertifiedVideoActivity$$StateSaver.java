/*
 * Copies the state of a CertifiedVideoActivity into a Bundle and back, so the activity's
 * certification progress survives recreation. save writes each field under a key equal to the
 * field's name, and restore reads the same keys back into the same fields. The two key lists must
 * stay in step. Both methods go through one static InjectionHelper, whose Bundler map gets no
 * entries in this file.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * The type bound lets the saver work on CertifiedVideoActivity or any subclass of it. It reads and
 * writes the activity's fields directly rather than through accessors.
 */
public class CertifiedVideoActivity$$StateSaver<T extends com.lorritia.core.provider.hardware.realname.ui.CertifiedVideoActivity> extends Injector.Object<T> {
  /**
   * This map holds custom Bundlers by key. It is empty here, so every field is handled by HELPER's
   * built-in put or get for that field's type.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * The helper is static, so every instance of this saver shares it and its Bundler map.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.CertifiedVideoActivity$$StateSaver", BUNDLERS);

  /**
   * Each value goes under its own key, so the order of writes has no effect. Changing a key string
   * makes restore miss values saved under the old key in any bundle written earlier.
   */
  public void save(T inst, Bundle state) {
    HELPER.putBoolean(state, "forcedPlayCompletion", inst.forcedPlayCompletion);
    HELPER.putBoolean(state, "hasElderlyModel", inst.hasElderlyModel);
    HELPER.putBoolean(state, "hasHelpReadModel", inst.hasHelpReadModel);
    HELPER.putBoolean(state, "hasMultiplePhone", inst.hasMultiplePhone);
    HELPER.putBoolean(state, "hasPortraitCertified", inst.hasPortraitCertified);
    HELPER.putBoolean(state, "hasSmallSkipPortrait", inst.hasSmallSkipPortrait);
    // Durations are stored with mixed widths: mVideoDuration is saved as a long and
    // mVideoDurationMillis as an int. Restore must read each one with the matching getter.
    HELPER.putLong(state, "mDurationPropsBeginTime", inst.mDurationPropsBeginTime);
    HELPER.putLong(state, "mForcedPlayDuration", inst.mForcedPlayDuration);
    HELPER.putString(state, "mName", inst.mName);
    HELPER.putString(state, "mPaperlessFileName", inst.mPaperlessFileName);
    HELPER.putLong(state, "mPlayerVideoDuration", inst.mPlayerVideoDuration);
    HELPER.putLong(state, "mRealPlayerTimer", inst.mRealPlayerTimer);
    HELPER.putParcelable(state, "mRealname", inst.mRealname);
    HELPER.putString(state, "mRegNumber", inst.mRegNumber);
    HELPER.putString(state, "mSerialNumber", inst.mSerialNumber);
    HELPER.putInt(state, "mTtsPlayIndex", inst.mTtsPlayIndex);
    HELPER.putInt(state, "mTtsSize", inst.mTtsSize);
    HELPER.putStringArray(state, "mTtsStrings", inst.mTtsStrings);
    HELPER.putParcelable(state, "mVerifiedExtra", inst.mVerifiedExtra);
    // mVerifiedMode is stored as a Serializable rather than as a Parcelable or primitive, so
    // restore has to cast it back.
    HELPER.putSerializable(state, "mVerifiedMode", inst.mVerifiedMode);
    HELPER.putLong(state, "mVideoDuration", inst.mVideoDuration);
    HELPER.putInt(state, "mVideoDurationMillis", inst.mVideoDurationMillis);
    HELPER.putLong(state, "mVideoMinDuration", inst.mVideoMinDuration);
    HELPER.putString(state, "mVideoTtsString", inst.mVideoTtsString);
    HELPER.putBoolean(state, "portraitVerificationing", inst.portraitVerificationing);
    HELPER.putBoolean(state, "runFaceDetect", inst.runFaceDetect);
    HELPER.putBoolean(state, "useOrientationAct", inst.useOrientationAct);
    HELPER.putBoolean(state, "waitingPortraitVerification", inst.waitingPortraitVerification);
  }

  /**
   * This mirrors save. Every listed field is overwritten from the key of the same name, so a key
   * written with one type must be read with that type's getter.
   */
  public void restore(T inst, Bundle state) {
    inst.forcedPlayCompletion = HELPER.getBoolean(state, "forcedPlayCompletion");
    inst.hasElderlyModel = HELPER.getBoolean(state, "hasElderlyModel");
    inst.hasHelpReadModel = HELPER.getBoolean(state, "hasHelpReadModel");
    inst.hasMultiplePhone = HELPER.getBoolean(state, "hasMultiplePhone");
    inst.hasPortraitCertified = HELPER.getBoolean(state, "hasPortraitCertified");
    inst.hasSmallSkipPortrait = HELPER.getBoolean(state, "hasSmallSkipPortrait");
    inst.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
    inst.mForcedPlayDuration = HELPER.getLong(state, "mForcedPlayDuration");
    inst.mName = HELPER.getString(state, "mName");
    inst.mPaperlessFileName = HELPER.getString(state, "mPaperlessFileName");
    inst.mPlayerVideoDuration = HELPER.getLong(state, "mPlayerVideoDuration");
    inst.mRealPlayerTimer = HELPER.getLong(state, "mRealPlayerTimer");
    inst.mRealname = HELPER.getParcelable(state, "mRealname");
    inst.mRegNumber = HELPER.getString(state, "mRegNumber");
    inst.mSerialNumber = HELPER.getString(state, "mSerialNumber");
    inst.mTtsPlayIndex = HELPER.getInt(state, "mTtsPlayIndex");
    inst.mTtsSize = HELPER.getInt(state, "mTtsSize");
    inst.mTtsStrings = HELPER.getStringArray(state, "mTtsStrings");
    inst.mVerifiedExtra = HELPER.getParcelable(state, "mVerifiedExtra");
    // getSerializable returns a Serializable, and this cast turns it back into a VerifiedMode. A
    // value of another type stored under this key would throw ClassCastException here.
    inst.mVerifiedMode = (VerifiedMode) HELPER.getSerializable(state, "mVerifiedMode");
    inst.mVideoDuration = HELPER.getLong(state, "mVideoDuration");
    inst.mVideoDurationMillis = HELPER.getInt(state, "mVideoDurationMillis");
    inst.mVideoMinDuration = HELPER.getLong(state, "mVideoMinDuration");
    inst.mVideoTtsString = HELPER.getString(state, "mVideoTtsString");
    inst.portraitVerificationing = HELPER.getBoolean(state, "portraitVerificationing");
    inst.runFaceDetect = HELPER.getBoolean(state, "runFaceDetect");
    inst.useOrientationAct = HELPER.getBoolean(state, "useOrientationAct");
    inst.waitingPortraitVerification = HELPER.getBoolean(state, "waitingPortraitVerification");
  }
}
