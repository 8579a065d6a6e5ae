/*
 * Singleton that takes an Android app from connection settings to a logged-in RTC session and then
 * places voice or video calls. Login parameters come either from the app directly through params
 * or from a server through url. Either way, login checks network and permissions, init validates
 * the values, the server request runs if needed, then initSDK, then loginRTC. The SDK reports back
 * through onSuccess, onFailure and onConnectStateChange, which forward results to the AVCallBack
 * given to login. The calls with must run first, then url or params, then login, and a startCall
 * variant only once loginSuccess has fired.
 */
package com.melvera.cmallmediartccommon.imp;

import android.Manifest;
import android.app.Activity;

import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.CMCommonUtil;
import com.melvera.cmallmedialib.utils.CMHttpRequest;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmediartccommon.VoIPHelper;
import com.melvera.cmallmediartccommon.VoIPLoginStatusEvent;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.service.AudioFloatViewService;
import com.melvera.cmallmediartccommon.service.VideoFloatViewService;
import com.melvera.cmallmediartccommon.voip.VoIPActivity;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.rtc.alib.ALib;
import com.melvera.rtc.common.CommonManager;
import com.melvera.rtc.common.UserInfo;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECInitParams;
import com.melvera.rtcsdk.ECVoIPCallManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Being a one-constant enum, all callers share one set of fields. The instance passes itself to
 * the SDK as both the init listener and the connect-state listener.
 */
public enum CMAVMediaHelper implements CommonManager.InitListener, CommonManager.ConnectStateListener {
    INSTANCE;

    /**
     * Held weakly so the helper does not keep a finished Activity alive. get() may return null
     * once the Activity is collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Replaced on every login call, so only the latest caller receives results, including those of
     * a login still in progress.
     */
    private AVCallBack mAVCallBack;
    private CMInitBean mCmInitBean;
    private CMUserBean mCmUserBean;
    private String url;
    private boolean isAutoLogout = true;
    /**
     * Chooses both the permission set that is checked and which entry of a comma-separated call
     * number is used.
     */
    private boolean isVideo = true;
    /**
     * In milliseconds. url overwrites it with its timeout argument times 1000.
     */
    private int timeoutInterval = 150000;
    /* 是否完成了sdk的初始化 */
    private boolean isSDKInitialed = false;
    /* 是否sdk登录成功 */
    private boolean isSDKLoginSuccess = false;
    /* 获取到的voipNo, 用于拨打 */
    private String voipCallNum = "";
    /**
     * Used as the login user id only when params supplied the values. In url mode the id is built
     * from interfaceServiceUserInfo instead.
     */
    private String username = "";
    private boolean isDefaultBackCamera = false;
    private boolean isLocalViewDefaultBig = false;
    private boolean useGonetoneUserFlag = false;
    private boolean isVoiceCallUseOnline = true;
    private boolean isUsernameJointCompanyId = false;
    /**
     * Set true by loginRTC and false after the first CONNECT_SUCCESS, so loginSuccess is reported
     * once per loginRTC and not again on later reconnects. This field is separate from the
     * isNeedCall parameter of login.
     */
    private boolean isNeedCall = true;
    /**
     * Becomes true only when a CONNECT_SUCCESS reaches a registered callback. It gates logout and
     * tells login whether a type change needs a logout first.
     */
    private boolean isLoginSuccess = false;
    private Class audioFloatServiceClass = AudioFloatViewService.class;
    private Class videoFloatServiceClass = VideoFloatViewService.class;

    // 默认需要请求服务端获取参数
    private boolean isNeedRequest = true;
    // 是否在后台开启扬声器,默认选择否
    private boolean isCallInBackEnableLoudspeaker = false;
    /**
     * Set by forceReleaseCall. The next startCall variant consumes it by logging out instead of
     * dialling.
     */
    private boolean isForceReleaseCall = false;
    /**
     * When true, every overlay-permission check is skipped and init or the call goes ahead
     * directly.
     */
    private boolean isCheckFloatPermissionUtilMiniBtnClicked = false;

    private Class voIPActivityClass = VoIPActivity.class;
    /**
     * Not assigned. The call methods use the application context for the overlay permission
     * check.
     */
    private Activity aaaActivity;

