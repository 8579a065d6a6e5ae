/*
 * Process-wide singleton that brings the native SDK core up and down. getInstance creates and
 * initializes the single instance under a class lock. initialize checks the native version, sets
 * up audio when the build supports media, starts the native layer, then starts the chat, media and
 * meeting plugins and reports the current network. The mInit flags record which plugins started,
 * so destroy releases only those. destroy also clears sInstance so the next getInstance builds a
 * fresh manager. setPrivateCloud and setSandbox write server settings to ConfigFileStorage.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.util.Log;

import com.melvera.rtcsdk.booter.CoreServiceHelper;
import com.melvera.rtcsdk.core.debug.DebuggerTrace;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IVoIPNative;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.NetStatusUtil;
import com.melvera.rtcsdk.core.platformtools.PermissionWorker;
import com.melvera.rtcsdk.core.service.ShareMeetingCallBackHandler;
import com.melvera.rtcsdk.core.service.ShareMeetingProxyImpl;
import com.melvera.rtcsdk.core.setup.SDKVersion;
import com.melvera.rtcsdk.core.storage.ConfigFileStorage;
import com.melvera.rtcsdk.exception.ECClientException;
import com.melvera.rtcsdk.platformtools.ECLBSManager;

public class ECCoreControlManager {
    /**
     * volatile, so the unlocked first check in getInstance sees an instance published by another
     * thread.
     */
    static volatile ECCoreControlManager sInstance = null;

    Context mContext;
    public static final String TAG = ECLogger.getLogger(ECCoreControlManager.class);

    boolean mInitChatPlugin = false;
    boolean mInitMediaPlugin = false;
    boolean mInitMeetingPlugin = false;

    private ECCoreControlManager(Context context) {
        this.mContext = context;
        ECLogger.v(TAG, "ECCoreControlManager constructor ");
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it and
     * return the existing instance.
     */
    protected static ECCoreControlManager getInstance(Context context) throws ECClientException {
        Log.e("devtrace", "ECCoreControlManager [getInstance] " + sInstance);
        if (sInstance == null) {
            synchronized (ECCoreControlManager.class) {
                if (sInstance == null) {
                    sInstance = new ECCoreControlManager(context);
                    Log.e("devtrace", "ECCoreControlManager [getInstance] 2 " + sInstance);

                    try{
                        sInstance.initialize();
                    }catch (com.melvera.rtcsdk.exception.ECClientException pE){
                        // Resetting to null on failure makes the next getInstance retry creation
                        // instead of returning a half-initialized manager; any other exception is
                        // rethrown as an ECClientException carrying its message.
                        sInstance = null;
                        throw pE;
                    }catch (Exception pE){
                        sInstance = null;
                        throw new com.melvera.rtcsdk.exception.ECClientException(pE.getMessage());
                    }
                }
            }
        }
        return sInstance;
    }

    protected void initialize() throws ECClientException {
        DebuggerTrace.initTraceFlag();

        CoreServiceHelper.exit(mContext, false);

        // An UnsatisfiedLinkError here becomes an ECClientException that aborts initialize before
        // any native setup, and getInstance then clears sInstance.
        this.getNativeVersion();

        // The permission check and audio context apply only to media-capable builds; a failed
        // permission check aborts initialize.
        if(SDKVersion.isSupportMedia()){
            this.checkMediaPermission();
            int ret = IVoIPNative.setAudioContext(mContext);
            ECLogger.d(TAG, "setAudioContext ret %d", new Object[]{Integer.valueOf(ret)});
        }

        NativeInterface.initialize();
        Log.e(TAG, "[initialize]");

        // Exceptions during plugin start-up are logged, not thrown, so initialize goes on with
        // whichever plugins did start.
        this.initNativeServiceImpl();
        NativeInterface.setEncryptEnabled(true);
        ECLBSManager.setLocationCache(-1000.0F, -1000.0F, -1000, 1);

        onNetworkChanged(NetStatusUtil.transferNetType(mContext), -1, ECSDKUtils.getHostIp());
    }

    private void getNativeVersion() throws ECClientException {
        try {
            SDKVersion.setVersion(NativeInterface.getVersion());
        } catch (UnsatisfiedLinkError pE) {
            ECLogger.printErrStackTrace(TAG, pE, "get UnsatisfiedLinkError");
            throw new ECClientException("so must equals jar version please check it");
        }
    }

    private void checkMediaPermission() throws ECClientException {
        try {
            PermissionWorker.checkMediaPermission(mContext, !SDKVersion.isOnlyVoice());
        } catch (Exception pE) {
            ECLogger.printErrStackTrace(TAG, pE, "get Exception");
            throw new ECClientException(pE.getMessage());
        }
    }

    private void initNativeServiceImpl() {
        try {
            NativeCallBackHandler callBackHandler = NativeCallBackHandler.init(this.mContext);
            callBackHandler.setOnAuthListener(YuntxPushCore.getAutoAuth());
            mInitChatPlugin = IMPluginController.init();

            if (SDKVersion.isSupportMedia()) {
                mInitMediaPlugin = MediaPluginController.init();
            }
            // The meeting plugin needs the media plugin's call service, so it starts only when
            // media started and the build is not voice-only.
            if (mInitMediaPlugin && !SDKVersion.isOnlyVoice()) {
                mInitMeetingPlugin = MeetingPluginController.init(MediaPluginController.getCallService());
            }
            initLiveStreamSDK();
            initShareMeetingSDK();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initNativeServiceImpl");
        }
    }

    public static void initLiveStreamSDK() {

    }

    /**
     * Only the linkage errors raised when the share-meeting classes or native library are absent
     * are caught here, so a build without them still starts; other exceptions reach the catch in
     * initNativeServiceImpl.
     */
    public static void initShareMeetingSDK() {
        try {
        	ShareMeetingProxyImpl impl = new ShareMeetingProxyImpl();
        	YuntxPushCore.setShareMeetingServiceStub(impl);
        	
            ECLogger.d(TAG,"initShareMeetingSDK");
            ShareMeetingCallBackHandler handler = ShareMeetingCallBackHandler.init(YuntxPushCore.getContext());
            handler.setAsyncImpl(impl.getCallBack());
        } catch (UnsatisfiedLinkError e){
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initShareMeetingSDK");
        } catch (NoClassDefFoundError e){
            ECLogger.printErrStackTrace(TAG, e, "get NoClassDefFoundError on initShareMeetingSDK");
        }
    }

    public void destroy() {
        ECLogger.d(TAG, "[destroy] release .");
        // Native uninitialize runs even when sInstance is already null; the plugin teardown below
        // runs only while an instance is registered.
        NativeInterface.unInitialize();
        if (sInstance == null) {
            return;
        }
        if(mInitChatPlugin){
            IMPluginController.destroy();
        }
        if(mInitMediaPlugin){
            MediaPluginController.destroy();
        }
        if(mInitMeetingPlugin){
            // A failure releasing the current call is logged, so MeetingPluginController.destroy
            // still runs.
            try{
            MediaPluginController.getCallService().releaseCurrentCall();
            }catch(Exception e){
                ECLogger.printErrStackTrace(TAG, e, "get Exception on releaseCurrentCall");
            }
            MeetingPluginController.destroy();
        }
        sInstance = null;
    }


    public void onNetworkChanged(int type, int subType, String ip) {
        // The log call has its own try, so a logging failure cannot stop the native network
        // update.
        try {
            ECLogger.i(TAG, "[setNetworkType] type: " + type + ", subtype: " + subType + ", ip: " + ip);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
        NativeInterface.setNetworkType(type, subType, ip, "");
    }

    public void setPrivateCloud(String pServer, String pPort) {
        this.getConfigFileStorage().set(23, pServer);
        this.getConfigFileStorage().set(24, pPort);
        ECLogger.d(TAG, "setPrivateCloud %s , %s", new Object[]{pServer, pPort});
    }

    public void setSandbox(boolean sandbox) {
        // The switch is refused, and only logged, while an instance exists and the push core is
        // online. Otherwise the constant name PRODUCE or SANDBOX is stored, so renaming a constant
        // changes the persisted value.
        if (sInstance != null && YuntxPushCore.isOnline()) {
            ECLogger.e(TAG, "switch sandbox error ,must call method before ECDevice.login()");
        } else {
            ServerType st = sandbox ? ServerType.SANDBOX :  ServerType.PRODUCE;
            this.getConfigFileStorage().set(32, st.name());
        }
    }

    private ConfigFileStorage getConfigFileStorage() {
        return ConfigFileStorage.getConfigFileStorage();
    }


    public static enum ServerType {
        PRODUCE,
        SANDBOX;
    }
}
