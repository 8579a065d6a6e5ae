package com.renletro.beep;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Sound setup of the barcode scan screen: while it is open the volume keys change the media
 * volume used by the scan beep; close() hands the volume keys back.
 */
public class BeepManager {

    private final Activity mActivity;

    public BeepManager(Activity activity) {
        this.mActivity = activity;
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void close() {
        mActivity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