    /**
     * Must be called before url, params or autoLogout, because each of them dereferences
     * mActivity.
     */
    public CMAVMediaHelper with(Activity activity) {
        mActivity = new WeakReference<>(activity);
        return this;
    }

    public boolean isDefaultBackCamera() {
        return isDefaultBackCamera;
    }

    public CMAVMediaHelper setDefaultBackCamera(boolean defaultBackCamera) {
        isDefaultBackCamera = defaultBackCamera;
        return this;
    }

    public boolean isLocalViewDefaultBig() {
        return isLocalViewDefaultBig;
    }

    public boolean isUseGonetoneUserFlag() {
        return useGonetoneUserFlag;
    }

    public boolean isVoiceCallUseOnline() {
        return isVoiceCallUseOnline;
    }

    public boolean isCallInBackEnableLoudspeaker() {
        return isCallInBackEnableLoudspeaker;
    }

    public CMAVMediaHelper setCallInBackEnableLoudspeaker(boolean callInBackEnableLoudspeaker) {
        isCallInBackEnableLoudspeaker = callInBackEnableLoudspeaker;
        return this;
    }

    public CMAVMediaHelper setLocalViewDefaultBig(boolean localViewDefaultBig) {
        isLocalViewDefaultBig = localViewDefaultBig;
        return this;
    }

    public CMAVMediaHelper setUseGonetoneUserFlag(boolean useGonetoneUserFlag) {
        this.useGonetoneUserFlag = useGonetoneUserFlag;
        return this;
    }

    public CMAVMediaHelper setVoiceCallUseOnline(boolean voiceCallUseOnline) {
        isVoiceCallUseOnline = voiceCallUseOnline;
        return this;
    }

    /**
     * Besides releasing the current call through VoIPTool, this arms isForceReleaseCall so the
     * next dial attempt logs out instead.
     */
    public void forceReleaseCall() {
        isForceReleaseCall = true;
        VoIPTool.getInstance().releaseCall();
    }

    // 用户名是否拼接单位的id
    private boolean isUsernameJointCompanyId() {
        return isUsernameJointCompanyId;
    }

    /**
     * 服务端对接的前置信息
     *
     * @param isUsernameJointCompanyId username是否合并单位id
     * @param timeout 超时时间(秒)
     */
    public CMAVMediaHelper url(boolean isUsernameJointCompanyId, String url, InterfaceServiceUserInfo mInterfaceServiceUserInfo, int timeout) {
        // If with was never called, mActivity is null and this line throws NullPointerException
        // instead of the RuntimeException below.
        if (mActivity.get() == null) {
            throw new RuntimeException("请在CMAVMediaHelper先调用with方法");
        }
        this.isNeedRequest = true;
        this.isUsernameJointCompanyId = isUsernameJointCompanyId;
        this.url = url;
        this.interfaceServiceUserInfo = mInterfaceServiceUserInfo;
        // Converts seconds to milliseconds. For example, 150 gives the default 150000. Arguments
        // above 2147483 do not fit in an int after the multiplication.
        this.timeoutInterval = timeout * 1000; //转为毫秒
        return this;
    }

    /**
     * 直接是从App这边传入过来的参数
     */
    public CMAVMediaHelper params(String userName, CMInitBean mCmInitBean, CMUserBean mCmUserBean) {
        if (mActivity.get() == null) {
            throw new RuntimeException("请在CMAVMediaHelper先调用with方法");
        }
        // Switches init to the params branch, so no server request is made and the beans given
        // here are validated and used as they are.
        this.isNeedRequest = false;
        this.username = userName;
        this.mCmInitBean = mCmInitBean;
        this.mCmUserBean = mCmUserBean;
        return this;
    }

    public Class getVoIPActivityClass() {
        return voIPActivityClass;
    }

    public CMAVMediaHelper setVoIPActivityClass(Class voIPActivityClass) {
        this.voIPActivityClass = voIPActivityClass;
        return this;
    }

    public Class getAudioFloatServiceClass() {
        return audioFloatServiceClass;
    }

