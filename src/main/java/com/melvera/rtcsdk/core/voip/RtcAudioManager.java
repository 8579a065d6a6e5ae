/*
 * Keeps one shared instance that routes call audio to a Bluetooth SCO headset, a wired headset or
 * the loudspeaker. start() stores the AudioManager and Context, reads the current wired and
 * Bluetooth state once, and registers broadcast receivers for headset plug and Bluetooth headset
 * events; stop() unregisters them. Each receiver updates its connection flag and calls
 * updateAudioDeviceState. setSpeaker also calls it, and it reapplies routing with Bluetooth first,
 * then the wired headset, then the speaker preference. setSpeaker and the receivers use the stored
 * AudioManager, so start must run before them.
 */
package com.melvera.rtcsdk.core.voip;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

import com.melvera.rtcsdk.core.debug.ECLogger;

public class RtcAudioManager {

    private static final String TAG = "RtcAudioManager";

    /**
     * Created eagerly, so every caller shares one set of flags and receivers, and a second start()
     * replaces the stored Context and AudioManager.
     */
    private static final RtcAudioManager RTC_AUDIO_MANAGER = new RtcAudioManager();

    public static RtcAudioManager getInstance() {
        return RTC_AUDIO_MANAGER;
    }


    private Context mContext;
    private AudioManager mAudioManager;

    private boolean loudspeakerOn;

    /**
     * Resets the speaker preference to off on every start. The two helpers unregister any receiver
     * left from an earlier start before registering a new one, so repeated starts do not stack
     * receivers.
     */
    public void start(AudioManager audioManager, Context context) {
        this.mAudioManager = audioManager;
        this.mContext = context;
        loudspeakerOn = false;

        startWiredHeadset();
        startBluetooth();
    }

    /**
     * Set by startBluetooth and by the Bluetooth receiver. Only updateAudioDeviceState reads it to
     * decide whether SCO should be on.
     */
    boolean isBluetoothConnected = false;

