/*
 * Keeps process-wide app state behind a lazily created singleton. It starts one of several
 * authentication flows, and after authentication succeeds it may set up skill configuration and
 * then requests the audio/video call entry configuration for the current province, package and
 * version. It also counts started activities to tell when the whole app goes to the background or
 * comes back. Going to the background may move an active VoIP call into mini mode and start its
 * service. Coming back fetches the entry configuration again when Oauth reports an auth state.
 * Every success path reads the same stored skill-config flag.
 */
package com.melvera.cmallmediartccommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cmcc.oauth.Oauth;
import com.cmcc.oauth.OauthCallback;
import com.cmcc.oauth.bean.TokenModel;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmediartcbase.oauth.DaWangOauthBean;
import com.melvera.cmallmediartcbase.oauth.OauthHelper;
import com.melvera.configskill.SkillConfigEntry;

public class ApplicationMonitor {
    public static final String TAG = "CMALLMEDIA.ApplicationMonitor";
    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and the JVM's
     * class initialisation makes that creation happen once even across threads.
     */
    private static class InnerClass {
        private static final ApplicationMonitor INSTANCE = new ApplicationMonitor();
    }

    public static ApplicationMonitor getInstance() {
        return InnerClass.INSTANCE;
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; a stop that brings it
     * to zero marks the app as backgrounded. Example: A starts (1), B starts (2), A stops (1), B
     * stops (0) and leaveApp runs.
     */
    private int appCount;
    /**
     * Set by leaveApp and cleared by back2App. It starts false, so the first activity start after
     * registration is not treated as a return to the foreground.
     */
    private boolean isRunInBackground;

    private ApplicationMonitor() {

    }

    /**
     * Every onAuthSuccess below reads this stored flag at that moment, so it must be set before
     * authentication succeeds to affect that run.
     */
    public void initOpenSkillConfigFlag(boolean openSkillConfigFlag) {
        SharedPreferencesUtil.setOpenSkillConfig(openSkillConfigFlag);
    }

    /**
     * 三网四实例认证
     *
     * @param context
     * @param secretId    认证ID
     * @param accessKey   认证KEY
     * @param code        认证码
     * @param serviceType 认证类型
     * @param channelCode 开启工单必传 渠道码
     */
    public void initOauth(final Context context, String secretId, String accessKey, String code, String serviceType, final String channelCode, int taskId) {
        // Only onAuthSuccess does work here; the other events arrive and are dropped. On success
        // the skill configuration gets the province code and channelCode when the stored flag is
        // on, and then the entry configuration is fetched.
        Oauth.init(context, secretId, accessKey, code, serviceType, taskId,
                new OauthCallback() {

                    @Override
                    public void registerSuccess(Context context) {

                    }

                    @Override
                    public void registerFailed(Context context) {

                    }

                    @Override
                    public void onNewToken(Context context, TokenModel tokenModel) {

                    }

                    @Override
                    public void onRefreshToken(Context context, TokenModel tokenModel) {

                    }

                    @Override
                    public void onAuthSuccess(Context context) {
                        if (SharedPreferencesUtil.getOpenSkillConfig()) {
                            //传入开启工单服务为true，负责为false，调用配置接口
                            SkillConfigEntry.init(context, Oauth.getProvinceCode(context), channelCode);
                        }
                        getVideoVoiceEntryConfig(context);
                    }

                    @Override
                    public void onAuthFailed(Context context) {

                    }
                });
    }

    /**
     * 三网认证
     *
     * @param context
     * @param secretId  认证ID
     * @param accessKey 认证KEY
     * @param code      认证码
     */
    public void initOauth(final Context context, String secretId, String accessKey, String code, int taskId) {
        // Same flow as the overload above but without serviceType or channelCode; here secretId is
        // passed as the third argument to SkillConfigEntry.init.
        Oauth.init(context, secretId, accessKey, code, taskId,
                new OauthCallback() {

                    @Override
                    public void registerSuccess(Context context) {

                    }

                    @Override
                    public void registerFailed(Context context) {

                    }

                    @Override
                    public void onNewToken(Context context, TokenModel tokenModel) {

                    }

                    @Override
                    public void onRefreshToken(Context context, TokenModel tokenModel) {

                    }

                    @Override
                    public void onAuthSuccess(Context context) {
                        if (SharedPreferencesUtil.getOpenSkillConfig()) {
                            //传入开启工单服务为true，负责为false，调用配置接口
                            SkillConfigEntry.init(context, Oauth.getProvinceCode(context), secretId);
                        }
                        getVideoVoiceEntryConfig(context);
                    }

                    @Override
                    public void onAuthFailed(Context context) {

                    }
                });
    }

    /**
     * 大网一点通
     *
     * @param context
     * @param daWangOauthBean
     * @param channelCode
     */
    public void initOauth(final Context context, DaWangOauthBean daWangOauthBean, final String channelCode) {
        // Runs OauthHelper's DaWang flow. Its success path matches the other overloads and passes
        // channelCode to the skill configuration.
        OauthHelper.getInstance().initDaWang(context, daWangOauthBean, new OauthCallback() {

            @Override
            public void registerSuccess(Context context) {

            }

            @Override
            public void registerFailed(Context context) {

            }

            @Override
            public void onNewToken(Context context, TokenModel tokenModel) {

            }

            @Override
            public void onRefreshToken(Context context, TokenModel tokenModel) {

            }

            @Override
            public void onAuthSuccess(Context context) {
                if (SharedPreferencesUtil.getOpenSkillConfig()) {
                    //传入开启工单服务为true，负责为false，调用配置接口
                    SkillConfigEntry.init(context, Oauth.getProvinceCode(context), channelCode);
                }
                getVideoVoiceEntryConfig(context);
            }

            @Override
            public void onAuthFailed(Context context) {

            }
        });
    }

    /**
     * 三网四实例认证
     *
     * @param context
     * @param secretId    认证ID
     * @param accessKey   认证KEY
     * @param code        认证码
     * @param serviceType 认证类型
     * @param oauthCallback
     */
    public void initOauth(final Context context, final String secretId, String accessKey, String code,
                          String serviceType, final OauthCallback oauthCallback) {
        // Uses Oauth.initOath with the task id fixed at 0 and relays every event to the caller.
        // oauthCallback must therefore be non-null, or the first event throws
        // NullPointerException.
        Oauth.initOath(context, secretId, accessKey, code, serviceType, 0,
                new OauthCallback() {

                    @Override
                    public void registerSuccess(Context context) {
                        oauthCallback.registerSuccess(context);
                    }

                    @Override
                    public void registerFailed(Context context) {
                        oauthCallback.registerFailed(context);
                    }

                    @Override
                    public void onNewToken(Context context, TokenModel tokenModel) {
                        oauthCallback.onNewToken(context, tokenModel);
                    }

                    @Override
                    public void onRefreshToken(Context context, TokenModel tokenModel) {
                        oauthCallback.onRefreshToken(context, tokenModel);
                    }

                    @Override
                    public void onAuthSuccess(Context context) {
                        if (SharedPreferencesUtil.getOpenSkillConfig()) {
                            //传入开启工单服务为true，负责为false，调用配置接口
                            SkillConfigEntry.init(context, Oauth.getProvinceCode(context), secretId);
                        }
                        // Order on success: skill configuration first, then the caller's callback,
                        // then the entry configuration request.
                        oauthCallback.onAuthSuccess(context);
                        getVideoVoiceEntryConfig(context);
                    }

                    @Override
                    public void onAuthFailed(Context context) {
                        oauthCallback.onAuthFailed(context);
                    }
                });
        // Runs as soon as initOath returns, whatever the later outcome, so secretId is stored even
        // if onAuthFailed fires.
        SPUtil.putString(context, "oauth_init_appkey", secretId);
    }

    /**
     * 初始化Application的架构回调
     *
     * @param application
     */
    public void registerActivityLifecycleCallbacks(final Application application) {

        // Call this before any activity starts so that starts and stops pair up in appCount. An
        // activity started earlier is not counted, and its stop pushes the count below the real
        // number.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
                // Only a start that follows a full move to the background counts as a return.
                // Ordinary navigation between activities leaves the flag false.
                if (isRunInBackground) {
                    //应用切换到前台了
                    back2App(activity);
                    // The entry configuration is refreshed only when Oauth.getAuthState reports
                    // true for the application.
                    if (Oauth.getAuthState(application)) {
                        getVideoVoiceEntryConfig(application);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                if (appCount == 0) {
                    //应用切换到后台了
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        //获取配置
        if (Oauth.getAuthState(application)) {
            // Immediate fetch at registration, needed because the first foreground start does not
            // trigger one while isRunInBackground begins false.
            getVideoVoiceEntryConfig(application);
        }
    }

    /**
     * 获取视频和语音呼叫入口配置
     *
     * @param application
     */
    private void getVideoVoiceEntryConfig(Context application) {
        // Stays "0" when the package lookup throws NameNotFoundException, and the request is still
        // sent with that value.
        String appVersion = "0";
        PackageManager packageManager = application.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The province code is read from Oauth through the application context, so it reflects
        // whatever authentication has stored.
        VoipRequestUtil.getAudioVideoEntryConfig(
                Oauth.getProvinceCode(application.getApplicationContext()),
                application.getPackageName(), appVersion);
    }

    /**
     * False until all activities have stopped once. After that it stays true until the next
     * activity start.
     */
    public boolean isRunInBackground() {
        return isRunInBackground;
    }

    /**
     * 返回前台通知
     *
     * @param activity
     */
    private void back2App(Activity activity) {
        isRunInBackground = false;
    }

    /**
     * 离开活动界面通知
     *
     * @param activity
     */
    private void leaveApp(Activity activity) {
        // The background flag is set first, whatever the VoIP state.
        isRunInBackground = true;
        // isInMini is read once here, so the calling branch below still runs after setInMini(true)
        // in the same pass.
        if (!VoIPTool.getInstance().isInMini()) {
            // Mini mode is switched on only when RomUtilsEx.checkPermission passes for this
            // activity.
            if (RomUtilsEx.checkPermission(activity)) {
                VoIPTool.getInstance().setInMini(true);
            }
            // With a call in progress its service is started. The activity is finished only when
            // the permission check passes and the video/voice fragment-stopped flag was set, and
            // that flag is cleared afterwards in either case.
            if (VoIPTool.getInstance().isCalling()) {
                VoIPTool.getInstance().startService();
                if (RomUtilsEx.checkPermission(activity) && VoIPTool.getInstance().isVideoOrVoiceFragmentStop()) {
                    activity.finish();
                }
                VoIPTool.getInstance().setVideoOrVoiceFragmentStop(false);
            }
        }
    }
}