    public CMAVMediaHelper setAudioFloatServiceClass(Class audioFloatServiceClass) {
        this.audioFloatServiceClass = audioFloatServiceClass;
        return this;
    }

    public Class getVideoFloatServiceClass() {
        return videoFloatServiceClass;
    }

    public CMAVMediaHelper setVideoFloatServiceClass(Class videoFloatServiceClass) {
        this.videoFloatServiceClass = videoFloatServiceClass;
        return this;
    }

    public boolean isCheckFloatPermissionUtilMiniBtnClicked() {
        return isCheckFloatPermissionUtilMiniBtnClicked;
    }

    //获取悬浮窗权限提醒框的"最小化功能"点击事件是否被App层最小化
    public CMAVMediaHelper setCheckFloatPermissionUtilMiniBtnClicked(boolean checkFloatPermissionUtilMiniBtnClicked) {
        isCheckFloatPermissionUtilMiniBtnClicked = checkFloatPermissionUtilMiniBtnClicked;
        return this;
    }

    // 是否在登出时执行应用层的登出
    public CMAVMediaHelper autoLogout(boolean autoLogout) {
        if (mActivity.get() == null) {
            throw new RuntimeException("请在CMAVMediaHelper先调用with方法");
        }

        isAutoLogout = autoLogout;
        return this;
    }

    public boolean isAutoLogout() {
        return isAutoLogout;
    }

    /**
     * The isNeedCall parameter here only decides whether permissions are checked. With false, only
     * the network is checked before init. With true, media permissions, the network and the
     * overlay permission are checked in that order, and each failure goes to its own callback.
     */
    public void login(boolean isVideo, boolean isNeedCall, AVCallBack callBack) {
        if (mActivity == null) {
            throw new RuntimeException("请在CMRTCMediaHelper先调用with方法");
        }

        // Clears the previous call number and SDK login state, so a startCall before this login
        // finishes finds an empty number.
        this.voipCallNum = "";
        this.isSDKLoginSuccess = false;
        this.mAVCallBack = callBack;
        //已登录且音视频类型发生变化时,需要先登出再重新登录
        if (this.isLoginSuccess && this.isVideo != isVideo) {
            // Stored before logout so the listener, and the permission set it picks, already use
            // the new type.
            this.isVideo = isVideo;
            VoIPTool.getInstance().setVideo(isVideo);
            // logout clears the flags at once, so init inside this listener sees isSDKInitialed
            // false and initialises the SDK again. If isLoginSuccess were false this branch would
            // not run at all.
            logout(new AVMediaSdkLogoutListener() {
                @Override
                public void onLogout() {
                    // Without the call requirement, only connectivity is checked before init, and
                    // the error callback fires if there is no network.
                    if (!isNeedCall) {
                        if (!CMCommonUtil.isNetWorkConnected(mActivity.get())) {
                            if (mAVCallBack != null) mAVCallBack.error("当前网络不可用，无法发起通话");
                        } else {
                            init();
                        }
                        return;
                    }
                    // Needs storage and microphone, plus camera for video. A missing permission
                    // ends the flow with unauthorized and nothing else.
                    if (EasyPermissions.hasPermissions(mActivity.get(), isVideo ? videoPerms : audioPerms)) {
                        if (!CMCommonUtil.isNetWorkConnected(mActivity.get())) {
                            if (mAVCallBack != null) mAVCallBack.error("当前网络不可用，无法发起通话");
                            return;
                        }
                        // An exception thrown by the overlay check is treated the same as a
                        // denial, so floatUnauthorized is reported either way.
                        if (!isCheckFloatPermissionUtilMiniBtnClicked) {
                            try {
                                if (RomUtilsEx.checkPermission(mActivity.get().getApplicationContext())) {
                                    init();
                                } else {
                                    if (mAVCallBack != null) mAVCallBack.floatUnauthorized();
                                }
                            } catch (Exception e1) {
                                if (mAVCallBack != null) mAVCallBack.floatUnauthorized();
                            }
                        } else {
                            init();
                        }


                    } else {
                        if (mAVCallBack != null) mAVCallBack.unauthorized();
                    }
                }
            });
        } else {
            // Same type, or not logged in yet. If already logged in, init goes on to initSDK and,
            // the SDK being initialised, straight to loginRTC again.
            this.isVideo = isVideo;
            VoIPTool.getInstance().setVideo(isVideo);

            // Same connectivity-only path as in the logout listener above.
            if (!isNeedCall) {
                if (!CMCommonUtil.isNetWorkConnected(mActivity.get())) {
                    if (mAVCallBack != null) mAVCallBack.error("当前网络不可用，无法发起通话");
                } else {
                    init();
                }
                return;
            }
            if (EasyPermissions.hasPermissions(mActivity.get(), isVideo ? videoPerms : audioPerms)) {
                if (!CMCommonUtil.isNetWorkConnected(mActivity.get())) {
                    if (mAVCallBack != null) mAVCallBack.error("当前网络不可用，无法发起通话");
                    return;
                }
                // Same overlay rule as the branch above: skipped when the app handles minimising,
                // and an exception counts as not granted.
                if (!isCheckFloatPermissionUtilMiniBtnClicked) {
                    try {
                        if (RomUtilsEx.checkPermission(mActivity.get().getApplicationContext())) {
                            init();
                        } else {
                            if (mAVCallBack != null) mAVCallBack.floatUnauthorized();
                        }
                    } catch (Exception e) {
                        if (mAVCallBack != null) mAVCallBack.floatUnauthorized();
                    }
                } else {
                    init();
                }
            } else {
                if (mAVCallBack != null) mAVCallBack.unauthorized();
            }
        }
    }

