/*
 * Brings up the audio/video layer and publishes its stubs through YuntxPushCore. init recreates
 * the singleton if needed, and initMediaPlugin returns false when SDKVersion reports no media
 * support. Otherwise a VoIP stub and a call-setup stub are both bound to the same native VoIP
 * implementation and the same setup implementation. They are then registered along with a
 * video-capture stub. getCallService exposes the native implementation and returns null before
 * setup or after destroy.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;

import com.melvera.rtcsdk.core.call.CallSetupServiceImpl;
import com.melvera.rtcsdk.core.call.NativeVoIPServiceImpl;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.CallSetupServiceStub;
import com.melvera.rtcsdk.core.service.VideoCaptureStub;
import com.melvera.rtcsdk.core.service.VoIPServiceStub;
import com.melvera.rtcsdk.core.setup.SDKVersion;

/**
 * 音视频插件的初始化
 */
public class MediaPluginController {

    private static final String TAG = ECLogger.getLogger(MediaPluginController.class);

    private NativeVoIPServiceImpl mCallServiceImpl;
    private CallSetupServiceImpl mCallSetupServiceImpl;
    static MediaPluginController sInstance = new MediaPluginController();

    protected Context mContext;

    public static boolean init(){

        if(sInstance == null){
            sInstance = new MediaPluginController();
        }

        return sInstance.initMediaPlugin(YuntxPushCore.getContext());
    }

    /**
     * Stores the context even when media is unsupported and false is returned.
     */
    public boolean initMediaPlugin(Context context){
        mContext = context;

        if(!SDKVersion.isSupportMedia()){
            return false;
        }

        return initVoiceVideoSDK() ;
    }

    public static NativeVoIPServiceImpl getCallService(){
        if(sInstance == null){
            return null;
        }else{
            return sInstance.mCallServiceImpl;
        }
    }

    /**
     * 初始化音视频SDK
     */
    private boolean initVoiceVideoSDK() {
        // A missing native library surfaces here as UnsatisfiedLinkError; it is logged and the SDK
        // type is switched to IM, so the failure does not propagate.
        try {
            // 为服务接口适配器设置实现
            VoIPServiceStub mVoipServiceProxy = new VoIPServiceStub();
            CallSetupServiceStub mCallSetupService = new CallSetupServiceStub();


            mCallServiceImpl = NativeVoIPServiceImpl.init(mContext, mVoipServiceProxy);
            mCallSetupServiceImpl = new CallSetupServiceImpl();

            mVoipServiceProxy.setNativeVoIPServiceImpl(mCallServiceImpl, mCallSetupServiceImpl);
            mCallSetupService.setSetupServiceImpl(mCallServiceImpl,mCallSetupServiceImpl);

            // 设置呼叫服务全局的实例
            YuntxPushCore.setCallServiceStu(mVoipServiceProxy);

            // 设置呼叫配置服务全局的实例
            YuntxPushCore.setCallSetupServiceStub(mCallSetupService);
            ECLogger.d("DevTrace","setCallSetupServiceStub on init");
            VideoCaptureStub captureStub = new VideoCaptureStub();
            YuntxPushCore.setVideoCaptureStub(captureStub);

        } catch (UnsatisfiedLinkError e) {
            ECLogger.printErrStackTrace(TAG, e, "get UnsatisfiedLinkError");
            SDKVersion.setType(SDKVersion.SupportMode.IM);
        }
        // Success means only that the native VoIP implementation exists. For example, if
        // NativeVoIPServiceImpl.init throws the link error on a first run, the field stays null
        // and false is returned.
        return mCallServiceImpl!=null;
    }

    public static void destroy() {

        if(sInstance==null){
            return;
        }

        if(sInstance.mCallServiceImpl != null){
            sInstance.mCallServiceImpl.release();
            sInstance.mCallServiceImpl = null;
        }

        sInstance.mCallSetupServiceImpl = null;

        sInstance = null;

    }

}
