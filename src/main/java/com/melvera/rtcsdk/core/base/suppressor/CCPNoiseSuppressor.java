package com.melvera.rtcsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;

import com.melvera.rtcsdk.core.debug.ECLogger;

/**
 * The effect is created only when the platform reports it available. Otherwise the field stays
 * null and setEnable returns false.
 */
public class CCPNoiseSuppressor implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPNoiseSuppressor.class);

    private NoiseSuppressor mNoiseSuppressor = null;

    public CCPNoiseSuppressor(AudioRecord audioRecord) {
        if (isAvailable()) {
            mNoiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        try {
            if (mNoiseSuppressor != null) {
                int enabled = mNoiseSuppressor.setEnabled(true);
                if (enabled == AudioEffect.SUCCESS) {
                    return true;
                } else {
                    ECLogger.i(TAG, "[setEnable] CCPNoiseSuppressor setEnable failed " + enabled);
                }
            }
        } catch (Exception e) {

            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    @Override
    public void release() {
        if (mNoiseSuppressor != null) {
            mNoiseSuppressor.release();
            mNoiseSuppressor = null;
        }
    }
}
