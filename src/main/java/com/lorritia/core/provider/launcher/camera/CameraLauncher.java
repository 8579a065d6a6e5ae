/*
 * Opens the camera screen through CameraResultContract and delivers a String result. The
 * callback-only launch sends a CameraRequest with a null path and passes null as the second
 * argument.
 */
package com.lorritia.core.provider.launcher.camera;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;

import com.dylanc.activityresult.launcher.BaseActivityResultLauncher;

public class CameraLauncher extends BaseActivityResultLauncher<CameraRequest, String> {

  public CameraLauncher(ActivityResultCaller caller) {
    super(caller, new CameraResultContract());
  }

  public void launch(ActivityResultCallback<String> callback) {
    launch(new CameraRequest(null), null, callback);
  }

}
