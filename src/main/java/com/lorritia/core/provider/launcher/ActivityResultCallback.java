/*
 * Single-method listener that receives an ActivityResult from a launched activity.
 */
package com.lorritia.core.provider.launcher;

import androidx.activity.result.ActivityResult;

public interface ActivityResultCallback {
  void onActivityResult(ActivityResult result);
}
