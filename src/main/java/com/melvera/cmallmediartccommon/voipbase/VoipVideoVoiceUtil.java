/*
 * Starts an audio or video customer-service call. startVoipVoice and startVoipVideo first check
 * the entry config. They then store channel and user data in static fields and preferences,
 * authenticate, and ask isInWorkTime whether the call may go ahead. Inside working hours the flow
 * passes through a guide screen or the runtime-permission dialogs and ends in loginAndStartVoip,
 * which hands the call to ImRequestUtil. startVoipWithImParams takes a shorter path with IM
 * parameters, or only pre-logs in when no call is wanted. The entry methods set the static
 * context, basicChannalInfo and interfaceServiceUserInfo, and dialog and permission callbacks read
 * them later, so a newer entry call replaces what pending callbacks see.
 */
package com.melvera.cmallmediartccommon.voipbase;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cmcc.oauth.Oauth;
import com.cmcc.oauth.utils.DeviceUtil;
import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmediartcbase.IVertifyToken;
import com.melvera.cmallmediartcbase.oauth.OauthHelper;
import com.melvera.cmallmediartccommon.BasicChannalInfo;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.EncryptionUtil;
import com.melvera.cmallmediartccommon.ImRequestUtil;
import com.melvera.cmallmediartccommon.OpsUtil;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
import com.melvera.cmallmediartccommon.bean.AudioVideoEntryBean;
import com.melvera.cmallmediartccommon.bean.PermissionAuthorizedFailerEvent;
import com.melvera.cmallmediartccommon.bean.TimeDialogClickEvent;
import com.melvera.cmallmediartccommon.permission.PermissionListener;
import com.melvera.cmallmediartccommon.permission.PermissionUtil;
import com.melvera.cmallmediartccommon.satisfaction.WebViewActivity;
import com.melvera.cmallmediartccommon.voipstart.VoiceStartActivity;
import com.melvera.cmallmediartccommon.voipstart.VoipStartActivity;
import com.melvera.cmallmediartccommon.voipstart.VoipStockCallBackActivity;
import com.melvera.cmallmediartccommon.voipstart.VoipStockUserStartActivity;
import com.melvera.rtc.alib.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * All state lives in static fields, so the class acts as one shared controller for the whole
 * process.
 */
public class VoipVideoVoiceUtil {


