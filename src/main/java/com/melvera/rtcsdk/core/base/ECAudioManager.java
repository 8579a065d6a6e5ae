/*
 * Wraps the system AudioManager to read and change audio mode and speakerphone routing, and logs
 * each change. The constructor gets the service from the given context and logs the starting mode,
 * speakerphone and Bluetooth SCO state.
 */
package com.melvera.rtcsdk.core.base;

import android.content.Context;
import android.media.AudioManager;

import com.melvera.rtcsdk.core.debug.ECLogger;

public class ECAudioManager {

  public static final String TAG = ECLogger.getLogger(ECAudioManager.class);
  public final AudioManager mAudioManager;

  public ECAudioManager(Context context) {
    mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    ECLogger.d(TAG, "init Audio Arguments %s", toAudioArguments());
  }

  public boolean isBluetoothScoEnable() {
    return mAudioManager.isBluetoothScoOn();
  }

  /**
   * Builds a one-line state summary, for example "mode:0 isSpeakerphoneOn:false
   * isBluetoothOn:false".
   */
  public final String toAudioArguments() {
     return "mode:" + mAudioManager.getMode() + " isSpeakerphoneOn:" + mAudioManager.isSpeakerphoneOn()
     + " isBluetoothOn:" + mAudioManager.isBluetoothScoOn();
  }

  public void setMode(int audioMode) {
    if(mAudioManager != null) {
       // The old mode is logged before the new one is set, so the log shows the transition.
       ECLogger.i(TAG, "set mode from %d to %d",
       mAudioManager.getMode(), audioMode);
      mAudioManager.setMode(audioMode);
    }
  }

  public void setSpeakerphoneOn(boolean on) {
    if(mAudioManager != null) {
       ECLogger.i(TAG, "setSpeakerphoneOn, on: %b",
       on);
       
     mAudioManager.setSpeakerphoneOn(on);
    }
  }
}
