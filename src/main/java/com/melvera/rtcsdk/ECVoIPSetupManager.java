/*
 * Declares the configuration calls for VoIP and extends ISJJY. They cover binding SurfaceView,
 * TextureView or ECOpenGlView render targets, choosing cameras, switching audio routes, codecs and
 * audio processing, recording audio to files, setting ring tones, and reading per-call statistics.
 * Some methods take a call id string and others act without one. Many return an int result.
 * Several older view and sound setters are marked deprecated next to overloads that take more
 * views. Nested enums fix the choices for rotation, audio processing modes, codecs and SRTP mode.
 * A nested listener receives captured audio and video buffers.
 */
package com.melvera.rtcsdk;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.TextureView;

import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.pcloud.AudioDataProxy;
import com.melvera.rtcsdk.pcloud.ILZYun;
import com.melvera.rtcsdk.pcloud.ISJJY;
import com.melvera.rtcsdk.pcloud.VideoDataCB;
import com.melvera.rtcsdk.pcloud.VoiceDataCB;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

/**
 * VOIP 配置接口
 *
 */
public interface ECVoIPSetupManager extends ISJJY {


	/**
	 * 设置通话时的视频图像视图
	 *
	 * @param localview  本地采集图像
	 * @param remoteview 远程视频
	 * @param sharedview 共享采集图像
	 */

	void setVideoView(SurfaceView localview, SurfaceView remoteview, SurfaceView sharedview);

	/**
	 * 通话时的视频图像视图
	 */
	@Deprecated
	void setVideoView(SurfaceView displayview, SurfaceView remoteview);

	/** 通话时的视频图像视图
	 * @param display
	 */
	@Deprecated
    void setVideoView( SurfaceView display);

	/**
	 * Deprecated; unlike the other view setters, it takes the shared view as a TextureView rather
	 * than a SurfaceView.
	 */
	@Deprecated
    void setNewVideoView(SurfaceView view, TextureView sharedview);

	/**
	 * 设置opengl 渲染视图
	 */

	void setGlDisplayWindow(ECOpenGlView localview, ECOpenGlView remview);

	/**
	 * 设置 通话时的视频图像视图
	 *
	 * @param remview       远程视图 第一路
	 * @param remsecondview 远程视图 第二路
	 * @param localview     本端视图
	 * @param localcapview  本端采集视图
	 */
	void setGlDisplayWindow(ECOpenGlView remview, ECOpenGlView remsecondview, ECOpenGlView localview,
                            ECOpenGlView localcapview);

	int initDeviceInApp();

	CameraInfo[] getCameraInfos();

	/**
	 * 控制远程视频打开或关闭
	 *
	 * @param enable true 打开播放 false 关闭播放
	 */
	void controlRemoteVideoEnable(boolean enable);

	int setBeautyFilter(boolean enable);

	void setVideoFilterEnable(boolean enable);

	/**
	 * 设置是否需要本端采集
	 */
	void setNeedCapture(boolean mute);

	/**
	 * 设置远端显示窗口
	 */

	void setRemoteView(SurfaceView remoteview);

	/**
	 * Overloaded with the SurfaceView form below, so either kind of Android view can act as the
	 * capture target.
	 */
	void setCaptureView(TextureView textureView);

	void setCaptureView(SurfaceView surfaceView);

	/**
	 * Per-call form of the remote view setter; the SurfaceView form above takes no call id.
	 */
	void setRemoteView(String callid, ECOpenGlView remview);


	void setCapture(boolean enable);

