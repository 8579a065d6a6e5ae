/*
 * Receives events that the native layer delivers through one registered Java method. It routes
 * each event by its code to the auth listener, the service callback, app broadcasts, the
 * keep-alive alarm or the plugin data cache. init builds the handler and registers eventCallBack
 * with native code; from then on eventCallBack passes its three untyped arguments on in a
 * different order for each event before calling a private handler. The Connector returned on
 * connect decides whether later token reports are sent, and the keep-alive alarm re-arms itself
 * each time it fires. Person-info, port and transport settings are forwarded to native calls, and
 * their results are returned.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvera.rtcsdk.ECMultiDeviceState;
import com.melvera.rtcsdk.ECUserState;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.booter.Alarm;
import com.melvera.rtcsdk.core.debug.DebuggerTrace;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.Connector;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.jni.PlatformComm;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.model.ServerTraceInner;
import com.melvera.rtcsdk.core.network.IServiceCallback;
import com.melvera.rtcsdk.core.network.YuntxAutoAuth;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.CommLogicUtils;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.DeviceAgentReport;
import com.melvera.rtcsdk.core.setup.UserAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NativeCallBackHandler extends IService {

    // callBack event
    private static final int EVENT_GET_PERSON_INFO = 0x17;
    /**
     * Event codes are matched against the first argument of eventCallBack. The set and get
     * person-info codes share one handler, and codes without a case go to onGeneralCallBackInner.
     */
    private static final int EVENT_SET_PERSON_INFO = 0x16;
    public static final int EVENT_USER_STATE = 0x1E;
    public static final int EVENT_REPORT_DEVICE = 0x20;
    public static final int EVENT_PUBLISH_PRESENCE = 0x22;
    public static final int EVENT_ALARM_NOTIFY = 0x23;
    public static final int KEEP_ALIVE = 1304;
    public static final int EVENT_CONNECT = 1;
    private static final int EVENT_LOGOUT = 19;
    public static final int EVENT_MULTI_DEVICE = 36;
    private static final int EVENT_RECEIVE_SERVER_ENABLE_TRACE = 0x1A;
    private static final int EVENT_LVS_DOWNLOAD = 0x1B;
    public static final int EVENT_MUTE = 98002;
    public static final int EVENT_RED_PACKET = 0x220;
    /**
     * Longest sign setPersonInfo accepts; a longer sign is rejected before any native call.
     */
    private static final int PERSON_INFO_LIMIT_SIGN = 128;
    private static final String TAG = ECLogger.getLogger(NativeCallBackHandler.class);
    /**
     * Created on the first alarm request and then reused, so it keeps the last interval between
     * requests.
     */
    private OnAlarmTrigger mKeepAliveCallback;
    private OnAuthListener mAuthListener;
    /**
     * While this is null, EVENT_REPORT_DEVICE events are dropped. reportDeviceInfo creates it and
     * destroy clears it.
     */
    protected DeviceAgentReport mDeviceReport;
    /**
     * Static, so one value is shared by all instances. While it is true, alarm notify events from
     * native are ignored; destroy sets it back to false.
     */
    public static boolean isEnable = false;

    /**
     * Private, so instances come only from init, which also registers each one with native code.
     */
    private NativeCallBackHandler(Context context) {
        super(context);
    }

    public static NativeCallBackHandler init(Context context){
        NativeCallBackHandler service = new NativeCallBackHandler(context);
        // 注册回调方法之后等待回调.
        NativeInterface.setCallBackParams(service, "eventCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return service;
    }


    public void setOnAuthListener(OnAuthListener listener) {
        this.mAuthListener = listener;
    }

    /**
     * The meaning of id, message and state depends on the event. Person-info events pass state as
     * the reason and message as the session id, while user-state events pass message as the reason
     * and state as the session id. The return value is always null.
     */
    public Object eventCallBack(int event, String id, int message, int state) {
        // Non-null copy of id. Besides the log line, only the native-log case and the default case
        // use it; the other cases get id as it arrived.
        String msg = ECSDKUtils.nullAsNil(id);
        ECLogger.d(TAG,"[eventCallBack]  event: "+ event+", id: , message: "+msg+", state: " + message+" ,serialNumber: "+state);
        switch (event) {
            case EVENT_CONNECT: //连接回调
                onConnectCallback(message, id);
                break;
            case EVENT_LOGOUT:
                handleLogout(id, message, state);
                break;
            case EVENT_USER_STATE:
                onUserStateCallback(id, message, state);
                break;
            case EVENT_PUBLISH_PRESENCE:
                onSyncPresenceType(message, state);
                break;
            case EVENT_SET_PERSON_INFO:
            case EVENT_GET_PERSON_INFO:
                onSyncPersonInfo(state, message, id, event == EVENT_GET_PERSON_INFO);
                break;
            case EVENT_MUTE:
                if (YuntxPushCore.isServiceCallbackAvailable()) {
                    try {
                        YuntxPushCore.getServiceCallback().onSetDis(state, message);
                    } catch (Exception e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMute");
                    }
                }
                break;
            // Native log lines are relayed only once an auth listener is set.
            case 9999: // native log info
                if (mAuthListener != null) {
                    mAuthListener.onLogInfo(msg);
                }
                break;
            // For this code, message carries the online state and state carries the serial number.
            case 97003: // online state sync
                onSyncOnlineState(message, state);
                break;
            case EVENT_RED_PACKET:
                ThirdPluginDataCache.setResult(id);
                break;
            case EVENT_REPORT_DEVICE:
                if(mDeviceReport != null) {
                    mDeviceReport.onReportDevice(message);
                }
                break;
            case EVENT_ALARM_NOTIFY:
                // Alarm requests from native are acted on only while isEnable is false.
                if(!isEnable) {
                    onAlarmRequest(message, state);
                }
                break;
            case EVENT_MULTI_DEVICE:
                onSyncMultiDeviceState(state,message,id);
                break;
            // Unmatched codes are passed on with state and message swapped, to fit
            // onGeneralCallBackInner's parameter order.
            default:
                onGeneralCallBackInner(event, msg, state, message);
                break;
        }
        return null;
    }

    private void handlerRedPacketToken() {
        long timeNow = System.currentTimeMillis();
        if (ThirdPluginDataCache.isExpire(timeNow)) {
            ECLogger.d(TAG, "redpacket time is expire ,then get it");
            NativeInterface.getRedpacketToken();
            return;
        }
    }

    /**
     * A serial number of 0 with reason 200 is broadcast to the app. Any other pair answers a
     * request and goes to the service callback with its serial number. The device list is parsed
     * before either path.
     */
    private void onSyncMultiDeviceState(int serialNumber, int reason, String fromusername)
    {
        List<ECMultiDeviceState> obj = CommLogicUtils.getMultiDeviceArray(fromusername);
        if ((serialNumber == 0) && (reason == 200))
        {
            sendMultiDeviceByBroadcast(obj);
            ECLogger.d(TAG, "notify MultiDeviceByBroadcast ok");
            return;
        }

        IServiceCallback postman = YuntxPushCore.getServiceCallback();
        if (postman == null)
        {
            ECLogger.e(TAG, "notify ui error");
            return;
        }
        try
        {
            postman.onSyncMultiDeviceState(serialNumber, reason, obj);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void sendMultiDeviceByBroadcast(List<ECMultiDeviceState> deviceList)
    {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);

        // Option type 2 with message type 21 marks a multi-device update for receivers, and
        // receivers need the SDK receive permission.
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 21);
        intent.putParcelableArrayListExtra("sdk_im_message", (ArrayList)deviceList);
        this.mContext.sendBroadcast(intent, ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * Only the trace and LVS events are handled; others are ignored. Exceptions from either
     * handler are caught and logged, so they are not thrown back into the native caller.
     */
    public void onGeneralCallBackInner(int event, String id, int state, int message) {
        switch (event){
            case EVENT_RECEIVE_SERVER_ENABLE_TRACE:
                try{
                    handleServerTraceEvent(id);
                }catch (Exception e){
                    ECLogger.printErrStackTrace(TAG, e, "get Exception on eventCallBack");
                }
                break;
            case EVENT_LVS_DOWNLOAD:
                try{
                    handleLVSResult(id,state,message);
                }catch (Exception e){
                    ECLogger.printErrStackTrace(TAG, e, "get Exception on eventCallBack");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the connect result to the auth listener, which returns a Connector or null. With a
     * non-null result, the cache is marked "isneedtoken" = "1" when the result asks for a token
     * report, and its version and history version are set on the chat service.
     */
    private void onConnectCallback(int message, String id) {
            if (mAuthListener == null) {
                ECLogger.e(TAG, "notify ui register result error , callback null");
                return;
            }
        Connector authResult = mAuthListener.onAuthEvent(message, id,this);
        if (authResult != null) {
            ECLogger.d(TAG,"isneed = " + authResult.isNeedReportToken()+ "--" + authResult.appleDeviceToken);
        }

        if ((authResult != null)&&(authResult.isNeedReportToken())) {
            ThirdPluginDataCache.putValue("isneedtoken", "1");
        }
        if (authResult != null) {
            ECLogger.d(TAG, "register success then begin reportdeviceinfo");
            YuntxPushCore.getChatService()
                .setVersion(authResult.version, authResult.historyVer);
        }
    }

    /**
     * Reports the push token only after a connect result has stored "isneedtoken" as "1" (compared
     * ignoring case); otherwise it only logs. The language is the default locale's string, and
     * every string argument is made non-null before the native call.
     */
    public void reportHuaWeiToken(String deviceToken) {
        if(!"1".equalsIgnoreCase(ThirdPluginDataCache.getValue("isneedtoken"))){
            ECLogger.d(TAG, "unneed report token");
            return;
        }else{
            String language = Locale.getDefault().toString();
            String deviceInfo = ECSDKUtils.buildSubDevice();
            language = ECSDKUtils.nullAsNil(language);
            deviceInfo = ECSDKUtils.nullAsNil(deviceInfo);
            NativeInterface.reportDeviceToken(deviceToken,language,deviceInfo, ECSDKUtils.nullAsNil(UserAgent.checkBeforeuseracc()));
            ECLogger.d(TAG,"reportToken finish report deviceToken %s %s", language, deviceInfo);
        }
    }


    /**
     * Sends the same report as reportHuaWeiToken without checking the cached flag.
     */
    public void reportDeviceTokenForce(String deviceToken) {
    	String language = Locale.getDefault().toString();
		  String deviceInfo = ECSDKUtils.buildSubDevice();
		  language = ECSDKUtils.nullAsNil(language);
        deviceInfo = ECSDKUtils.nullAsNil(deviceInfo);
		  NativeInterface.reportDeviceToken(deviceToken,language,deviceInfo, ECSDKUtils.nullAsNil(UserAgent.checkBeforeuseracc()));
        ECLogger.d(TAG,"reportTokenForce finish report deviceToken %s %s", language, deviceInfo);
    }

    /**
     * Implemented by whatever owns this handler. The Connector returned from onAuthEvent drives
     * the token and version handling in onConnectCallback.
     */
    public interface OnAuthListener {
        Connector onAuthEvent(int reason, String msg, NativeCallBackHandler callBackHandler);

        void onLogInfo(String logInfo);

        void onJAVALogInfo(String logInfo);

        void onLogout(boolean callNative);

        /**
         * 返回下载LVS的结果,结果需要解析
         */
        void onLVSResult(String result,int errorCode,int onGoingTask);

        void onLogout(boolean re, String uuid, int reason, int sessionId);
    }

    /**
     * Saves the server trace settings when the content parses to a non-null object, then re-reads
     * the trace flag in every case.
     */
    private void handleServerTraceEvent(String content) {
        ServerTraceInner inner = ServerTraceInner.setContent(content);

        if(inner !=null){
            inner.save();
        }
        DebuggerTrace.initTraceFlag();
    }

    private void handleLVSResult(String result,int errorCode,int onGoingTask){
        if (mAuthListener != null) {
            mAuthListener.onLVSResult(result,errorCode,onGoingTask);
        }
    }

    private void handleLogout(){
        if (mAuthListener != null) {
            mAuthListener.onLogout(true);
        }
    }

    /**
     * A null or empty result is passed on as an empty string, and the first argument to onLogout
     * is always true.
     */
    private void handleLogout(String result,int errorCode,int onGoingTask){
        String str = "";
        if (!TextUtils.isEmpty(result))
            str = result;
        if (mAuthListener != null) {
            mAuthListener.onLogout(true, str, errorCode, onGoingTask);
        }
    }

    /**
     * Creates the reporter on first use and starts it only if it has not reported yet, so a report
     * that has already run is not started again.
     */
    protected void reportDeviceInfo(Connector authResult) {
        if(mDeviceReport == null) {
            mDeviceReport = new DeviceAgentReport(this.mContext);
        }
        if(mDeviceReport.isReport()) {
            ECLogger.v(TAG, "device info isReport");
            return;
        }
		mDeviceReport.startReport();
    }

    /**
     * Releases the reporter and resets the static isEnable flag, so a later handler starts with
     * alarm notifications handled.
     */
    public void destroy() {
        if(mDeviceReport != null) {
            mDeviceReport.destroy();
        }
        mDeviceReport = null;
        isEnable = false;
    }

    /**
     * Uses the same split as the multi-device path: session 0 with reason 200 is broadcast, and
     * any other pair goes to the service callback. The session-0 check is also passed to the
     * parser.
     */
    private void onUserStateCallback(String userState, int reason, int sessionId) {
        ECUserState[] para = CommLogicUtils.getUserStates(userState,
            sessionId == 0);
        if ((sessionId == 0) && (reason == 200)) {
            sendUserStateByBroadcast(para);
            ECLogger.d(TAG, "notify UserStateByBroadcast ok");
            return;
        }
        IServiceCallback postman = YuntxPushCore.getServiceCallback();
        if (postman == null) {
            ECLogger.e(TAG, "notify ui error");
            return;
        }
        try {
            postman.onGetUserState(sessionId, reason, para);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendUserStateByBroadcast(ECUserState[] para) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);

        intent.putExtra("sdk_notify_option_type", 2);
        // Message type 22 marks a user-state update. A null array is sent as a null list.
        intent.putExtra("sdk_notify_message_type", 22);
        intent.putParcelableArrayListExtra("sdk_im_message",
            para != null ? new ArrayList<ECUserState>(Arrays.asList(para)) : null);
        this.mContext.sendBroadcast(intent,
            ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * Native message arrives here as the phone type and state as the session id. The callback
     * takes them session first.
     */
    private void onSyncPresenceType(int phoneType, int sessionId) {
        IServiceCallback postman = YuntxPushCore.getServiceCallback();
        if (postman == null) {
            ECLogger.e(TAG, "notify ui error");
            return;
        }
        try {
            postman.onSyncPresenceType(sessionId, phoneType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSyncOnlineState(int state, int serialNumber) {
        IServiceCallback postman = YuntxPushCore.getServiceCallback();
        if (postman == null) {
            ECLogger.e(TAG, "notify ui error");
            return;
        }
        try {
            postman.onSyncSetOnlineStateType(serialNumber, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * route is true for get events, and the payload is then parsed as a full person record. For
     * set events the payload carries only a version number, parsed with 0 as the fallback, and no
     * record is sent.
     */
    public void onSyncPersonInfo(int reason, int sessionId, String para, boolean route) {
        if (route) {
            handlerGetPersonInfo(reason, sessionId, para);
            return;
        }
        notifyUserPersonInfo(reason, sessionId, ECSDKUtils.getInt(para, 0), null);
    }

    /**
     * If the reply matches a pending contact-sync request, that listener consumes it and the
     * general callback is skipped. Otherwise the general callback gets the version and the record;
     * a null parse sends version 0 and null.
     */
    public void handlerGetPersonInfo(int reason, int sessionId, String para) {
        PersonInfo obj = CommLogicUtils.getPerson(para);
        int version = 0;
        if (obj != null) {
            version = obj.getVersion();
            if (notifyContactSync(obj, reason, para)) {
                return;
            }
        }
        notifyUserPersonInfo(reason, sessionId, version, obj);
    }

    public void notifyUserPersonInfo(int reason, int sessionId, int version, PersonInfo obj) {
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onSyncPersonInfo(reason, sessionId, version, obj);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
            }
        }
    }


    /**
     * Looks up the pending callback registered under reason. If an entry exists, the record takes
     * the user id stored in it and is saved. True is returned only when the listener is a
     * contact-sync listener, so with any other listener the caller still sends the general notice.
     */
    private boolean notifyContactSync(PersonInfo obj, int reason, String para) {
        CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reason, false);
        if (entry != null) {

            obj.setUserId(entry.arg);

            ECHandlePushMessageLogic.insert(obj, para);
            if ((entry.listener instanceof YuntxAutoAuth.OnSyncContactListener)) {
                ((YuntxAutoAuth.OnSyncContactListener) entry.listener).onSyncContact(obj.getUserId());
                ECLogger.d(TAG, "notify sync contact complete , user %s", obj.getUserId());
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the native call's result string. Without calling native, it instead returns an error
     * string built from an SDK code: PARAMETER_EMPTY for a null record, or TYPES_WRONG for a sign
     * over 128 characters (for example 129). Null text fields are sent as empty strings.
     */
    public String setPersonInfo(PersonInfo obj) {
        if (obj == null)
            return RetValueSerialNumber.from(SdkErrorCode.PARAMETER_EMPTY);

        String nickname = ECSDKUtils.nullAsNil(obj.getNickName());
        String birth = ECSDKUtils.nullAsNil(obj.getBirth());
        String sign = ECSDKUtils.nullAsNil(obj.getSign());

        if (sign.length() > PERSON_INFO_LIMIT_SIGN) {
            ECLogger.e(TAG, "person sign length is more than 128");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }

        String mail = ECSDKUtils.nullAsNil(obj.getRegion());
        String ext = ECSDKUtils.nullAsNil(obj.getRegion());

        // A null sex falls back to MALE. The native value is the constant's ordinal plus one, so
        // the first constant becomes 1.
        PersonInfo.Sex sex = obj.getSex();
        int iSex = ((sex == null) ? PersonInfo.Sex.MALE : sex).ordinal() + 1;

        return NativeInterface.setPersonInfo(nickname, iSex, birth, sign, mail, ext);
    }

    /**
     * A null or empty user name is rejected with PARAMETER_EMPTY and never reaches native.
     */
    public String getPersonInfo(String inString) {
        if (ECSDKUtils.isNullOrNil(inString)) {
            ECLogger.e(TAG, "get person info error username null");
            return RetValueSerialNumber.from(SdkErrorCode.PARAMETER_EMPTY);
        }


        inString = ECSDKUtils.nullAsNil(inString);
        return NativeInterface.getPersonInfo(inString);
    }

    /**
     * keepAlive is the mode from native and keepIntervalMillis the period. A running alarm is
     * stopped when the alarm system is initialised and either the interval changed or the mode is
     * not 3; mode 0 then returns without restarting. Example: mode 1 at 30000 starts the alarm.
     * Each firing calls this with mode 3 at 30000, so nothing is stopped and the alarm is started
     * again. A later mode 1 at 60000 stops it and restarts it with the new period.
     */
    private void onAlarmRequest(int keepAlive, int keepIntervalMillis) {
        if (mKeepAliveCallback == null) {
            mKeepAliveCallback = new OnAlarmTrigger();
        }


        boolean mTrigger = mKeepAliveCallback.setTriggerIntervalMillis(keepIntervalMillis);

        ECLogger.d(TAG, "startAlarmMgr mAlarmInit %b , triggerKey %d , mTrigger %b ",
                new Object[]{Boolean.valueOf(YuntxPushCore.mAlarmInit),
                        Integer.valueOf(keepAlive), Boolean.valueOf(mTrigger)});
        if ((YuntxPushCore.mAlarmInit) && ((mTrigger) || (keepAlive != 3))) {
            PlatformComm.stopAlarm(KEEP_ALIVE);
        }
        if (keepAlive == 0)
            return;
        // 1304 is the same id as KEEP_ALIVE, so the stopAlarm call above targets this alarm.
        PlatformComm.startAlarm(1304, keepIntervalMillis, mKeepAliveCallback);
    }


    /**
     * Keeps the last interval so that each firing can re-arm the alarm with it.
     */
    private class OnAlarmTrigger
            implements Alarm.OnAlarmCallback {
        int intervalMillis = -1;

        OnAlarmTrigger() {
        }

        /**
         * Returns true only when an earlier interval exists and differs from the new one; the
         * first call sees -1 and returns false. The new value is stored in either case.
         */
        public boolean setTriggerIntervalMillis(int keepIntervalMillis) {
            boolean isTrigger = (this.intervalMillis != -1)
                    && (this.intervalMillis != keepIntervalMillis);

            this.intervalMillis = keepIntervalMillis;
            return isTrigger;
        }

        /**
         * Any firing, whatever its id, first refreshes the red packet token if it has expired.
         * Only the keep-alive id re-arms the alarm, and the method returns true in every case.
         */
        @Override
        public boolean onAlarm(long triggerId) {
            onRedPackageRequest();
            if (triggerId == KEEP_ALIVE) {
                return NativeCallBackHandler.this.onAlarmTrigger(this.intervalMillis);
            }
            return true;
        }
    }

    /**
     * Passes the three ports to native and returns its result unchanged.
     */
    public int setHttpsPort(int authPort, int tcpPort, int httpPort) {
        return NativeInterface.setHttpsPort(authPort, tcpPort, httpPort);
    }

    public int enableSecureTansport(boolean onoff ,boolean domain ,boolean port){

        return NativeInterface.enableSecureTansport(onoff ,domain ,port);
    }

    /**
     * Re-arms with mode 3, which stops the current alarm only if the interval changed. Always
     * returns true.
     */
    boolean onAlarmTrigger(int keepIntervalMillis) {
        onAlarmRequest(3, keepIntervalMillis);
        return true;
    }


    /**
     * 红包 token 过期时重新获取
     */
    private void onRedPackageRequest() {
        // Fetches a new token only when the cache reports it expired at the current time;
        // otherwise it only logs.
        long timeNow = System.currentTimeMillis();
        if (ThirdPluginDataCache.isExpire(timeNow)) {

            NativeInterface.getRedpacketToken();
            ECLogger.d(TAG, " onRedPackageRequest");
            return;
        }
        ECLogger.i(TAG, " red package not Invalid");
    }





}
