/*
 * Capture screen that returns a new CameraFragment from getFragment, so BaseCaptureActivity is
 * built on the classic camera fragment.
 */
package com.lorritia.common.camera;

import android.app.Fragment;
import android.support.annotation.NonNull;

import com.lorritia.common.camera.internal.BaseCaptureActivity;
import com.lorritia.common.camera.internal.CameraFragment;

public class CaptureActivity extends BaseCaptureActivity {

    @NonNull
    @Override
    public Fragment getFragment() {
        return CameraFragment.newInstance();
    }

}
