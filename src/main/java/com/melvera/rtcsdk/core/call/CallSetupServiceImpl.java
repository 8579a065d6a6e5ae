/*
 * Thin Java-side facade over the IVoIPNative call engine: most methods forward their arguments to
 * one native call, log the result through ECLogger under a shared TAG, and return the native value
 * unchanged. Audio routing touches two layers. Speaker and ring-tone settings also go to the
 * RingPlayer from YuntxPushCore when one exists, and audio mode settings are delegated to
 * AudioModeSetting and AudioUtils. Statistics arrive from native code as JSON strings, which
 * getCallStatistics and getNetworkStatistic parse into value objects, returning null when nothing
 * usable comes back. The class keeps no state of its own beyond the log tag.
 */
package com.melvera.rtcsdk.core.call;

import com.melvera.rtcsdk.CallStatisticsInfo;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.NetworkStatistic;
import com.melvera.rtcsdk.core.base.sound.RingPlayer;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IVoIPNative;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.voip.AudioManagerForceSetter;
import com.melvera.rtcsdk.core.voip.AudioUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话建立 设置接口实现
 *
 */
public class CallSetupServiceImpl {

    private static final String TAG = ECLogger.getLogger(CallSetupServiceImpl.class);

    /**
     * Forwards the mute flag to native code and returns its status code as-is; this class does not
     * interpret the value.
     */
    public int setMute(boolean mute) {
        int ret = IVoIPNative.setMute(mute);
        ECLogger.d(TAG, "set call mute %B  , ret %d ", mute, ret);
        return ret;
    }

    /**
     * Updates the ring player's speaker status before switching the native loudspeaker, so ring
     * tones and call audio follow the same route. When no RingPlayer exists, only the native side
     * changes; the native status code is returned.
     */
    public int enableLoudSpeaker(boolean on) {
        RingPlayer ringPlayer = YuntxPushCore.getRingPlayer();
        if (ringPlayer != null) {
            ringPlayer.setSpeakerStatus(on);
        }
        int ret = IVoIPNative.enableLoudsSpeaker(on);
        ECLogger.d(TAG, "set call speaker on %B  , ret %d ", on, ret);
        return ret;
    }


    public boolean getLoudSpeakerStatus() {
        boolean status = IVoIPNative.getLoudsSpeakerStatus();
        ECLogger.d(TAG, "get call speaker on %B", status);
        return status;
    }


    public boolean getMuteStatus() {
        boolean status = IVoIPNative.getMuteStatus();
        ECLogger.d(TAG, "get call mute %B", status);
        return status;
    }


    /**
     * Sends one DTMF tone character for the given call and returns the native status code, logging
     * the id, tone and result together.
     */
    public int sendDTMF(String callId, char dtmf) {
        String strDtmfCallID = ECSDKUtils.nullAsNil(callId);
        int ret = IVoIPNative.sendDTMF(strDtmfCallID, dtmf);
        ECLogger.d(TAG, "send dtmf callId %s  dtmf %s , ret %d ", strDtmfCallID, dtmf, ret);
        return ret;
    }


    public void requestSwitchCallMediaType(String callid, ECVoIPCallManager.CallType callType) {
        // Only VIDEO maps to 1. Any other value, including a null callType, maps to 0, and that
        // integer is what native code receives as the requested media type.
        int type = ECVoIPCallManager.CallType.VIDEO == callType ? 1 : 0;
        int requestRet = IVoIPNative.requestSwitchCallMediaType(ECSDKUtils.nullAsNil(callid), type);
        ECLogger.d(TAG, "switch call media type request callid %s callType %s ret %d", callid, callType, requestRet );
    }


    public void responseSwitchCallMediaType(String callid, ECVoIPCallManager.SwitchMediaTypeAction action) {
        // The action is sent as its enum ordinal, so reordering SwitchMediaTypeAction changes the
        // value native code receives. A null action throws NullPointerException at ordinal()
        // before any native call.
        int responseRet = IVoIPNative.responseSwitchCallMediaType(ECSDKUtils.nullAsNil(callid), action.ordinal());
        ECLogger.d(TAG, "response switch call media type callid %s action %s ret %d", callid, action, responseRet );
    }


