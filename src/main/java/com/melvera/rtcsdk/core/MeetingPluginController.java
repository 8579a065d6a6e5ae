/*
 * Creates the meeting service and publishes it through YuntxPushCore, reusing a native VoIP
 * implementation passed in by the caller. init recreates the singleton if needed and hands the
 * YuntxPushCore context plus that call service down to initMeetingSDK. Setup happens only when
 * SDKVersion reports media support. In that case the native meeting implementation is given the
 * call service, wrapped in a MeetingServiceStub and registered. getMeetingService returns null
 * before init or after destroy.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.util.Log;

import com.melvera.rtcsdk.core.call.NativeMeetingCoreServiceImpl;
import com.melvera.rtcsdk.core.call.NativeVoIPServiceImpl;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.MeetingServiceStub;
import com.melvera.rtcsdk.core.setup.SDKVersion;

public class MeetingPluginController {
    private static final String TAG = ECLogger.getLogger(MeetingPluginController.class);

    private NativeMeetingCoreServiceImpl mMeetingServiceImpl;
    static MeetingPluginController sInstance = new MeetingPluginController();

    protected Context mContext;

    /**
     * Returns false when media is unsupported or the native library fails to link, and true once
     * the stub is registered.
     */
    public static boolean init(NativeVoIPServiceImpl call) {

        if (sInstance == null) {
            sInstance = new MeetingPluginController();
        }

        return sInstance.initMeetingPlugin(YuntxPushCore.getContext(), call);
    }

    public boolean initMeetingPlugin(Context context, NativeVoIPServiceImpl call) {

        mContext = context;

        ECLogger.d("DevTrace","plugin  init 2");

        return initMeetingSDK(call);
    }

    /**
     * 初始化视讯SDK
     */
    protected boolean initMeetingSDK(NativeVoIPServiceImpl call) {
        ECLogger.d("DevTrace","plugin  init 3");
        ECLogger.d("DevTrace","initmeetingsdk begin");

        try {
            if(SDKVersion.isSupportMedia()){
                ECLogger.d("DevTrace","plugin  init 4");
                MeetingServiceStub mMeetingServiceStub = new MeetingServiceStub();
                /**设置接口实现类**/
                mMeetingServiceImpl = NativeMeetingCoreServiceImpl
                        .init(mContext);
                // This class does not check call for null before passing it on.
                mMeetingServiceImpl.setCallService(call);
                mMeetingServiceStub.setMeetingServiceImpl(mMeetingServiceImpl);
                Log.e("DevLog", "MeetingPluginController [initMeetingSDK] " + mMeetingServiceStub);
                ECLogger.d("DevTrace","initMeetingSDK begin ");
                ECLogger.d("DevTrace","initMeetingSDK begin set meeting ="+mMeetingServiceStub);
                YuntxPushCore.setMeetingServiceStub(mMeetingServiceStub);
                return true;
            }

        } catch (UnsatisfiedLinkError e) {
            // Link failures are only logged here; unlike in the media controller, the SDK type is
            // left unchanged.
            ECLogger.printErrStackTrace(TAG, e, "get Exception on initMeetingSDK");
        }
        return false;
    }

    /**
     * Destroys the native meeting implementation and drops the singleton; the stub already
     * registered with YuntxPushCore is not touched here.
     */
    public static void destroy() {

        if (sInstance == null) {
            return;
        }

        if (sInstance.mMeetingServiceImpl != null) {
            sInstance.mMeetingServiceImpl.destroy();
            sInstance.mMeetingServiceImpl = null;

        }

        sInstance = null;

    }

    public static NativeMeetingCoreServiceImpl getMeetingService(){
        if(sInstance == null){
            return null;
        }else{
            return sInstance.mMeetingServiceImpl;
        }
    }

}