    /**
     * Log tag prefix; isInWorkTime appends its own method name to it.
     */
    public static final  String TAG ="CMALLMEDIA.VoipVideoVoiceUtil:" ;
    /**
     * Runtime permissions needed before a video call. They are checked with EasyPermissions and
     * requested through PermissionUtil with request code 256.
     */
    private static String[] videoPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO

    };
    /**
     * Audio counterpart of videoPermissions: the same set without CAMERA.
     */
    private static String[] voicePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    /**
     * Activity of the latest entry call. Every dialog and activity start here uses it, including
     * those inside asynchronous callbacks. It must be assigned before isEntryShow, which reads it
     * to get the province code.
     */
    private static Activity context;
    /**
     * Entry row matched by isEntryShow for a disabled scene. showEntryDialog reads its title,
     * button text and jump link, so it is only meaningful right after isEntryShow returned false.
     */
    public static AudioVideoEntryBean audioVideoEntryBean;
    //客服类型查询，参数
    public static InterfaceServiceUserInfo interfaceServiceUserInfo;
    /**
     * Channel info of the latest call. The guide, permission and work-time dialogs read the
     * permission scene, time content and guide flag from here rather than from parameters.
     */
    public static BasicChannalInfo basicChannalInfo;
    /**
     *  开启语音
     * @param basicChannalInfo 基础渠道信息
     * @param interfaceServiceUserInfo 接口查询信息
     */
    public static void startVoipVoice(final BasicChannalInfo basicChannalInfo, final InterfaceServiceUserInfo interfaceServiceUserInfo) {
        // Assigned first because isEntryShow and showEntryDialog both read the static context.
        context = basicChannalInfo.getActivity();
        // A false result means the config disables this scene, and isEntryShow has already stored
        // the matching row that showEntryDialog displays.
        if(!isEntryShow(basicChannalInfo.getScence())){
            showEntryDialog();
            return;
        }
        // While this flag is set, the call is refused with an informational dialog and nothing is
        // stored.
        if (VoipUtils.needHideInIpv6){
            DialogUtil.showBasicOkDialog(context, "功能数据升级中，近日即将回复给您带来不便，敬请谅解！",
                    "我知道了", null,false);
            return;
        }
        // Custom data is passed on only when present, so a null bundle leaves whatever VoIPTool
        // already holds.
        if(null!=basicChannalInfo.getCustomData()){
            VoIPTool.getInstance().setBundle(basicChannalInfo.getCustomData());
        }
        // Permission explanation text is stored per scene only when both scene and content are
        // non-empty. The audio store is used here; startVoipVideo uses the video store.
        if (!TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) && !TextUtils.isEmpty(basicChannalInfo.getPermissionContent())) {
            SharedPreferencesUtil.setAudioPermissionContent(basicChannalInfo.getPermissionScene(), basicChannalInfo.getPermissionContent());
        }
        // Runs before isInWorkTime reads the hours for this app key. The province code saved next
        // is the key that isInWorkTime uses for its VoipUtils fallback table.
        VoipRequestUtil.initCustomServiceTimeTable(interfaceServiceUserInfo.getAppKey());
        SharedPreferencesUtil.setProvinceCode(interfaceServiceUserInfo.getProvinceCode());
        // customerType marks the call kind: AUDIO here, VIDEO in startVoipVideo, and taken from
        // isVideo in startVoipWithImParams.
        VoipUtils.clickType = basicChannalInfo.getSource();
        VoipUtils.customerType = "AUDIO";
        // Both objects are kept statically because startVoiceIntent and the dialog callbacks read
        // them after this method returns.
        VoipVideoVoiceUtil.interfaceServiceUserInfo = interfaceServiceUserInfo;
        VoipVideoVoiceUtil.basicChannalInfo = basicChannalInfo;
        // The device number is written into the caller's object, which is the same instance now
        // held in the static field.
        interfaceServiceUserInfo.setDeviceNo(DeviceUtil.getImei(context));
        // The trace id joins the formatted current time, an 11-character random string and the raw
        // millisecond clock. The clock is read twice, so the two time parts can differ by a
        // millisecond.
        VoipUtils.traceId = VoipRequestUtil.stampToDate(System.currentTimeMillis()) + VoipRequestUtil.getRandomString(11) + System.currentTimeMillis();
        // Version code 1 goes through OauthHelper's token flow. Any other version reads login
        // state, phone and province directly from Oauth.
        if (Oauth.getVersionCode(basicChannalInfo.getActivity()) == 1) {
            // A successful token setup is remembered in VoipUtils.isOauthSuccess, so later calls
            // in this process skip reInitToken and go straight to the work-time check.
            if (!VoipUtils.isOauthSuccess) {
                OauthHelper.getInstance().reInitToken(basicChannalInfo.getActivity(), new IVertifyToken() {
                    @Override
                    public void registerSuccess() {
                        VoipUtils.isOauthSuccess = true;
                        oauthSuccessStartVoice(basicChannalInfo, interfaceServiceUserInfo);
                    }
                    @Override
                    public void registerFailed() {
                        VoipUtils.isOauthSuccess = false;
                        //鉴权失败数据上报
                        VoipRequestUtil.newInstance().sendVoipCallDataWeixin(basicChannalInfo.getActivity(), "100", "鉴权失败", "1");
                        // The failure is reported through sendVoipCallDataWeixin first; the user
                        // only sees a busy-line toast.
                        ToastUtils.show("话务繁忙，请稍后再试");

                    }
                });
            } else {
                oauthSuccessStartVoice(basicChannalInfo, interfaceServiceUserInfo);
            }
        } else {
            // Without a successful login, only the failure report is sent; no toast or dialog
            // appears on this branch.
            if (Oauth.isAuthSuc(basicChannalInfo.getActivity())) {
                // The phone number fills phone, nick name and user name alike, and Oauth's
                // province code replaces the one passed in. This happens after setProvinceCode
                // above, so the stored preference keeps the caller's value.
                interfaceServiceUserInfo.setPhoneNum(Oauth.getPhone(context));
                interfaceServiceUserInfo.setNickName(Oauth.getPhone(context));
                interfaceServiceUserInfo.setUserName(Oauth.getPhone(context));
                interfaceServiceUserInfo.setProvinceCode(Oauth.getProvinceCode(context));
                oauthSuccessStartVoice(basicChannalInfo, interfaceServiceUserInfo);
            } else {
                //数据上报
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(basicChannalInfo.getActivity(), "100", "鉴权失败", "1");
            }
        }
    }

    /**
     * Continues only inside working hours. Otherwise isInWorkTime has already shown a notice or
     * returned false without one. The static basicChannalInfo read below is the same object as the
     * parameter when called from startVoipVoice.
     */
    private static  void oauthSuccessStartVoice(BasicChannalInfo basicChannalInfo, InterfaceServiceUserInfo interfaceServiceUserInfo){
        if (isInWorkTime(false, interfaceServiceUserInfo.getAppKey())) {
            startVoiceIntent(VoipVideoVoiceUtil.basicChannalInfo.isNeedShowGuide());
        }

    }
    /**
     * Chooses between the guide screen and the permission flow. Example: with a stored use count
     * of 2 and needShowGuide true, the guide opens; at 3, or with needShowGuide false, the
     * permission checks run instead. Stock users get VoipStockUserStartActivity with isVideo
     * false, others get VoiceStartActivity. Both receive the permission scene as the scene extra,
     * which may be empty.
     */
    private static void startVoiceIntent(boolean needShowGuide) {
        if (SharedPreferencesUtil.getUseVoipVoiceNum() <= 2 && needShowGuide) {
            if(VoipUtils.isStockUser){
                Intent intent = new Intent(context, VoipStockUserStartActivity.class);
                intent.putExtra("isVideo",false);
                intent.putExtra("scene",basicChannalInfo.getPermissionScene());
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, VoiceStartActivity.class);
                intent.putExtra("scene",basicChannalInfo.getPermissionScene());
                context.startActivity(intent);
            }
        } else {
            // 27: 录音的 AppOps 操作码
            if (EasyPermissions.hasPermissions(context, voicePermissions) && OpsUtil.getAppOps(context, 27)) {
                // Permissions and the record-audio op are already held. The first-use flag for the
                // scene, or for the fallback key when the scene is empty, decides whether the
                // explanation dialog appears once before the call.
                if(SharedPreferencesUtil.getIfFirstIn(TextUtils.isEmpty(basicChannalInfo.getPermissionScene())?"yp00":basicChannalInfo.getPermissionScene())){
                    DialogUtil.showPermissionDilog(context, !TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? basicChannalInfo.getPermissionScene() : "yp00",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.setIfFirstIn(TextUtils.isEmpty(basicChannalInfo.getPermissionScene())?"yp00":basicChannalInfo.getPermissionScene(),false);
                                    // The flag is cleared only from the confirm listener; the
                                    // other listener passed is null.
                                    loginAndStartVoip(false);
                                }
                            }, null,false);
                }else{
                    loginAndStartVoip(false);
                }


            } else {
                // Some permission or the record-audio op is missing. The explanation dialog comes
                // first, and its confirm button starts the runtime request.
                DialogUtil.showPermissionDilog(context, !TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? basicChannalInfo.getPermissionScene() : "yp00", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.with(context).requestCode(256).permission(voicePermissions).callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                // A granted runtime permission can still be blocked at the AppOps
                                // level, so op 27 is checked again. If it is blocked, nothing
                                // further happens here.
                                if (OpsUtil.getAppOps(context, 27)) {
                                    SharedPreferencesUtil.setIfFirstIn(TextUtils.isEmpty(basicChannalInfo.getPermissionScene())?"yp00":basicChannalInfo.getPermissionScene(),false);
                                    // Re-entering re-evaluates the same guide condition, and
                                    // nothing here changes the use count, so the permission branch
                                    // is reached again. With permissions now granted and the
                                    // first-use flag cleared, it goes straight to
                                    // loginAndStartVoip.
                                    startVoiceIntent(needShowGuide);
                                }
                            }
                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                // On denial, showPermissionDialog posts the failure event and
                                // offers the app's system settings page.
                                showPermissionDialog(context, TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? "yp00" : basicChannalInfo.getPermissionScene());
                            }
                        }).start();
                    }
                }, null,false);
            }
        }
    }

    /**
     * 音频，视频工作时间提示弹窗
     * @param context
     * @param message
     */
    private static void showAudioNotify(Activity context,String message){
        // Free-text notice, used when no service hours are known but a reminder text is stored.
        // Cancel does nothing. The confirm label is the channel's time content, or a default when
        // that is empty. Confirming then either opens the dialer prefilled with the number in the
        // tel URI (ACTION_DIAL does not place the call) or posts TimeDialogClickEvent.
        DialogUtil.showBasicOkCancelDialog(context, message, "取消",
                TextUtils.isEmpty(basicChannalInfo.getTimeContent())?"前往10086": basicChannalInfo.getTimeContent(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(basicChannalInfo.getTimeContent())){
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + 10086));
                            context.startActivity(intent);
                        }else{
                            EventBus.getDefault().post(new TimeDialogClickEvent());
                        }
                    }
                },false);

    }
    /**
     * 音频，视频工作时间提示弹窗（非股份），股份跳转回拨页面
     * @param context
     * @param serviceStartTime1
     * @param serviceEndTime1
     * @param serviceStartTime2
     * @param serviceEndTime2
     * @param isVideo
     */
    private static void showAudioNotify(final Activity context, String serviceStartTime1, String serviceEndTime1, String serviceStartTime2, String serviceEndTime2, boolean isVideo){
        // The failure event is posted before anything else, so it fires whether a dialog or the
        // callback screen follows.
        EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
        String message ;
        // Two spans that touch are merged into one range. Example: 08:00-12:00 and 12:00-18:00
        // give 08:00-18:00. A single span 09:00-18:00 arrives with second span 18:00-18:00 and is
        // shown as 09:00-18:00.
        if(serviceEndTime1.equals(serviceStartTime2)){
            if(isVideo){
                message ="视频客服工作时间为："+serviceStartTime1+"-"+serviceEndTime2;
            }else{
                message ="音频客服工作时间为："+serviceStartTime1+"-"+serviceEndTime2;
            }

        }else{
            if(isVideo){
                message ="视频客服工作时间为："+serviceStartTime1+"-"+serviceEndTime1
                        +"、"+serviceStartTime2+"-"+serviceEndTime2 ;
            }else{
                message ="音频客服工作时间为："+serviceStartTime1+"-"+serviceEndTime1
                        +"、"+serviceStartTime2+"-"+serviceEndTime2;
            }
        }
        // Stock users get the callback screen instead of a dialog. serviceStartTime1 is reused to
        // hold the formatted hours text sent as the workTime extra, following the same merge rule
        // as the message.
        if(VoipUtils.isStockUser) {
            if(serviceEndTime1.equals(serviceStartTime2)){

                serviceStartTime1="服务时间："+serviceStartTime1+"-"+serviceEndTime2;
            }else{

                serviceStartTime1="服务时间："+serviceStartTime1+"-"+serviceEndTime1+"、"+serviceStartTime2+"-"+serviceEndTime2;
            }
            Intent intent = new Intent(context, VoipStockCallBackActivity.class);
            intent.putExtra("workTime",serviceStartTime1);
            context.startActivity(intent);
        }else{
            // Same buttons and actions as the free-text notice above, with the hours message as
            // text.
            DialogUtil.showBasicOkCancelDialog(context, message, "取消",
                TextUtils.isEmpty(basicChannalInfo.getTimeContent())?"前往10086": basicChannalInfo.getTimeContent(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(basicChannalInfo.getTimeContent())){
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + 10086));
                            context.startActivity(intent);
                        }else{
                            EventBus.getDefault().post(new TimeDialogClickEvent());
                        }
                    }
                    },false);
        }
    }

    /**
     * 开启视频
     * @param basicChannalInfo  基础渠道信息
     * @param interfaceServiceUserInfo 接口查询信息
     */
    public static void startVoipVideo(final BasicChannalInfo basicChannalInfo,final InterfaceServiceUserInfo interfaceServiceUserInfo) {
        // Video entry point. It mirrors startVoipVoice step for step, but stores the video
        // permission text, marks the call as VIDEO and continues through oauthSuccessStartVideo.
        context = basicChannalInfo.getActivity();
        if(!isEntryShow(basicChannalInfo.getScence())){
            showEntryDialog();
            return;
        }
        if (VoipUtils.needHideInIpv6){
            DialogUtil.showBasicOkDialog(context, "功能数据升级中，近日即将回复给您带来不便，敬请谅解！",
                    "我知道了", null,false);
            return;
        }
        if(null!=basicChannalInfo.getCustomData()){
            VoIPTool.getInstance().setBundle(basicChannalInfo.getCustomData());
        }
        if (!TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) && !TextUtils.isEmpty(basicChannalInfo.getPermissionContent())) {
            SharedPreferencesUtil.setVideoPermissionContent(basicChannalInfo.getPermissionScene(), basicChannalInfo.getPermissionContent());
        }
        VoipRequestUtil.initCustomServiceTimeTable(interfaceServiceUserInfo.getAppKey());
        SharedPreferencesUtil.setProvinceCode(interfaceServiceUserInfo.getProvinceCode());
        VoipUtils.clickType = basicChannalInfo.getSource();
        VoipUtils.customerType = "VIDEO";
        VoipVideoVoiceUtil.basicChannalInfo =basicChannalInfo;
        VoipVideoVoiceUtil.interfaceServiceUserInfo =interfaceServiceUserInfo;
        interfaceServiceUserInfo.setDeviceNo(DeviceUtil.getImei(context));
        // The province code is stored again with the same value; isInWorkTime reads it for the
        // fallback table.
        SharedPreferencesUtil.setProvinceCode(interfaceServiceUserInfo.getProvinceCode());
        VoipUtils.traceId = VoipRequestUtil.stampToDate(System.currentTimeMillis()) + VoipRequestUtil.getRandomString(11) + System.currentTimeMillis();
        if (Oauth.getVersionCode(basicChannalInfo.getActivity()) == 1) {
            if (!VoipUtils.isOauthSuccess) {
                OauthHelper.getInstance().reInitToken(basicChannalInfo.getActivity(), new IVertifyToken() {
                    @Override
                    public void registerSuccess() {
                        VoipUtils.isOauthSuccess = true;
                        oauthSuccessStartVideo(basicChannalInfo, interfaceServiceUserInfo);
                    }

                    @Override
                    public void registerFailed() {
                        VoipUtils.isOauthSuccess = false;
                        //鉴权失败数据上报
                        VoipRequestUtil.newInstance().sendVoipCallDataWeixin(basicChannalInfo.getActivity(), "100", "鉴权失败", "1");
                        ToastUtils.show("话务繁忙，请稍后再试");

                    }
                });
            } else {
                oauthSuccessStartVideo(basicChannalInfo, interfaceServiceUserInfo);
            }
        } else {
            if (Oauth.isAuthSuc(basicChannalInfo.getActivity())) {
                interfaceServiceUserInfo.setPhoneNum(Oauth.getPhone(context));
                interfaceServiceUserInfo.setNickName(Oauth.getPhone(context));
                interfaceServiceUserInfo.setUserName(Oauth.getPhone(context));
                interfaceServiceUserInfo.setProvinceCode(Oauth.getProvinceCode(context));
                oauthSuccessStartVideo(basicChannalInfo, interfaceServiceUserInfo);
            } else {
                //数据上报
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(basicChannalInfo.getActivity(), "100", "鉴权失败", "1");
            }
        }

    }
    /**
     * The guide flag comes from the parameter here, whereas the voice path reads the static field;
     * when called from startVoipVideo both are the same object.
     */
    private static void oauthSuccessStartVideo(BasicChannalInfo basicChannalInfo,InterfaceServiceUserInfo interfaceServiceUserInfo){
        boolean needShowGuide = basicChannalInfo.isNeedShowGuide();
        if (isInWorkTime(true, interfaceServiceUserInfo.getAppKey())) {
            startVideoIntent(needShowGuide);
        }
    }
    /**
     * Same guide rule as startVoiceIntent: with the guide flag on and at most two recorded video
     * uses, the guide opens. Stock users get VoipStockUserStartActivity with isVideo true, others
     * get VoipStartActivity.
     */
    private static void startVideoIntent(boolean isNeddShowGuide) {
        //使用次数
        if (SharedPreferencesUtil.getUseVoipVideoNum() <= 2 && isNeddShowGuide) {
            if(VoipUtils.isStockUser){
                Intent intent = new Intent(context, VoipStockUserStartActivity.class);
                intent.putExtra("isVideo",true);
                intent.putExtra("scene",basicChannalInfo.getPermissionScene());
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, VoipStartActivity.class);
                intent.putExtra("scene",basicChannalInfo.getPermissionScene());
                context.startActivity(intent);
            }
        } else {
            // 26: 相机，27: 录音的 AppOps 操作码
            if(EasyPermissions.hasPermissions(context, videoPermissions)&& OpsUtil.getAppOps(context, 26)&& OpsUtil.getAppOps(context, 27)){

                // All three runtime permissions plus the camera and record-audio ops are held. The
                // first-use flag under the scene, or its video fallback key, decides whether the
                // explanation dialog appears before loginAndStartVoip(true).
                if(SharedPreferencesUtil.getIfFirstIn(TextUtils.isEmpty(basicChannalInfo.getPermissionScene())?"sp00":basicChannalInfo.getPermissionScene())){
                    DialogUtil.showPermissionDilog(context, !TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? basicChannalInfo.getPermissionScene() : "sp00",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.setIfFirstIn(TextUtils.isEmpty(basicChannalInfo.getPermissionScene())?"sp00":basicChannalInfo.getPermissionScene(),false);
                            loginAndStartVoip(true);
                        }
                    }, null,false);
                }else{
                    loginAndStartVoip(true);
                }

            }else{
                // Something is missing, so the explanation dialog is shown; its confirm button
                // requests videoPermissions.
                DialogUtil.showPermissionDilog(context, TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? "sp00" : basicChannalInfo.getPermissionScene(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                PermissionUtil.with(context).requestCode(256).permission(videoPermissions).callback(new PermissionListener() {
                                    @Override
                                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                                        // Only op 27 is checked after the grant. The recursive
                                        // call then re-runs the full check, including op 26,
                                        // before starting the call.
                                        if (OpsUtil.getAppOps(context, 27)){
                                            startVideoIntent(isNeddShowGuide);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                                        showPermissionDialog(context, TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? "sp00" : basicChannalInfo.getPermissionScene());
                                    }
                                }).start();
                            }
                        }, null,false);
                // This runs right after the dialog is shown, before the user answers. The
                // first-use flag is therefore already cleared when the recursive startVideoIntent
                // runs, and the call starts without a second explanation dialog.
                SharedPreferencesUtil.setIfFirstIn(!TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? basicChannalInfo.getPermissionScene() : "sp00",false);
            }
        }

    }


    /**
     * Posts the failure event, then shows the settings dialog for the scene. Confirming opens this
     * app's details page in system settings, addressed by its package name under the package
     * scheme.
     */
    private static void showPermissionDialog(final Activity context, final String scene){
        EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
        DialogUtil.showPermissionSettingDialog(context, scene,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri
                                .fromParts(
                                        "package", context.getApplicationContext().getPackageName(),
                                        null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                }, null,false);
    }

    /**
     * Checks the range inclusively: equality with either bound counts as inside. isInWorkTime
     * passes values parsed with HH:mm, which all fall on the same day, so this is a time-of-day
     * test. Example: 12:00 against 08:00-12:00 is true via the equality check, while 12:01 is
     * false. A span whose start is after its end, such as 22:00-06:00, matches only its exact
     * endpoints.
     */
    public static boolean  isEffectiveDate(Date nowTime, Date startTime, Date endTime) {

        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }

        // after and before give the open interval; the equality test above closes it.
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Last gate before the call. While a call is active it refuses with a toast. When the
     * RomUtilsEx check fails, it posts the failure event and opens that permission's request flow.
     */
    private static void loginAndStartVoip(boolean isVideo){
        if(!VoIPTool.getInstance().isCalling()) {
            if (RomUtilsEx.checkPermission(context)) {
                // The one-screen flag selects the ImRequestUtil start that includes IM; otherwise
                // the plain init-and-call request runs. Both receive isVideo.
                if(basicChannalInfo.isUseOneScreen()){

                    ImRequestUtil.getInstance().requestInitAndStartCallWithIm(context, isVideo);
                }else{
                    ImRequestUtil.getInstance().requestInitAndStartCall(context, isVideo);
                }
            } else {
                EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
                RomUtilsEx.applyPermission(context);
            }
        }else{
            ToastUtils.show("正进行音频或视频通话，请稍后再试");
        }
    }

    /**
     * IM-driven entry point that skips the entry config, the needHideInIpv6 notice and the Oauth
     * steps. It stores the time table, province, click type, customer type, trace id and device
     * number. With needStartCall false it only logs in through loginVoipWithImParam. Otherwise it
     * first needs working hours and permissions.
     */
    public static void startVoipWithImParams(final boolean needStartCall, final boolean isVideo, final CMInitBean cmInitBean, final CMUserBean cmUserBean, final BasicChannalInfo basicChannalInfo, final InterfaceServiceUserInfo interfaceServiceUserInfo) {
        // Nothing is stored while a call is active; the same busy toast as in loginAndStartVoip
        // appears.
        if(!VoIPTool.getInstance().isCalling()){
            VoipRequestUtil.initCustomServiceTimeTable(interfaceServiceUserInfo.getAppKey());
            SharedPreferencesUtil.setProvinceCode(interfaceServiceUserInfo.getProvinceCode());
            VoipUtils.clickType = basicChannalInfo.getSource();
            if(isVideo){
                VoipUtils.customerType = "VIDEO";
            }else{
                VoipUtils.customerType = "AUDIO";
            }
            VoipVideoVoiceUtil.interfaceServiceUserInfo = interfaceServiceUserInfo;
            VoipVideoVoiceUtil.basicChannalInfo = basicChannalInfo;
            String appKey = interfaceServiceUserInfo.getAppKey();
            VoipUtils.traceId = VoipRequestUtil.stampToDate(System.currentTimeMillis()) + VoipRequestUtil.getRandomString(11) + System.currentTimeMillis();
            // The static context is set only here, after the info fields and only when no call is
            // active.
            context = basicChannalInfo.getActivity();
            interfaceServiceUserInfo.setDeviceNo(DeviceUtil.getImei(context));

            // On the pre-login path, no work-time, permission or first-use check runs.
            if(!needStartCall){
                ImRequestUtil.getInstance().loginVoipWithImParam(needStartCall, isVideo,context,basicChannalInfo,interfaceServiceUserInfo,cmInitBean,cmUserBean);
                return; //程序结束到这里，只做sdk初始化和预登陆功能。
            }

            // The && short-circuits, so permissions are checked only inside working hours.
            // isAllPermissionReserved returns true only when everything is already granted. When
            // it shows a dialog it returns false, and its own callbacks call loginVoipWithImParam
            // after a grant, bypassing the first-use dialog below.
            if (isInWorkTime(isVideo, appKey) && isAllPermissionReserved(needStartCall, isVideo, cmInitBean, cmUserBean, basicChannalInfo, interfaceServiceUserInfo)) {
                // Here the first-use key defaults to "sp00" for video and "yp00" for audio.
                if(SharedPreferencesUtil.getIfFirstIn(TextUtils.isEmpty(basicChannalInfo.getPermissionScene())?(isVideo?"sp00":"yp00"):basicChannalInfo.getPermissionScene())){
                    // The explanation dialog appears once per scene key: confirming clears the
                    // flag and logs in, and later calls log in directly.
                    DialogUtil.showPermissionDilog(context, !TextUtils.isEmpty(basicChannalInfo.getPermissionScene()) ? basicChannalInfo.getPermissionScene() : (isVideo?"sp00":"yp00"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.setIfFirstIn(TextUtils.isEmpty(basicChannalInfo.getPermissionScene())?(isVideo?"sp00":"yp00"):basicChannalInfo.getPermissionScene(),false);
                            ImRequestUtil.getInstance().loginVoipWithImParam(needStartCall, isVideo,context,basicChannalInfo,interfaceServiceUserInfo,cmInitBean,cmUserBean);
                        }
                    }, null,false);
                }else{
                    ImRequestUtil.getInstance().loginVoipWithImParam(needStartCall, isVideo,context,basicChannalInfo,interfaceServiceUserInfo,cmInitBean,cmUserBean);
                }
            }
        }else{
            ToastUtils.show("正进行音频或视频通话，请稍后再试");
        }

    }


    /**
     * Returns whether now falls within the service hours for the app key. Once a fetch date is
     * stored, the hours come from the per-app-key cache; before that, from the VoipUtils table
     * keyed by the stored province code. Outside the hours it shows the hours notice and returns
     * false. With no hours at all, it shows a stored reminder and returns false, or returns true
     * when there is none.
     */
    private static boolean isInWorkTime(boolean isVideo,String appKey){
        // Starts false, so every path except "inside the hours" and "no information at all"
        // returns false.
        boolean isOk = false;
        // 工作时间判断
        String serviceTime ;
        // 判断是否请求过工作时间
        if (TextUtils.isEmpty(SharedPreferencesUtil.getLastGetServiceTimeDate(appKey))) {
                if (isVideo) {
                    serviceTime = VoipUtils.videoCustomerServerTime.get(SharedPreferencesUtil.getProvinceCode());
                } else {
                    serviceTime = VoipUtils.voiceCustomerServerTime.get(SharedPreferencesUtil.getProvinceCode());
                }
        } else {
            if(isVideo){
                serviceTime = SharedPreferencesUtil.getCustomerVideoTime(appKey);
            }else{
                serviceTime = SharedPreferencesUtil.getCustomerVoiceTime(appKey);
            }

        }
        // Logs whether a fetch date exists and which hours string was chosen.
        CMLogUtils.d(TAG+"isInWorkTime","工作时间是否获取成功："+!TextUtils.isEmpty(SharedPreferencesUtil.getLastGetServiceTimeDate(appKey))+"--客服工作时间为："+serviceTime);
        // Each check is reported with the system time and the hours string before evaluation,
        // whatever the result.
        if (!TextUtils.isEmpty(serviceTime)) {
            //数据上报   工作时间    拨打时间
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(context, "100", "系统时间" + getSystemTime() + "客服时间" + serviceTime, "0");
            // serviceTime has the form "HH:mm-HH:mm,HH:mm-HH:mm" or a single "HH:mm-HH:mm" span. A
            // span without a dash throws ArrayIndexOutOfBoundsException, which the ParseException
            // catch does not cover. Example: "08:00-12:00,13:00-18:00" splits into 08:00, 12:00,
            // 13:00 and 18:00.
            String firstSpan = serviceTime.split(",")[0];
            // Without a comma, the second span becomes end-end of the first. Example: 09:00-18:00
            // gives 18:00-18:00, a zero-length span matching only 18:00, which the first span
            // already covers. Only the first two comma parts are read.
            String secondSpan = serviceTime.contains(",") ? serviceTime.split(",")[1] : firstSpan.split("-")[1] + "-" + firstSpan.split("-")[1];
            String firstStart = firstSpan.split("-")[0];
            String firstEnd = firstSpan.split("-")[1];
            String secondStart = secondSpan.split("-")[0];
            String secondEnd = secondSpan.split("-")[1];
            Date nowTime, firstStartDate, firstEndDate, secondStartDate, secondEndDate;
            // HH:mm parsing yields dates on the same day in the default time zone. Now is
            // formatted and reparsed the same way, so seconds are dropped and all five values
            // share that day. Example: 12:00:45 becomes 12:00 and matches an end of 12:00 exactly.
            try {
                // 获取时间
                nowTime = new SimpleDateFormat("HH:mm").parse(new SimpleDateFormat("HH:mm").format(new Date()));
                firstStartDate = new SimpleDateFormat("HH:mm").parse(firstStart);
                firstEndDate = new SimpleDateFormat("HH:mm").parse(firstEnd);
                secondStartDate = new SimpleDateFormat("HH:mm").parse(secondStart);
                secondEndDate = new SimpleDateFormat("HH:mm").parse(secondEnd);
                // 判断时间是否在两个时间段内
                if (isEffectiveDate(nowTime, firstStartDate, firstEndDate) || isEffectiveDate(nowTime, secondStartDate, secondEndDate)) {
                    //客服上班
                    isOk = true;
                }else {
                    //客服不上班,通知客服上班时候
                    showAudioNotify(context, firstStart, firstEnd, secondStart, secondEnd,isVideo);
                }
            } catch (ParseException e) {
                // A malformed time leaves isOk false with no notice, so the call does not start
                // and nothing is shown.
                e.printStackTrace();
            }
        }else {
            // No hours are known. The video reminder text is read regardless of isVideo; when
            // present, it is reported, shown in the free-text notice, and the call is blocked.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getVideoKindlyReminder())){
                //数据上报  系统时间  提示信息
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(context, "100", "系统时间"+getSystemTime()+SharedPreferencesUtil.getVideoKindlyReminder(), "0");
                showAudioNotify(context, SharedPreferencesUtil.getVideoKindlyReminder());
            }else {
                //没有客服工作时间无休息信息,返回true
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(context, "100", "系统时间"+getSystemTime()+"无客服时间无休息信息", "0");
                // With neither hours nor a reminder, the call is allowed.
                isOk = true;
            }
        }
        return isOk;
    }


    /**
     * 当前系统时间
     * @return
     */
    public static String getSystemTime(){
        // Formats the current device time as yyyy-MM-dd HH:mm:ss in the default time zone;
        // isInWorkTime puts it into its report strings.
        Date d=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }


    /**
     * 检测是否拥有所有的权限
     *
     * @return false 权限没全部开启 true 已经允许权限
     */
    private static boolean isAllPermissionReserved(final boolean needStartCall, final boolean isVideo, final CMInitBean cmInitBean, final CMUserBean cmUserBean, final BasicChannalInfo basicChannalInfo, final InterfaceServiceUserInfo interfaceServiceUserInfo) {
        // Returns true only when the runtime permissions, the AppOps and the RomUtilsEx permission
        // are all held. Otherwise it starts a request and returns false, and the callbacks
        // continue on their own: on success they clear the first-use flag of the fallback key and
        // call loginVoipWithImParam. The dialogs here always use the fallback key, not the
        // channel's permission scene.
        if (isVideo) {
            if(EasyPermissions.hasPermissions(context, videoPermissions)&& OpsUtil.getAppOps(context, 26)&& OpsUtil.getAppOps(context, 27)){
                // Runtime permissions and ops pass but the RomUtilsEx check fails, so the failure
                // event is posted and applyPermission opens the request flow.
                if (RomUtilsEx.checkPermission(context)){
                    return true;
                }else {
                    EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
                    //去获取权限
                    RomUtilsEx.applyPermission(context);
                    return false;
                }
            }else{
                DialogUtil.showPermissionDilog(context, "sp00", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.with(context).requestCode(256).permission(videoPermissions).callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                // After the grant, the camera and record-audio ops are checked
                                // together with ops 59 and 51; any one blocked leads to the
                                // settings dialog.
                                if (OpsUtil.getAppOps(context, 27)
                                        && OpsUtil.getAppOps(context, 26) && OpsUtil.getAppOps(context, 59)&&OpsUtil.getAppOps(context,51)){
                                    if (RomUtilsEx.checkPermission(context)){
                                        SharedPreferencesUtil.setIfFirstIn("sp00", false);
                                        // Uses the static basicChannalInfo rather than the
                                        // parameter. They are the same object unless another entry
                                        // call replaced it while the dialog was open.
                                        ImRequestUtil.getInstance().loginVoipWithImParam(needStartCall, isVideo,context,VoipVideoVoiceUtil.basicChannalInfo,interfaceServiceUserInfo,cmInitBean,cmUserBean);
                                    }else {
                                        EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
                                        //去获取权限
                                        RomUtilsEx.applyPermission(context);
                                    }
                                } else{
                                    showPermissionDialog(context, "sp00");
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                showPermissionDialog(context, "sp00");
                            }
                        }).start();
                    }
                }, null,false);
            }
        } else {
            // The audio path repeats the video steps with voicePermissions, checks only op 27 up
            // front, and uses the audio fallback key.
            if(EasyPermissions.hasPermissions(context, voicePermissions)&& OpsUtil.getAppOps(context, 27)){
                if (RomUtilsEx.checkPermission(context)){
                    return true;
                }else {
                    EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
                    RomUtilsEx.applyPermission(context);
                    return false;
                }
            }else{
                DialogUtil.showPermissionDilog(context, "yp00", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.with(context).requestCode(256).permission(voicePermissions).callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                // After the grant, the record-audio op must pass together with ops
                                // 59 and 51.
                                if (OpsUtil.getAppOps(context, 27)
                                        && OpsUtil.getAppOps(context, 59)&&OpsUtil.getAppOps(context,51)) {
                                    if (RomUtilsEx.checkPermission(context)) {
                                        SharedPreferencesUtil.setIfFirstIn("yp00", false);
                                        ImRequestUtil.getInstance().loginVoipWithImParam(needStartCall, isVideo, context, VoipVideoVoiceUtil.basicChannalInfo, interfaceServiceUserInfo, cmInitBean, cmUserBean);
                                    } else {
                                        EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
                                        RomUtilsEx.applyPermission(context);
                                    }
                                } else {
                                    showPermissionDialog(context, "yp00");
                                }
                            }
                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                showPermissionDialog(context, "yp00");
                            }
                        }).start();
                    }
                }, null,false);
            }
        }
        // Reached only after a dialog was shown, so the caller never starts the call directly from
        // this path.
        return false;
    }




    /**
     * 判断入口是否展示，在SDk里判断
     * @param scence
     * @return
     */
    public static boolean isEntryShow(String scence){
        // Decrypts the entry config stored for the province that Oauth reports for the current
        // context, using EncryptionUtil's AES key, then parses it as a JSON list of entries.
        String data = EncryptionUtil.aesCBCDecrypt(SharedPreferencesUtil.getAudioVideoEntryConfig(Oauth.getProvinceCode(context)), EncryptionUtil.getAESKey());
        Gson gson = new Gson();
        List<AudioVideoEntryBean> entryList = gson.fromJson(data, new TypeToken<List<AudioVideoEntryBean>>() {}.getType());
        // The config is fresh while the age of the last successful fetch is below the expiry times
        // 1000, computed in long arithmetic. Example: an expiry of 600 and a fetch 300000 ms ago
        // gives 300000 < 600000, so it is fresh; from 600000 ms on it is stale and the entry
        // shows.
        boolean isAccess = (System.currentTimeMillis() - SharedPreferencesUtil.getAudioVideoEntryLastSuccessTime(Oauth.getProvinceCode(context)))< SharedPreferencesUtil.getAudioVideoEntryCacheExpired(Oauth.getProvinceCode(context)) * 1000L;
          // A null or empty list, or a stale config, puts no restriction on the entrance.
          if(null!=entryList&&entryList.size()>0&&isAccess){
              for(int i =0;i<entryList.size();i++){
                  // Only an entry for exactly this scene with isUse "0" hides the entrance. The
                  // first such match is stored for showEntryDialog and the method returns false.
                  if(scence.equals(entryList.get(i).getSence())&&"0".equals(entryList.get(i).getIsUse())){
                      audioVideoEntryBean = entryList.get(i);
                      return false;
                  }
              }
          }
          return true;
    }
    /**
     * 入口关闭时展示提示弹窗
     */
    private static void  showEntryDialog(){
        // Relies on audioVideoEntryBean having been set by a false result from isEntryShow.
        // Without a jump link, a one-button notice shows the title and button text. With one, the
        // second button opens WebViewActivity on that link under the loadUrl extra.
        if(TextUtils.isEmpty(audioVideoEntryBean.getJumpLink())){
            DialogUtil.showBasicOkDialog(context, audioVideoEntryBean.getTitle(),
                    audioVideoEntryBean.getButtonTitle(), null,false);
        }else{
            DialogUtil.showBasicOkCancelDialog(context, audioVideoEntryBean.getTitle(),
                    "取消", audioVideoEntryBean.getButtonTitle(), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("loadUrl", audioVideoEntryBean.getJumpLink());
                            context.startActivity(intent);
                        }
                    },true);
        }
    }

}
