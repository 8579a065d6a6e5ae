/*
 * Wraps the platform AcousticEchoCanceler for one AudioRecord session behind Suppressor. The
 * constructor creates the effect only when the device reports it available and otherwise leaves
 * the field null. setEnable and release both treat a null field as nothing to do.
 */
package com.melvera.rtcsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;

import com.melvera.rtcsdk.core.debug.ECLogger;

public class CCPAcousticEchoCanceler implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPAcousticEchoCanceler.class);

    private AcousticEchoCanceler mAcousticEchoCanceler = null;

    public CCPAcousticEchoCanceler(AudioRecord audioRecord) {
        if (isAvailable()) {
            mAcousticEchoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        try {

            if (mAcousticEchoCanceler != null) {
                // setEnabled reports failure as a status code, so any value other than
                // AudioEffect.SUCCESS is logged with that code and turned into false.
                int enabled = mAcousticEchoCanceler.setEnabled(true);

                if (enabled == AudioEffect.SUCCESS) {
                    return true;
                } else {
                    ECLogger.i(TAG, "[setEnable] CCPAcousticEchoCanceler setEnable failed " + enabled);
                }
            }
        } catch (Exception e) {
            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    @Override
    public void release() {
        if (mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.release();
            // Clearing the field makes a second release call do nothing.
            mAcousticEchoCanceler = null;
        }
    }
}