    /**
     * Stores the tone only when a RingPlayer is available; otherwise the setting is dropped
     * without any log entry.
     */
    public void setCallRingToneUri(boolean isDefaultRingTone, String uri, String name) {
        RingPlayer ringPlayer = YuntxPushCore.getRingPlayer();
        if (ringPlayer != null) {
            ringPlayer.setCallRingToneUri(isDefaultRingTone, uri, name);
        }
    }


    public void setHangUpRingToneUri(boolean isDefaultRingTone, String uri, String name) {
        RingPlayer ringPlayer = YuntxPushCore.getRingPlayer();
        if (ringPlayer != null) {
            ringPlayer.setCallRingToneUri(isDefaultRingTone, uri, name);
        }
    }


    /**
     * Delegates to AudioModeSetting; getAudioConfig and getAudioConfigMode below read the
     * per-AudioType settings back through the same class.
     */
    public int setAudioConfigEnabled(ECVoIPSetupManager.AudioType audioType, boolean enabled, ECVoIPSetupManager.AudioMode mode) {
        return AudioModeSetting.setAudioConfigEnable(audioType, enabled, mode);
    }


    public boolean getAudioConfig(ECVoIPSetupManager.AudioType audioType) {
        return AudioModeSetting.getAudioConfig(audioType);
    }


    public ECVoIPSetupManager.AudioMode getAudioConfigMode(ECVoIPSetupManager.AudioType audioType) {
        return AudioModeSetting.getAudioConfigMode(audioType);
    }