	/**
	 * 切换摄像头
	 */
	void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force);

	/**
	 * Same as the five-argument selectCamera, with an extra float scale argument.
	 */
	void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force, float scale);

	int setShieldMosaic(boolean enable);

	/**
	 * Reads back the state that setMute sets.
	 */
	boolean getMuteStatus();

	/**
	 * 获取扬声器的开启状态
	 *
	 * @return true 外放打开, false 外放关闭
	 */
	boolean getLoudSpeakerStatus();

	/**
	 * 打开或关闭本端手机扬声器
	 *
	 * @param on true - 开启扬声器； false 使用听筒
	 */
	int enableLoudSpeaker(boolean on);

	/**
	 * 获取当前通话的对端呼叫号码
	 *
	 * @return 返回当前呼叫号码
	 */
	String getCurrentCall();

	String getNativeCallId();

	int setSDPProfile(int type, int format);

	/***
	 * 获取码流方式
	 */

	int getStreamType();

	void setVoIPCallUserInfo(VoIPCallUserInfo callconfig);
	boolean getCodecEnabled(Codec codec);

	void setAudioDataProxy(AudioDataProxy proxy);

	void stopIncomingMedia();

	/**
	 * 录制发送的语音
	 *
	 * @param filename 保存的文件名
	 */
	int startRecordSendVoice(String filename);
	

	/**
	 * Paired with getCodecEnabled, which takes the same Codec value.
	 */
	void setCodecEnabled(Codec code, boolean enable);

	int setCodecRed(boolean enable);

	/**
	 * @param packetsizescale 传入值为倍数
	 */
	void setAudioCodecPacsizeScale(float packetsizescale);

	/**
	 * The audioin and videoin flags are given separately from the listener, whose onAudioCallBack
	 * and onVideoCallBack cover the two kinds of data.
	 */
	void setCaptureDataCallbackEnabled(boolean audioin, boolean videoin, final OnMediaDataCallBackListener abstractCallBack);


	interface OnCustomScreenShareListener {

		ScreenShareVO provideData();
	}

	/**
	 * ROTATE_AUTO plus four fixed angles in 90-degree steps; passed to both selectCamera
	 * overloads.
	 */
	enum Rotate {
		ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
	}

	/**
	 * Deprecated overload taking ILZYun's listener type instead of the nested
	 * OnMediaDataCallBackListener.
	 */
	@Deprecated
    void setCaptureDataCallbackEnabled(boolean audioin, boolean videoin, final ILZYun.OnMediaDataCallBackListener abstractCallBack);

	void setAudioTrackPlayStreamType(int type);

	int setAudioManagerMode(int mode);

	int setAudiolevelStatus(boolean errtype, boolean enable);

	/**
	 * 录制播放的声音
	 *
	 * @param filename 文件名
	 */
	int startRecordPlayout(String callid, String filename);

	/**
	 * 停止录制播放的声音
	 */
	int stopRecordPlayout(String callid);

	/**
	 * 录制麦克风声音
	 *
	 * @param filename 文件名
	 */
	int startRecordMicrophone(String filename);

	/**
	 * 停止录制麦克风声音
	 */
	int stopRecordMicrophone();

	/**
	 * AudioMode values carry the prefixes AGC_, EC_ and NS_, which match the three AudioType
	 * members given alongside them.
	 */
	int setAudioConfigEnabled(AudioType audio, boolean enable, AudioMode mode);


    /**
     * Reads back the enable flag for one AudioType; getAudioConfigMode reads its mode.
     */
    boolean getAudioConfig(AudioType audio);

	int setReportEngineEnable(boolean enable);

	/**
	 * Gain is a float and is applied per call id, like setPlayoutGain.
	 */
	int setAudioMicrophoneGain(String callid, float gain);

	/**
	 * 设置播放音量增益
	 */

	int setPlayoutGain(String callid, float gain);

	int setMagicSound(String callid, boolean enable, int pitch, int tempo);

	int setEasyMagicSound(String callid, boolean enable, int type);

	String queryCall();

	/**
	 * Deprecated boolean getter; it pairs with setIncomingSoundEnabled, and the outgoing and
	 * disconnect sounds follow the same getter and setter pattern.
	 */
	@Deprecated
    boolean isIncomingSoundEnabled();

	/**
	 * @param enable true 开启 false 关闭
	 */
	@Deprecated
    void setIncomingSoundEnabled(boolean enable);

	@Deprecated
    boolean isOutgoingSoundEnabled();

	/**
	 * @param enable true 开启 false 关闭
	 */
	@Deprecated
    void setOutgoingSoundEnabled(boolean enable);


	@Deprecated
    boolean isDisconnectSoundEnabled();

	/**
	 * @param enable true 开启 false 关闭
	 */
	@Deprecated
    void setDisconnectSoundEnabled(boolean enable);

	void setBusyRingTone(boolean incomingorout, String callid);

