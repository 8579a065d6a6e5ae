/*
 * Implements IVoIPSetupService mostly by forwarding to two collaborators: settings for audio,
 * codecs, SRTP, video encoding and statistics go to a CallSetupServiceImpl, while current-call,
 * camera and recording calls go to a NativeVoIPServiceImpl. setSetupServiceImpl must run before
 * any forwarding method, since both fields start null. Enum settings arrive as strings and are
 * converted with valueOf, so a string matching no constant name throws IllegalArgumentException. A
 * few methods work locally: getStreamType picks between the ring player and the audio device,
 * setAudioManagerMode registers or removes a forced audio mode, and initDeviceInApp prepares
 * capture devices.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.CallStatisticsInfo;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.NetworkStatistic;
import com.melvera.rtcsdk.VoIPCallUserInfo;
import com.melvera.rtcsdk.core.base.sound.RingPlayer;
import com.melvera.rtcsdk.core.call.CallSetupServiceImpl;
import com.melvera.rtcsdk.core.call.NativeVoIPServiceImpl;
import com.melvera.rtcsdk.core.call.voip.CallServiceUserData;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IVoIPNative;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.voip.AudioManagerForceSetter;
import com.melvera.rtcsdk.core.voip.IStreamType;
import com.melvera.rtcsdk.core.voip.VideoCaptureDeviceInfoAndroid;
import com.melvera.rtcsdk.pcloud.AudioDataProxy;

public class CallSetupServiceStub implements IVoIPSetupService {

    /**
     * Target for setup calls such as mute, speaker, codecs, SRTP, gains and statistics.
     */
    protected CallSetupServiceImpl mServiceImpl;
    /**
     * Target for current-call, camera, recording and user-info calls.
     */
    protected NativeVoIPServiceImpl mCallService;
    /**
     * Read only by getStreamType, as the fallback when no call ring is playing.
     */
    private IStreamType mAudioDevice;
    /**
     * Held for callers through the getter and setter; no other method here reads it.
     */
    public AudioDataProxy proxy;

    public AudioDataProxy getProxy() {
        return proxy;
    }

    public void setProxy(AudioDataProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Stores both collaborators and hands the setup impl to the native service. A null service
     * skips that link, but the impl is still stored.
     */
    public void setSetupServiceImpl(NativeVoIPServiceImpl service,
                                    CallSetupServiceImpl impl) {

        mCallService = service;
        mServiceImpl = impl;
        if (mCallService != null) {
            mCallService.setCallSetupServiceImpl(impl);
        }
    }

    public void setAudioDevice(IStreamType device) {

        mAudioDevice = device;
    }

    @Override
    public int setMute(boolean mute) {
        return mServiceImpl.setMute(mute);
    }

    @Override
    public void setSipCallTimeout(int time) {
        mServiceImpl.setSipCallTimeout(time);
    }

    @Override
    public int setShieldMosaic(boolean bMosaic) {
        return mServiceImpl.setShieldMosaic(bMosaic);
    }

    @Override
    public int setReportEngineEnable(boolean isEnable) {
        return mServiceImpl.setReportEngineEnable(isEnable);
    }

    @Override
    public void appendUserData(String tag, String msg) {
        // The tag and the message are logged as two separate entries, then saved through the
        // static CallServiceUserData.
        ECLogger.d("appendUserData", tag);
        ECLogger.d("appendUserData", msg);
        CallServiceUserData.setUserData(tag, msg);
    }

    @Override
    public void setNetSize(float netSize) {
        // The float passed in is forwarded as the audio codec packet-size scale.
        mServiceImpl.setAudioCodecPacsizeScale(netSize);
    }

    @Override
    public int setMagicSound(String fileUrl, boolean enableNear,
                             int enableEar, int backVolume) {
        return mServiceImpl.setMagicSound(fileUrl, enableNear,
                enableEar, backVolume);
    }

    @Override
    public int setAudiolevelStatus(boolean enableAecm,
                                   boolean enableNs) {
        return mServiceImpl.setAudiolevelStatus(enableAecm,
                enableNs);
    }

    @Override
    public int setPlayoutGain(String callId, float gain) {
        return mServiceImpl.setPlayoutGain(callId, gain);
    }

    @Override
    public int setAudioMicrophoneGain(String callId, float gain) {
        return mServiceImpl.setAudioMicrophoneGain(callId, gain);
    }

    @Override
    public int enableLoudSpeaker(boolean enable) {
        return mServiceImpl.enableLoudSpeaker(enable);
    }

    @Override
    public String inviteJoinThreePartConf(String id, String voipAccount, String confid) {
        return mServiceImpl.inviteJoinThreePartConf(id, voipAccount, confid);
    }

    @Override
    public String sendCmdToRest(int cmdType, String method, String cmd) {
        return mServiceImpl.sendCmdToRest(cmdType, method, cmd);
    }

    @Override
    public String getNativeCallId() {
        return mServiceImpl.getNativeCallId();
    }

    @Override
    public String getStatsReports() {
        return mServiceImpl.getStatsReports();
    }

    @Override
    public void setSrtpEnable(int sendEnable, int receiveEnable) {
        mServiceImpl.setSrtpEnable(sendEnable, receiveEnable);
    }


    @Override
    public boolean getLoudSpeakerStatus() {
        return mServiceImpl.getLoudSpeakerStatus();
    }

    @Override
    public boolean getMuteStatus() {
        return mServiceImpl.getMuteStatus();
    }

    @Override
    public int setSrtpEnabled(boolean enable, String verificationType,
                              int keyValidityType, String diyKey) {
        // verificationType must be the exact name of a SrtpMode constant.
        return mServiceImpl.setSrtpEnabled(enable,
                ECVoIPSetupManager.SrtpMode.valueOf(verificationType), keyValidityType, diyKey);
    }


    @Override
    public String getCurrentCall() {
        return mCallService.getCurrentCallId();
    }


    @Override
    public void stopIncomingMedia() {
        mCallService.stopIncomingMedia();
    }

    @Override
    public String getCallType(String callid) {
        String result = null;
        // The type comes from the native service's current call rather than the given id; the
        // result is the enum constant's name, or null when no type is set.
        ECVoIPCallManager.CallType callType = mCallService.getCallType();
        if (callType != null) {
            result = callType.name();
        }
        return result;
    }


    @Override
    public CameraInfo[] getCameraInfos() {
        return mCallService.getCameraInfos();
    }


    @Override
    public int startRecordPlayout(String id, String filePath) {
        return mCallService.startRecordPlayout(id, filePath);
    }


    @Override
    public int stopRecordPlayout(String id) {
        return mCallService.stopRecordPlayout(id);
    }


    @Override
    public int startRecordMicrophone(String filePath) {

        return mCallService.startRecordMicrophone(filePath);
    }


    @Override
    public int stopRecordMicrophone() {

        return mCallService.stopRecordMicrophone();
    }


    @Override
    public int startRecordSendVoice(String path) {

        return mCallService.startRecordSendVoice(path);
    }


    @Override
    public int stopRecordSendVoice() {

        return mCallService.stopRecordSendVoice();
    }


    @Override
    public void selectCamera(int device, int width, int height, String rotate,
                             boolean enable, float frameRate) {
        // rotate must spell a Rotate constant exactly; the other values pass through unchanged.
        mCallService.selectCamera(device, width, height,
                ECVoIPSetupManager.Rotate.valueOf(rotate), enable, frameRate);
    }


    @Override
    public int openVideoPermissionInCall(String callId) {
        return mCallService.openVideoPermissionInCall(callId);
    }


    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo info) {
        mCallService.setVoIPCallUserInfo(info);
    }


    @Override
    public void setCallRingToneUri(boolean enable, String path, String name) {
        mServiceImpl.setCallRingToneUri(enable, path, name);
    }

    @Override
    public void setHangUpRingToneUri(boolean enable, String path, String name) {
        mServiceImpl.setHangUpRingToneUri(enable, path, name);
    }


    @Override
    public int setAudioConfigEnabled(String audioType, boolean enable,
                                     String audioMode) {
        // Both strings are converted by constant name before the call, so either one can throw on
        // an unknown name.
        return mServiceImpl.setAudioConfigEnabled(
                ECVoIPSetupManager.AudioType.valueOf(audioType), enable,
                ECVoIPSetupManager.AudioMode.valueOf(audioMode));
    }


    @Override
    public boolean getAudioConfig(String audioType) {
        return mServiceImpl.getAudioConfig(ECVoIPSetupManager.AudioType.valueOf(audioType));

    }


    @Override
    public String getAudioConfigMode(String audioType) {
        // Returns the name of the mode constant reported for that audio type.
        return mServiceImpl.getAudioConfigMode(ECVoIPSetupManager.AudioType.valueOf(audioType))
                .name();
    }


    @Override
    public void setVideoBitRates(int bitRate) {
        mServiceImpl.setVideoBitRates(bitRate);
    }


    @Override
    public void setCodecEnabled(String codecMode, boolean enable) {
        // codecMode must name a Codec constant; the same conversion is used by getCodecEnabled.
        mServiceImpl.setCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codecMode), enable);
    }


    @Override
    public boolean getCodecEnabled(String codecMode) {
        return mServiceImpl.getCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codecMode));
    }


    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean flag) {
        return mServiceImpl.getCallStatistics(callId, flag);
    }


    @Override
    public NetworkStatistic getNetworkStatistic(String callId) {
        return mServiceImpl.getNetworkStatistic(callId);
    }


    @Override
    public int getStreamType() {
        // Stream type comes from the first source that applies: the ring player while it plays a
        // call ring, then the audio device's track stream type, else 0. For example, with no ring
        // playing and no device set, the result is 0.
        int streamType = 0;
        RingPlayer player = YuntxPushCore.getRingPlayer();
        if (player != null && player.isCallRing()) {
            streamType = player.getStreamType();
        } else if (mAudioDevice != null) {
            streamType = mAudioDevice.getTrackStreamType();
        }
        return streamType;

    }

    @Override
    public int getLocalVideoSnapshot(String callId, String path) {
        return mServiceImpl.getLocalVideoSnapshot(callId, path);
    }


    @Override
    public int getRemoteVideoSnapshot(String callId, String path) {
        return mServiceImpl.getRemoteVideoSnapshot(callId, path);
    }


    @Override
    public String queryCall() {
        return mServiceImpl.queryCall();
    }


    @Override
    public int setEasyMagicSound(String url, boolean enable, int loopTime) {
        return mServiceImpl.setEasyMagicSound(url, enable, loopTime);
    }


    @Override
    public int setAudioManagerMode(int mode) {
        // modes above -10 force the audio mode; anything else releases the forced mode
        if (mode > -10) {

            // Each call builds a new setter holding the mode and registers it statically on
            // CallSetupServiceImpl. For example, mode 0 registers a setter, while -10 or -11
            // unregisters.
            AudioManagerForceSetter setter = new AudioManagerForceSetter();
            setter.setAudioMode(mode);
            CallSetupServiceImpl.registAudioModeForceSetter(setter);
        } else {

            CallSetupServiceImpl.unregistAudioModeForceSetter();
        }

        // The result is 0 on both branches.
        return 0;
    }


    @Override
    public int setLevelIdc(int level_idc, int profile_idc, float framerate,
                           int interval_idr) {
        return mServiceImpl.setLevelIdc(level_idc, profile_idc,
                framerate, interval_idr);
    }


    @Override
    public int setSDPProfile(int res, int fps) {
        return mServiceImpl.setSDPProfile(res, fps);
    }

    @Override
    public void setNatTraversal(boolean enable) {
        mServiceImpl.setNatTraversal(enable);
    }


    @Override
    public int setRtpKeepaliveInterval(int audioInterval, int videoInterval) {
        return mServiceImpl.setRtpKeepaliveInterval(audioInterval,
                videoInterval);
    }

    @Override
    public int setMTU(int nMTU) {
        return mServiceImpl.setMTU(nMTU);
    }

    @Override
    public int setVideoWatermark(String imagePath, String text,
                                 int layoutLocation, String offset, int textSize,
                                 int textColor, String logoOffset, String textAngle,
                                 int videoEncWidth, int videoEncHeight,
                                 int screenshotWidth) {
        return mServiceImpl.setVideoWatermark(imagePath, text,
                layoutLocation, offset, textSize, textColor, logoOffset,
                textAngle, videoEncWidth, videoEncHeight, screenshotWidth);
    }

    @Override
    public String enableVideoView(boolean enableRemote, boolean enableLocal) {
        return null;
    }

    @Override
    public int initDeviceInApp() {
        // The audio context is passed to the native layer before any capture-device setup.
        IVoIPNative.setAudioContext(YuntxPushCore.getContext());

        int ret = 0;
        // The result is 1 only when a capture-device info instance exists, after it has run Init
        // and then reInit; otherwise it is 0.
        if (VideoCaptureDeviceInfoAndroid.sInstance != null) {
            VideoCaptureDeviceInfoAndroid.sInstance.Init();
            VideoCaptureDeviceInfoAndroid.sInstance.reInit();
            ret = 1;
        }

        return ret;
    }


}
