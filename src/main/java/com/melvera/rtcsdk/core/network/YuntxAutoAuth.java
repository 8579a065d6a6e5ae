/*
 * Drives the client's login connection to the native signalling server and relays each outcome to
 * a registered service callback. connect and autoConnect build the UserAgent from supplied or
 * saved data, and its init listener points the native layer at a server through initNativeServer.
 * prepareConnect then blocks duplicate attempts with mConnecting before doConnect hands the
 * credentials to NativeInterface.connectToCCP. The native side answers through onAuthEvent, which
 * ends in notifyConnect or notifyConnectEvent, and both of these clear mConnecting. disConnect,
 * onLogout and destroy share the delayed disconnect Runnable on mHandler, while many other methods
 * forward straight to NativeInterface, YuntxPushCore or saved preferences.
 */
package com.melvera.rtcsdk.core.network;

import android.os.Binder;

import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECNotifyOptions;
import com.melvera.rtcsdk.ECPresenceType;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.booter.Alarm;
import com.melvera.rtcsdk.booter.CCPReceivers;
import com.melvera.rtcsdk.booter.CoreServiceHelper;
import com.melvera.rtcsdk.core.ECCoreControlManager;
import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.core.NativeCallBackHandler;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.ThirdPluginDataCache;
import com.melvera.rtcsdk.core.debug.DebuggerTrace;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.filter.ECNotifyController;
import com.melvera.rtcsdk.core.filter.ECSDKNotificationMgr;
import com.melvera.rtcsdk.core.jni.Connector;
import com.melvera.rtcsdk.core.jni.IMNativeInterface;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.model.CCPAccountStorage;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.platformtools.CCPHandler;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.NetStatusUtil;
import com.melvera.rtcsdk.core.platformtools.SharedPreferencesUtils;
import com.melvera.rtcsdk.core.service.ICallService;
import com.melvera.rtcsdk.core.service.IChatService;
import com.melvera.rtcsdk.core.service.ICustomerService;
import com.melvera.rtcsdk.core.service.IGroupService;
import com.melvera.rtcsdk.core.service.IMeetingService;
import com.melvera.rtcsdk.core.service.IShareMeetingProxy;
import com.melvera.rtcsdk.core.service.IVoIPService;
import com.melvera.rtcsdk.core.service.IVoIPSetupService;
import com.melvera.rtcsdk.core.setup.AndroidDeviceIdFactory;
import com.melvera.rtcsdk.core.setup.PusherNotifyBuilder;
import com.melvera.rtcsdk.core.setup.SDKVersion;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.setup.YuntxAuthParameters;
import com.melvera.rtcsdk.exception.ECClientException;

import java.io.File;
import java.util.Locale;

/**
 * 自动连接鉴权：APP启动时自动连接，
 * 如果返回RetValueSerialNumber类型异常结果表示连接不成功
 */
public class YuntxAutoAuth extends Binder implements IDispatcher , NativeCallBackHandler.OnAuthListener {

    public static final int ERR_SERVICE_CORE_MAX_RELOGIN_TIME_OUT = 171032;

    private static final String TAG = ECLogger.getLogger(YuntxAutoAuth.class);
    
    /**
     * Runs the delayed authConnect and disconnect tasks; destroy sets it to null, and disConnect
     * and onLogout check for null before using it.
     */
    private CCPHandler mHandler;
    /**
     * service not available 
     */
    protected Exception mException;
    
    /**
     * True from construction until the first doConnect or onAuthEvent; only the first doConnect
     * clears the saved link id.
     */
    protected boolean mInit;
    
    /**
     * Connector parsed from the platform string of the last auth event; prepareConnect passes it
     * to notifyConnect again when the SDK is already online.
     */
    protected Connector mConnector;
    
    protected ECCoreControlManager mCoreControlManager;
    
    /**
     * Native callback handler from the last onAuthEvent; until one arrives, token reports return
     * silently and the person-info calls return SDK_NOT_LOGIN.
     */
    protected NativeCallBackHandler mCoreConnect;
    
    /**
     * Set by prepareConnect before doConnect and cleared by notifyConnect or notifyConnectEvent,
     * so a second attempt while one is pending returns true without reconnecting.
     */
    private boolean mConnecting = false;
    