    // ----------------------转接专用------------------------
    //使用获取到的voipNo发起呼叫
    public void startCall(AVMediaSdkCallWithoutPermission callNonePermission) {
        // voipCallNum is "" until init or the server response has picked a number for the current
        // login.
        startCallWithNum(voipCallNum, callNonePermission);
    }

    // 多个业务类型拼接在一起
    public void startMixedCall(String transferType, AVMediaSdkCallWithoutPermission callNonePermission) {
        // Plain string concatenation, so a type "T" and a number "100" dial "T100".
        startCallWithNum(transferType + voipCallNum, callNonePermission);
    }

    // 带关联数据的呼叫请求
    public void startCallWithAssociateData(String associateData, AVMediaSdkCallWithoutPermission callNonePermission) {
        startCallWithNumAndAssociateData(voipCallNum, associateData, callNonePermission);
    }

    // 带关联数据的合并类型呼叫请求
    public void startMixedCallWithAssociateData(String transferType, String associateData, AVMediaSdkCallWithoutPermission callNonePermission) {
        startCallWithNumAndAssociateData(transferType + voipCallNum, associateData, callNonePermission);
    }

    // 呼叫指定号码
    public void startCallWithNum(String callNum, AVMediaSdkCallWithoutPermission callNonePermission) {
        // An empty associate data string skips the serial-number step in the method below.
        startCallWithNumAndAssociateData(callNum, "", callNonePermission);
    }

