/*
 * Shows a camera preview and takes a snapshot when the button is pressed. The snapshot is written
 * as a JPEG into the external cache directory, and its absolute path goes back to the caller under
 * the extra "value" with RESULT_OK. onCreate only fetches the vibrator; the layout, camera
 * settings and listeners are built later in onCameraCreated. If the save fails, the camera is
 * closed and reopened so the user can try again; if it succeeds, the activity finishes. mZoomValue
 * carries the @State annotation so it is kept in saved state.
 */
package com.lorritia.core.provider.hardware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.lorritia.core.databinding.ActivityCameraBinding;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.ui.base.CoreCameraActivity;
import com.evernote.android.state.State;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding3.view.RxView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Engine;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CameraActivity extends CoreCameraActivity {

    private ActivityCameraBinding mBinding;
    private Vibrator mVibrator;
    @State
    float mZoomValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service may be null, so the picture callback checks for null and hasVibrator before
        // vibrating.
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onCameraCreated() {
        // mBinding is first set here, not in onCreate, so the listener and click handler below,
        // which both read it, work only after this method has run.
        mBinding = ActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.cameraView.setLifecycleOwner(this);
        mBinding.cameraView.setAudio(Audio.OFF);
        mBinding.cameraView.setFrameProcessingExecutors(2);
        mBinding.cameraView.setFrameProcessingPoolSize(3);
        mBinding.cameraView.setEngine(Engine.CAMERA1);
        // Reads the view's current zoom, replacing any value the field held before this call.
        mZoomValue = mBinding.cameraView.getZoom();
        mBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                cameraError(mBinding.cameraView, exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                if (mVibrator != null && mVibrator.hasVibrator()) {
                    mVibrator.vibrate(120);
                }
                String fileName = "IMG_" + DateHelper.getFileTime() + ".jpg";
                // toFile passes null when writing fails; that branch restarts the camera, while
                // the other branch closes it before returning the path.
                result.toFile(new File(getExternalCacheDir(), fileName), file -> {
                    if (file == null) {
                        Toaster.show("拍摄失败");
                        mBinding.cameraView.close();
                        mBinding.cameraView.open();
                    } else {
                        mBinding.cameraView.close();
                        Intent intent = new Intent();
                        // The caller reads the saved file's absolute path from the "value" key of
                        // the result extras.
                        intent.putExtras(Bundler.start().put("value", file.getAbsolutePath()).end());
                        setResult(Activity.RESULT_OK, intent);
                        supportFinishAfterTransition();
                    }
                });
            }
        });

        // throttleFirst lets the first tap through and drops further taps for 2 seconds, so a
        // quick double press takes one snapshot. The subscription is disposed at ON_DESTROY.
        RxView.clicks(mBinding.cameraBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> mBinding.cameraView.takePictureSnapshot());
    }

    @Override
    public boolean handleBackPress() {
        // Returns true unconditionally, whatever state the camera is in.
        return true;
    }
}
