package com.melvera.rtcsdk.core.voip;

/**
 * Push stream type interface
 */
public interface IStreamType {
    /**
     * Get stream type
     */
    int getTrackStreamType();
}
