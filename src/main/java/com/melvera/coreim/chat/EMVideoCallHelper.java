/*
 * Exposes a codec setting and live statistics for the current call. setPreferMovFormatEnable
 * changes a static RtcConnection codec setting, while each getter fetches the call manager's
 * mRtcListener from EMClient and, only when it is an EMACallRtcListenerDelegate, asks it for
 * RtcStatistics and returns one field. Every getter returns 0 when the listener is missing, of
 * another type, or has no statistics, so callers can't tell that case from a real zero reading.
 * Nothing is cached; each getter asks the listener again.
 */
package com.melvera.coreim.chat;

import com.melvera.coreim.chat.adapter.EMACallRtcListenerDelegate;
import com.superrtc.sdk.RtcConnection;

/**
 * 此为视频通话helper，主要包含获取当前视频通话传输状态等
 *
 */
public class EMVideoCallHelper {
    /**
     * Package-private, so instances can only be made by code in this package.
     */
    EMVideoCallHelper(){}
    public enum CallType{
        audio,video
    }

    /**
     * true sets the global video codec to "H264"; false passes null instead of a codec name. Being
     * a static RtcConnection setting, it is not tied to one call.
     */
    public void setPreferMovFormatEnable(boolean isEnable){
        if(isEnable){
            RtcConnection.setGlobalVideoCodec("H264");
        }else{
            RtcConnection.setGlobalVideoCodec(null);
        }
    }

    @Deprecated
    public int getLocalBitrate() {
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        // instanceof is also false for null, so a missing listener and a listener of another type
        // both fall through to the final return 0.
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                // Reads the local side's actual video bps, whereas getRemoteBitrate reads
                // remoteVideoBps from the statistics.
                return rtcStatistics.localVideoActualBps;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取远程视频比特率信息
     * @return 视频比特率
     */
    @Deprecated
    public int getRemoteBitrate() {
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                return rtcStatistics.remoteVideoBps;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取视频帧率信息
     * @return 视频帧率
     */
    @Deprecated
    public int getVideoFrameRate() {
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                // Despite the general name, this returns the remote stream's frame rate field.
                return rtcStatistics.remoteFps;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 在视频通话中获取视频流的宽度（像素）。
     * @return 视频流宽度（成功）；0（失败）
     */
    public int getVideoWidth(){
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                // Width and height come from separate getStatistics calls, so reading both may mix
                // two different snapshots.
                return rtcStatistics.remoteWidth;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 在视频通话中获取视频流的高度（像素）。
     * @return 视频流高度（成功）；0（失败）
     */
    public int getVideoHeight(){
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                // Remote height, paired with getVideoWidth's remoteWidth.
                return rtcStatistics.remoteHeight;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取视频延时信息
     * @return 视频延时
     */
    @Deprecated
    public int getVideoLatency() {
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                // The latency returned is the local video round-trip-time field, not a one-way
                // delay.
                return rtcStatistics.localVideoRtt;
            } else {
                return 0;
            }
        }
        return 0;
    }


    /**
     * 获取本地音频比特率信息
     * @return 本地音频比特率
     */
    @Deprecated
    public int getLocalAudioBitrate() {
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                // Local audio bps; getRemoteAudioBitrate reads the matching remote field.
                return rtcStatistics.localAudioBps;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取远端音频比特率信息
     * @return 远端音频比特率
     */
    @Deprecated
    public int getRemoteAudioBitrate() {
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            // Remote audio bps from the same statistics object the local audio getter uses.
            if (rtcStatistics != null) {
                return rtcStatistics.remoteAudioBps;
            } else {
                return 0;
            }
        }
        return 0;
    }


    /**
     * 获取视频丢包率信息
     *
     * @return 视频丢包率
     */
    @Deprecated
    public int getVideoLostRate() {
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if (mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate) {
            RtcConnection.RtcStatistics rtcStatistics = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if (rtcStatistics != null) {
                // Returns the remote video stream's packet loss rate field unchanged, with no
                // conversion.
                return rtcStatistics.remoteVideoPacketsLostrate;
            } else {
                return 0;
            }
        }
        return 0;
    }


}
