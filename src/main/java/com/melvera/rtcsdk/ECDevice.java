package com.melvera.rtcsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.melvera.rtcsdk.core.ECSDKController;
import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.core.ISubListener;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.setup.SDKServerInitHelper;

/**
 * <p>
 *     <b>RESTful API </b>：SDK设备管理接口。
 * </p>
 * <p>
 *     该类提供的API层，可以实现设备连接参数配置，进行SDK的初始化及登录、登出操作，
 *     具体包括服务器地址设定、推送Token上报等。该类接口为静态方法，可以通过如下方式调用：<br/>
 *     <code>private void test(){<br/>
 *              ECDevice.initial(context, listener)<br/>
 *      }
 *      </code><br/>
 * </p>
 * <p>
 *     使用场景：先初始化SDK，然后登录，登录成功后即可进行数据通信等操作，<br/>
 *     1：调用{@link #initial(Context,InitListener)}<br/>
 *     2：{@link #login(ECInitParams)}<br/>
 *     <br>
 *  </p>
 */
public  class ECDevice {

    private static final String TAG = "ECDeviceSDK.ECDevice";

    /**
     * The constructor is private, so the class cannot be instantiated outside itself; callers use
     * only the static members.
     */
    private ECDevice(){
    }

    /**
     * These key strings are fixed public values. Any code that reads or writes the same keys
     * relies on them staying exactly as they are.
     */
    public static final String CALLER = "com.ccp.phone.caller";
    public static final String CALLTYPE = "com.ccp.phone.call_type";
    public static final String MEETING_NO = "com.ccp.phone.meeting_no";
    public static final String REMOTE = "com.ccp.phone.remote";
    public static final String CALLID = "com.ccp.phone.callId";
    /**
     * 同步全部类型离线消息
     */
    public static final int SYNC_OFFLINE_MSG_ALL = -1;