    /**
     * Forced logout that disConnect posts when the native disconnect returns 0; if no onLogout
     * call removes it within a minute, it logs out with server notification, and any exception is
     * logged so it does not reach the handler thread.
     */
    private final Runnable disconnect = new Runnable() {
        
        @Override
        public void run() {
            try {
                onLogout(true);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on disconnect.onLogout()");
            }
        }
    };
    
    /**
     * Starts in the init state so the first doConnect resets the link id, and clears any service
     * callback already registered.
     */
    public YuntxAutoAuth(CCPHandler mHandler) {
        this.mInit = true;
        this.mHandler = mHandler;
        YuntxPushCore.setServiceCallback(null);
    }
    
    /**
     * Cancels a pending forced logout first, because the handler it needs is cleared last.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(disconnect);
        }
        this.mCoreConnect = null;
        this.mCoreControlManager = null;
        this.mConnector = null;
        this.mException = null;
        this.mHandler = null;
    }
    
    /**
     * Releases the UserAgent and the core model, then exits the core service; onLogout calls this
     * only when notifyServer is true and the UserAgent is ready.
     */
    public void onPrepareDestroy() {
        UserAgent.release();
        CCPSDKCore.release();
        
        CoreServiceHelper.exit(YuntxPushCore.getContext(), true);
    }
    
    public void setCoreControlManager(ECCoreControlManager manager) {
        this.mCoreControlManager = manager;
    }

    public boolean isCoreControlAvailable() {
        return this.mCoreControlManager != null;
    }
    
    @Override
    public boolean isAvailable() {
        // Needs both a core control manager and no recorded init exception.
        return isCoreControlAvailable() && this.mException == null;
    }
    
    @Override
    public boolean connect(YuntxAuthParameters parameters) {
        // Stops the 3-second automatic connect from running after this manual connect.
        mHandler.removeCallbacks(authConnect);
        YuntxPushCore.initRemote();
        try {
            // The init listener sets the native server address through initNativeServer.
            UserAgent.create(parameters, new UserAgent.OnUserAgentInitListener() {
                
                @Override
                public void onUserAgentInit() {
                    YuntxAutoAuth.this.initNativeServer();
                }
            });
            if(UserAgent.isReady()) {
                ECSDKNotificationMgr.getInstance().resetNotificationCount();
                // Clears the notify-mode flag that an IN_NOTIFY disConnect sets to true.
                YuntxPushCore.markNotifyMode(false);
                ECLogger.d(TAG, "Connect from userid %s", UserAgent.getUserid());
                return prepareConnect();
            }
           
        } catch (ECClientException e) {
            ECLogger.printErrStackTrace(TAG, e, "get ECClientException on connect");
        }
        return false;
    }
    
    /**
     *  当前调用的方法   autoAuth->authConnect->autoConnect
     */
    
    public final Runnable authConnect = new Runnable() {
        
        @Override
        public void run() {
            autoConnect();
        }
    };
    
    /**
     * Schedules autoConnect 3000 ms later; a call to connect before then removes the task.
     */
    public  void autoAuth(){
        mHandler.postDelayed(authConnect, 3*1000);
    }
    
    /**
     * 使用已保存的用户信息自动创建UserAgent并连接
     * @return 是否已发起连接
     */
    public boolean autoConnect() {
        // Same flow as connect, but it uses saved user data and does not reset the notification
        // count or notify mode; an ECClientException yields false.
        try{
            YuntxPushCore.initRemote();
            UserAgent.autoCreate(new UserAgent.OnUserAgentInitListener() {
                
                @Override
                public void onUserAgentInit() {
                    YuntxAutoAuth.this.initNativeServer();
                }
            });
            if(UserAgent.isReady()) {
                ECLogger.d(TAG, "autoConnect userid %s",UserAgent.getUserid());
                return prepareConnect();
            }
        } catch (ECClientException e) {
            ECLogger.printErrStackTrace(TAG,e,"auto connect fail ");
        }
        return false;
    }

    
    /**
     * 使用当前UserAgent发起连接，已在线或正在连接时直接返回
     * @return 是否成功
     */
    protected boolean prepareConnect(){
        // Push notification setup and, for media builds, ring player setup run on every call, even
        // when the method then returns early because the SDK is online or a connect is pending.
        NetStatusUtil.dumpNetStatus(YuntxPushCore.getContext());
        PusherNotifyBuilder.init(); // 初始化推送通知
        if(SDKVersion.isSupportMedia()) {

            YuntxPushCore.getRingPlayer().init(); // 初始化音频播放器
        }
        // When already online, the stored connector is reported as a success again and no new
        // connection is made.
        if (YuntxPushCore.isOnline()) {
            ECLogger.v(TAG, "sdk isOnline ,then ignore connect request .");
            notifyConnect(this.mConnector);
            return true;
        }
        /**
         * 正在连接中，避免重复执行
         */
        if(mConnecting) {
            ECLogger.d(TAG, "is auto connecting");
            return true;
        }
        // Set before doConnect; if doConnect fails at once, notifyConnectEvent clears it again.
        mConnecting = true;
        DebuggerTrace.initTraceFlag();
        return doConnect();
    }
    

