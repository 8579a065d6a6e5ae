package com.lorritia.core.provider.rtcim;

/**
 * Outcome of the video customer-service authorisation: true when it was granted.
 */
public interface RtcOauthCallback {
    void callback(boolean success);
}
