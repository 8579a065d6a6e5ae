/*
 * Converts the echo-cancel and noise-suppression entries of the flat AudioMode enum to the
 * per-type integers the native VoIP layer takes, and back again. getAudioMode subtracts the type's
 * offset before setAudioConfigEnable hands the value to native code. fromIntValue adds the offset
 * back when getAudioConfigMode reads a value. initDefault turns on DTX, the EC_Aecm echo mode and
 * codec NACK.
 */
package com.melvera.rtcsdk.core.call;

import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IVoIPNative;

public class AudioModeSetting {

    private static final String TAG = ECLogger.getLogger(AudioModeSetting.class);
    // Offsets of the first EC and NS entries within AudioMode
    private static final int AUDIO_EC_INDEX = 5;
    private static final int AUDIO_NS_INDEX = 10;

    public static void initDefault() {
        IVoIPNative.setDtxEnabled(true);
        setAudioConfigEnable(ECVoIPSetupManager.AudioType.AUDIO_EC, true, ECVoIPSetupManager.AudioMode.EC_Aecm);
        IVoIPNative.setCodecNack(true, true);
    }


    /**
     * Returns -1 without calling native code when either argument is null, and otherwise returns
     * the native setter's result.
     */
    public static int setAudioConfigEnable(ECVoIPSetupManager.AudioType audioType, boolean enable, ECVoIPSetupManager.AudioMode mode) {
        if (mode == null || audioType == null) {
            ECLogger.e(TAG, "set audio config error AudioType %s , mode %s ", audioType, mode);
            return -1;
        }
        int modeValue = getAudioMode(audioType, mode);
        int ret = IVoIPNative.setAudioConfigEnabled(audioType.ordinal(), enable, modeValue);
        ECLogger.d(TAG, "set audio config type %s , enable %b , mode %s , ret %d ", audioType, enable, mode, ret);
        return ret;
    }

    public static int getAudioMode(ECVoIPSetupManager.AudioType audioType, ECVoIPSetupManager.AudioMode mode) {
        int modeValue = mode.ordinal();
        if (audioType == ECVoIPSetupManager.AudioType.AUDIO_EC) {
            // A mode whose ordinal is below the echo offset falls back to EC_Aecm before the
            // offset is taken, and ordinal 7 gives 2.
            modeValue = modeValue >= AUDIO_EC_INDEX ? mode.ordinal() : ECVoIPSetupManager.AudioMode.EC_Aecm.ordinal();
            modeValue -= AUDIO_EC_INDEX;
        } else if (audioType == ECVoIPSetupManager.AudioType.AUDIO_NS) {
            // Noise modes below their offset fall back to NS_VeryHighSuppression, and ordinal 12
            // gives 2.
            modeValue = modeValue >= AUDIO_NS_INDEX ? mode.ordinal() : ECVoIPSetupManager.AudioMode.NS_VeryHighSuppression.ordinal();
            modeValue -= AUDIO_NS_INDEX;
        }
        // Types other than EC and NS get the plain ordinal.
        return modeValue;
    }


    public static ECVoIPSetupManager.AudioMode fromIntValue(ECVoIPSetupManager.AudioType type, int modeValue) {
        if (type == null) {
            return null;
        }
        ECVoIPSetupManager.AudioMode[] modes = ECVoIPSetupManager.AudioMode.values();
        if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {
            modeValue += AUDIO_EC_INDEX;
        } else if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
            modeValue += AUDIO_NS_INDEX;
        }
        // After the offset is added, the index is clamped to the enum's range. An out-of-range
        // native value then maps to the first or last mode instead of throwing. An NS value of 2
        // gives index 12.
        modeValue = modeValue < 0 ? 0 : modeValue;
        modeValue = modeValue >= modes.length ? modes.length - 1 : modeValue;
        ECVoIPSetupManager.AudioMode audioMode = modes[modeValue];
        ECLogger.d(TAG, "form audio mode value %s ", audioMode);
        return audioMode;
    }

    public static boolean getAudioConfig(ECVoIPSetupManager.AudioType audioType) {
        return false;
    }

    public static ECVoIPSetupManager.AudioMode getAudioConfigMode(ECVoIPSetupManager.AudioType audioType) {
        int mode = IVoIPNative.getAudioConfigMode(audioType.ordinal());
        ECVoIPSetupManager.AudioMode audioMode = fromIntValue(audioType, mode);
        ECLogger.d(TAG, "get audio config %s , mode %s ", audioMode);
        return audioMode;
    }

    private static boolean closeH264() {
        int ret = IVoIPNative.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_H264.ordinal(), false);
        ECLogger.d(TAG, "close codec h264 ret %d ", ret);
        return ret == 0;
    }
}
