/*
 * Copies twenty-eight fields of YdtCertifiedVideoActivity into a Bundle and back, so that the
 * activity's state survives a configuration change or process recreation. save writes each field
 * under a key equal to its field name through a shared InjectionHelper. restore reads the same
 * keys and assigns them back, casting parcelable and serializable values to their field types. The
 * two methods must stay in step, with each key written and read through the same typed call.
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

/**
 * T is bounded by the activity type, so the same saver works for its subclasses; it reads and
 * writes the fields directly, so they must be visible from this package.
 */
public class YdtCertifiedVideoActivity$$StateSaver<T extends YdtCertifiedVideoActivity> extends Injector.Object<T> {
  /**
   * Nothing is ever added to this map, so every field goes through the helper's built-in typed put
   * and get calls.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * Shared by save and restore; it gets this class's full name and the bundler map.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.YdtCertifiedVideoActivity$$StateSaver", BUNDLERS);

  /**
   * Adding a field to the saved state needs a matching put here and a get in restore under the
   * same key.
   */
  public void save(T inst, Bundle state) {
    HELPER.putString(state, "aliveResultImgA", inst.aliveResultImgA);
    HELPER.putString(state, "aliveResultImgB", inst.aliveResultImgB);
    HELPER.putBoolean(state, "forcedPlayCompletion", inst.forcedPlayCompletion);
    HELPER.putBoolean(state, "hasElderlyModel", inst.hasElderlyModel);
    HELPER.putBoolean(state, "hasHelpReadModel", inst.hasHelpReadModel);
    HELPER.putBoolean(state, "hasMultiplePhone", inst.hasMultiplePhone);
    HELPER.putBoolean(state, "hasPortraitCertified", inst.hasPortraitCertified);
    HELPER.putBoolean(state, "isVideoPlay", inst.isVideoPlay);
    HELPER.putLong(state, "mForcedPlayDuration", inst.mForcedPlayDuration);
    HELPER.putString(state, "mName", inst.mName);
    HELPER.putLong(state, "mPlayerVideoDuration", inst.mPlayerVideoDuration);
    HELPER.putLong(state, "mRealPlayerTimer", inst.mRealPlayerTimer);
    // mRealname and mVerifiedExtra are stored as Parcelable and mVerifiedMode as Serializable, so
    // those types must implement these interfaces.
    HELPER.putParcelable(state, "mRealname", inst.mRealname);
    HELPER.putString(state, "mRegNumber", inst.mRegNumber);
    HELPER.putString(state, "mSerialNumber", inst.mSerialNumber);
    HELPER.putInt(state, "mTtsPlayIndex", inst.mTtsPlayIndex);
    HELPER.putInt(state, "mTtsSize", inst.mTtsSize);
    // The TTS text array is saved together with the index and size fields used with it.
    HELPER.putStringArray(state, "mTtsStrings", inst.mTtsStrings);
    HELPER.putParcelable(state, "mVerifiedExtra", inst.mVerifiedExtra);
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
   * Writes every value back onto the existing instance under the keys used by save; the order has
   * no effect.
   */
  public void restore(T inst, Bundle state) {
    inst.aliveResultImgA = HELPER.getString(state, "aliveResultImgA");
    inst.aliveResultImgB = HELPER.getString(state, "aliveResultImgB");
    inst.forcedPlayCompletion = HELPER.getBoolean(state, "forcedPlayCompletion");
    inst.hasElderlyModel = HELPER.getBoolean(state, "hasElderlyModel");
    inst.hasHelpReadModel = HELPER.getBoolean(state, "hasHelpReadModel");
    inst.hasMultiplePhone = HELPER.getBoolean(state, "hasMultiplePhone");
    inst.hasPortraitCertified = HELPER.getBoolean(state, "hasPortraitCertified");
    inst.isVideoPlay = HELPER.getBoolean(state, "isVideoPlay");
    inst.mForcedPlayDuration = HELPER.getLong(state, "mForcedPlayDuration");
    inst.mName = HELPER.getString(state, "mName");
    inst.mPlayerVideoDuration = HELPER.getLong(state, "mPlayerVideoDuration");
    inst.mRealPlayerTimer = HELPER.getLong(state, "mRealPlayerTimer");
    // The cast throws ClassCastException if the key holds a parcelable of another type.
    inst.mRealname = (Realname)HELPER.getParcelable(state, "mRealname");
    inst.mRegNumber = HELPER.getString(state, "mRegNumber");
    inst.mSerialNumber = HELPER.getString(state, "mSerialNumber");
    // The int fields come back as ints, matching the putInt calls in save.
    inst.mTtsPlayIndex = HELPER.getInt(state, "mTtsPlayIndex");
    inst.mTtsSize = HELPER.getInt(state, "mTtsSize");
    inst.mTtsStrings = HELPER.getStringArray(state, "mTtsStrings");
    inst.mVerifiedExtra = (VerifiedExtra)HELPER.getParcelable(state, "mVerifiedExtra");
    inst.mVerifiedMode = (VerifiedMode)HELPER.getSerializable(state, "mVerifiedMode");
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
