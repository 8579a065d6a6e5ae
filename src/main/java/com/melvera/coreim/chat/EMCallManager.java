package com.melvera.coreim.chat;

import com.superrtc.sdk.RtcConnection;

/**
 * Audio/video calls of the IM client; mRtcListener is the listener of the current call's RTC
 * connection (null when there is no call).
 */
public class EMCallManager {

    public RtcConnection.Listener mRtcListener;

    EMCallManager() {
    }
}
