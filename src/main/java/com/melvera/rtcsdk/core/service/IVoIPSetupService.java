/*
 * Declares call configuration and query operations: timeouts, NAT and SRTP settings, codecs,
 * ringtones, mute and loudspeaker, gains, recording, cameras, snapshots, statistics and
 * watermarks. The first group of setters returns void, and most later operations return an int
 * status. Queries return Strings, booleans, an int, a camera array or statistics objects.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.CallStatisticsInfo;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.NetworkStatistic;
import com.melvera.rtcsdk.VoIPCallUserInfo;

public interface IVoIPSetupService {
    void setSipCallTimeout(int second);

    void setNatTraversal(boolean enable);

    void setVoIPCallUserInfo(VoIPCallUserInfo info);

    /**
     * Takes two ints and returns nothing, whereas setSrtpEnabled further down takes a flag, an
     * encrypt suite, a mode and a key and returns an int; the two are separate entry points.
     */
    void setSrtpEnable(int type, int mode);

    void setNetSize(float size);

    void setCallRingToneUri(boolean incoming, String file, String extra);

    void setHangUpRingToneUri(boolean incoming, String file, String extra);

    void setVideoBitRates(int bitRate);

    void setCodecEnabled(String codec, boolean enable);

    String getCallType(String callId);

    String getNativeCallId();

    String getCurrentCall();

    String queryCall();

    String getAudioConfigMode(String callId);

    void appendUserData(String callId, String info);

    /**
     * Answers by codec name, as getAudioConfig does. setCodecEnabled and setAudioConfigEnabled
     * take the same codec String, and setAudioConfigEnabled takes a params String too.
     */
    boolean getCodecEnabled(String codec);

    int openVideoPermissionInCall(String callId);

    int setPlayoutGain(String callId, float gain);

    int setMute(boolean enable);

    boolean getMuteStatus();

    int setEasyMagicSound(String callId, boolean enable, int level);

    int setMagicSound(String callId, boolean enable, int voiceType, int musicType);

    int setSrtpEnabled(boolean enable, String encryptSuite, int mode, String key);

    boolean getLoudSpeakerStatus();

    int enableLoudSpeaker(boolean enable);

    int setAudioConfigEnabled(String codec, boolean enable, String params);

    String enableVideoView(boolean enable, boolean isLocal);

    int startRecordPlayout(String callId, String filePath);

    int stopRecordPlayout(String callId);

    int startRecordMicrophone(String filePath);

    int stopRecordMicrophone();

    int setAudioMicrophoneGain(String callId, float gain);

    int startRecordSendVoice(String callId);

    int stopRecordSendVoice();

    CameraInfo[] getCameraInfos();

    /**
     * Takes the camera by int index rather than by a CameraInfo, with width and height following
     * it.
     */
    void selectCamera(int index, int width, int height, String code, boolean enable, float param);

    int getLocalVideoSnapshot(String callId, String filePath);

    int getRemoteVideoSnapshot(String callId, String filePath);

    CallStatisticsInfo getCallStatistics(String callId, boolean isAudio);

    void stopIncomingMedia();

    String inviteJoinThreePartConf(String callId, String remoteAddr, String remoteUser);

    int getStreamType();

    NetworkStatistic getNetworkStatistic(String callId);

    /**
     * Interleaves its positions: x comes before dateFormat and y after it, so the eleven
     * positional arguments must be matched carefully.
     */
    int setVideoWatermark(String callId, String logoType, int x, String dateFormat, int y, int align, String filePath, String color, int fontSize, int duration, int offset);

    int setAudioManagerMode(int samplingRate);

    int setAudiolevelStatus(boolean enable, boolean preEncode);

    int initDeviceInApp();

    int setReportEngineEnable(boolean enable);

    int setRtpKeepaliveInterval(int second, int second2);

    int setShieldMosaic(boolean isMosaic);

    int setLevelIdc(int tables, int tableSize, float fps, int markSize);

    int setMTU(int svc);

    int setSDPProfile(int profile, int conf);

    boolean getAudioConfig(String codec);

    String getStatsReports();

    String sendCmdToRest(int cmdNumber, String cmd, String param);
}
