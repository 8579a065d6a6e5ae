/*
 * Holds the process-wide login session as one shared instance that binds the signed-in account's
 * storage and exposes its settings through static getters and setters. create copies credentials
 * passed by the caller, while autoCreate reopens the login account stored by CoreServiceHelper.
 * Both go through initDatabase, which sets the numeric user id and fetches the account storage,
 * and then prepare the server configuration. Fifteen getters read the account's ConfigStorage by
 * integer key through getUserValue, and four read ConfigFileStorage directly. release closes the
 * storage and drops the instance.
 */
package com.melvera.rtcsdk.core.setup;

import android.text.TextUtils;
import android.util.Log;

import com.melvera.rtcsdk.ECInitParams;
import com.melvera.rtcsdk.booter.CoreServiceHelper;
import com.melvera.rtcsdk.core.algorithm.CCPFileOperation;
import com.melvera.rtcsdk.core.algorithm.SDKUIN;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CCPAccountStorage;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.ConfigFileStorage;
import com.melvera.rtcsdk.core.storage.ConfigStorage;
import com.melvera.rtcsdk.exception.ECClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDK会话管理模块
 * 处理SDK登陆用户的基本信息
 */
public class UserAgent {
    private static final String TAG = ECLogger.getLogger(UserAgent.class);
    /**
     * Single shared instance. It is null until create or autoCreate succeeds, and null again after
     * release or a failed create or autoCreate. isReady() reports exactly this.
     */
    private static UserAgent mUserAgent = null;
    /**
     * After create or autoCreate succeeds, this is set to whether getAppPrefix() is empty;
     * markPrefixInit forces it true. isPrefixInit also requires a live instance.
     */
    private static boolean mSetPrefix = false;
    /**
     * 用于管理账号信息配置
     */
    private CCPAccountStorage mAccountManager;

    /**
     * LVS服务信息
     */
    private String lvsServerUrl = null;

    /**
     * SDK服务UserAgent
     */
    private UserAgent() {
        Log.d(TAG, "UserAgent INIT");

    }

    public static UserAgent getUserAgent() {
        return mUserAgent;
    }

    /**
     * 标记UserAgent实例是否完成初始化
     *
     * @return boolean
     */
    public static boolean isReady() {
        return mUserAgent != null;
    }

    public static boolean isPrefixInit() {
        return isReady() && mSetPrefix;
    }

    public static void markPrefixInit() {
        mSetPrefix = true;
    }

    /**
     * Has no null checks, so it throws if called before create or autoCreate succeeds or after
     * release, because getUserAgent() is then null.
     */
    public static ConfigStorage getConfigStorage() {
        ECLogger.d(TAG, "getConfigStorage = "+ getUserAgent().mAccountManager);
        return getUserAgent().mAccountManager.getConfigStorage();
    }

    /**
     * 创建UserAgent单例对象
     *
     * @param sdkInParams   SDK服务初始化参数
     * @param callback      初始化回调
     */
    public static UserAgent create(YuntxAuthParameters sdkInParams, OnUserAgentInitListener callback) throws ECClientException {
        if (sdkInParams == null) {
            throw new ECClientException("sdk need params is null.");
        }

        // An existing instance is reused, so a second create re-initialises the same object with
        // the new parameters.
        if (mUserAgent == null) {
            mUserAgent = new UserAgent();
        }

        try {
            mUserAgent.init(sdkInParams);
        } catch (ECClientException e) {
            // Clearing the instance makes isReady() report false after a failed init instead of
            // exposing a partly set session.
            mUserAgent = null;
            throw e;
        }
        if (callback != null) {
            ECLogger.d(TAG,"listener.onUserAgentInit");
            callback.onUserAgentInit();
        }
        // The flag becomes true when no app prefix is stored and false when one is.
        mSetPrefix = ECSDKUtils.isNullOrNil(getAppPrefix());
        return mUserAgent;
    }

    /**
     * 数据库账号自动创建账号
     */
    public static UserAgent autoCreate(OnUserAgentInitListener callback) throws ECClientException {
        // The account comes from CoreServiceHelper, so no caller credentials are needed; an empty
        // value raises ECClientException before any instance is created.
        String userId = getUserAgentDefault();
        if (ECSDKUtils.isNullOrNil(userId)) {
            throw new ECClientException("auto init fail , userid null.");
        }
        // The callback fires only when this call created the instance, so reusing a live session
        // does not call it again.
        boolean needCallback = false;
        if (mUserAgent == null) {
            mUserAgent = new UserAgent();
            needCallback = true;
        }

        if (mUserAgent.initDatabase(userId)) {
            mUserAgent.initSDKServerAddress();

            if (needCallback) {
                callback.onUserAgentInit();
            }
            mSetPrefix = ECSDKUtils.isNullOrNil(getAppPrefix());
            return mUserAgent;
        }
        // Unlike create, a failed database check returns null instead of throwing, and it leaves
        // no instance behind.
        mUserAgent = null;
        return null;
    }

