package com.elnevel.sell.util.camera;

import android.net.Uri;

import java.util.Date;

/**
 * Outcomes of a photo taken through {@link CameraIntentHelper}.
 */
public interface CameraIntentHelperCallback {

    /** The photo is at {@code photoUri} (a file:// uri); rotate it by the degrees given to show it upright. */
    void onPhotoUriFound(Date dateCameraIntentStarted, Uri photoUri, int rotateXDegrees);

    void deletePhotoWithUri(Uri photoUri);

    void onSdCardNotMounted();

    void onCanceled();

    void onCouldNotTakePhoto();

    void onPhotoUriNotFound();

    void logException(Exception e);
}