    /**
     * Must run before login(). Both arguments are checked here, so a null fails at once with
     * IllegalArgumentException rather than later inside the controller.
     */
    public static void initial(Context context, final InitListener onInitListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (onInitListener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        // The result of initialization arrives through onInitListener, either onInitialized() or
        // onError(); nothing is returned.
        ECSDKController.getInstance().initialize(context, onInitListener);
    }

    /**
     * Push certificate key stored by setPushCerKey(). It is null until set and is read on every
     * report that goes through reportHuaWeiToken().
     */
    private static String sPushKey;

    /**
     * 上报推送Token，设置了推送证书Key时以“token_key”的形式上报
     * @param token 设备的token
     */
    @Deprecated
    public static void reportHuaWeiToken(String token) {
        // A null or empty key reports the token unchanged. Otherwise the key is appended after an
        // underscore; for example, token "abc" with key "k1" is reported as "abc_k1".
        if (!TextUtils.isEmpty(sPushKey)) {
            ECSDKController.getInstance().reportHuaWeiToken(token + "_" + sPushKey);
        } else {
            ECSDKController.getInstance().reportHuaWeiToken(token);
        }
    }

    /**
     * 强制上报Token
     * @param token 设备的token
     */
    public static void reportDeviceTokenForce(String token) {
        // Unlike the other report methods, this one passes the token through without appending the
        // push key.
        ECSDKController.getInstance().reportDeviceTokenForce(token);
    }

    /**
     * 设置回调消息是否在主线程上执行
     * @param run  false其他线程.
     */
    public static void setMessageRunOnUI(boolean run) {
        // With false, callbacks run on a thread other than the main thread, so listener code must
        // not update views directly in that case.
        ECSDKController.getInstance().setMessageRunOnUI(run);
    }

    /**
     * 查询错误码对应的描述
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String queryErrorDescribe(int errorCode) {
        return ECSDKController.getInstance().queryErrorDescribe(errorCode);
    }

    /**
     * Sub-state values accepted by setOnlineSubState().
     */
    public enum ECPresenceMode {
        /** 未设置 */
        NO_SET,
        /** 勿扰 */
        NOT_DISTURB,
        /** 离开 */
        LEAVE,
        /** 忙碌 */
        BUSYING,
        /** 隐身 */
        HIDDEN;
    }

    /** 登出通知模式 */
    public static enum NotifyMode {
        /** 不通知 */
        NOT_NOTIFY,
        /** 通知  */
        IN_NOTIFY;
    }

    /** 设备在线状态 */
    public static enum ECDeviceState {
        /**在线*/
        ONLINE,
        /**不在线*/
        OFFLINE,
    }

    /**
     * 自定义设备枚举类型
     */
    public static enum AndroidDeviceType {
        /** Android手机 */
        ANDROID_PHONE,
        /** Android平板 */
        ANDROID_PAD,
        /**
         * Accepted by setCurrentDeviceType() in the same way as the other values.
         */
        ANDROID_LINE
    }

    /** 登录状态 */
    public static enum ECConnectState {
        /**
         * These states are delivered through OnECDeviceConnectListener.onConnectState().
         */
        CONNECT_SUCCESS,
        CONNECTING,
        CONNECT_FAILED
    }

    public static enum DisturbType {
        /** 免打扰 */
        Disturb,
        /** 非免打扰 */
        NO_Disturb;
    }

    /** 获取用户在线状态监听器 */
    @Deprecated
    public static interface OnGetUserStateListener extends IListener {
        /**
         * 获取用户在线状态回调方法
         *
         * @param error
         *            错误信息
         * @param ecState
         *            返回用户状态枚举对象，详情参见{@link ECUserState}
         */
        public void onGetUserState(ECError error, ECUserState ecState);

    }

    /**
     * <p>
     * <b> IM REST API </b>：批量获取用户在线状态回调接口。
     * </p>
     */
    public static interface OnGetUsersStateListener extends IListener {
        /**
         * <p>
         * <b> IM REST API </b>：获取用户在线状态完成时执行该方法。
         * </p>
         *
         * @param error
         *              错误信息
         * @param ecStates
         *               返回用户状态对象，详情参见{@link ECUserState}
         */
        public void onGetUsersState(ECError error, ECUserState... ecStates);

    }
    /**
     * <b> IM REST API </b>：设置免打扰通知回调接口。
     * */
    public static interface OnSetDisturbListener extends ISubListener {

    }
    /**
     * <b> IM REST API </b>：SDK初始化回调接口。
     * */
    public static interface InitListener {
        /**
         * 初始化成功
         */
        void onInitialized();

        /**
         * 初始化失败
         *
         * @param error 异常信息
         */
        void onError(Exception error);

    }

    /**
     * <b> IM REST API </b>：SDK 登出回调接口。
     * */
    public static interface OnLogoutListener {
        /**
         * <b> IM REST API </b>：SDK 登出回调方法。
         * */
        public void onLogout();
    }

    /**
     * <b> IM REST API </b>：登出结果监听回调接口。
     * */
    public static interface OnLogoutResultListener {
        /**
         * <b> IM REST API </b>：登出完成时执行该方法。
         * @param pCode
         *              错误码
         * @param pMsg
         *              错误描述
         */
        void onLogout(int pCode , String pMsg);
    }

    /**
     * <b> IM REST API </b>：设备连接状态监听。
     *
     */
    public static interface OnECDeviceConnectListener {

        /**
         * These methods are still abstract, so every implementation of this listener must provide
         * them as well as onConnectState().
         */
        @Deprecated
        public void onConnect();

        @Deprecated
        public void onDisconnect(ECError error);

        /**
         * 设备连接状态回调
         *
         * @param connectState
         *            连接状态
         * @param error
         *            错误信息
         */
        void onConnectState(ECConnectState connectState, ECError error);
    }

    /**
     * <p>
     * <b> IM REST API </b>：设置推送证书Key，上报Token时附加在Token之后
     * </p>
     */
    public static void setPushCerKey(String key) {
        // Only reports made after this call carry the key. Passing null or an empty string turns
        // the suffix off again.
        sPushKey = key;
    }

    /**
     * <b> IM REST API </b>：设置免打扰通知。
     * @param type 类型
     * @param b 是否开启
     * @param listener 通知回调监听器需要实现该回调接口
     */
    public static void setMuteNotification(final String type, final boolean b,OnSetDisturbListener listener) {
        ECSDKController.getInstance().setMuteNotification(type,b,listener);
    }

    /**
     * <p>
     * <b>RESTful API </b>：上传设备token。
     * </p>
     * @param token 设备的token
     */
    public static void reportDeviceToken(String token) {
        // This delegates to reportHuaWeiToken(), so the push key suffix applies here too.
        reportHuaWeiToken(token);
    }

    /**
     * 上报小米推送Token
     * @param token 设备的token
     * @deprecated
     */
    @Deprecated
    public static void reportXiaoMiToken(String token) {
        // This delegates to reportHuaWeiToken(), so the push key suffix applies here too.
        reportHuaWeiToken(token);
    }

    /**
     * <p>
     * <b> RESTful API </b>：如果SDK已经初始化，该方法完成用户登录功能。
     * </p>
     * @param initParams
     *            登录参数，不能为null<br>
     */
    public static void login(ECInitParams initParams) {
        // A null argument is rejected here, before connectTo() is reached. The SDK is expected to
        // be initialized already.
        if (initParams == null) {
            throw new IllegalArgumentException("inInitParams cannot be null");
        }
        ECSDKController.getInstance().connectTo(initParams);
    }

    /**
     * <p>
     * <b> RESTful API </b> ：登出，通知模式为{@link NotifyMode#NOT_NOTIFY}。
     * </p>
     * @param listener
     *            退出回调接口
     */
    public static void logout(ECDevice.OnLogoutListener listener) {
        // Defaults to NotifyMode.NOT_NOTIFY and delegates to the deprecated overload.
        logout(NotifyMode.NOT_NOTIFY, listener);
    }

    /**
     * <p>
     * <b> RESTful API </b>：按指定通知模式登出。
     * </p>
     * @param pauseCall
     *            通知模式
     * @param listener
     *            退出回调接口
     */
    @Deprecated
    public static void logout(NotifyMode pauseCall, final OnLogoutListener listener) {
        ECSDKController.getInstance().logout(pauseCall, listener);
    }

    /**
     * <b> IM REST API </b>：登出，登出结果通过回调返回。
     * @param pauseCall {@link  NotifyMode}
     * @param listener OnLogoutResultListener
     */
    public static void logoutForResult(NotifyMode pauseCall, OnLogoutResultListener listener) {
        ECSDKController.getInstance().logoutForResult(pauseCall, listener);
    }

    /**
     * <b> IM REST API </b>：销毁SDK。
     * <br/>如果之后还希望使用SDK，必须调用静态方法 {@link #initial(Context,InitListener)}完成SDK初始化操作，
     * <br/>并重新登录{@link #login(ECInitParams)}
     */
    public static void unInitial() {
        // After shutdown, both initial() and login() are required again before the SDK can be
        // used.
        ECSDKController.getInstance().shutdown();
    }

    /**
     * <b> IM REST API </b>：检测SDK是否被初始化。
     *
     * @return boolean
     */
    public static boolean isInitialized() {
        return ECSDKController.getInstance().isInitialized();
    }

    /**
     * <b> IM REST API </b>：设置私有云服务器
     * @param ip IP地址
     * @param port 端口号
     */
    public static void setPrivateCloud(String ip, String port) {
        ECSDKController.getInstance().setPrivateCloud(ip, port);
    }

    /**
     * <b> IM REST API </b>：初始化服务器配置
     * @param context
     *            context参数
     * @param appId
     *            配置内容
     *
     * @return 是否成功
     */
    public static boolean initServer(Context context, String appId) {
        return SDKServerInitHelper.initServer(context, appId);
    }

    /**
     * <b> IM REST API </b>：设置Java日志输出级别。
     * @param level 日志级别
     */
    public static void setJLog(int level) {
        ECLogger.setLevel(level);
    }

    /**
     * <b> IM REST API </b>：设置C日志输出。
     * @param configure 是否开启
     * @param level 日志级别
     */
    public static void setCLog(boolean configure, int level) {
        ECSDKController.getInstance().setCLog(configure, level);
    }

    /**
     * <b> IM REST API </b>：从本地文件初始化服务器配置
     * @param context
     * @param filePath
     * @return 是否成功
     */
    public static boolean initServerFromLocal(Context context, String filePath) {
        return SDKServerInitHelper.initServerFromLocal(context, filePath);
    }

    /**
     * <b> IM REST API </b>：重置服务器配置
     */
    public static void resetServer(Context context) {
        SDKServerInitHelper.resetServer(context);
    }
    /**
     *<b> IM REST API </b>：终端是否支持音视频通话和会议功能接口。
     * @return
     */
    public static boolean isSupportMedia() {
        return ECSDKController.getInstance().isSupportMedia();
    }
    /**
     * <b> IM REST API </b>：调试使用，切换服务器环境
     * @param  test  是否使用测试环境
     */
    public static void switchServerEvn(boolean test) {
        ECSDKController.getInstance().switchServerEvn(test);
    }
    /**
     * <b> IM REST API </b>：同步离线消息方式,true使用全量同步，false使用增量同步。
     * @param syncAll 是否全量同步
     */
    public static void setReceiveAllOfflineMsgEnabled(boolean syncAll) {
        // With true, all offline messages are pulled; with false, only the increment is pulled.
        ECSDKController.getInstance().setPullAllVersionRule(syncAll);
    }

    /**
     * <b> IM REST API </b>：设置当前device类型
     * @param deviceType device类型
     */
    public static void setCurrentDeviceType(ECDevice.AndroidDeviceType deviceType) {
        ECSDKController.getInstance().setCurrentDeviceType(deviceType);
    }

    /**
     * <b> IM REST API </b>：设置音频模式
     * @param audioMode 音频模式
     */
    public static void setAudioMode(int audioMode) {
        ECSDKController.getInstance().setAudioMode(audioMode);
    }

    /**
     * <b> IM REST API </b>：获取一个实现的ECChatManager对象
     * @return ECChatManager
     */
    public static ECChatManager getECChatManager() {
        return ECSDKController.getInstance().getECChatManager();
    }

    /**
     * <b> IM REST API </b>：获取一个实现的ECConferenceManager对象
     * @return ECConferenceManager
     */
    public static ECConferenceManager getECConferenceManager() {
        // The conference manager returned here is obtained from the controller's share-meeting
        // manager.
        return ECSDKController.getInstance().getECShareMeetingManager();
    }

    /**
     * <b> IM REST API </b>：获取一个实现的ECGroupManager对象
     * @return ECGroupManager
     */
    public static ECGroupManager getECGroupManager() {
        return ECSDKController.getInstance().getECGroupManager();
    }

    /**
     * <b> IM REST API </b>：获取一个实现的ECDeskManager对象
     * @return ECDeskManager
     */
    public static ECDeskManager getECDeskManager() {
        return ECSDKController.getInstance().getECDeskManager();
    }

    /**
     * <b> IM REST API </b>：获取一个ECVoIPCallManager对象
     * @return ECVoIPCallManager
     */
    public static ECVoIPCallManager getECVoIPCallManager() {
        return  ECSDKController.getInstance().getECVoIPCallManager();
    }

    /**
     * <b> IM REST API </b>：获取一个VoIP管理器，用于设置通话模块的基础配置。
     * @return ECVoIPSetupManager
     */
    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return ECSDKController.getInstance().getECVoIPSetupManager();
    }
    /**
     * <b> IM REST API </b>：获取会议管理器。
     * @return ECMeetingManager
     */
    public static ECMeetingManager getECMeetingManager() {
        return ECSDKController.getInstance().getECMeetingManager();
    }
    /**
     * <b> IM REST API </b>：获取当前设备的在线状态或者离线状态，
     * @return ECDeviceState
     */
    public static ECDeviceState getECDeviceOnlineState() {
        return ECSDKController.getInstance().getOnlineState();
    }


