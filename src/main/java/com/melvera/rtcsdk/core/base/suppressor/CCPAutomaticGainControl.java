/*
 * Wraps the platform AutomaticGainControl for one AudioRecord session behind Suppressor. The
 * effect is created only if the platform reports it available, so the field can stay null. When it
 * is null, setEnable returns false and release does nothing.
 */
package com.melvera.rtcsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;

import com.melvera.rtcsdk.core.debug.ECLogger;

public class CCPAutomaticGainControl implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPAutomaticGainControl.class);

    private AutomaticGainControl mAutomaticGainControl = null;

    public CCPAutomaticGainControl(AudioRecord audioRecord) {
        if (isAvailable()) {
            mAutomaticGainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        try {
            if (mAutomaticGainControl != null) {
                // Only AudioEffect.SUCCESS counts as enabled, and any other status code is logged
                // and reported as false.
                int enabled = mAutomaticGainControl.setEnabled(true);
                if (enabled == AudioEffect.SUCCESS) {
                    return true;
                } else {
                    ECLogger.i(TAG, "[setEnable] CCPAutomaticGainControl setEnable failed " + enabled);
                }
            }
        } catch (Exception e) {

            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return AutomaticGainControl.isAvailable();
    }

    @Override
    public void release() {
        if (mAutomaticGainControl != null) {
            mAutomaticGainControl.release();
            // Nulling the field after release keeps a repeated release call from touching the
            // freed effect.
            mAutomaticGainControl = null;
        }
    }
}
