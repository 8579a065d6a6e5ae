/*
 * Runs a full-screen camera preview with capture, lens-switch and flash buttons, and returns the
 * path of a previewed photo to its caller. The CameraView is started in onResume and stopped in
 * onPause. capturePhoto installs a listener that stores the decoded picture and its timing in
 * ResultHolder, then opens PreviewActivity. When that activity returns data, its
 * COMPRESS_HEADER_PATH extra is passed back as this activity's OK result.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.CameraDelegate;
import com.elnevel.sell.util.ResultHolder;
import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.orhanobut.hawk.Hawk;

public class CameraActivity extends BaseFrameActivity<CameraDelegate> implements View.OnLayoutChangeListener {
    @BindView(R.id.camera_view)
    CameraView mCameraView;
    @BindView(R.id.camera_facing)
    AppCompatImageView mCameraFacing;
    @BindView(R.id.camera_flash)
    AppCompatImageView mCameraFlash;
    @BindView(R.id.icon_photo_id)
    AppCompatImageView mIDPhotoIcon;
    @BindView(R.id.hint_txt)
    AppCompatTextView mHintTxt;

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.start();
    }

    @Override
    protected void onPause() {
        // Stopping before super.onPause mirrors onResume, which starts the camera after
        // super.onResume.
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The Hawk flag IS_HANDHELD_PHOTO, default false, decides whether the ID-photo overlay
        // icon and hint text are shown.
        if (Hawk.get("IS_HANDHELD_PHOTO", false)) {
            mIDPhotoIcon.setVisibility(View.VISIBLE);
            mHintTxt.setVisibility(View.VISIBLE);
        } else {
            mIDPhotoIcon.setVisibility(View.GONE);
            mHintTxt.setVisibility(View.GONE);
        }
        mCameraView.addOnLayoutChangeListener(this);
        mCameraView.setCropOutput(true);
        mCameraView.setPermissions(0);
    }

    @OnClick(R.id.camera_capture)
    void capturePhoto() {

        // The start time is taken before the listener is set, so the stored time spans the whole
        // capture. For example, a click at 1000 ms and a callback at 1450 ms store 450 ms.
        final long startTime = System.currentTimeMillis();
        // The listener is replaced on every click, so only the latest one receives the picture.
        mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                super.onPictureTaken(picture);
                long callbackTime = System.currentTimeMillis();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                // The previous result is disposed before this capture's image, capture size and
                // timing are stored, so ResultHolder holds only the latest values.
                ResultHolder.dispose();
                ResultHolder.setImage(bitmap);
                ResultHolder.setNativeCaptureSize(mCameraView.getCaptureSize());
                ResultHolder.setTimeToCallback(callbackTime - startTime);
                Intent intent = new Intent(CameraActivity.this, PreviewActivity.class);
                // Request code 6 is the one onActivityResult matches.
                startActivityForResult(intent, 6);
            }

        });
        mCameraView.captureImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as when the preview closes without setting a result, leaves the
        // camera open.
        if (null != data) switch (requestCode) {
            case 6:
                String header_path = data.getExtras().getString("COMPRESS_HEADER_PATH");
                Bundle mBundle = new Bundle();
                Intent mIntent = new Intent();
                mBundle.putString("COMPRESS_HEADER_PATH", header_path);
                mIntent.putExtras(mBundle);
                // The path is copied into a fresh intent, so the caller receives only that one
                // extra.
                setResult(RESULT_OK, mIntent);
                supportFinishAfterTransition();
                break;
        }
    }

    @OnClick(R.id.camera_facing)
    void toggleCamera() {
        // The value returned by toggleFacing picks the icon: 0 shows the front-camera icon and 1
        // the rear one. Any other value leaves the icon unchanged.
        switch (mCameraView.toggleFacing()) {
            case 0:
                mCameraFacing.setImageResource(R.drawable.ic_camera_front);
                break;
            case 1:
                mCameraFacing.setImageResource(R.drawable.ic_camera_rear);
                break;
        }
    }

    @OnClick(R.id.camera_flash)
    void toggleFlash() {
        // The values 0, 1 and 2 show the off, on and auto flash icons, and any other value keeps
        // the current icon.
        switch (mCameraView.toggleFlash()) {
            case 0:
                mCameraFlash.setImageResource(R.drawable.ic_flash_off);
                break;
            case 1:
                mCameraFlash.setImageResource(R.drawable.ic_flash_on);
                break;
            case 2:
                mCameraFlash.setImageResource(R.drawable.ic_flash_auto);
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener removes itself on the first layout change and does nothing else.
        mCameraView.removeOnLayoutChangeListener(this);
    }

    @Override
    protected Class<CameraDelegate> getDelegateClass() {
        return CameraDelegate.class;
    }
}