    /**
     * Gathers credentials, device id, network type, package name and locale and passes them to the
     * native connect. Only an immediate error result counts as failure here; the real outcome
     * arrives later through onAuthEvent.
     */
    public boolean doConnect() {
        
        // Only the first connect after construction clears the link id; onAuthEvent also clears
        // mInit.
        if (mInit) {
             UserAgent.setLinkId("");
            mInit = false;
        }
        
        String userId = UserAgent.getUserid();
        String token = UserAgent.getToken();
        String appKey = UserAgent.getAppkey();
        String timestamp = UserAgent.getTimestamp();
        String device_id = AndroidDeviceIdFactory.get();
        int netType = NetStatusUtil.transferNetType(YuntxPushCore.getContext());
        int mode = UserAgent.getMode();
        int authTypeValue = UserAgent.getAuthType().getAuthTypeValue();
        String packageName = ECSDKUtils.nullAsNil(YuntxPushCore.getPackageName());
        String lang = ECSDKUtils.nullAsNil(Locale.getDefault().toString());
        int target = AndroidDeviceIdFactory.target();
        ECLogger.d(TAG,"connect to server by type = " + target);
        String result = NativeInterface.connectToCCP(userId, token, appKey,
                target,
                device_id, netType, mode,authTypeValue,
                timestamp, packageName, lang, ECSDKUtils.buildSubDevice()
                );
        
        ECLogger.d(TAG,
                "[connectToCCP] Result : %s ,userId: %s , token %s , appKey %s , device_id %s , netType %d , mode %d , authTypeValue %d ,packageName %s",
                result, userId, "******", appKey, device_id, netType, mode,authTypeValue,packageName);

        // A result that is not true is reported as a disconnect with that code, which also clears
        // mConnecting, and false is returned.
        RetValueSerialNumber retValue = RetValueSerialNumber.from(result);
        if (!retValue.isRetTrue()) {
            notifyConnectEvent(retValue.getRetvalue(), "");
            return false;
        }
        return true;
    }
    
    
    
    @Override
    public void disConnect(String mode) {
        YuntxPushCore.setCallIntent(null);
        CoreServiceHelper.setUserid(YuntxPushCore.getContext(), "");
        ECSDKNotificationMgr.getInstance().resetNotificationCount();
        ECDevice.NotifyMode notifyMode = ECDevice.NotifyMode.valueOf(mode);
        boolean flag = notifyMode == ECDevice.NotifyMode.IN_NOTIFY;
        YuntxPushCore.markNotifyMode(flag);
        
        if(notifyMode != ECDevice.NotifyMode.IN_NOTIFY) {
            int ret = NativeInterface.disConnectToCCP();
            if(mHandler != null && ret == 0) { // do force logout
                mHandler.postDelayed(disconnect, 1*60*1000);
                return;
            }
        }
        onLogout(!flag);
    }
    
    
    @Override
    public String queryErrorDescribe(int errorCode) {
        return NativeInterface.queryErrorDescribe(errorCode);
    }

    
    
    @Override
    public String getInitError() {
        if(mException == null){
            return null;
        }
        return mException.getLocalizedMessage();
    }

    @Override
    public IChatService getChatService() {
        return YuntxPushCore.getChatService();
    }

    @Override
    public IGroupService getGroupService() {
        return YuntxPushCore.getGroupServiceStub();
    }

    @Override
    public IVoIPService getCallService() {
        return YuntxPushCore.getCallServiceStub();
    }
    
    @Override
    public IVoIPSetupService getCallSetupService() {
        return YuntxPushCore.getCallSetupServiceStub();
    }

