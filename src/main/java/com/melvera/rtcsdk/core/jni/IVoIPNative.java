/*
 * Declares the Java side of the call engine's native API. Every method is a static native
 * declaration with no Java body, so each call passes straight into native code through JNI. The
 * methods cover codec and SDP settings, call control keyed by a call-id string, audio and video
 * devices, snapshots and recording. The class holds no fields, so any state or required call order
 * lives entirely on the native side.
 */
package com.melvera.rtcsdk.core.jni;

import com.melvera.rtcsdk.CameraInfo;

/**
 * Has only static methods and no instance state, so it is used through static calls and never
 * needs an instance.
 */
public class IVoIPNative {

	/**
	 * JNI binds each declaration by this class's fully qualified name, the method name and its
	 * parameter types. Renaming or moving the class, or changing any signature here, breaks that
	 * link, and the call then fails with UnsatisfiedLinkError unless the native side changes to
	 * match.
	 */
	public static native boolean getCodecEnabled(int payload);

	public static native int setCodecEnabled(int payload, boolean enabled);

	/**
	 * The context is typed as Object, so the compiler checks nothing about what is passed; any
	 * mismatch shows up only inside native code at run time.
	 */
	public static native int setAudioContext(Object context);

	public static native int setDtxEnabled(boolean flag);

	/**
	 * This and the J-suffixed variant share a parameter list but are separate native functions,
	 * and each must exist in the loaded library for its own call to link.
	 */
	public static native int setSDPProfile(int videoType, int audioType);
	public static native int setSDPProfileJ(int videoType, int audioType);

	public static native int setCodecRed(int type);

	public static native int setCodecNack(boolean send, boolean recv);

	public static native int setMTU(int mtu);

	public static native int setAudiolevelStatus(boolean bEnableStatus,boolean bEnableReport);

	/**
	 * The listener is passed as a plain Object with no interface bound, so whatever the native
	 * side requires of it is checked only at run time.
	 */
	public static native void setVoIPCallBackParams(Object listener, String from, String version);

	public static native int setAudioConfigEnabled(int key, boolean e2eEnabled , int sendPts);

	public static native String getCurrentCall();

	public static native boolean getAudioConfig(int type);

	public static native int getAudioConfigMode(int type);

	/**
	 * The call-control methods that follow identify the call by its id string. Accept, reject and
	 * release return an int, while pause and resume return a String built by native code.
	 */
	public static native int acceptCall(String sCallId, int iCallType);

	public static native int rejectCall(String sCallId, int iReason);

	public static native String pauseCall(String sCallId);

	public static native String resumeCall(String sCallId);

	public static native int releaseCall(String sCallId, int iReason);

	/**
	 * The DTMF digit is a Java char, a 16-bit UTF-16 unit, and reaches native code as a jchar
	 * rather than a byte.
	 */
	public static native int sendDTMF(String sCallNumber, char dtmf);

	public static native String queryCall();

	public static native String sendCmdToRest(int conf, String uri, String params);

	public static native String inviteJoinThreePartConf(String sCallId, String number, String sChatroomId);

	public static native String makeCallBack(String mCallId, String mCaller, String mCalled, String mVoipId, String sCaller, int callType);

	/**
	 * Also declared in NativeInterface, but JNI names include the class, so the two declarations
	 * are distinct native functions.
	 */
	public static native void setMediaPacketTimeout(int packetMaxTimeOut);


	public static native int setUserData(int nType, String userData);

	public static native String getUserData(int nType,String mCallId);
	public static native int setUserName(String username);

	public static native int setMute(boolean mute);

	public static native boolean getMuteStatus();

	public static native int setReportEngineEnable(boolean reportEnable);

	public static native String getStatsReports();

	public static native String getCallStatistics(String sCallId, boolean bVideo);

	public static native int setRtpKeepaliveInterval(int nEnable, int nInterval);


	/**
	 * Direction and flags are passed through uninterpreted as ints; their meaning is defined only
	 * in native code.
	 */
	public static native int startRtpDump(String sCallID, int direction, String path,
											int flags);

	public static native int stopRtpDump(String sCallID, int direction, int flags);

	public static native int resetMicCapture(String sCallId, boolean bResetCapture);

	public static native int resetVideoView(String callId, String userId);

