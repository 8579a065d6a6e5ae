package com.lorritia.common.camera.internal;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;

import timber.log.Timber;

/**
 * Full-screen photo capture: shows the camera fragment from {@link #getFragment()} and returns the
 * photo. The caller may pass MediaStore.EXTRA_OUTPUT (a file: Uri) for where to write it; the
 * result Intent carries the file's Uri as data. Without the camera permission it asks for it
 * first, and gives up (RESULT_CANCELED) if refused.
 */
public abstract class BaseCaptureActivity extends Activity {

    private static final int REQUEST_CAMERA = 0x4341;
    private static final int CONTAINER_ID = 0x7f0c0001;

    @NonNull
    public abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {
            if (hasCameraPermission()) {
                showCamera();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }
    }

    private boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void showCamera() {
        getFragmentManager().beginTransaction().replace(CONTAINER_ID, getFragment()).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCamera();
        } else {
            Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Where the photo goes: the caller's EXTRA_OUTPUT file, else a new file in the cache.
     */
    public File getOutputFile() {
        Uri output = getIntent() == null ? null : getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && "file".equals(output.getScheme()) && output.getPath() != null) {
            return new File(output.getPath());
        }
        File dir = new File(getCacheDir(), "capture");
        if (!dir.exists() && !dir.mkdirs()) {
            Timber.w("getOutputFile: cannot create %s", dir);
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The photo is written: returns it to the caller.
     */
    public void onCaptured(File file) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /**
     * The camera failed: tells the user and returns RESULT_CANCELED with the message in "error".
     */
    public void onCaptureError(Exception e) {
        Timber.e(e, "capture failed");
        Toast.makeText(this, "拍照失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED, new Intent().putExtra("error", String.valueOf(e.getMessage())));
        finish();
    }
}
