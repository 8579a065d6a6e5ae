package com.melvera.rtcsdk.pcloud;

/**
 * Older media data callbacks of the private-cloud build.
 */
public interface ILZYun {

    /** Receives captured audio and video data with its description. */
    interface OnMediaDataCallBackListener {
        void onAudioCallBack(byte[] data, VoiceDataCB voiceData);

        void onVideoCallBack(byte[] data, VideoDataCB videoData);
    }
}