    /**
     * @deprecated
     * 获取用户在线状态，
     * @param account 用户账号
     * @param listener GetUserStateListener
     */
    @Deprecated
    public static void getUserState(final String account, final OnGetUserStateListener listener) {

        // Wraps the single account in a one-element array and adapts the batch callback to the
        // single-user listener.
        getUsersState(new String[]{account}, new OnGetUsersStateListener() {

            @Override
            public void onGetUsersState(ECError error, ECUserState... state){
                // Only the first state is forwarded. A null or empty result gives the listener
                // null instead of an index error.
                listener.onGetUserState(error, state != null && state.length > 0 ?state[0]:null);


            }
        });
    }

    /**
     * <p>
     * <b> IM REST API </b>：批量获取用户在线状态
     * </p>
     * @param accounts
     *            用户账号<br>
     * @param listener
     *            获取在线状态回调<br>
     *
     */
    public static void getUsersState(String[] accounts, OnGetUsersStateListener listener) {
        ECSDKController.getInstance().getUsersState(accounts, listener);
    }

    /**
     * <p>
     * <b> IM REST API </b>：修改用户信息。
     * </p>
     * @param info
     *            更新用户信息
     * @param listener
     *            接口回调
     */
    public static void setPersonInfo(PersonInfo info, OnSetPersonInfoListener listener){
        ECSDKController.getInstance().setPersonInfo(info, listener);
    }