    @Override
    public ICallService getVideoCaptureService() {
        return YuntxPushCore.getVideoCaptureStub();
    }
    
    @Override
    public ICustomerService getCustomerService() {
        return YuntxPushCore.getCustomerServiceStub();
    }
    
    
    @Override
    public IMeetingService getMeetingService() {
        return YuntxPushCore.getMeetingService();
    }
    
    @Override
    public String Disturb(String type, boolean isdisturb) {
        return IMNativeInterface.setDisturb(type, isdisturb);
    }
    @Override
    public void reportHuaWeiToken(String huaWeiToken){
        // Token reports are dropped silently until the first auth event sets mCoreConnect.
        if (mCoreConnect == null){
            return;
        }
        mCoreConnect.reportHuaWeiToken(huaWeiToken);
        
    }
    
    @Override
    public void reportDeviceTokenForce(String deviceToken){
        // Dropped silently until the first auth event sets mCoreConnect.
        if (mCoreConnect == null){
            return;
        }
        mCoreConnect.reportDeviceTokenForce(deviceToken);
    }
    
    
    @Override
    public IShareMeetingProxy getShareMeetingService() {
        return YuntxPushCore.getShareMeetingService();
    }
    
    @Override
    public void setServiceCallback(IServiceCallback notifier) {
        YuntxPushCore.setServiceCallback(notifier);
    }
    
    @Override
    public void unregisterCallback(IServiceCallback notifier) {
        // Clears the shared callback whichever notifier is passed.
        setServiceCallback(null);
    }


    @Override
    public void setServerAddr() {
        this.initNativeServer();
    }
    @Override
    public int setCycleKeepAlive(boolean enable) {
        NativeCallBackHandler.isEnable = enable;
        if(enable) {
            CCPReceivers.AlarmReceiver.stopAwaker(YuntxPushCore.getContext());
            CCPReceivers.AlarmReceiver.stopBumper(YuntxPushCore.getContext());
            Alarm.stopAlarm(YuntxPushCore.getContext());
        }else
            CCPReceivers.AlarmReceiver.reKeepAwaker(YuntxPushCore.getContext());
        return NativeInterface.setCycleKeepAlive(enable);
    }
    @Override
    public void androidFrontToBack(boolean isFront) {
        NativeInterface.setFrontToBack(isFront);
    }
    @Override
    public boolean hasValue(String key) {
        // Keys with no cached value count as false.
        Boolean b = ThirdPluginDataCache.getBValue(key);
        return b != null && b;
    }
    @Override
    public String buildRedPacketData() {
        return ThirdPluginDataCache.buildRedData();
    }
    @Override
    public String getKey() {
        // Returns an empty string until the UserAgent is ready.
        if(!UserAgent.isReady()) {
            return "";
        }
        return UserAgent.getAppkey();
    }

    @Override
    public String getUserState(String[] users){
        // Arrays rejected by isNullOrNil get a serialized TYPES_WRONG result without calling
        // native code.
        if(ECSDKUtils.isNullOrNil(users)) {
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }
        return NativeInterface.getUserState(users);
    }

    @Override
    public String getOnlineMultiDevice(){
        return NativeInterface.getOnlineMultiDevice();
    }


    @Override
    public String setPersonInfo(PersonInfo info) {
        if(mCoreConnect!=null){
            return mCoreConnect.setPersonInfo(info);
        }
        return RetValueSerialNumber.from(SdkErrorCode.SDK_NOT_LOGIN);
    }


    @Override
    public String getPersonInfo(String personId) {
        if(mCoreConnect!=null){
            // Synchronous query with no listener, so nothing is registered in CallBackMgr.
            return syncContactInfo(personId ,null);
        }
        return RetValueSerialNumber.from(SdkErrorCode.SDK_NOT_LOGIN);
    }
    
