/*
 * Wraps the RTC SDK's device layer as one process-wide object. init accepts only an Application
 * context; if the SDK is already initialized it reports success at once, otherwise it starts SDK
 * initialization, which calls back onInitialized or onError. login uses the context stored by
 * init, so init must run first. login builds a server address XML from the user's settings,
 * installs it, sets ring tones and codecs, validates the login parameters and starts an SDK login.
 * SDK connect-state callbacks update mConnect, which blocks a second login while connecting and
 * backs isConnected, and logout passes the SDK's callback to the caller's listener.
 */
package com.melvera.rtc.common.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvera.rtc.common.CommonManager;
import com.melvera.rtc.common.ErrorInfo;
import com.melvera.rtc.common.UserInfo;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECInitParams;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.core.debug.ECLogger;

import java.util.Locale;

public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener, ECDevice.OnLogoutListener {
    private static final String TAG = "SDKCoreHelper";
    /**
     * Asset paths handed to the VoIP setup manager in login; incoming and outgoing calls both use
     * PHONERING.
     */
    private static final String PHONERING = "assets://phonering.mp3";
    private static final String BUSY = "assets://busy.ogg";
    private static final String PLAYEND = "assets://playend.mp3";

    private Context mContext;
    /**
     * Last state from onConnectState, or CONNECT_FAILED right after logout; it is null until the
     * first report, so isConnected is false and login is not blocked.
     */
    private ECDevice.ECConnectState mConnect;
    private CommonManager.InitListener mInitListener;
    private CommonManager.ConnectStateListener mConnectStateListener;
    private CommonManager.LogoutListener mLogoutListener;
    private UserInfo mUserInfo;

    private String packageName;

    /**
     * Filled by String.format in login: the first %s and the %d are the connector host and port,
     * and the second and third %s are the LVS and file server hosts, whose ports are fixed here.
     */
    private static final String XML = "" +
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<ServerAddr version='4'>\n" +
            "    <Connector>\n" +
            "        <server>\n" +
            "            <host>%s</host>\n" +
            "            <port>%d</port>\n" +
            "        </server>\n" +
            "    </Connector>\n" +
            "    <LVS>\n" +
            "        <server>\n" +
            "            <host>%s</host>\n" +
            "            <port>8888</port>\n" +
            "        </server>\n" +
            "    </LVS>\n" +
            "    <FileServer>\n" +
            "        <server>\n" +
            "            <host>%s</host>\n" +
            "            <port>8090</port>\n" +
            "        </server>\n" +
            "    </FileServer>\n" +
            "</ServerAddr>";

    public Context getContext() {
        return this.mContext;
    }

    public String getPackageName() {
        return this.packageName;
    }

    private void setPackageName(String name) {
        this.packageName = name;
    }

    private SDKCoreHelper() {

    }

    public void unInitial() {
        ECDevice.unInitial();
    }

    public static SDKCoreHelper getInstance() {
        return SDKCoreHelper.InstanceHolder.INSTANCE;
    }

    public void init(Context context, CommonManager.InitListener initListener) {
        // A non-Application context is rejected with error 8601005 before anything is stored, so
        // mContext keeps its earlier value.
        if (!(context instanceof Application)) {
            if (initListener != null) {
                initListener.onFailure(8601005, ErrorInfo.getErrorMsg(8601005));
            }
            return;
        }
        this.mContext = context;
        // The constructor is private, so the singleton is this same object.
        SDKCoreHelper.getInstance().setPackageName(context.getPackageName());
        mInitListener = initListener;
        // When the SDK is already up, onInitialized runs within this call instead of initializing
        // again.
        if (ECDevice.isInitialized()) {
            ECLogger.w(TAG, "SDK has been Initialized.");
            this.onInitialized();
        } else {
            ECDevice.initial(context, this);
        }
    }

    @Override
    public void onInitialized() {
        ECLogger.i(TAG, "SDK initialize success.");
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }
    }

    @Override
    public void onError(Exception e) {
        // String.valueOf lets a null message log as "null".
        Log.e("SDK初始化失败", String.valueOf(e.getMessage()));
        ECLogger.e(TAG, "SDK initialize error: %s", e.getMessage());
        if (mInitListener != null) {
            mInitListener.onFailure(8601001, ErrorInfo.getErrorMsg(8601001) + ":" + e.getMessage());
        }
    }

    public void login(UserInfo user, CommonManager.ConnectStateListener connectStateListener) {
        if (null == user) return;
        mUserInfo = user;
        // While connecting, the new user is still stored in mUserInfo, but no second login starts
        // and the new listener is not kept.
        if (mConnect == ECDevice.ECConnectState.CONNECTING) {
            return;
        }

        mConnectStateListener = connectStateListener;
        this.login(user);
    }

    private void login(UserInfo userInfo) {
        // A port of zero or less falls back to 8085; for example, getServerPort() of 0 puts 8085
        // in the connector port.
        int port = userInfo.getServerPort() > 0 ? userInfo.getServerPort() : 8085;
        String address = String.format(Locale.CHINA, SDKCoreHelper.XML, userInfo.getServerIp(), port, userInfo.getLvsIp(), userInfo.getFileIp());
        ECDevice.resetServer(mContext); // 每次登录前都重置一下服务器配置
        // A false result is reported as CONNECT_FAILED with 8601002, and login stops before any
        // media setup or SDK login.
        boolean result = ECDevice.initServer(mContext, address);
        ECLogger.i(TAG, "login initServer result: " + result);
        if (!result) {
            if (mConnectStateListener != null) {
                mConnectStateListener.onConnectStateChange(ECDevice.ECConnectState.CONNECT_FAILED, new ECError(8601002, ErrorInfo.getErrorMsg(8601002)));
            }
            return;
        }
        ECVoIPSetupManager ecVoIPSetupManager = ECDevice.getECVoIPSetupManager();
        // With no setup manager, ring tones and codecs are left as they were and login still goes
        // on.
        if (ecVoIPSetupManager != null) {
            ecVoIPSetupManager.setInComingRingUrl(true, PHONERING);
            ecVoIPSetupManager.setOutGoingRingUrl(true, PHONERING);
            ecVoIPSetupManager.setBusyRingTone(true, BUSY);
            ecVoIPSetupManager.setHangUpRingUrl(true, PLAYEND);
            // All three OPUS rates are turned off and only PCMA is turned on here.
            ecVoIPSetupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_OPUS8, false);
            ecVoIPSetupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_OPUS16, false);
            ecVoIPSetupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_OPUS48, false);
            ecVoIPSetupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_PCMA, true);
        }

        // 连接 SDK服务器
        ECInitParams params = getECInitParams(userInfo);
        // A failed check reports CONNECT_FAILED with 8601003, and ECDevice.login is not called.
        if (!params.validate()) {
            // 判断注册参数是否正确
            if (mConnectStateListener != null) {
                mConnectStateListener.onConnectStateChange(ECDevice.ECConnectState.CONNECT_FAILED, new ECError(8601003, ErrorInfo.getErrorMsg(8601003)));
            }
        } else {
            // The token is masked in this log line, while the user id and app key are written as
            // is.
            ECLogger.i("ec_initParams", "params:userId:" + params.getUserId() + ",appkey:" + params.getAppKey()
                    + ",token:***" + ",loginMode:" + userInfo.getLoginMode() + ",authType:" + params.getAuthType());
            // Registered before login so the connect-state callbacks for this attempt reach
            // onConnectState.
            ECDevice.setOnDeviceConnectListener(this);
            ECDevice.login(params);
        }
    }

    public void sendDTMF(String callId, char dtmf) {
        getVoIPCallManager().sendDTMF(callId, dtmf);
    }

    private ECVoIPCallManager getVoIPCallManager() {
        return ECDevice.getECVoIPCallManager();
    }

    private ECInitParams getECInitParams(UserInfo user) {
        ECInitParams params = ECInitParams.createParams();
        // reset runs before the fields are set; the password is set only when it is non-empty, so
        // a null or empty pwd is never passed in.
        params.reset();
        params.setUserid(user.getUserId());
        params.setAppKey(user.getAppKey());
        params.setToken(user.getAppToken());
        params.setMode(user.getLoginMode());
        if (!TextUtils.isEmpty(user.getPwd())) {
            params.setPwd(user.getPwd());
        }
        params.setAuthType(user.getLoginAuthType());
        return params;
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect(ECError ecError) {
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState ecConnectState, ECError ecError) {
        ECLogger.i("ec_connect_state", "onConnectState " + ecConnectState.toString() + " " + ecError.errorCode + " " + ecError.errorMsg);
        // Stored before forwarding, so a listener that calls isConnected sees the new state.
        mConnect = ecConnectState;
        if (mConnectStateListener != null) {
            mConnectStateListener.onConnectStateChange(ecConnectState, ecError);
        }
    }

    public void logout(CommonManager.LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
        ECDevice.logout(this);
        // Set right after requesting logout, without waiting for onLogout, so isConnected turns
        // false and login is no longer blocked at once.
        mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
    }

    @Override
    public void onLogout() {
        if (mLogoutListener != null) {
            mLogoutListener.onLogout();
        }
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public boolean isConnected() {
        return getInstance().mConnect == ECDevice.ECConnectState.CONNECT_SUCCESS;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first loaded, on the first
     * getInstance call, and does so only once across threads.
     */
    private static class InstanceHolder {
        private static final SDKCoreHelper INSTANCE = new SDKCoreHelper();
    }
}
