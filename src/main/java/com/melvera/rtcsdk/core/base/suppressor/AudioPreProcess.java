/*
 * Attaches the platform echo canceler, gain control and noise suppressor to one AudioRecord
 * session, and frees them later. init builds each wrapper from the record and enables it only when
 * the platform reports that effect available. It keeps the wrappers in three fields that release
 * walks later. init ignores each setEnable result, so it returns true once it gets a non-null
 * record on API 16 or newer, even if no effect was enabled.
 */
package com.melvera.rtcsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.os.Build;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.SDKVersionUtils;

public class AudioPreProcess {
    private static final String TAG = ECLogger.getLogger(AudioPreProcess.class);
    private Suppressor ec;
    private Suppressor agc;
    private Suppressor ns;

	public boolean init(AudioRecord audioRecord) {
        try {
            ECLogger.i(TAG, "[AudioPreProcess - init] The current SDK version number " + Build.VERSION.SDK_INT);
            // The audiofx effect classes behind the wrappers exist from API 16 (Jelly Bean), so
            // older platforms return false without touching the record.
            if (SDKVersionUtils.isGreaterorEqual(Build.VERSION_CODES.JELLY_BEAN)) {
                if (audioRecord != null) {
                    // Audio effects are skipped on "alps" branded devices
                    if (!Build.BRAND.equalsIgnoreCase("alps")) {
                        ec = new CCPAcousticEchoCanceler(audioRecord);
                        if (ec.isAvailable()) {
                            ec.setEnable();
                        }
                    }
                    if (!Build.BRAND.equalsIgnoreCase("alps")) {
                        agc = new CCPAutomaticGainControl(audioRecord);
                        if (agc.isAvailable()) {
                            agc.setEnable();
                        }
                    }
                    if (!Build.BRAND.equalsIgnoreCase("alps")) {
                        ns = new CCPNoiseSuppressor(audioRecord);
                        if (ns.isAvailable()) {
                            ns.setEnable();
                        }
                    }
                    return true;
                } else {
                    ECLogger.i(TAG, "[AudioPreProcess - init] AudioRecord is null");
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
        return false;
    }

	/**
	 * Releases the effects that init attached; called when the record is released.
	 */
	public void release() {
        if (ec != null) {
            ec.release();
        }
        if (agc != null) {
            agc.release();
        }
        if (ns != null) {
            ns.release();
        }
    }
}