    /**
     * True only after setInternalDNS1 has stored ENABLE=1; setDNSServerAddress then uses the saved
     * IP, PORT and MODE for the production server.
     */
    public boolean isTwoServer(){
        int index = (Integer) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "ENABLE", 0) ;
        return index == 1;
    }

    @Override
    public void initNotifyOptions(ECNotifyOptions options) {
        if(options == null) {
            return;
        }
        ECLogger.d(TAG,"init Notify options.");
        PusherNotifyBuilder.init(options);
    }

    @Override
    public String setPresenceType(String type) {
        ECLogger.d(TAG,"setPresenceType %s ",type);
        // type must match an ECPresenceType name; its ordinal is shifted by one, so the first
        // constant is sent as 1 and the third as 3.
        ECPresenceType presenceType = ECPresenceType.valueOf(type);
        return NativeInterface.publishPresence(1, presenceType.ordinal()+1, "");
    }

    @Override
    public String setOnlineSubState(int state) {
        return NativeInterface.setOnlineSubState(state);
    }

    @Override
    public String setPushDisplayDetail(int type) {
        return YuntxPushCore.getChatService().setPushDisplayDetail(type);
    }

    /**
     * Saves the custom DNS before applying it, so later production-path initNativeServer calls
     * reuse it; isBalanceHttps is not saved.
     */
    @Override
    public int setInternalDNS1(int mode, String dns, int port, boolean isBalanceHttps) {
        ECLogger.d(TAG,"setInternalDNS1 mode "+mode+" dns "+dns+" port "+port+" isBalanceHttps "+isBalanceHttps);
        SharedPreferencesUtils.setParam(YuntxPushCore.getContext(), "ENABLE", 1);
        SharedPreferencesUtils.setParam(YuntxPushCore.getContext(), "IP", dns);
        SharedPreferencesUtils.setParam(YuntxPushCore.getContext(), "PORT", port);
        SharedPreferencesUtils.setParam(YuntxPushCore.getContext(), "MODE", mode);
        return NativeInterface.setDNS(mode,dns, port, isBalanceHttps);
    }
    
    @Override
    public void setKeepAliveTimeout(int seconds, int count) {
        NativeInterface.setKeepAliveTimeout(seconds, count);
    }

    @Override
    public void setMediaPacketTimeout(int milliseconds) {
        NativeInterface.setMediaPacketTimeout(milliseconds);
    }

    /**
     * Listener for asynchronous person-info results, stored in CallBackMgr together with the
     * person id.
     */
    public interface OnSyncContactListener extends IListener {
        
        void onSyncContact(String personId);
    }
    
    /**
     * Needs mCoreConnect to be set; getPersonInfo checks this, so other callers must check too.
     * The native result is parsed and, when a listener is given, registered under its serial
     * number so the later reply can be routed to it; the result is then returned in serialized
     * form.
     */
    public String syncContactInfo(String personId, final OnSyncContactListener l) {
        String ret = this.mCoreConnect.getPersonInfo(personId);
        RetValueSerialNumber number = RetValueSerialNumber.from(ret);
        if(l != null)
            CallBackMgr.putServiceCallback(number, new CallBackMgr.ServiceCallbackEntry(personId, l));
        return number.from();

    }
    @Override
    public boolean isOnline(){
        return YuntxPushCore.isOnline();
    }

    /**
     * This method and switchServerEvn are ignored with a log line until setCoreControlManager has
     * run.
     */
    @Override
    public void setPrivateCloud(String appKey, String rest) {
        if(this.mCoreControlManager == null) {
            ECLogger.d(TAG, "core controller null");
            return;
        }
        this.mCoreControlManager.setPrivateCloud(appKey, rest);
    }


    @Override
    public int setHttpsPort(int port, int balanceport, int PlayLoadType) {
        return NativeInterface.setHttpsPort(port,balanceport,PlayLoadType);
    }


    @Override
    public int enableSecureTansport(boolean rest,boolean appKey,boolean h) {
        return NativeInterface.enableSecureTansport(rest,appKey,h);
    }


    @Override
    public int setNetworkProxy(String host, int port, int login, String user,
            String password, int playloadType) {
        return NativeInterface.setNetworkProxy(host,port,login,user,password,playloadType);
    }


    @Override
    public void setCLog(boolean off, int len) {
        ECLogger.d(TAG, "setcustomclog isopen ="+off+",level = "+len);
        DebuggerTrace.setCEnable(off, len);
    }
    
    @Override
    public boolean isSupportMedia(){
        return SDKVersion.isSupportMedia();
    }
    
    @Override
    public boolean isSupportVideo(){
        return SDKVersion.isSupportVideo();
    }
    
    @Override
    public boolean isSupportMeeting(){
        return SDKVersion.isSupportMeeting();
    }


    @Override
    public void switchServerEvn(boolean sandBox) {
        if(this.mCoreControlManager == null) {
            ECLogger.d(TAG, "core controller null");
            return;
        }
        this.mCoreControlManager.setSandbox(sandBox);
    }


    @Override
    public void setPullAllVersionRule(boolean rule) {
        YuntxPushCore.setPullAllVersionRule(rule);
    }


    @Override
    public void setCurrentDeviceType(String type) {
        YuntxPushCore.setCurrentDeviceType(type);
    }


    @Override
    public void setMode(int mode) {
        YuntxPushCore.setMode(mode);
    }

    /**
     * Passing null makes isAvailable true again, provided a core control manager is set.
     */
    public void setInitException(Exception e){
        this.mException = e ;
    }

    @Override
    public void onJAVALogInfo(String LogInfo) {
    }

    /**
     * 鉴权返回回调
     */
    @Override
    public Connector onAuthEvent(int errorCode, String ccpAppPlatform, NativeCallBackHandler core) {
        if(!UserAgent.isReady()) {
            NativeInterface.disConnectToCCP();
            return null;
        }
        mInit = false;
        this.mCoreConnect = core;
        // Stores the raw code on YuntxPushCore before any outcome is chosen.
        YuntxPushCore.connectCode = errorCode;
        mConnector = Connector.create(ccpAppPlatform);
        if(mConnector != null && mConnector.isKick()) {
            notifyConnectEvent(SdkErrorCode.SDK_KICKED_OFF, mConnector.kickoffText);
            return null;
        }
        if(errorCode == 200) { // connect account if success
            if(mConnector == null){
                ECLogger.e(TAG, "[onAuthEvent] auth fail , connector null");
                notifyConnectEvent(SdkErrorCode.CONNECTOR_SERVER_EXCEPTION, "");
                return null;
            }
            // The default login mode is restored only on success.
            if(UserAgent.isReady())
                UserAgent.setDefaultLoginMode();
            notifyConnect(mConnector);
            return mConnector;
        }
        notifyConnectEvent(errorCode, ccpAppPlatform);
        return null;
    }

    /**
     * 登出（免打扰模式断开连接时也会调用）
     */
    @Override
    public void onLogout(boolean notifyServer) {
        if(mHandler != null){
            mHandler.removeCallbacks(disconnect);
        }
        if(notifyServer && UserAgent.isReady()) {
            ECLogger.d(TAG, "isReady1 %b", UserAgent.isReady());
            UserAgent.setLinkId("");
            notifyDeviceDisconnect();
            ECLogger.i(TAG, "logout account : " + UserAgent.getUserid() + " , isOnline : " + (YuntxPushCore.isOnline()));
            onPrepareDestroy();
        }
        if(YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onLogout();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    @Override
    public void onLogout(boolean notifyServer, String reason, int notifyType, int mconnectAction) {
        if(mHandler != null){
            mHandler.removeCallbacks(disconnect);
        }
        if(notifyServer && UserAgent.isReady()) {
            ECLogger.d(TAG, "isReady2 %b", UserAgent.isReady());
            UserAgent.setLinkId("");
            notifyDeviceDisconnect();
            ECLogger.i(TAG, "logout account : " + UserAgent.getUserid() + " , isOnline : " + (YuntxPushCore.isOnline()));
            onPrepareDestroy();
        }
        if(YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onLogoutResult(mconnectAction,notifyType,reason);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    @Override
    public void onLogInfo(String logInfo) {
        // Forwards native log text to the callback; a failing callback is logged, not thrown.
        if(YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onLogInfo(logInfo);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    @Override
    public void onLVSResult(String ip, int port, int type) {
        if(!UserAgent.isReady()) {
            ECLogger.e(TAG, "[onLVSResult] UserAgent not ready~");
            return;
        }
        ECLogger.d(TAG, "[onLVSResult] ip :" + ip + " ,port:" + port+",type" + type);
        UserAgent.setLVSServer(ip, port, type);
    }
    
    private void notifyDeviceDisconnect() {
        YuntxPushCore.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
    }
    

    
    /**
     * Success path: clears the connecting guard, marks the device online, tells the callback and
     * passes the connector to ECNotifyController, then asks the chat service to notify push. If
     * the callback throws, onConnectorVersion is skipped for that call, but notifyPush still runs.
     */
    void notifyConnect(Connector rs) {
        mConnecting = false;
        ECLogger.d(TAG, "[onConnect] connect success by userId : %s", UserAgent.getUserid());
        YuntxPushCore.setDeviceState(ECDevice.ECDeviceState.ONLINE);
        ECLogger.d(TAG, "checkSelfApp notifyConnect");
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            ECLogger.d(TAG, "checkSelfApp notifyConnect avaiable");
            try {
                YuntxPushCore.getServiceCallback().onConnect();
                ECNotifyController.onConnectorVersion(rs);
            } catch(Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on call notifyConnect");
            }
        }
        if (YuntxPushCore.getChatService() != null) {
            YuntxPushCore.getChatService().notifyPush();
        }

    }

    

    /**
     * Failure or progress path: clears the guard and marks the device offline. Code 100 is logged
     * as registering rather than as an error, yet it is still reported through onDisconnect with
     * its description.
     */
    void notifyConnectEvent(int errorCode, String description) {
        mConnecting = false;
        notifyDeviceDisconnect();
        if(errorCode == 100) {
            ECLogger.i(TAG, "Registering cloud communications server [100]");
        } else {
            ECLogger.e(TAG, "register error: "+errorCode);
        }
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onDisconnect(errorCode, description);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
            }
        }
    }
    
    
    /**
     * yuntx server address
     */
    public void initNativeServer() {
        ECLogger.d(TAG,"initNativeServer begin =" + UserAgent.inUserMode());
        ECCoreControlManager.ServerType serverType = ECCoreControlManager.ServerType.PRODUCE;
        if(YuntxPushCore.isSandbox() || UserAgent.inUserMode() || !UserAgent.inConnectPublic()) {
            serverType = ECCoreControlManager.ServerType.SANDBOX;
        }
        if(UserAgent.inUserMode()){
            ECLogger.d(TAG,"initNativeServer inUserMode ");
            setNewServerAddress(serverType);
        }else{
            ECLogger.d(TAG,"initNativeServer not inUserMode");
            setDNSServerAddress(serverType);
        }
        ECLogger.d(TAG,"initNativeServer end ");
    }

    // 使用本地 sdk_server_config 配置文件设置服务器地址
    private void setNewServerAddress(ECCoreControlManager.ServerType serverType){
        ECLogger.d(TAG,"setNewServerAddress ");
        CCPAccountStorage mAccountStorage = CCPSDKCore.getAccountStorage();
        String pathName = new File(mAccountStorage.getECSDKDir(), "sdk_server_config").getAbsolutePath();
        // Resets the internal DNS with an empty host before loading the file, and passes the
        // server type as its enum ordinal.
        NativeInterface.setInternalDNS(0,"",9060);
        int sdkVersion = 5004013;
        int ret = NativeInterface.setServerArr(ECSDKUtils.nullAsNil(pathName), sdkVersion, serverType.ordinal());
        ECLogger.d(TAG, "[setNewServerAddress] ret : %d ,pathName: %s ,sdkVersion %s ,type %s", ret, pathName, "5.4.13", serverType);
    }
    
    // 通过DNS设置服务器地址，已保存的自定义DNS优先
    private void setDNSServerAddress(ECCoreControlManager.ServerType serverType){
        ECLogger.d(TAG,"setDNSServerAddress ");
        CCPSDKCore.getAccountStorage();
        NativeInterface.setSdkVersion(5004013);
        // PRODUCE uses the DNS saved by setInternalDNS1 when ENABLE is 1, with missing values
        // falling back to an empty host, port 0 and mode 0; every other type gets the sandbox
        // host.
        switch (serverType) {
            case PRODUCE:
                if(this.isTwoServer()){
                    String dns = (String) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "IP", "");
                    int port = (Integer) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "PORT", 0);
                    int mode = (Integer) SharedPreferencesUtils.getParam(YuntxPushCore.getContext(), "MODE", 0);
                    NativeInterface.setInternalDNS(mode,dns, port);
                    ECLogger.d(TAG,"getpara dns = "+dns+",port = "+port+",mode = "+mode);
                }else{
                    NativeInterface.setInternalDNS(2,"imslb.rtc.example", 8999);
                }
                break;
            case SANDBOX:
            default:
                NativeInterface.setInternalDNS(2, "imsandbox.rtc.example", 8999);
                break;
        }
    }


   
   
}
