/*
 * Stores a forced audio mode integer: setAudioMode records and logs it, and getAudioMode logs and
 * returns it, or 0 if it was never set.
 */
package com.melvera.rtcsdk.core.voip;

import com.melvera.rtcsdk.core.debug.ECLogger;

public class AudioManagerForceSetter {

    private static final String TAG = ECLogger.getLogger(AudioManagerForceSetter.class);

    private int mMode;

    public void setAudioMode(int mode) {

        mMode = mode;
        ECLogger.i(TAG, "setAudioMode force mode %d", mode);
    }

    public int getAudioMode() {

        ECLogger.i(TAG, "setAudioMode return mode %d", mMode);
        return mMode;
    }

}
