/*
 * Capture screen that returns a new Camera2Fragment from getFragment, giving BaseCaptureActivity
 * the fragment for the second camera path.
 */
package com.lorritia.common.camera;

import android.app.Fragment;
import android.support.annotation.NonNull;

import com.lorritia.common.camera.internal.BaseCaptureActivity;
import com.lorritia.common.camera.internal.Camera2Fragment;

public class CaptureActivity2 extends BaseCaptureActivity {

    @NonNull
    @Override
    public Fragment getFragment() {
        return Camera2Fragment.newInstance();
    }


}