	public static native int setVideoView(String callId);

	public static native int setVideoViewFull(String callID, String videoRate,
											  String maxResolution, String format);

	/**
	 * Arguments are matched purely by position. Swapping two ints such as left and snapshotLeft,
	 * or two colour strings, still compiles but hands native code the wrong values.
	 */
	public static native int setVideoWatermark(String callID,
											   String timeLabelFontColor, int left, String snapshotPicPath,
											   int snapshotLeft, int snapshotTop, String fontPath,
											   String watermarkContentFontColor, int watermarkContentFontSize, int singWatermarkType,
											   int multiWatermarkType);

	public static native void setVideoBitRates(int bitRates);

	public static native int openVideoPermissionInCall(String sCallId);

	public static native boolean getLoudsSpeakerStatus();
	public static native int setSoftSpeak(String sCallId,boolean bSoftSpeak);

	public static native int setRequestKeyFrameMode(int nMode);

	public static native void setSrtpEnable(int nDirection,int nCrypt);

	/**
	 * The bUseDynamic and bInput flags are ints rather than booleans, and fDynPlr crosses as a
	 * jfloat.
	 */
	public static native int setLevelIdc(int level, int bUseDynamic, float fDynPlr, int bInput);
	public static native int setLevelIdcJ(int level, int bUseDynamic, float fDynPlr, int bInput);
	public static native int setLocalCamera(String mCallId,boolean bCamera);

	public static native int setLocalShareDevice(String mCallId,boolean bShare);

	public static native int getCallType(String callID);

	/**
	 * The flip flag reaches native code as a jboolean, and the brightness gain as a jfloat.
	 */
	public static native int selectCamera(int cameraId, int height, int width, int fps, boolean bflip, float brightnessGain);

	/**
	 * Native code builds this array, so com.melvera.rtcsdk.CameraInfo must keep its name and package
	 * for the call to work.
	 */
	public static native CameraInfo[] getCameraInfo();

	public static native int requestSwitchCallMediaType(String sCallId, int iMediaType);

	public static native int responseSwitchCallMediaType(String sCallId, int iMediaType);

	public static native void setSipCallTimeout(int nSecond);

	public static native String makeCall(int iIsVideo, String sCaller, String sCallee);

	public static native int getLocalVideoSnapshot(String callId, String picPath);

	public static native int getRemoteVideoSnapshot(String callId, String picPath);

	public static native int setBeautyFilter(boolean bOpen);
	public static native int setShieldMosaic(boolean bOpen);



	public static native int startRecordMicrophone(String sFile);

	public static native int startRecordPlayout(String sCallId, String sFile);

	public static native int startRecordSendVoice(String sFile);

	public static native int stopRecordMicrophone();

	public static native String getNetworkStatistic(String sCallId);
	public static native int stopRecordPlayout(String sCallId);

	public static native int stopRecordSendVoice();

	public static native int stopAudioRecord(String sCallId);

	public static native void setAudioCodecPacsizeScale(float fPacSizeScale);
	public static native int setNatTraversal(boolean enable);
	public static native int enableLoudsSpeaker(boolean enabled);

	public static native int setEasyMagicSound(String callId, boolean open, int pitch);

	public static native int setMagicSound(String callId, boolean open, int typeChange, int pitchSemiTones);

	public static native int setAudioMicrophoneGain(String callId, float gain);

	public static native int setPlayoutGain(String callId, float gain);
	/**
	 * All nine arguments are strings matched by position, so their order must stay exactly as the
	 * native function expects.
	 */
	public static native String startRecordP2P(String sCallId, String sourceId, String recordId,
                                               String state, String type, String audioFilePath,
                                               String videoFilePath, String expendField,
                                               String extendParam);
	public static native String stopRecordP2P(String sCallId, String sourceId);
	public static native String recordP2pGetFileList(String sCallId, String number);
	public static native String recordP2pSwitchMember(String sCallId, String sourceMember,
                                                      String targetMember, String audioFilePath,
                                                      String videoFilePath);
	public static native String recordP2pDelete(String sCallId, String member,
                                                String identity, String fileType);

    /**
     * Takes only the call id and returns an int status from native code.
     */
    public static native int enableRingBackTone(String sCallId );
}
