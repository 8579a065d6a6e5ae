// Stand-in for the native signalling/media engine serphone (libserphone.so; the tree has no engine): no media; login, calls and hang-up are handed on to the Java stand-in standin.rtc.SerphoneEngine, every other call answers 0 / null.
#include <jni.h>

static jclass engine(JNIEnv *env) { return (*env)->FindClass(env, "standin/rtc/SerphoneEngine"); }

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_initialize(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_unInitialize(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_connectToCCP(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jstring a4, jint a5, jint a6, jint a7, jstring a8, jstring a9, jstring a10, jstring a11) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "connect", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
  return (jstring) (*env)->CallStaticObjectMethod(env, e, mid, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_disConnectToCCP(JNIEnv *env, jclass cls) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "disconnect", "()I");
  return (*env)->CallStaticIntMethod(env, e, mid);
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setPersonInfo(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2, jstring a3, jstring a4, jstring a5) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_getPersonInfo(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setServerArr(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_getOnlineMultiDevice(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setOnlineSubState(JNIEnv *env, jclass cls, jint a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_queryErrorDescribe(JNIEnv *env, jclass cls, jint a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_getUserState(JNIEnv *env, jclass cls, jobjectArray a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_publishPresence(JNIEnv *env, jclass cls, jint a0, jint a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_getVersion(JNIEnv *env, jclass cls) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "version", "()Ljava/lang/String;");
  return (jstring) (*env)->CallStaticObjectMethod(env, e, mid);
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setSdkVersion(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_getSerialNumber(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_encryptBase64Tool(JNIEnv *env, jclass cls, jbyteArray a0, jstring a1, jstring a2) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_decryptBase64Tool(JNIEnv *env, jclass cls, jbyteArray a0, jstring a1, jstring a2) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setCallBackParams(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "setCallBack", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)V");
  (*env)->CallStaticVoidMethod(env, e, mid, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setEncryptEnabled(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setPrivateCloud(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_reportDeviceInfo(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jint a6, jint a7) {
  return NULL;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setNetworkType(JNIEnv *env, jclass cls, jint a0, jint a1, jstring a2, jstring a3) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setHttpsPort(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setNetworkProxy(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3, jstring a4, jint a5) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_enableSecureTansport(JNIEnv *env, jclass cls, jboolean a0, jboolean a1, jboolean a2) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setInternalDNS(JNIEnv *env, jclass cls, jint a0, jstring a1, jint a2) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setDNS(JNIEnv *env, jclass cls, jint a0, jstring a1, jint a2, jboolean a3) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setTraceFlag(JNIEnv *env, jclass cls, jboolean a0, jstring a1, jint a2, jstring a3, jstring a4, jint a5, jint a6) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setCycleKeepAlive(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setFrontToBack(JNIEnv *env, jclass cls, jboolean a0) {
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setKeepAliveTimeout(JNIEnv *env, jclass cls, jint a0, jint a1) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_sendKeepAlive(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_reportDeviceToken(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setTimeOutAckResp(JNIEnv *env, jclass cls, jint a0, jint a1) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_setMediaPacketTimeout(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_NativeInterface_getRedpacketToken(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getCodecEnabled(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setCodecEnabled(JNIEnv *env, jclass cls, jint a0, jboolean a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setAudioContext(JNIEnv *env, jclass cls, jobject a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setDtxEnabled(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setSDPProfile(JNIEnv *env, jclass cls, jint a0, jint a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setSDPProfileJ(JNIEnv *env, jclass cls, jint a0, jint a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setCodecRed(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setCodecNack(JNIEnv *env, jclass cls, jboolean a0, jboolean a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setMTU(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setAudiolevelStatus(JNIEnv *env, jclass cls, jboolean a0, jboolean a1) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setVoIPCallBackParams(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "setVoIPCallBack", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)V");
  (*env)->CallStaticVoidMethod(env, e, mid, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setAudioConfigEnabled(JNIEnv *env, jclass cls, jint a0, jboolean a1, jint a2) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getCurrentCall(JNIEnv *env, jclass cls) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "currentCall", "()Ljava/lang/String;");
  return (jstring) (*env)->CallStaticObjectMethod(env, e, mid);
}

JNIEXPORT jboolean JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getAudioConfig(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getAudioConfigMode(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_acceptCall(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "acceptCall", "(Ljava/lang/String;I)I");
  return (*env)->CallStaticIntMethod(env, e, mid, a0, a1);
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_rejectCall(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "releaseCall", "(Ljava/lang/String;I)I");
  return (*env)->CallStaticIntMethod(env, e, mid, a0, a1);
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_pauseCall(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_resumeCall(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_releaseCall(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "releaseCall", "(Ljava/lang/String;I)I");
  return (*env)->CallStaticIntMethod(env, e, mid, a0, a1);
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_sendDTMF(JNIEnv *env, jclass cls, jstring a0, jchar a1) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_queryCall(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_sendCmdToRest(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_inviteJoinThreePartConf(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_makeCallBack(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jint a5) {
  return NULL;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setMediaPacketTimeout(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setUserData(JNIEnv *env, jclass cls, jint a0, jstring a1) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getUserData(JNIEnv *env, jclass cls, jint a0, jstring a1) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setUserName(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setMute(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT jboolean JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getMuteStatus(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setReportEngineEnable(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getStatsReports(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getCallStatistics(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setRtpKeepaliveInterval(JNIEnv *env, jclass cls, jint a0, jint a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_startRtpDump(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2, jint a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_stopRtpDump(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_resetMicCapture(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_resetVideoView(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setVideoView(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setVideoViewFull(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setVideoWatermark(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jstring a3, jint a4, jint a5, jstring a6, jstring a7, jint a8, jint a9, jint a10) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setVideoBitRates(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_openVideoPermissionInCall(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jboolean JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getLoudsSpeakerStatus(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setSoftSpeak(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setRequestKeyFrameMode(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setSrtpEnable(JNIEnv *env, jclass cls, jint a0, jint a1) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setLevelIdc(JNIEnv *env, jclass cls, jint a0, jint a1, jfloat a2, jint a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setLevelIdcJ(JNIEnv *env, jclass cls, jint a0, jint a1, jfloat a2, jint a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setLocalCamera(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setLocalShareDevice(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getCallType(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_selectCamera(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jboolean a4, jfloat a5) {
  return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getCameraInfo(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_requestSwitchCallMediaType(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_responseSwitchCallMediaType(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setSipCallTimeout(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_makeCall(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2) {
  jclass e = engine(env);
  jmethodID mid = (*env)->GetStaticMethodID(env, e, "makeCall", "(ILjava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
  return (jstring) (*env)->CallStaticObjectMethod(env, e, mid, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getLocalVideoSnapshot(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getRemoteVideoSnapshot(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setBeautyFilter(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setShieldMosaic(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_startRecordMicrophone(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_startRecordPlayout(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_startRecordSendVoice(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_stopRecordMicrophone(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_getNetworkStatistic(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_stopRecordPlayout(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_stopRecordSendVoice(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_stopAudioRecord(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setAudioCodecPacsizeScale(JNIEnv *env, jclass cls, jfloat a0) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setNatTraversal(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_enableLoudsSpeaker(JNIEnv *env, jclass cls, jboolean a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setEasyMagicSound(JNIEnv *env, jclass cls, jstring a0, jboolean a1, jint a2) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setMagicSound(JNIEnv *env, jclass cls, jstring a0, jboolean a1, jint a2, jint a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setAudioMicrophoneGain(JNIEnv *env, jclass cls, jstring a0, jfloat a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_setPlayoutGain(JNIEnv *env, jclass cls, jstring a0, jfloat a1) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_startRecordP2P(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jstring a8) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_stopRecordP2P(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_recordP2pGetFileList(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_recordP2pSwitchMember(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_recordP2pDelete(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IVoIPNative_enableRingBackTone(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_getTopContact(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_setPushDisplayDetail(JNIEnv *env, jclass cls, jint a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_getRedpacketToken(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_setIMCallBackParams(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_cancelSendMessage(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_sendMessage(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2, jstring a3, jboolean a4, jstring a5) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_uploadFile(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jint a7, jint a8, jint a9, jstring a10, jstring a11, jint a12, jboolean a13, jstring a14, jstring a15) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_downloadFile(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jint a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_operateMessage(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_queryMessageReceipt(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_syncMessage(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_setDisturb(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_setTopContact(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_DecodeAMRFileToWAVEFile(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_EncodeWAVEFileToAMRFile(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBVersion(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBCreateEnc(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBEncoderInit(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBEncode(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jbyteArray a2, jint a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBFreeEnc(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBCreateDec(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBDecode(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jbyteArray a2) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMNativeInterface_AmrNBFreeDec(JNIEnv *env, jclass cls) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_createGroup(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2, jstring a3, jint a4, jstring a5, jint a6, jint a7, jstring a8, jboolean a9) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_inviteJoinGroup(JNIEnv *env, jclass cls, jstring a0, jstring a1, jobjectArray a2, jint a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_joinGroup(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_replyInviteJoinGroup(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jint a3, jstring a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_replyRequestJoinGroup(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jint a3, jstring a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_setGroupMemberRole(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_forbidMemberSpeak(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_queryOwnGroup(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_setGroupMessageRule(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_queryGroupDetail(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_modifyGroup(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jstring a3, jstring a4, jint a5, jstring a6, jint a7, jstring a8) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_queryGroupMember(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_deleteGroupMember(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_quitGroup(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_queryGroupMemberCard(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_modifyMemberCard(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_dismissGroup(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_setGroupCallBackParams(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_searchPubliGroups(JNIEnv *env, jclass cls, jint a0, jstring a1, jint a2, jint a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IGroupNative_getPublicGroups(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IMCMMessageNative_setMcmMessageCallBackParams(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMCMMessageNative_setMcmOsUintAccount(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMCMMessageNative_sendMCMMessage(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6) {
  return NULL;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_setMeetingCallBackParams(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_setVideoMeetingAddr(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_setLocalShareDevice(JNIEnv *env, jclass cls, jstring a0, jboolean a1) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_controlInterphoneMic(JNIEnv *env, jclass cls, jboolean a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_obtainVideo(JNIEnv *env, jclass cls, jboolean a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_startData(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_cancelData(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_createInterphoneMeeting(JNIEnv *env, jclass cls, jobjectArray a0, jint a1, jboolean a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_deleteMemberMultiMediaMeeting(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2, jboolean a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_dismissMultiMediaMeeting(JNIEnv *env, jclass cls, jint a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_inviteJoinMultiMediaMeeting(JNIEnv *env, jclass cls, jstring a0, jstring a1, jboolean a2, jboolean a3, jstring a4, jstring a5, jstring a6, jstring a7) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_queryMultiMediaMeetings(JNIEnv *env, jclass cls, jint a0, jstring a1, jint a2, jint a3, jboolean a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_createMultimediaMeeting(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2, jstring a3, jint a4, jint a5, jboolean a6, jboolean a7, jstring a8, jint a9, jstring a10, jboolean a11) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_queryMeetingMembers(JNIEnv *env, jclass cls, jint a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_setMemberSpeakListen(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2, jboolean a3, jint a4) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_requestMemberVideo(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jstring a6, jstring a7) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_setVideoConferenceLocalNamePrefix(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_resetVideoMeetingWindow(JNIEnv *env, jclass cls, jstring a0, jobject a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_stopMemberVideo(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jint a4) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_releaseVideoConference(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_IMeetingNativeInterface_setScreenShareActivity(JNIEnv *env, jclass cls, jstring a0) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_ICallBytesNative_setBytesCallBackParams(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_ICallBytesNative_setCaptureDataCallbackEnabled(JNIEnv *env, jclass cls, jboolean a0, jboolean a1) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_ICallBytesNative_setProcessDataEnabled(JNIEnv *env, jclass cls, jboolean a0, jboolean a1) {
  return 0;
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_setCallBackObj(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2) {
}

JNIEXPORT void JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_setConferenceCallType(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_setConferenceParticipantCallbackTimeInterVal(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_setConferenceAutoMediaControl(JNIEnv *env, jclass cls, jint a0) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_createConference(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jint a4, jint a5, jstring a6, jint a7, jint a8, jstring a9, jstring a10, jstring a11, jint a12, jint a13, jint a14, jint a15, jint a16, jint a17, jint a18, jstring a19, jint a20, jstring a21, jint a22, jint a23, jint a24) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceInfoList(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jstring a11, jstring a12, jstring a13) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getHistoryConferenceInfoList(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jstring a10, jstring a11) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceInfo(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceMemberInfoList(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jstring a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getHistoryConferenceMemberInfoList(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jint a3, jint a4, jint a5) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceMemberInfo(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jstring a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceInviteMember(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2, jstring a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_updateConferenceMember(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jstring a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceKickoutMember(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceRequestMemberVideo(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceRequestMemberVideoSSRC(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jint a4, jint a5) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStartMemberRtpDump(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jstring a3) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStopMemberRtpDump(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceCancelMemberVideo(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceCancelMemberVideoSSRC(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceSendCmd(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2, jstring a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceResetMemberView(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceResetMemberViewSSRC(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jint a3, jint a4, jint a5) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceMediaControl(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jint a3, jint a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_deleteConference(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceAudioPlay(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStartPublishVoice(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStopPublishVoice(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceMemberRejectInvitation(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStartScreenSharing(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStopScreenSharing(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceSendDTMF(JNIEnv *env, jclass cls, jstring a0, jchar a1) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStartPublishVideo(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStopPublishVideo(JNIEnv *env, jclass cls, jstring a0) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_setScreenShareActivity(JNIEnv *env, jclass cls, jobject a0) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStartMemberVideoSSRC(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jstring a3, jint a4, jint a5, jint a6, jstring a7, jstring a8) {
  return 0;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceStopMemberVideoSSRC(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_lockConference(JNIEnv *env, jclass cls, jstring a0, jint a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceRoomList(JNIEnv *env, jclass cls, jint a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceGetAppSetting(JNIEnv *env, jclass cls) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_updateConference(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jint a4, jint a5, jint a6, jstring a7, jint a8, jint a9, jstring a10, jstring a11, jstring a12, jint a13, jint a14, jint a15, jint a16, jint a17, jint a18, jstring a19, jint a20) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_memberJoinConference(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jint a6, jstring a7, jint a8, jstring a9, jstring a10, jstring a11) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_memberQuitConference(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_conferenceRecord(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_setConferenceMemberRole(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jint a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_updateConferenceAbstract(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2, jstring a3, jint a4) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_deleteConferenceAbstract(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceAbstractList(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceRecordList(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_confLiveOperate(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jboolean a3, jboolean a4, jstring a5, jint a6) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_startWhiteboardSharing(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_stopWhiteboardSharing(JNIEnv *env, jclass cls, jstring a0, jstring a1) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_getConferenceSummaryList(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2) {
  return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvera_rtcsdk_core_jni_CShareMeetingCore_updateHistoryConference(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2) {
  return NULL;
}

JNIEXPORT jint JNICALL Java_com_melvera_rtcsdk_core_jni_PlatformComm_init(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3) {
  return 0;
}