    /**
     * A null codec is rejected with -1 before any native call. Otherwise the codec travels as its
     * enum ordinal, so reordering Codec changes which index native code receives.
     */
    public int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enabled) {
        if (codec == null) {
            ECLogger.e(TAG, "set codec error Codec null");
            return -1;
        }

        int ret = IVoIPNative.setCodecEnabled(codec.ordinal(), enabled);
        ECLogger.d(TAG, "set codec %s , enabled %b ret %d", codec, enabled, ret);
        return ret;
    }


    /**
     * A null codec reports false rather than an error code, since the return type is boolean.
     */
    public boolean getCodecEnabled(ECVoIPSetupManager.Codec codec) {
        if (codec == null) {
            return false;
        }

        boolean ret = IVoIPNative.getCodecEnabled(codec.ordinal());
        ECLogger.d(TAG, "is codec support %b", ret);
        return ret;
    }


    /**
     * Native code returns statistics as a JSON string, and clear is passed to it unchanged. Each
     * known key found in the string is copied into a new CallStatisticsInfo; missing keys are
     * skipped and leave those fields unset. For example, {"rttMs":40,"packetsSent":120} sets only
     * RTT and packets sent. Three cases end at the error log with a null return: a string that
     * ECSDKUtils.isNullOrNil rejects, unparsable JSON, or a key whose value getInt cannot convert.
     */
    public CallStatisticsInfo getCallStatistics(String callId, boolean clear) {
        String info = IVoIPNative.getCallStatistics(ECSDKUtils.nullAsNil(callId), clear);
        if( !ECSDKUtils.isNullOrNil(info) ) {
            try {
                CallStatisticsInfo statisticsInfo = new CallStatisticsInfo();

                JSONObject jsonInfo = new JSONObject(info);

                if( jsonInfo.has("fractionLost")){
                    statisticsInfo.setFractionLost(jsonInfo.getInt("fractionLost"));}
                if( jsonInfo.has("cumulativeLost")){
                    statisticsInfo.setCumulativeLost(jsonInfo.getInt("cumulativeLost"));
                }
                if( jsonInfo.has("extendedMax")){
                    statisticsInfo.setExtendedMax(jsonInfo.getInt("extendedMax"));
                }
                if( jsonInfo.has("jitterSamples")){
                    statisticsInfo.setJitterSamples(jsonInfo.getInt("jitterSamples"));
                }
                if( jsonInfo.has("rttMs")){
                    statisticsInfo.setRttMs(jsonInfo.getInt("rttMs"));
                }
                if( jsonInfo.has("bytesSent")){
                    statisticsInfo.setBytesSent(jsonInfo.getInt("bytesSent"));}
                if( jsonInfo.has("packetsSent")){
                    statisticsInfo.setPacketsSent(jsonInfo.getInt("packetsSent"));
                }
                if( jsonInfo.has("bytesReceived")){
                    statisticsInfo.setBytesReceived(jsonInfo.getInt("bytesReceived"));
                }
                if( jsonInfo.has("packetsReceived")){
                    statisticsInfo.setPacketsReceived(jsonInfo.getInt("packetsReceived"));
                }

                return statisticsInfo;
            } catch (JSONException e) {
                // Parse failures fall through to the shared error path below instead of returning
                // a partly filled object.
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            }
        }
        // Reached both when native code returned nothing and after a JSONException, so callers
        // must handle a null result.
        ECLogger.e(TAG, "get call statistic error %s ", info);
        return null;
    }


    public void setVideoBitRates(int bitRates) {
        IVoIPNative.setVideoBitRates(bitRates);
        ECLogger.d(TAG, "set video bit rates %d", bitRates);
    }


    /**
     * Follows the same parsing scheme as getCallStatistics. Duration and the mobile and Wi-Fi
     * transmit and receive byte counts are copied when present and read with getInt as int values.
     * Empty or unparsable input yields null.
     */
    public NetworkStatistic getNetworkStatistic(String callId) {
        String info = IVoIPNative.getNetworkStatistic(ECSDKUtils.nullAsNil(callId));
        if( !ECSDKUtils.isNullOrNil(info) ) {
            try {
                NetworkStatistic statistic = new NetworkStatistic();
                JSONObject jsonInfo = new JSONObject(info);

                if( jsonInfo.has("duration")){
                    statistic.setDuration(jsonInfo.getInt("duration"));}
                if( jsonInfo.has("mobileTx")){
                    statistic.setMobileTxBytes(jsonInfo.getInt("mobileTx"));
                }
                if( jsonInfo.has("mobileRx")){
                    statistic.setMobileRxBytes(jsonInfo.getInt("mobileRx"));
                }
                if( jsonInfo.has("wifiTx")){
                    statistic.setWifiTxBytes(jsonInfo.getInt("wifiTx"));
                }
                if( jsonInfo.has("wifiRx")){
                    statistic.setWifiRxBytes(jsonInfo.getInt("wifiRx"));
                }
                return statistic;
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            }
        }
        ECLogger.e(TAG, "get network statistic error %s ", info);
        return null;
    }


    /**
     * The native status is only logged; the caller gets no indication of failure.
     */
    public void setDtxEnabled(boolean enabled) {
        int ret = IVoIPNative.setDtxEnabled(enabled);
        ECLogger.d(TAG, "enable dtx %b , ret %d", enabled, ret);
    }


    /**
     * Unlike the statistics methods, callId reaches native code as given, without passing through
     * nullAsNil.
     */
    public int stopAudioRecord(String callId){
        ECLogger.d(TAG, "stopAudioRecord %s", callId);
        return IVoIPNative.stopAudioRecord(callId);
    }


    /**
     * Both snapshot methods forward the call id and target file name directly and return the
     * native status, with no logging here.
     */
    public int getLocalVideoSnapshot(String callId, String filename){
        return IVoIPNative.getLocalVideoSnapshot(callId, filename);
    }

    public int getRemoteVideoSnapshot(String callId, String filename){
        return IVoIPNative.getRemoteVideoSnapshot(callId, filename);
    }

    public void setNatTraversal(boolean enabled){
        ECLogger.d(TAG, "setNatTraversal = "+enabled);
        IVoIPNative.setNatTraversal(enabled);
    }

    public void setSrtpEnable(int srtpEnable, int srtpEncrypt){
        IVoIPNative.setSrtpEnable(srtpEnable, srtpEncrypt);
    }

    /**
     * Returns whatever string the native layer produces; no parsing or null handling happens on
     * the Java side.
     */
    public String inviteJoinThreePartConf(String callid, String dialogid, String member){
        return IVoIPNative.inviteJoinThreePartConf(callid, dialogid, member);
    }

    public String sendCmdToRest(int msgtype, String cmdName, String params){
        return IVoIPNative.sendCmdToRest(msgtype, cmdName, params);
    }

    /**
     * Asks native code for its current call id rather than tracking one in Java.
     */
    public String getNativeCallId() {
        return IVoIPNative.getCurrentCall();
    }

    public void setAudioCodecPacsizeScale(float pacsizeScale) {
        ECLogger.d(TAG, "setAudioCodecPacsizeScale is ="+pacsizeScale);
        IVoIPNative.setAudioCodecPacsizeScale(pacsizeScale);
    }

    public int setMagicSound(String callid, boolean enable, int pitchSemitones, int tempoChange) {
        ECLogger.d(TAG, "setMagicSound callId %s ,pitch %d ,temp %d", callid, pitchSemitones, tempoChange );
        return IVoIPNative.setMagicSound(callid, enable, pitchSemitones, tempoChange);
    }

    public String getStatsReports() {
        ECLogger.d(TAG, "getStatsReports");
        return IVoIPNative.getStatsReports();
    }

    public int setPlayoutGain(String callid, float gain) {
        ECLogger.d(TAG, "setPlayoutGain");
        return IVoIPNative.setPlayoutGain(callid, gain);
    }

    public int setAudioMicrophoneGain(String callId, float gain) {
        ECLogger.d(TAG, "setAudioMicrophoneGain");
        return IVoIPNative.setAudioMicrophoneGain(callId, gain);
    }

    public String queryCall() {
        ECLogger.d(TAG, "queryCall");
        return IVoIPNative.queryCall();
    }

    public int setEasyMagicSound(String callId, boolean enable, int level) {
        ECLogger.d(TAG, "setEasyMagicSound");
        return IVoIPNative.setEasyMagicSound(callId, enable, level);
    }

    /**
     * 注册音频模式强制设置器
     */
    public static void registAudioModeForceSetter(AudioManagerForceSetter setter) {
        // Static, because registration goes straight to AudioUtils and needs no instance of this
        // class.
        AudioUtils.registAudioModeForceSetter(setter);
    }

    /**
     * 解除注册音频模式强制设置器
     */
    public static void unregistAudioModeForceSetter() {
        AudioUtils.unregistAudioModeForceSetter();
    }

    /**
     * Logs all four values, then forwards them and returns the native result unchanged.
     */
    public int setLevelIdc(int width, int height, float fps, int idc) {
        ECLogger.d(TAG, "setLevelIdc width " + width + " height " + height + " fps " + fps + " level " + idc);
        return IVoIPNative.setLevelIdc(width, height, fps, idc);
    }

    public int setSDPProfile(int width, int height) {
        ECLogger.d(TAG, "setSDPProfile profileIndication " + width + " profileCompatibility " + height);
        return IVoIPNative.setSDPProfile(width, height);
    }

    public int setRtpKeepaliveInterval(int aiterval, int viterval){
        ECLogger.d(TAG, "setRtpKeepaliveInterval audioInterval " + aiterval + " videoInterval " + viterval);
        return IVoIPNative.setRtpKeepaliveInterval(aiterval,viterval);
    }

    public int setMTU(int mtu) {
        ECLogger.d(TAG, "setMTU " + mtu);
        return IVoIPNative.setMTU(mtu);
    }

    /**
     * All eleven parameters pass straight through in the same order, so this parameter list must
     * stay aligned with IVoIPNative.setVideoWatermark.
     */
    public int setVideoWatermark(String callId, String imagefullPath, int sizeOfimage, String context, int sizeOfFont, int colorOfFont, String fontName,
                                 String outFullPath, int xoffset, int yoffset, int alph) {
        ECLogger.d(TAG, "setVideoWatermark ");
        return IVoIPNative.setVideoWatermark(callId, imagefullPath, sizeOfimage, context, sizeOfFont, colorOfFont, fontName, outFullPath, xoffset, yoffset, alph);
    }

    public int setShieldMosaic(boolean openFlag) {
        return IVoIPNative.setShieldMosaic(openFlag);
    }

    public int setAudiolevelStatus(boolean mute, boolean onsen) {
        return IVoIPNative.setAudiolevelStatus(mute, onsen);
    }

    public int setReportEngineEnable(boolean enable) {
        return IVoIPNative.setReportEngineEnable(enable);
    }

    public void setSipCallTimeout(int ssctimeout) {
        IVoIPNative.setSipCallTimeout(ssctimeout);
    }

    public int setSrtpEnabled(boolean srtpEnabled, ECVoIPSetupManager.SrtpMode srtpModel, int srtpCrypto, String srtpKey) {
        return 0;
    }

}