    // 呼叫指定号码并带上关联数据
    public void startCallWithNumAndAssociateData(String callNum, String associateData, AVMediaSdkCallWithoutPermission callNonePermission) {
        // Null and empty are both treated as no associate data.
        if (associateData != null && !associateData.isEmpty()) {
            // 关联数据需要在拨打前设置
            VoIPManager.setSerialNumber(associateData);
        }
        // While the flag is set, this call logs out and clears the flag without dialling, so the
        // caller has to start another call afterwards.
        if (isForceReleaseCall) {
            // TODO 怎么保证这个函数执行否了一定结束了拿到结果再去拨打电话
            logout(null);
            isForceReleaseCall = false;
        } else {
            // Call type follows the isVideo chosen at the last login, not anything passed here.
            if (isVideo) { //判断视频类型
                // Permissions are checked against the library context, so this works even after
                // the Activity behind mActivity is gone.
                if (EasyPermissions.hasPermissions(ALib.getContext(), videoPerms)) { //判断音视频权限
                    if (!isCheckFloatPermissionUtilMiniBtnClicked) {
                        try {
                            // Uses the application context, not the weak reference, which may
                            // already be cleared.
                            if (RomUtilsEx.checkPermission(ALib.getContext())) {
                                VoIPManager.makeCall(ECVoIPCallManager.CallType.VIDEO, callNum);//拨打
                            } else {
                                //悬浮窗权限未开启
                                if (callNonePermission != null) callNonePermission.noFloatPermission();
                            }
                        } catch (Exception e) {
                            //悬浮窗权限未开启
                            if (callNonePermission != null) callNonePermission.noFloatPermission();
                        }
                    } else {
                        // The app has taken over the overlay prompt, so the call goes out without
                        // the check.
                        VoIPManager.makeCall(ECVoIPCallManager.CallType.VIDEO, callNum);//拨打
                    }

                } else {
                    //音视频权限未开启
                    if (callNonePermission != null) callNonePermission.noPermission();
                }
            } else {
                // Voice calls check only storage and microphone, not the camera.
                if (EasyPermissions.hasPermissions(ALib.getContext(), audioPerms)) {
                    if (!isCheckFloatPermissionUtilMiniBtnClicked) {
                        try {
                            if (RomUtilsEx.checkPermission(ALib.getContext())) {
                                VoIPManager.makeCall(ECVoIPCallManager.CallType.VOICE, callNum);//拨打
                            } else {
                                //悬浮窗权限未开启
                                if (callNonePermission != null) callNonePermission.noFloatPermission();
                            }
                        } catch (Exception e) {
                            //悬浮窗权限未开启
                            if (callNonePermission != null) callNonePermission.noFloatPermission();
                        }
                    } else {
                        VoIPManager.makeCall(ECVoIPCallManager.CallType.VOICE, callNum);//拨打
                    }

                } else {
                    //音视频权限未开启
                    if (callNonePermission != null) callNonePermission.noPermission();
                }
            }
        }
    }

    /**
     * This acts only when isLoginSuccess is true. Otherwise nothing happens and the listener is
     * never invoked. The flags are cleared at once, before the SDK confirms. The listener runs
     * after unInitial, so it starts from an uninitialised SDK.
     */
    public void logout(AVMediaSdkLogoutListener avMediaSdkLogoutListener) {
        if (isLoginSuccess) {
            CommonManager.logout(new CommonManager.LogoutListener() {
                @Override
                public void onLogout() {
                    CommonManager.unInitial();
                    if (avMediaSdkLogoutListener != null)
                        avMediaSdkLogoutListener.onLogout();
                }
            });

            this.isSDKLoginSuccess = false;
            this.isLoginSuccess = false;
            this.isSDKInitialed = false;
        }
    }

