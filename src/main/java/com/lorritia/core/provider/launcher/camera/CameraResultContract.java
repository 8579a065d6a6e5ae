/*
 * Turns a CameraRequest into an Intent for CameraActivity and reads the String result from the
 * "value" extra of the returned Intent.
 */
package com.lorritia.core.provider.launcher.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorritia.core.provider.hardware.CameraActivity;

public class CameraResultContract extends ActivityResultContract<CameraRequest, String> {
  public static final String KEY_VALUE = "value";

  @Override
  public Intent createIntent(@NonNull final Context context, @NonNull final CameraRequest input) {
    // The input is not read here, so its absPath never reaches CameraActivity.
    return new Intent(context, CameraActivity.class);
  }

  @Override
  public String parseResult(int resultCode, @Nullable final Intent intent) {
    // The result is null for any result code other than RESULT_OK, for a missing Intent, or when
    // the "value" extra is absent.
    return resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra(KEY_VALUE) : null;
  }
}