    /**
     * <p>
     * <b> RESTful API </b>：设置HTTPS端口号
     * </p>
     */
    public static int setHttpsPort(int ssl, int timeout, int retryTime) {
        // The int from the controller is returned unchanged.
        return ECSDKController.getInstance().setHttpsPort(ssl, timeout, retryTime);
    }
    /**
     * <p>
     * <b> RESTful API </b>：设置安全传输策略
     * </p>
     */
    public static int enableSecureTansport(boolean isOpen, boolean type, boolean checkMode) {
        // The int from the controller is returned unchanged.
        return ECSDKController.getInstance().enableSecureTansport(isOpen, type, checkMode);
    }

    /**
     * <b> IM REST API </b>：代理配置
     * @param ip
     *               代理服务器地址
     * @param port
     *               代理服务器端口
     * @param type
     *             代理服务类型
     *@param username
     *               代理服务用户名
     * @param psw
     *               代理服务密码
     * @param timeout
     *               代理服务超时
     *
     */
    public static int setNetworkProxy(String ip, int port, int type, String username, String psw ,int timeout) {
        // The int from the controller is returned unchanged.
        return ECSDKController.getInstance().setNetworkProxy(ip, port, type, username, psw, timeout);
    }


    /**
     * <p>
     * <b> IM REST API </b>：获取用户信息，该操作异步进行。
     * @param account
     *            用户账号 ID<br>
     * @param listener
     *            回调监听<br>
     */
    public static void getPersonInfo(String account, OnGetPersonInfoListener listener) {
        ECSDKController.getInstance().getPersonInfo(account, listener);
    }

