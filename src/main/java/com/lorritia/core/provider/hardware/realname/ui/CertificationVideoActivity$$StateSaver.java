/*
 * Copies a fixed set of CertificationVideoActivity fields into a Bundle and back, so the screen's
 * recording and certification state survives the activity being recreated. save writes each field
 * under a key equal to its own name. restore reads the same keys back, in the same order, into the
 * target's fields. Both methods go through one shared static InjectionHelper, and the two lists
 * must stay in step: a field added to only one of them is either never saved or never read back.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

/**
 * Bounding T by CertificationVideoActivity lets the same saver serve subclasses. The fields are
 * read and assigned directly on the target, so none of them can be private in the activity.
 */
public class CertificationVideoActivity$$StateSaver<T extends CertificationVideoActivity> extends Injector.Object<T> {

  /**
   * This map is left empty, so no field here uses a custom Bundler, and every value goes through
   * the helper's typed put and get calls.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS =
      new HashMap<String, Bundler<?>>();

  /**
   * One helper is shared by every instance of this saver, and the string passed in is this class's
   * own qualified name.
   */
  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.lorritia.core.provider.hardware.realname.ui.CertificationVideoActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    // Each key is a plain string that must match, character for character, the one used in
    // restore. A field can be renamed while keeping its key string, and older bundles still line
    // up. Changing a key on only one side breaks the round trip.
    HELPER.putString(state, "aliveResultImgA", target.aliveResultImgA);
    HELPER.putString(state, "aliveResultImgB", target.aliveResultImgB);
    HELPER.putBoolean(state, "forcedPlayEnded", target.forcedPlayEnded);
    HELPER.putBoolean(state, "isElderlyModel", target.isElderlyModel);
    HELPER.putBoolean(state, "isFaceDetection", target.isFaceDetection);
    HELPER.putBoolean(state, "isHelpReadModel", target.isHelpReadModel);
    HELPER.putBoolean(state, "isLandscapeOrientation", target.isLandscapeOrientation);
    HELPER.putBoolean(state, "isMultipleCard", target.isMultipleCard);
    HELPER.putBoolean(state, "isPortraitCertified", target.isPortraitCertified);
    HELPER.putBoolean(state, "isPortraitCertifieding", target.isPortraitCertifieding);
    HELPER.putBoolean(state, "isYdtRecordVideo", target.isYdtRecordVideo);
    HELPER.putBoolean(state, "isYdtVideoSupplement", target.isYdtVideoSupplement);
    HELPER.putString(state, "mCreateTime", target.mCreateTime);
    HELPER.putInt(state, "mCurrentRecordDuration", target.mCurrentRecordDuration);
    HELPER.putLong(state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
    HELPER.putString(state, "mEmpCode", target.mEmpCode);
    HELPER.putString(state, "mName", target.mName);
    HELPER.putString(state, "mPaperlessFileName", target.mPaperlessFileName);
    HELPER.putString(state, "mPortraitComparisonError", target.mPortraitComparisonError);
    HELPER.putString(state, "mRegNumber", target.mRegNumber);
    HELPER.putString(state, "mSerialNumber", target.mSerialNumber);
    // The value is stored as a Parcelable, so VerifiedExtra has to remain Parcelable for this call
    // to compile.
    HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
    HELPER.putInt(state, "mVideoRecordMaxTime", target.mVideoRecordMaxTime);
    HELPER.putInt(state, "mVideoRecordMinTime", target.mVideoRecordMinTime);
    HELPER.putInt(state, "mVoiceTipsPlayIndex", target.mVoiceTipsPlayIndex);
    HELPER.putInt(state, "mVoiceTipsSize", target.mVoiceTipsSize);
    HELPER.putStringArray(state, "mVoiceTipsStrings", target.mVoiceTipsStrings);
    HELPER.putString(state, "mYdtPortraitId", target.mYdtPortraitId);
    HELPER.putString(state, "perusalFlag", target.perusalFlag);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.aliveResultImgA = HELPER.getString(state, "aliveResultImgA");
    target.aliveResultImgB = HELPER.getString(state, "aliveResultImgB");
    target.forcedPlayEnded = HELPER.getBoolean(state, "forcedPlayEnded");
    target.isElderlyModel = HELPER.getBoolean(state, "isElderlyModel");
    target.isFaceDetection = HELPER.getBoolean(state, "isFaceDetection");
    target.isHelpReadModel = HELPER.getBoolean(state, "isHelpReadModel");
    target.isLandscapeOrientation = HELPER.getBoolean(state, "isLandscapeOrientation");
    target.isMultipleCard = HELPER.getBoolean(state, "isMultipleCard");
    target.isPortraitCertified = HELPER.getBoolean(state, "isPortraitCertified");
    target.isPortraitCertifieding = HELPER.getBoolean(state, "isPortraitCertifieding");
    target.isYdtRecordVideo = HELPER.getBoolean(state, "isYdtRecordVideo");
    target.isYdtVideoSupplement = HELPER.getBoolean(state, "isYdtVideoSupplement");
    target.mCreateTime = HELPER.getString(state, "mCreateTime");
    target.mCurrentRecordDuration = HELPER.getInt(state, "mCurrentRecordDuration");
    target.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
    target.mEmpCode = HELPER.getString(state, "mEmpCode");
    target.mName = HELPER.getString(state, "mName");
    target.mPaperlessFileName = HELPER.getString(state, "mPaperlessFileName");
    target.mPortraitComparisonError = HELPER.getString(state, "mPortraitComparisonError");
    target.mRegNumber = HELPER.getString(state, "mRegNumber");
    target.mSerialNumber = HELPER.getString(state, "mSerialNumber");
    // The cast throws ClassCastException if anything other than a VerifiedExtra sits under this
    // key. A null value passes through unchanged.
    target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
    target.mVideoRecordMaxTime = HELPER.getInt(state, "mVideoRecordMaxTime");
    target.mVideoRecordMinTime = HELPER.getInt(state, "mVideoRecordMinTime");
    // The play index, the size and the string array are each restored on their own. Nothing here
    // checks that they still agree with one another, for example that the index is below the size.
    target.mVoiceTipsPlayIndex = HELPER.getInt(state, "mVoiceTipsPlayIndex");
    target.mVoiceTipsSize = HELPER.getInt(state, "mVoiceTipsSize");
    target.mVoiceTipsStrings = HELPER.getStringArray(state, "mVoiceTipsStrings");
    target.mYdtPortraitId = HELPER.getString(state, "mYdtPortraitId");
    target.perusalFlag = HELPER.getString(state, "perusalFlag");
  }
}
