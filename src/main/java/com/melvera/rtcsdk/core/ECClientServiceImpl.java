/*
 * Handles start-up and teardown of the SDK core. initialize loads the native library and creates
 * the ECCoreControlManager singleton, recording any failure instead of throwing it. destroy tears
 * down that manager and the push and audio layers. Callers read getInitControlManagerError after
 * initialize, because a failed start leaves getCoreControlManager null. notifyConnectChanged
 * forwards network changes to the manager once it exists.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;

import com.melvera.rtcsdk.core.base.im.AudioRecordManager;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.NetStatusUtil;
import com.melvera.rtcsdk.exception.ECClientException;

public class ECClientServiceImpl{
    private static final String TAG = ECLogger.getLogger(ECClientServiceImpl.class);
    private Context mContext;
    private ECCoreControlManager mCoreControlManager;
    private Exception mInitControlManagerError;

    public void initialize(Context paramContext){
        if(mContext != null){
            throw new RuntimeException("Service initialize() double-called");
        }
        if(paramContext == null){
            throw new IllegalArgumentException("Context cannot be null");
        }
        // The context is stored before native init, so even after a failed start a second
        // initialize throws until destroy resets mContext.
        mContext = paramContext;
        try {
            NativeInterface.init();
            mCoreControlManager = ECCoreControlManager.getInstance(paramContext);
        }catch(ECClientException e) {
            ECLogger.printErrStackTrace(TAG, e, "get ECClientException");
            mInitControlManagerError = e;
        } catch (UnsatisfiedLinkError e){
            // UnsatisfiedLinkError from a missing or mismatched native library is an Error, not an
            // Exception, so it needs its own catch; it is wrapped so the stored failure is always
            // an ECClientException.
            mInitControlManagerError = new ECClientException(e.getMessage());
        }
    }


    public void destroy() {
        ECLogger.e(TAG, "[ECClientServiceImpl - destroy] ECClientServiceImpl destroy.");
        if (mCoreControlManager != null) {
            mCoreControlManager.destroy();
            mCoreControlManager = null;
        }
        YuntxPushCore.destroy();
        AudioRecordManager.release();
        // Clearing mContext is what lets initialize run again.
        mContext = null;
        mInitControlManagerError = null;
    }

    public void notifyConnectChanged(){
        try {
            boolean isConnected = NetStatusUtil.isConnected(mContext);
            int type = NetStatusUtil.transferNetType(mContext);
            ECLogger.d(TAG, "[notifyApnEvents] tell so the network changed.");
            ECLogger.d(TAG, "[notifyApnEvents] netType %d , haveConnection %b , reconnect true ", type,isConnected);

            // The network update is skipped when initialization failed; the subtype is passed as
            // -1.
            if (handleCheckAction()) {
                mCoreControlManager.onNetworkChanged(NetStatusUtil.transferNetType(mContext), -1, ECSDKUtils.getHostIp());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean handleCheckAction(){
        if(mCoreControlManager == null) {
            return false;
        }
        return true;
    }

    public ECCoreControlManager getCoreControlManager() {
        return mCoreControlManager;
    }

    public Exception getInitControlManagerError(){
        return mInitControlManagerError;
    }
}