    /**
     * IM REST API：设置消息通知
     * @param options 消息通知设置
     */
    public static void setNotifyOptions(ECNotifyOptions options) {
        ECSDKController.getInstance().setNotifyOptions(options);
    }
    /**
     * <p>
     * <b> RESTful API </b>：更新登录用户的在线状态
     * </p>
     * @param sub_code
     *            在线状态
     *@param listener
     *            回调接口<br>
     */
    public static void publishPresence(ECPresenceType sub_code, OnSetPresenceListener listener) {
        ECSDKController.getInstance().publishPresence(sub_code, listener);
    }
    /**
     * 设置在线子状态
     * @param sub_code 子状态
     * @param listener
     */
    public static void setOnlineSubState(ECPresenceMode sub_code, OnSetPresenceListener listener) {
        ECSDKController.getInstance().setOnlineSubState(sub_code, listener);
    }
    /**
     * <p>
     * <b> IM APIs </b>：设置推送消息是否显示详情。
     * </p>
     * @param displayDetail
     *            true传1，false传0
     * @param listener
     *            设置完成回调接口
     */
    public static void setPushDisplayDetail(boolean displayDetail, OnSetPushDisplayCompleteListener listener) {
        // The controller takes an int flag, so true becomes 1 and false becomes 0.
        ECSDKController.getInstance().setPushDisplayDetail(displayDetail ? 1 : 0, listener);
    }

    /**
     * <p>
     * <b> IM REST API </b>：获取数据映射。
     * </p>
     */
    protected String getDataMap() {
        return ECSDKController.getInstance().getDataMap();
    }

