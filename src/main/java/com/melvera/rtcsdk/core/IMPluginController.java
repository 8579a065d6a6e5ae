/*
 * Wires up the chat, group and customer-service layers and publishes them through YuntxPushCore.
 * init recreates the singleton if destroy cleared it, then initChatPlugin builds each service as a
 * stub in front of a native implementation. The chat pair is linked both ways, so the stub calls
 * the engine and also receives its callbacks. The customer-service stub reuses the chat stub's
 * filter, so it must be created after the chat stub. destroy tears down only the IM engine and
 * drops the singleton, so the next init starts from a fresh instance.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.util.Log;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.ChatServiceStub;
import com.melvera.rtcsdk.core.service.GroupServiceStub;

/**
 * IM的初始化
 */

public class IMPluginController {
    private static final String TAG = ECLogger.getLogger(IMPluginController.class);

    private IMNativeServiceImpl mIMServiceImpl;
    private NativeGroupServiceImpl mGroupServiceImpl;
    static IMPluginController sInstance = new IMPluginController();

    protected Context mContext;

    /**
     * Always returns true, whatever happens inside initChatPlugin; the context is taken from
     * YuntxPushCore rather than passed in.
     */
    public static boolean init() {

        Log.e("DevLog", "IMPluginController [init] sInstance " + sInstance);
        if (sInstance == null) {
            sInstance = new IMPluginController();
        }
        sInstance.initChatPlugin(YuntxPushCore.getContext());
        return true;
    }

    private void initChatPlugin(Context context) {

        mContext = context;

        // 为服务接口适配器设置实现
        ChatServiceStub mChatServiceProxy = new ChatServiceStub();

        Log.e("DevLog", "[initChatPlugin] mChatServiceProxy " + mChatServiceProxy);

        mIMServiceImpl = IMNativeServiceImpl.init(mContext);
        // 为IM引擎设置回调监听器
        mIMServiceImpl.setChatServiceListener(mChatServiceProxy);
        // 为服务接口适配器设置引擎接口实现
        mChatServiceProxy.setIMService(mIMServiceImpl);

        // 设置聊天相关服务全局实例
        YuntxPushCore.setChatService(mChatServiceProxy);

        GroupServiceStub mGroupServiceProxy = new GroupServiceStub();

        mGroupServiceImpl = NativeGroupServiceImpl.init(mContext);
        mGroupServiceProxy.setNativeGroupServiceImpl(mGroupServiceImpl);

        // 设置群相关服务全局的实例
        YuntxPushCore.setGroupServiceStub(mGroupServiceProxy);

        CustomerServiceStub mCustomerServiceStub = new CustomerServiceStub(mChatServiceProxy.getFilter());
        // 设置客服相关服务全局实例
        YuntxPushCore.setCustomerServiceStub(mCustomerServiceStub);
    }

    public static void destroy() {

        ECLogger.d(TAG, "[destroy] release .");

        if (sInstance == null) {
            return;
        }

        if (sInstance.mIMServiceImpl != null) {

            sInstance.mIMServiceImpl.destroy();
            sInstance.mIMServiceImpl = null;

        }

        sInstance = null;

        return;
    }
}