    /**
     * 1、是否需要重新请求
     * 2、界面交互参数逻辑处理
     * 3、判断转接音视频
     * 4、参数校验
     */
    private void init() {
        // Server mode validates the request inputs and fetches the beans. App mode validates the
        // beans it was given and picks the call number itself.
        if (isNeedRequest) {
            // Any missing url or user info reports "参数不合法" through error and ends the attempt.
            if (this.url == null || this.interfaceServiceUserInfo == null || url.isEmpty()) {
                invalidParams();
                return;
            }
            String appKey = interfaceServiceUserInfo.getAppKey();
            String companyId = interfaceServiceUserInfo.getCompanyId();
            String nickName = interfaceServiceUserInfo.getNickName();
            String userName = interfaceServiceUserInfo.getUserName();
            // appKey, companyId and userName must be non-empty. nickName may be null.
            if (appKey == null || appKey.isEmpty() || companyId == null || companyId.isEmpty() || userName == null || userName.isEmpty()) {
                invalidParams();
                return;
            }
            // A non-null nickName of 16 or more characters is rejected, and so is a userName of 61
            // or more.
            if (nickName != null) {
                if (nickName.length() > 15) {
                    invalidParams();
                    return;
                }
            }
            if (userName.length() > 60) {
                invalidParams();
                return;
            }
            // Asynchronous: initSDK runs only from fetchInfoSuccess.
            zuhuRequest();
        } else {
            // In app mode both beans from params must be non-null before their fields are read.
            if (mCmInitBean == null || mCmUserBean == null) {
                invalidParams();
                return;
            }
            // Needs a non-empty token, key, server address, call number and username. Otherwise
            // invalidParams is called.
            if (mCmInitBean.getRtcAppToken() != null && !mCmInitBean.getRtcAppToken().isEmpty() &&
                    mCmInitBean.getRtcAppKey() != null && !mCmInitBean.getRtcAppKey().isEmpty() &&
                    mCmUserBean.getSipUrl() != null && !mCmUserBean.getSipUrl().isEmpty() &&
                    mCmUserBean.getVoipCallNo() != null && !mCmUserBean.getVoipCallNo().isEmpty() &&
                    !username.isEmpty()) {
                // For stock users the number comes from getStockVoipCallNo, whose value is not
                // checked for null or empty here.
                if (VoipUtils.isStockUser) {
                    // A value with no comma is used whole for both voice and video.
                    if (!mCmUserBean.getStockVoipCallNo().contains(",")) {
                        voipCallNum = mCmUserBean.getStockVoipCallNo();
                    } else {
                        // "a,b" gives "b" for video and "a" for voice. "a," splits to just "a"
                        // because trailing empty parts are dropped, so video falls back to "a".
                        String[] voipNoList = mCmUserBean.getStockVoipCallNo().split(",");
                        if (isVideo && voipNoList.length > 1) {
                            voipCallNum = voipNoList[1];
                        } else {
                            voipCallNum = voipNoList[0];
                        }
                    }
                } else {
                    if (!mCmUserBean.getVoipCallNo().contains(",")) {
                        voipCallNum = mCmUserBean.getVoipCallNo();
                    } else {
                        String[] voipNoList = mCmUserBean.getVoipCallNo().split(",");
                        if (isVideo && voipNoList.length > 1) {
                            voipCallNum = voipNoList[1];
                        } else {
                            voipCallNum = voipNoList[0];
                        }
                    }

                }
                initSDK();
            } else {
                invalidParams();
            }

        }

    }

    /**
     * Reports invalid input through the error callback. Without a callback it does nothing.
     */
    private void invalidParams() {
        if (mAVCallBack != null) {
            mAVCallBack.error("参数不合法");
        }
    }

    /**
     * Set by url and read by init, zuhuRequest and loginRTC in server mode.
     */
    private InterfaceServiceUserInfo interfaceServiceUserInfo;

    /**
     * 向服务端请求登录所需的参数
     */
    private void zuhuRequest() {
        // The response fields are used without the validation that params mode applies in init.
        CMHttpRequest.informationRequest(url, interfaceServiceUserInfo, timeoutInterval, new CMHttpRequest.CMHttpRequestCallBack() {
            @Override
            public void fetchInfoSuccess(CMInitBean initBean, CMUserBean userBean) {
                CMAVMediaHelper.this.mCmInitBean = initBean;

                // Same number choice as in init. split works without the comma check, because a
                // value with no comma yields a one-element array.
                if (VoipUtils.isStockUser) {
                    String[] splitString = userBean.getStockVoipCallNo().split(",");
                    if (isVideo && splitString.length > 1) {
                        voipCallNum = splitString[1];
                    } else {
                        voipCallNum = splitString[0];
                    }
                } else {
                    String[] splitString = userBean.getVoipCallNo().split(",");
                    if (isVideo && splitString.length > 1) {
                        voipCallNum = splitString[1];
                    } else {
                        voipCallNum = splitString[0];
                    }
                }
                // Stored before initSDK because loginRTC reads the SIP address from this bean.
                CMAVMediaHelper.this.mCmUserBean = userBean;
                initSDK();
            }

            @Override
            public void netFailed(String statusCode, String errorMessage) {
                // A transport failure goes to netFailed. A failure reported by the server goes to
                // error below.
                if (mAVCallBack != null) {
                    mAVCallBack.netFailed(statusCode, errorMessage);
                }
            }

            @Override
            public void error(String errorMessage) {
                if (mAVCallBack != null) {
                    mAVCallBack.error(errorMessage);
                }
            }
        });
    }