    /**
     * <b> IM REST API </b>：获取当前账号在线的多终端设备列表
     * @param listener 回调接口
     */
    public static void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener listener) {
        ECSDKController.getInstance().getOnlineMultiDevice(listener);
    }
    /**
     * <p>
     * <b> IM REST API </b>：注册设备连接监听器
     * </p>
     * @param listener
     *            连接监听器
     */

    public static void setOnDeviceConnectListener(final OnECDeviceConnectListener listener) {
        ECSDKController.getInstance().setOnDeviceConnectListener(listener);
    }

    /**
     *<b> IM REST API </b>：注册日志监听器
     *
     * @param listener
     *            日志监听器
     */
    public static void setLogListener(OnLogInfoListener listener) {
        ECSDKController.getInstance().setLog(listener);
    }
    /**
     * <b>日志监听器接口</b>
     */
    public static interface OnLogInfoListener {
        /** C日志回调 */
        void onLogInfo(String info);
        /** Java日志回调 */
        void onJAVALogInfo(String info);
    }

    /**
     * <b> IM REST API </b>：设置保活超时时间与间隔.
     * @param timeout 超时时间
     * @param interval   间隔
     */
    public static void setKeepAliveTimeout(int timeout, int interval) {
        ECSDKController.getInstance().setKeepAliveTimeout(timeout, interval);
    }

    /**
     * 监听回调IM消息
     *
     * @param ret
     */
    public static void setOnChatReceiveListener(OnChatReceiveListener ret) {
        ECSDKController.getInstance().setOnChatReceiveListener(ret);
    }

    /**
     * 设置聊天消息到达后提醒方式
     *
     * @param tip
     */
    public static void setPendingIntent(PendingIntent tip) {
        ECSDKController.getInstance().setPendingIntent(tip);
    }

    /**
     * 设置内部DNS
     * @param dns
     * @param internalDns
     * @param isEPaddress
     * @param isDual
     */
    public static void setInternalDNS1(int dns, String internalDns, int isEPaddress, boolean isDual) {
        ECSDKController.getInstance().setInternalDNS1(dns, internalDns, isEPaddress, isDual);
    }

    /**
     * 是否开启离线开关
     */
    public static boolean isOpenOfflineSwitch;

    /**
     * Returns the static field as last written. Because the field is public, that may be by the
     * setter or by a direct assignment.
     */
    public static boolean isOpenOfflineSwitch() {
        return isOpenOfflineSwitch;
    }
    /**
     * 设置 isOpenOfflineSwitch
     * @param isOpenOfflineSwitch
     */
    public static void setIsOpenOfflineSwitch(boolean isOpenOfflineSwitch) {
        // Only the static field is updated here; the value is not passed to the controller.
        ECDevice.isOpenOfflineSwitch = isOpenOfflineSwitch;
    }
    /**
     * 设置应用前后台切换状态
     */
    public static void setAndroidFrontToBack(boolean isAndroid) {
        ECSDKController.getInstance().setAndroidFrontToBack(isAndroid);
    }
    public static interface OnGetOnlineMultiDeviceListener extends IListener {
        /**
         * <b>获取在线多终端设备回调</b>
         * @param error
         * @param deviceState
         */
        void onGetOnlineMultiDevice(ECError error, ECMultiDeviceState... deviceState);
    }

    /** 设置在线状态回调接口 */
    public static interface OnSetPresenceListener extends IListener {
        void onSetPresence(ECError error);
    }

    /**
     * <p>
     * <b> IM REST API </b>：设置是否循环保活
     * </p>
     * @param pre 是否开启
     */
    public static void setCycleKeepAlive(boolean pre) {
        ECSDKController.getInstance().setCycleKeepAlive(pre);
    }


    /**
     * The argument is ignored, and the call has no effect.
     */
    public static void setInitBqmm(boolean isInitBqmm) {
        //保留bqmm 接口
    }


    /**
     * The argument is ignored, and the call has no effect.
     */
    public static void setInitRedPacket(boolean isInitRedPacket) {
        //保留红包接口
    }

    public static void setOnServiceDisConnectListener(OnServiceDisConnectListener listener) {
        ECSDKController.getInstance().setOnServiceDisConnect(listener);
    }

    /**
     * Registered through setOnServiceDisConnectListener().
     */
    public interface OnServiceDisConnectListener {
        void onServiceDisConnect();
    }

    /** 设置媒体包超时时间 */
    public static void setMediaPacketTimeout(int timeout) {
        ECSDKController.getInstance().setMediaPacketTimeout(timeout);
    }

    /**<b>IM REST API </b>：Set user personal information callback.
     * <br>
     */
    public interface OnSetPersonInfoListener extends IListener{
        public void onSetPersonInfoComplete(ECError error, int noticeId);
    }
    
    /**<b> IM REST API </b>：Get user personal information callback.
     */
    public interface OnGetPersonInfoListener extends IListener{
        
        public void onGetPersonInfoComplete(ECError error, PersonInfo info);
    }
    /**
     * <b>IM REST API </b>：设置推送消息显示详情回调接口.
     */
    public static interface OnSetPushDisplayCompleteListener extends IListener {
        /**
         * 设置完成
         *
         * @param error ECError该对象的错误编码和错误描述
         */
        public void onComplete(ECError error);
    }
}