    public static String getUserAgentDefault() {
        return CoreServiceHelper.getLoginAccount(YuntxPushCore.getContext());
    }

    /**
     * 初始化服务参数配置
     *
     * @param sdkInParams
     */
    private void init(YuntxAuthParameters sdkInParams) throws ECClientException {
        // Opens the account under the key appKey_userId, so appKey "demo" and userId "u1" give
        // "demo_u1". It then writes the credentials into that account's ConfigStorage under the
        // fixed keys the static getters read back: 2 user id, 3 app key, 4 token, 7 mode, 16
        // timestamp and 9 auth type.
        try {
            ECLogger.d(TAG, "userAgent init 222");
            String userId = ECSDKUtils.nullAsNil(sdkInParams.getUserId());
            ECLogger.d(TAG, "userAgent init  userid" + userId);
            initDatabase(sdkInParams.getAppKey() + "_" + userId);
            ECLogger.d(TAG, "userAgent init "+ getUserAgent().mAccountManager);
            // If initDatabase left mAccountManager null, this line throws and the catch below
            // turns the failure into ECClientException.
            ConfigStorage configStorage = getUserAgent().mAccountManager.getConfigStorage();
            configStorage.set(2, userId);
            configStorage.set(3, ECSDKUtils.nullAsNil(sdkInParams.getAppKey()));
            configStorage.set(4, ECSDKUtils.nullAsNil(sdkInParams.getConnectAuthToken()));
            configStorage.set(7, sdkInParams.getAuthMode());
            configStorage.set(16, sdkInParams.getTimestamp());
            configStorage.set(9, sdkInParams.getAuthType());
            initSDKServerAddress();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "[init] get Exception");
            ECLogger.d(TAG, "userAgent init exception "+ getUserAgent().mAccountManager);
            // Any failure, including a null pointer, is rethrown as ECClientException with the
            // original message so that create clears the instance.
            throw new ECClientException(e.getMessage());
        }
    }

    /**
     * 如果是普通audo模式，这里需要填充配置文件信息
     */
    private void initSDKServerAddress() {
        // The server configuration XML is generated only when the stored settings are not in user
        // mode; in user mode nothing is generated here.
        if (!inUserMode()) {
            ECLogger.d(TAG, "init Server form config ");
            ServerConfigCreator.createServerConfigXML();
        } else {
            ECLogger.d(TAG, "init Server form user mode.");
        }
    }

    /**
     * 检测配置信息中用户配置方式
     *
     * @return boolean
     */
    public static boolean inUserMode() {
        return SDKServerInitHelper.inUserMode(YuntxPushCore.getContext());
    }

    public static boolean inConnectPublic() {
        return SDKServerInitHelper.inConnectPublic(YuntxPushCore.getContext());
    }

    /**
     * 核查用户数据业务管理库
     *
     * @param userId 登陆的用户ID
     * @return boolean
     */
    private boolean initDatabase(String userId) {
        // Converts the account key to a numeric UIN and stores it in ConfigFileStorage under key
        // 16, then asks CCPSDKCore for the account storage and passes the key to
        // CoreServiceHelper.setUserid. Returns true only when the storage exists and reports a
        // non-zero UIN; any exception yields false.
        try {
            ECLogger.d(TAG, "lhs  initDatabase"+userId);
            // 设置当前会话的用户UIN
            int uin = SDKUIN.parseSDKUIN(userId);
            ECLogger.d(TAG,"convert userid to uin "+uin);
            ConfigFileStorage.getConfigFileStorage().set(16, uin);
            mAccountManager = CCPSDKCore.getAccountStorage();
            ECLogger.d(TAG, "initDatabase begin = " + mAccountManager);
            CoreServiceHelper.setUserid(YuntxPushCore.getContext(), userId);
            return mAccountManager != null && mAccountManager.getUserUin() != 0 ? true : false;
        } catch (Exception e) {
            ECLogger.d(TAG, "initDatabase  end= " + mAccountManager);
            return false;
        }
    }

    /**
     * Compares the current appKey#userId, for example "demo#u1", with the account recorded in the
     * local account file. An empty record is filled with the current id, and that id is returned.
     * A matching record returns null. A different record is overwritten with the current id and
     * also returns null. Any exception, such as a missing file, returns null.
     */
    public static String checkBeforeuseracc() {
        String accid = getAppkey() + "#" + getUserid();
        InputStream reader = null;
        OutputStream outputStream = null;
        File file = CCPFileOperation.getLocalAccountFile();
        try {
            reader = new FileInputStream(file);
            byte[] acc = new byte[100];
            reader.read(acc);
            int i = 0;
            // The new array starts zeroed, so for a file shorter than 100 bytes the scan stops at
            // the end of its content. Longer content is cut at 100 bytes.
            for (; i < acc.length && acc[i] != 0; ++i)
                ;
            String bef = new String(acc, 0, i);
            ECLogger.d(TAG, "checkBeforeuseracc cur : %s    bef : %s len : %d", accid, bef, i);

            if (TextUtils.isEmpty(bef)) {
                ECLogger.d(TAG, "checkBeforeuseracc : null");
                outputStream = new FileOutputStream(file);
                outputStream.write(accid.getBytes());
                outputStream.flush();
            } else if (bef.equals(accid)) {
                ECLogger.d(TAG, "checkBeforeuseracc : equal");
                return null;
            } else {
                ECLogger.d(TAG, "checkBeforeuseracc : not equal");
                outputStream = new FileOutputStream(file);
                outputStream.write(accid.getBytes());
                outputStream.flush();
                return null;
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "checkBeforeuseracc Exception:");
            return null;
        } finally {
            // Both streams are closed here on every path, including the early returns, and close
            // errors are only logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ECLogger.printErrStackTrace(TAG, e, "checkBeforeuseracc close reader Exception:");
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ECLogger.printErrStackTrace(TAG, e, "checkBeforeuseracc close writer Exception:");
                }
            }
        }

        return accid;
    }

    /**
     * 底层连接
     */
    public static int getPort() {
        // Reads key 6, the port written by setLVSServer.
        return ECSDKUtils.nullAsNil((Integer) getUserValue(6));
    }

    public static String getUserid() {
        return ECSDKUtils.nullAsNil((String) getUserValue(2));
    }

    public static String getAppkey() {
        return ECSDKUtils.nullAsNil((String) getUserValue(3));
    }

    public static String getToken() {
        return ECSDKUtils.nullAsNil((String) getUserValue(4));
    }

    public static String getServerip() {
        return ECSDKUtils.nullAsNil((String) getUserValue(5));
    }

    public static String getPassword() {
        return ECSDKUtils.nullAsNil((String) getUserValue(8));
    }

    public static String getSig() {
        return ECSDKUtils.nullAsNil((String) getUserValue(15));
    }

    public static String getTimestamp() {
        return ECSDKUtils.nullAsNil((String) getUserValue(16));
    }

    /**
     * Key 7 holds the login mode written by create or setDefaultLoginMode.
     */
    public static int getMode() {
        return ECSDKUtils.nullAsNil((Integer) getUserValue(7));
    }

    public static void setDefaultLoginMode() {
        if (getUserAgent().mAccountManager == null) {
            return;
        }
        ConfigStorage configStorage = getUserAgent().mAccountManager.getConfigStorage();
        // Writes mode 2 into key 7, replacing the mode that create stored from the parameters.
        configStorage.set(7, 2);
    }

    /**
     * 获取SDK连接认证方式
     */
    public static ECInitParams.LoginAuthType getAuthType() {
        Integer authType = (Integer) getUserValue(9);
        // The log shows 1 when no type is stored, while the conversion passes the null through
        // nullAsNil.
        ECLogger.d(TAG, "authType %s ", authType != null ? authType : 1);
        return ECInitParams.LoginAuthType.fromId(ECSDKUtils.nullAsNil(authType));
    }

    public static void setLVSServer(String mainServer, int mainPort, int protocol) {
        if (getUserAgent().mAccountManager == null) {
            return;
        }
        ConfigStorage configStorage = getUserAgent().mAccountManager.getConfigStorage();

        configStorage.set(5, ECSDKUtils.nullAsNil(mainServer));
        configStorage.set(6, mainPort);

        // protocol 1 means https
        if (protocol == 1) {
            mUserAgent.lvsServerUrl = "https://" + mainServer + ":" + mainPort;
        } else {
            mUserAgent.lvsServerUrl = "http://" + mainServer + ":" + mainPort;
        }
    }

    public static String getLVSServer() {
        try {
            if (!isReady()) {
                return null;
            } else if (!ECSDKUtils.isNullOrNil(mUserAgent.lvsServerUrl)) {
                return mUserAgent.lvsServerUrl;
            }
            ConfigStorage configStorage = getUserAgent().mAccountManager.getConfigStorage();
            if (configStorage == null) {
                ECLogger.d(TAG, "configStorage = " + configStorage);
                return null;
            }
            Object main = configStorage.get(5);
            String mainServer = main != null ? (String) main : "";
            Object port = configStorage.get(6);
            int mainPort = port != null ? (int) port : 0;
            mUserAgent.lvsServerUrl = "http://" + mainServer + ":" + mainPort;
            return mUserAgent.lvsServerUrl;
        } catch (Exception e) {
            ECLogger.d(TAG, "getLVSServer = " + getUserAgent().mAccountManager);
            return null;
        }

    }

    /**
     * 设置LinkId
     *
     * @param linkId
     */
    public static void setLinkId(String linkId) {
        if (getUserAgent().mAccountManager == null) {
            return;
        }
        ConfigStorage configStorage = getUserAgent().mAccountManager.getConfigStorage();
        if (configStorage == null) {
            return;
        }
        // Key 17 is the value getLinkId reads back.
        configStorage.set(17, linkId);
    }

    /**
     * 获取LinkId
     *
     * @return String
     */
    public static String getLinkId() {
        return ECSDKUtils.nullAsNil((String) getUserValue(17));
    }

    public static int getLogPolicy() {
        // -1 is passed as the fallback for a missing value. The log getters use key 12 for policy,
        // 13 for time-out, 11 for enabled and 10 for level.
        return ECSDKUtils.nullAsInt((Integer) getUserValue(12), -1);
    }

    public static int getLogTimeOut() {
        return ECSDKUtils.nullAsInt((Integer) getUserValue(13), -1);
    }

    public static boolean getLogEnabled() {
        return ECSDKUtils.nullAsFalse((Boolean) getUserValue(11));
    }

    public static int getLogLevel() {
        return ECSDKUtils.nullAsInt((Integer) getUserValue(10), -1);
    }

    /**
     * Reads ConfigFileStorage rather than the account, so it works without a session, with an
     * empty string as the default.
     */
    public static String getAppPrefix() {
        return (String) ConfigFileStorage.getConfigFileStorage().get(25, "");
    }

    public static String getTwoServer() {
        String s = (String) ConfigFileStorage.getConfigFileStorage().get(27, "");

        ECLogger.d(TAG, "getTwoServer = s " + s);
        // An empty stored value is reported as null; setTwoServer stores "1" under the same key
        // 27.
        if (s == null || s.length() == 0) {
            s = null;
        }
        return s;
    }

    public static void setTwoServer() {
        ECLogger.d(TAG, "setTwoServer ");
        ConfigFileStorage.getConfigFileStorage().set(27, "1");
    }

    public static String getCompanyId() {
        // Falls back to a built-in default when key 23 is unset.
        return ECSDKUtils.nullAsNil((String) ConfigFileStorage.getConfigFileStorage().get(23, "examplecompany"));
    }

    public static String getCompanyPwd() {
        return ECSDKUtils.nullAsNil((String) ConfigFileStorage.getConfigFileStorage().get(24, "COMPANY_PASSWORD_PLACEHOLDER"));
    }

    /**
     * Central lookup for the account getters. It returns null when there is no instance, no
     * account storage or no ConfigStorage, so each caller supplies its own default.
     */
    private static Object getUserValue(int typeId) {
        if (getUserAgent() == null || getUserAgent().mAccountManager == null) {
            return null;
        }
        if (getUserAgent().mAccountManager.getConfigStorage() == null) return null;
        return getUserAgent().mAccountManager.getConfigStorage().get(typeId);
    }

    public static void release() {
        // Resets and closes the account storage before clearing both references, so a later create
        // or autoCreate starts from a new instance.
        if (mUserAgent == null) return;
        if (mUserAgent.mAccountManager != null) {
            mUserAgent.mAccountManager.reset();
            mUserAgent.mAccountManager.close();
        }
        mUserAgent.mAccountManager = null;
        mUserAgent = null;
    }

    public interface OnUserAgentInitListener {
        /**
         * 初始化UserAgent成功之后回调
         */
        void onUserAgentInit();
    }

    /**
     * Reads through the static getters, so it reports the shared session's stored values rather
     * than anything held by this object.
     */
    public String toAuthString() {
        StringBuilder auth = new StringBuilder();
        auth.append("Auth=[userId=").append(getUserid())
                .append(" , AppKey=").append(getAppkey())
                .append(" , AppToken=").append(getToken())
                .append(" , timestamp=").append(getTimestamp())
                .append(" , mode=").append(getMode())
                .append(" , AuthType=").append(getAuthType())
                .append("]");
        return auth.toString();
    }
}
