package com.melvera.rtc.common;

import android.content.Context;

import com.melvera.rtc.alib.ALib;
import com.melvera.rtc.common.core.SDKCoreHelper;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;

/**
 * CMOS RTC Common Module SDK 业务管理类
 *
 */
public class CommonManager {

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context, InitListener listener) {
        // ALib gets the context first, then SDKCoreHelper is initialised with the same context and
        // listener.
        ALib.init(context);
        SDKCoreHelper.getInstance().init(context, listener);
    }

    /**
     * 登录
     * @param userInfo      登陆用户信息
     * @param connectStateListener  连接状态回调描述
     */
    public static void login(UserInfo userInfo, final ConnectStateListener connectStateListener) {
        // Delegates to the SDKCoreHelper singleton; connection state changes arrive on the
        // listener.
        SDKCoreHelper.getInstance().login(userInfo, connectStateListener);
    }

    /**
     * 注销
     * @param logoutListener 注销回调
     */
    public static void logout(LogoutListener logoutListener) {
        SDKCoreHelper.getInstance().logout(logoutListener);
    }

    /**
     * SDK UnInit
     */
    public static void unInitial() {
        SDKCoreHelper.getInstance().unInitial();

    }

    /**
     * Returns the context held by SDKCoreHelper, not the one given to ALib.
     */
    public static Context getContext() {
        return SDKCoreHelper.getInstance().getContext();
    }

    public static UserInfo getUserInfo() {
        return SDKCoreHelper.getInstance().getUserInfo();
    }

    public static boolean isConnected() {
        return SDKCoreHelper.getInstance().isConnected();
    }

    /**
     * SDK 初始化回调
     */
    public interface InitListener {
        /**
         * SDK 初始化Success
         */
        public void onSuccess();

        /**
         * SDK 初始化失败
         * @param errorCode 错误码
         * @param message 错误信息
         */
        public void onFailure(int errorCode, String message);
    }


    /**
     * SDK connect status listener
     */
    public interface ConnectStateListener {
        void onConnectStateChange(ECDevice.ECConnectState connectState, ECError errorCode);
    }

    /**
     * Adds no methods; it only renames ECDevice.OnLogoutListener for this module's API.
     */
    public interface LogoutListener extends ECDevice.OnLogoutListener {
    }
}