/**
 * Ring sources are given as a URL string together with a boolean flag, as for incoming and hang-up
 * rings.
 */
void setOutGoingRingUrl(boolean out, String url);

	void setInComingRingUrl(boolean on, String url);

	void setHangUpRingUrl(boolean on, String url);

	void setIncomingCallRingSilent();

	/**
	 * 设置静音
	 *
	 * @param mute true 静音 false 关闭静音
	 */

int setMute(boolean mute);

	/**
	 * The timeout is a plain int with no unit stated.
	 */
	void setSipCallTimeout(int timeout);//超时时间

	int stopRecordSendVoice();

	/**
	 * The listener's onCallProcessData gets each buffer with an isVideo flag and returns the bytes
	 * to use in its place.
	 */
	void setProcessDataEnabled(String callid, boolean audio, boolean video,
                               ECVoIPCallManager.OnCallProcessDataListener listener);

	int setLevelIdc(int profileLevelId, int maxFs, float maxMbps, int mMaxFloor);

	int setMTU(int mtu);

	void setNatTraversal(boolean enable);

	void setVideoBitRates(int bitrates);

	void pushScreenFrame(byte[] data, int width, int height, int frameFormat);

	void setScreenCaptureActivity(Activity activity);

	void setScreenCaptureListener(OnCustomScreenShareListener listener);

	int openVideoPermissionInCall(String callid);

	int getLocalVideoSnapshot(String recordName, String callid);

	int getRemoteVideoSnapshot(String recordName, String callid);

	/**
	 * Three groups of modes, for gain control, echo cancellation and noise suppression; each group
	 * has Unchanged and Default entries.
	 */
	enum  AudioMode {

		AGC_Unchanged,

		AGC_Default,

		AGC_AdaptiveAnalog,

		AGC_AdaptiveDigital,

		AGC_FixedDigital,

		EC_Unchanged,

		EC_Default,

		EC_Conference,

		EC_Aec,

		EC_Aecm,

		NS_Unchanged,

		NS_Default,

		NS_Conference,

		NS_LowSuppression,

		NS_ModerateSuppression,

		NS_HighSuppression,

		NS_VeryHighSuppression
	}
	enum  AudioType {AUDIO_AGC,AUDIO_EC,AUDIO_NS}
	/**
	 * 编码支持
	 */
	enum  Codec {
		Codec_iLBC, Codec_G729, Codec_PCMU, Codec_PCMA, Codec_H264, Codec_SILK8K, Codec_AMR,
		Codec_VP8, Codec_SILK16K,Codec_OPUS48,Codec_OPUS16,Codec_OPUS8
	}

	/**
	 * Used as the first mode argument of setSrtpEnabled.
	 */
	enum  SrtpMode{USER,STANDARD}

	AudioMode getAudioConfigMode(AudioType audio);
	/**
	 * These queries each take a call id, apart from getStatsReports, which returns one string.
	 */
	String getCallSid(String callid);
	String getStatsReports();
	ECVoIPCallManager.CallType getCallType(String callid);
	CallStatisticsInfo getCallStatistics(String callid, boolean isVideo);
	NetworkStatistic getNetworkStatistic(String callid);

	/**
	 * Receives raw bytes plus a VoiceDataCB or VideoDataCB object for each captured audio or video
	 * buffer.
	 */
	interface OnMediaDataCallBackListener extends IListener {

		void  onAudioCallBack(byte[] data, VoiceDataCB intData);//音频
		void  onVideoCallBack(byte[] data, VideoDataCB intData);//视频
	}

	int setSrtpEnabled(boolean enable, SrtpMode mode1, int prosec, String mode2);

	/**
	 * 设置rtp保活间隔
	 */

	int setRtpKeepaliveInterval(int currtype, int timersc);

	/**
	 * Adds a key and a value, both strings.
	 */
	void appendUserData(String key, String datas);

	/***
	 * 设置视频水印
	 */

	int setVideoWatermark(String callid, String stamp, int colorCode, String font, int textSize,
                          int textColor, String link, String token, int alpha, int startSeqId, int endSeqId);

	void setShowRemoteView(boolean isshow);

}