    /**
     * Returns true only when a Context is set, the BLUETOOTH permission is granted, a default
     * adapter exists and the HEADSET profile reports STATE_CONNECTED. A missing context, a missing
     * permission, a missing adapter or a SecurityException each give false.
     */
    public boolean isBluetoothConnect() {
        if(mContext != null && ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED){
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter == null) {
                return false;
            }
            try {
                int a2dp = mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                return a2dp == BluetoothProfile.STATE_CONNECTED;
            } catch (SecurityException e) {
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Registers for both the connection-state and audio-state actions, but the receiver only acts
     * on connection-state changes.
     */
    private void startBluetooth() {
        isBluetoothConnected = isBluetoothConnect();
        ECLogger.d(TAG, "startBluetooth.isBluetoothConnected: " + isBluetoothConnected);
        if (mBluetoothHeadsetReceiver != null) {
            mContext.unregisterReceiver(mBluetoothHeadsetReceiver);
            mBluetoothHeadsetReceiver = null;
        }
        mBluetoothHeadsetReceiver = new BluetoothHeadsetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);

        mContext.registerReceiver(mBluetoothHeadsetReceiver, intentFilter);
    }

    private void stopBluetooth() {
        if (mBluetoothHeadsetReceiver != null) {
            mContext.unregisterReceiver(mBluetoothHeadsetReceiver);
            mBluetoothHeadsetReceiver = null;
        }
    }

    /**
     * Unregisters both receivers and nulls their fields, so a second stop does nothing. The flags
     * and the current AudioManager routing are left as they are.
     */
    public void stop() {
        stopBluetooth();
        stopWiredHeadset();
    }


    private WiredHeadsetReceiver mWiredHeadsetReceiver;

    BluetoothHeadsetBroadcastReceiver mBluetoothHeadsetReceiver;

    private void stopWiredHeadset() {
        if (mWiredHeadsetReceiver != null) {
            mContext.unregisterReceiver(mWiredHeadsetReceiver);
            mWiredHeadsetReceiver = null;
        }
    }

    /**
     * Scans input devices only. A wired headset or any USB audio input counts as wired, and the
     * first match ends the scan.
     */
    @Deprecated
    private boolean hasWiredHeadset() {
        AudioDeviceInfo[] devices = this.mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        for (AudioDeviceInfo device : devices) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                ECLogger.d(TAG, "hasWiredHeadset: found wired headset");
                return true;
            } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                ECLogger.d(TAG, "hasWiredHeadset: found USB audio device");
                return true;
            }
        }
        return false;
    }

    // 是否插了有线耳机，true是插了，false没插
    boolean isWiredHeadsetConnected = false;

    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current plug state at
     * once, and the receiver then overwrites the value read from hasWiredHeadset.
     */
    private void startWiredHeadset() {
        isWiredHeadsetConnected = hasWiredHeadset();
        ECLogger.i(TAG, "startWiredHeadset: " + isWiredHeadsetConnected);
        if (mWiredHeadsetReceiver != null) {
            mContext.unregisterReceiver(mWiredHeadsetReceiver);
            mWiredHeadsetReceiver = null;
        }
        mWiredHeadsetReceiver = new WiredHeadsetReceiver();
        mContext.registerReceiver(mWiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * Only ACTION_CONNECTION_STATE_CHANGED changes state. Audio-state broadcasts and the
     * CONNECTING and DISCONNECTING states are ignored, so the flag flips only on a full connect or
     * disconnect. A missing EXTRA_STATE is read as disconnected.
     */
    private class BluetoothHeadsetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                        BluetoothHeadset.STATE_DISCONNECTED);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    ECLogger.d(TAG, "BluetoothHeadsetBroadcastReceiver.onReceive: " + "STATE_CONNECTED");
                    isBluetoothConnected = true;
                    updateAudioDeviceState();
                } else if (state == BluetoothHeadset.STATE_CONNECTING) {
                } else if (state == BluetoothHeadset.STATE_DISCONNECTING) {
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    ECLogger.d(TAG, "BluetoothHeadsetBroadcastReceiver.onReceive: " + "STATE_DISCONNECTED");
                    isBluetoothConnected = false;
                    updateAudioDeviceState();
                }
            }
        }
    }

    private class WiredHeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, which reads as unplugged with no mic. Any state other
            // than 1 sets the flag to false.
            int state = intent.getIntExtra("state", 0);
            int microphone = intent.getIntExtra("microphone", 0);
            String name = intent.getStringExtra("name");
            String stateStr = 0 == state ? "unplugged" : "plugged";
            String micStr = 1 == microphone ? "mic" : "no mic";
            ECLogger.d(TAG, "WiredHeadsetReceiver.onReceive: a=" + intent.getAction() + ", s=" + stateStr + ", m=" + micStr + ", n=" + name + ", sb=" + isInitialStickyBroadcast());
            isWiredHeadsetConnected = state == STATE_PLUGGED;
            ECLogger.d(TAG, "WiredHeadsetReceiver.onReceive: "
                    + "isWiredHeadsetConnected=" + isWiredHeadsetConnected);
            updateAudioDeviceState();
        }

        private static final int STATE_UNPLUGGED = 0;
        private static final int STATE_PLUGGED = 1;
        private static final int HAS_NO_MIC = 0;
        private static final int HAS_MIC = 1;

    }

    /**
     * Bluetooth wins over everything. That branch does nothing if SCO is already on, so repeated
     * connect events do not restart SCO. Without Bluetooth, SCO is stopped if it was on, and then
     * a wired headset forces the speaker off. With neither, loudspeakerOn is applied. Example:
     * Bluetooth off, no headset, setSpeaker(true) gives SCO stopped, speakerphone on, and
     * MODE_IN_COMMUNICATION.
     */
    private void updateAudioDeviceState() {
        ECLogger.d(TAG, "updateAudioDeviceState.isBluetoothConnected: " + isBluetoothConnected);
        ECLogger.d(TAG, "updateAudioDeviceState.isWiredHeadsetConnected: " + isWiredHeadsetConnected);

        if (isBluetoothConnected) {
            if (!mAudioManager.isBluetoothScoOn()) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
                mAudioManager.setSpeakerphoneOn(false);
            }
        } else {
            if (mAudioManager.isBluetoothScoOn()) {
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
            }
            if (isWiredHeadsetConnected) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                mAudioManager.setSpeakerphoneOn(loudspeakerOn);
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    }


    /**
     * The preference is stored even while Bluetooth or a headset wins, and it takes effect once
     * both are gone.
     */
    public void setSpeaker(boolean on) {
        ECLogger.d(TAG, "setSpeaker: " + on);
        loudspeakerOn = on;
        updateAudioDeviceState();
    }


}