    private void initSDK() {
        // After the first successful init the SDK is not initialised again until logout clears the
        // flag.
        if (isSDKInitialed) {
            loginRTC();
        } else {
            // The SDK answers through onSuccess or onFailure on this instance.
            ALib.init(mActivity.get().getApplicationContext());
            CommonManager.init(ALib.getContext(), this);
        }
    }


    /**
     * 用获取到的信息登录RTC SDK
     */
    private void loginRTC() {
        // Re-arms the single loginSuccess report in onConnectStateChange for this attempt.
        isNeedCall = true;
        String username;
        if (!isNeedRequest) {
            username = this.username;
        } else {
            // With joining on, companyId "c1" and userName "u1" give the id "c1_u1".
            username = isUsernameJointCompanyId ? interfaceServiceUserInfo.getCompanyId() + "_" + interfaceServiceUserInfo.getUserName() : interfaceServiceUserInfo.getUserName();
        }
        // FORCE_LOGIN mode is requested. The result arrives through onConnectStateChange.
        CommonManager.login(UserInfo.Builder.anUserInfo().userId(username).appKey(mCmInitBean.getRtcAppKey())
                .appToken(mCmInitBean.getRtcAppToken()).serverIp(mCmUserBean.getSipUrl()).authType(ECInitParams.LoginAuthType.NORMAL_AUTH).mode(ECInitParams.LoginMode.FORCE_LOGIN).build(), this);
    }


    @Override
    public void onSuccess() {  //sdk 初始化成功
        isSDKInitialed = true;
        loginRTC();
    }

    @Override
    public void onFailure(int i, String s) { //sdk 初始化失败
        // Left false so the next initSDK tries init again.
        isSDKInitialed = false;
        if (mAVCallBack != null) {
            mAVCallBack.rtcInitFailure(i, s);
        }
    }

    @Override
    public void onConnectStateChange(ECDevice.ECConnectState ecConnectState, ECError ecError) {
        // Every state change is posted to EventBus before any filtering, so subscribers also see
        // the changes that are not reported to the callback.
        EventBus.getDefault().post(new VoIPLoginStatusEvent(ecConnectState, ecError));//post登录状态用于后续操作
        if (ecConnectState == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            isSDKLoginSuccess = true;
            // Runs on every CONNECT_SUCCESS, including reconnects.
            VoIPHelper.INSTANCE.initVoIP();
            // With no callback, isLoginSuccess stays false and isNeedCall stays true, even though
            // the SDK is connected.
            if (mAVCallBack != null && isNeedCall) {
                isLoginSuccess = true;
                isNeedCall = false;
                mAVCallBack.loginSuccess();
            }
        } else if (ecConnectState == ECDevice.ECConnectState.CONNECT_FAILED) {//如果登录失败
            isSDKLoginSuccess = false;
            // isNeedCall is not cleared here, so each later failure within the same attempt is
            // reported again.
            if (mAVCallBack != null && isNeedCall) {
                isLoginSuccess = false;
                mAVCallBack.rtcLoginFailure(ecError.errorCode, ecError.errorMsg);
            }
        }
    }

    public static final int PERMISSION_AUDIO = 10001;
    public static final int PERMISSION_VIDEO = 10002;

    /**
     * Both sets include storage. Video adds the camera.
     */
    private String[] audioPerms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private String[] videoPerms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Read by callers to learn whether a login was confirmed. logout resets it at once.
     */
    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }





    /**
     * Called after the SDK has logged out and been uninitialised.
     */
    public interface AVMediaSdkLogoutListener {
        void onLogout();
    }


    /**
     * noPermission means media permissions are missing. noFloatPermission means the overlay check
     * failed or threw.
     */
    public interface AVMediaSdkCallWithoutPermission {
        void noPermission();

        void noFloatPermission();
    }


    /**
     * Each login outcome reaches one of these methods, and none of them are called if the callback
     * is null.
     */
    public interface AVCallBack {

        void loginSuccess();

        void rtcInitFailure(int errorCode, String errorMsg);

        void rtcLoginFailure(int errorCode, String errorMsg);

        void netFailed(String statusCode, String message);

        void unauthorized();

        void floatUnauthorized();

        void error(String message);

    }
}
