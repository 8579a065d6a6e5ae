package com.elnevel.sell.util.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Takes a photo with the camera app for a fragment: the camera writes into a new file of the app
 * (shared through the app's file provider, authority package name + ".easyphotopicker.fileprovider"),
 * and the result comes back to the {@link CameraIntentHelperCallback}. The pending file survives
 * a recreated fragment through onSaveInstanceState / onRestoreInstanceState.
 */
public class CameraIntentHelper {

    public static final int REQUEST_CAMERA = 0x3471;
    private static final String KEY_DATE = "camera_intent_helper_date";
    private static final String KEY_FILE = "camera_intent_helper_file";

    private final Fragment mFragment;
    private final CameraIntentHelperCallback mCallback;
    private Date mDateCameraIntentStarted;
    private File mPhotoFile;

    public CameraIntentHelper(Fragment fragment, CameraIntentHelperCallback callback) {
        mFragment = fragment;
        mCallback = callback;
    }

    public void startCameraIntent() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mCallback.onSdCardNotMounted();
            return;
        }
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            mCallback.onCouldNotTakePhoto();
            return;
        }
        try {
            File dir = new File(activity.getCacheDir(), "EasyImage");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            mPhotoFile = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".easyphotopicker.fileprovider", mPhotoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                mCallback.onCouldNotTakePhoto();
                return;
            }
            mDateCameraIntentStarted = new Date();
            mFragment.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException | RuntimeException e) {
            mCallback.logException(e);
            mCallback.onCouldNotTakePhoto();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (mPhotoFile != null) {
                mCallback.deletePhotoWithUri(Uri.fromFile(mPhotoFile));
                if (mPhotoFile.exists() && mPhotoFile.length() == 0) {
                    mPhotoFile.delete();
                }
            }
            mCallback.onCanceled();
            return;
        }
        if (mPhotoFile == null || !mPhotoFile.exists() || mPhotoFile.length() == 0) {
            mCallback.onPhotoUriNotFound();
            return;
        }
        mCallback.onPhotoUriFound(mDateCameraIntentStarted, Uri.fromFile(mPhotoFile), rotation(mPhotoFile));
    }

    private int rotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            mCallback.logException(e);
            return 0;
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (mDateCameraIntentStarted != null) {
            savedInstanceState.putLong(KEY_DATE, mDateCameraIntentStarted.getTime());
        }
        if (mPhotoFile != null) {
            savedInstanceState.putString(KEY_FILE, mPhotoFile.getAbsolutePath());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey(KEY_DATE)) {
            mDateCameraIntentStarted = new Date(savedInstanceState.getLong(KEY_DATE));
        }
        String path = savedInstanceState.getString(KEY_FILE);
        if (path != null) {
            mPhotoFile = new File(path);
        }
    }
}
