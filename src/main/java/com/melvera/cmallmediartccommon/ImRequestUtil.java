/*
 * Starts an audio or video customer-service call from an Activity in one of two ways.
 * requestInitAndStartCall lets the media helper take the interface-center address and user info
 * itself. requestInitAndStartCallWithIm first requests that info, then runs an IM login, and ends
 * in loginVoip. A single ProgressDialog held in pd is shared by every flow: a request shows it,
 * and whichever login callback ends the attempt dismisses it and nulls it. After a successful
 * login the call type is chosen from VoipVideoVoiceUtil.basicChannalInfo. Each outcome is reported
 * through VoipRequestUtil, and permission failures also post a PermissionAuthorizedFailerEvent on
 * EventBus.
 */
package com.melvera.cmallmediartccommon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.melvera.cmallmediaimlib.CMIMInitiEventCallBack;
import com.melvera.cmallmediaimlib.CMIMInstance;
import com.melvera.cmallmediaimlib.CMIMLoginCallBack;
import com.melvera.cmallmedialib.CMClient;
import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.CMHttpRequest;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmediartccommon.bean.PermissionAuthorizedFailerEvent;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.rtc.alib.ToastUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton created eagerly in the static initializer, so every caller of getInstance() shares the
 * one pd field, and overlapping requests write the same dialog reference.
 */
public class ImRequestUtil {

  private static ImRequestUtil instance;
  /**
   * Dialog of the request in flight; null before the first request and after a callback dismisses
   * it or a cancel drops it. Callbacks null it only when they actually dismiss it, so it can still
   * refer to a dialog of a finishing Activity until the owner check in a later request replaces
   * it.
   */
  private ProgressDialog pd;
  /**
   * Log tag prefix; each log call appends the method name, giving for example
   * "CMALLMEDIA.ImRequestUtil:loginVoip".
   */
  private final String TAG = "CMALLMEDIA." + ImRequestUtil.class.getSimpleName() + ":";

  static {
    instance = new ImRequestUtil();
  }

  private ImRequestUtil() {
  }

  public static ImRequestUtil getInstance() {
    return instance;
  }

  /**
   * 直接登入并发起呼叫
   *
   * @param activity 界面当前的Activity
   */
  public void requestInitAndStartCall(final Activity activity,final boolean isVideo) {
    // A new call is refused while VoIPTool reports one in progress; the else branch only toasts
    // which kind of call is active and starts nothing.
    if (!VoIPTool.getInstance().isCalling()) {
      // A dialog left over from an earlier request is reused only when it was built with this
      // Activity. Only its message is reset below.
      if (null == pd || pd.getOwnerActivity() != activity) {
        // The weak reference is read back at once, so the dialog is built on the passed Activity
        // itself; recording the owner lets the check above decide next time whether this dialog
        // can be reused.
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        pd = new ProgressDialog(activityWeakReference.get());
        pd.setOwnerActivity(activity);
        pd.setCanceledOnTouchOutside(false);
        // Neither back press nor an outside touch can cancel the dialog, so the cancel listener
        // below runs only when cancel() is called on it; it then reports the user exit and drops
        // pd.
        pd.setCancelable(false);

       pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            //用户结束
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "用户退出", "2");
            pd = null;
          }
        });
      }
      // The message is set on every request, including a reused dialog, so a video request that
      // follows an audio one shows the video text.
      if (isVideo) {
        pd.setMessage("正在接通视频客服...");
      } else {
        pd.setMessage("正在接通音频客服...");
      }
      // show() is skipped for a finishing Activity, but the login below still starts; its
      // callbacks then find pd not showing and leave the reference in place.
      if (!activity.isFinishing()) {
        pd.show();
      }
      // Settings are applied to the shared CMAVMediaHelper.INSTANCE before login(). Here url()
      // hands it the interface-center address and VoipVideoVoiceUtil.interfaceServiceUserInfo,
      // whereas both IM-based logins pass already fetched beans through params().
      CMAVMediaHelper.INSTANCE
          .with(activity)
          .autoLogout(true)
          .setDefaultBackCamera(true)
          .setCallInBackEnableLoudspeaker(true)
          .setCheckFloatPermissionUtilMiniBtnClicked(true)
          .setLocalViewDefaultBig(true)
          .setUseGonetoneUserFlag(VoipVideoVoiceUtil.basicChannalInfo.isUseGonetoneUserFlag())
          .setVoiceCallUseOnline(VoipVideoVoiceUtil.basicChannalInfo.isVoiceCallUseOnline())
          .url(true, CMConstant.TYDH_URL_P_LY, VoipVideoVoiceUtil.interfaceServiceUserInfo, 15)
          .login(isVideo, true, new CMAVMediaHelper.AVCallBack() {
            @Override
            public void loginSuccess() {
              CMLogUtils.e(TAG + "requestInitAndStartCall", "loginSuccess");
              // Across this file the last report argument is "0" on success paths, "1" on login or
              // request failures and "2" on user exit or permission failures; the first argument
              // is "100" for this flow.
              VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "租用户信息请求成功且登入成功", "0");
              // The dialog is closed before the call is chosen, so a permission dialog or settings
              // screen opened by the callback below appears on its own.
              if (!activity.isFinishing() && null != pd && pd.isShowing()) {
                pd.dismiss();
                pd = null;
              }

              // Passed to whichever start method is chosen below; it is notified when the call
              // cannot begin for lack of a runtime permission or the overlay permission.
              CMAVMediaHelper.AVMediaSdkCallWithoutPermission permissionCallback = new CMAVMediaHelper.AVMediaSdkCallWithoutPermission() {
                @Override
                public void noPermission() {
                  VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "200", "权限校验失败", "2");
                  if (isVideo) {
                    // Video calls get the dialog whose text also asks for storage permission;
                    // voice calls get the shorter one.
                    showVideoPermissionDialog(activity);
                  } else {
                    showVoicePermissionDialog(activity);
                  }

                }

                @Override
                public void noFloatPermission() {
                  // The failure event is posted first, then RomUtilsEx opens the overlay
                  // permission request for this Activity.
                  EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
                  VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "200", "无悬浮窗权限未发起呼叫", "2");
                  RomUtilsEx.applyPermission(activity);

                }
              };
              // A voice call with isVoiceCallUseOnline() set goes to startMixedCall with the fixed
              // number. Otherwise, non-empty associate data selects startCallWithAssociateData,
              // and null or empty data (TextUtils.isEmpty covers both) falls back to startCall.
              // Example: isVideo true with voice-online set still skips the mixed call.
              if (!isVideo && VoipVideoVoiceUtil.basicChannalInfo.isVoiceCallUseOnline()) {
                CMAVMediaHelper.INSTANCE.startMixedCall("710086", permissionCallback);
              } else {
                if (!TextUtils.isEmpty(VoipVideoVoiceUtil.basicChannalInfo.getAssociateData())) {
                  CMAVMediaHelper.INSTANCE.startCallWithAssociateData(VoipVideoVoiceUtil.basicChannalInfo.getAssociateData(), permissionCallback);
                } else {
                  CMAVMediaHelper.INSTANCE.startCall(permissionCallback);
                }

              }
            }

            @Override
            public void unauthorized() {
              // Each failure callback closes the dialog under the same guard as loginSuccess, then
              // reports status "1"; all of them except floatUnauthorized also show the busy toast.
              if (!activity.isFinishing() && null != pd && pd.isShowing()) {
                pd.dismiss();
                pd = null;
              }
              VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "unauthorized", "1");
              ToastUtils.show("话务繁忙，请稍后再试");
              CMLogUtils.e(TAG + "requestInitAndStartCall", "unauthorized");
            }

            @Override
            public void floatUnauthorized() {
              if (!activity.isFinishing() && null != pd && pd.isShowing()) {
                pd.dismiss();
                pd = null;
              }
              // Unlike the other failures there is no toast here; the user is sent to the overlay
              // permission request instead, after the failure event.
              EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
              VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "floatUnauthorized", "1");
              RomUtilsEx.applyPermission(activity);
            }

            @Override
            public void netFailed(String c, String msg) {
              if (!activity.isFinishing() && null != pd && pd.isShowing()) {
                pd.dismiss();
                pd = null;
              }
              // The report text differs by callback: netFailed appends msg, rtcInitFailure appends
              // the code c and rtcLoginFailure appends msg, so a network failure with msg
              // "timeout" is reported as "netFailedtimeout".
              VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "netFailed" + msg, "1");
              ToastUtils.show("话务繁忙，请稍后再试");
              CMLogUtils.e(TAG + "requestInitAndStartCall", "netFailed code:" + c + "msg:" + msg);
            }

            @Override
            public void rtcInitFailure(int c, String msg) {
              if (!activity.isFinishing() && null != pd && pd.isShowing()) {
                pd.dismiss();
                pd = null;
              }
              VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "rtcInitFailure" + c, "1");
              ToastUtils.show("话务繁忙，请稍后再试");
              CMLogUtils.e(TAG + "requestInitAndStartCall", "rtcInitFailure code:" + c + "msg:" + msg);
            }

            @Override
            public void rtcLoginFailure(int c, String msg) {
              if (!activity.isFinishing() && null != pd && pd.isShowing()) {
                pd.dismiss();
                pd = null;
              }
              VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "rtcLoginFailure" + msg, "1");
              ToastUtils.show("话务繁忙，请稍后再试");
              CMLogUtils.e(TAG + "requestInitAndStartCall", "rtcLoginFailure code:" + c + "msg:" + msg);
            }

            @Override
            public void error(String msg) {
              if (!activity.isFinishing() && null != pd && pd.isShowing()) {
                pd.dismiss();
                pd = null;
              }
              VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "其他失败" + msg, "1");
              ToastUtils.show("话务繁忙，请稍后再试");
              CMLogUtils.e(TAG + "requestInitAndStartCall", "rtcLoginFailure msg:" + msg);
            }
          });
    } else {
      // Reached only when a call is already in progress; VoIPTool's isVideo() picks the toast
      // text.
      if (VoIPTool.getInstance().isVideo()) {
        ToastUtils.show("正在视频通话中，请稍后再试");
      } else {
        ToastUtils.show("正在音频通话中，请稍后再试");
      }
    }
  }

  /**
   * 带IM的流程，请求接口中心走IM客服
   *
   * @param activity 界面当前的Activity
   */
  public void requestInitAndStartCallWithIm(final Activity activity, final boolean isVideo) {
    // Same busy check and dialog setup as requestInitAndStartCall. Here the dialog stays up
    // through the interface request and all IM steps, and is closed only by the request failures
    // below or by loginVoip's callbacks.
    if (!VoIPTool.getInstance().isCalling()) {
      if (null == pd || pd.getOwnerActivity() != activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        pd = new ProgressDialog(activityWeakReference.get());
        pd.setOwnerActivity(activity);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);

       pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            //用户结束
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "用户退出", "2");
            pd = null;
          }
        });
      }
      if (isVideo) {
        pd.setMessage("正在接通视频客服...");
      } else {
        pd.setMessage("正在接通音频客服...");
      }
      if (!activity.isFinishing()) {
        pd.show();
      }
      // The user info is saved before the request, and any IM session left from an earlier attempt
      // is logged out before the new IM init and login.
      CMClient.saveInterfaceServiceUserInfo(activity, VoipVideoVoiceUtil.interfaceServiceUserInfo);
      //先登出IM
      CMIMInstance.INSTANCE.logout(true, null);
      // On fetchInfoSuccess the returned initBean and userBean feed both the IM init and the later
      // VoIP login; on netFailed or error the attempt ends without any IM step.
      CMHttpRequest.informationRequest(CMConstant.TYDH_URL_P_LY, VoipVideoVoiceUtil.interfaceServiceUserInfo, 10, new CMHttpRequest.CMHttpRequestCallBack() {
        @Override
        public void fetchInfoSuccess(CMInitBean initBean, final CMUserBean userBean) {
          VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "fetchInfoSuccess", "0");

          //走IM流程，获取接口中心数据成功才能进行初始化
          if (CMIMInstance.INSTANCE.initIM(activity, initBean, userBean, 30, "保持连接", CMConstant.TYDH_URL_P_LY)) {
            CMIMInstance.INSTANCE.login(userBean, new CMIMLoginCallBack() {
              @Override
              public void remoteMakeCallSuccess() {
                // Only logs; it neither dismisses the dialog nor starts the VoIP login.
                CMLogUtils.e(TAG + "requestInitAndStartCallWithIm", "坐席建立im成功");
              }

              @Override
              public void success() {
                CMLogUtils.e(TAG + "requestInitAndStartCallWithIm", "initIMSuccess");
                //发送初始化事件
                CMIMInstance.INSTANCE.sendInitEventMessage(new CMIMInitiEventCallBack() {
                  @Override
                  public void initSuccess() {
                    CMLogUtils.e(TAG + "requestInitAndStartCallWithIm", "initSuccess");
                    VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "200", "initIMSuccess", "0");
                    //收到回复后进行sdk登入
                    loginVoip(activity, userBean, initBean, isVideo);
                  }

                  @Override
                  public void initFailure(int code, String msg) {
                    CMLogUtils.e(TAG + "requestInitAndStartCallWithIm", "imInitFailed:" + code + msg);
                    VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "200", "initFailure" + msg, "1");
                    //消息初始化通信失败，也继续登入
                    loginVoip(activity, userBean, initBean, isVideo);
                  }
                });
              }

              @Override
              public void failed(String code, String msg) {
                CMLogUtils.e(TAG + "requestInitAndStartCallWithIm", "failed");
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "200", "initImFailure" + msg, "1");
                //IM登入失败，也继续登入
                loginVoip(activity, userBean, initBean, isVideo);
              }
            });
          } else {
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "200", "initImFailure", "1");
            //IM初始化失败，也继续登入
            loginVoip(activity, userBean, initBean, isVideo);
          }
        }

        @Override
        public void netFailed(String code, String msg) {//接口中心请求失败
          CMLogUtils.e(TAG + "requestInitAndStartCallWithIm", msg);
          // Interface-center failure: the dialog is closed, "100" is reported with status "1" and
          // the busy toast is shown; no IM or VoIP step runs.
          if (!activity.isFinishing() && null != pd && pd.isShowing()) {
            pd.dismiss();
            pd = null;
          }
          VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "netFailed" + msg, "1");
          ToastUtils.show("话务繁忙，请稍后再试");
        }

        @Override
        public void error(String msg) {
          CMLogUtils.e(TAG + "requestInitAndStartCallWithIm", msg);
          if (!activity.isFinishing() && null != pd && pd.isShowing()) {
            pd.dismiss();
            pd = null;
          }
          VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "100", "其他错误" + msg, "1");
          ToastUtils.show("话务繁忙，请稍后再试");
        }
      });
    } else {
      if (VoIPTool.getInstance().isVideo()) {
        ToastUtils.show("正在视频通话中，请稍后再试");
      } else {
        ToastUtils.show("正在音频通话中，请稍后再试");
      }
    }
  }

  /**
   * 走IM流程的登入请求
   */
  private void loginVoip(final Activity activity, final CMUserBean userBean, final CMInitBean initBean, final boolean isVideo) {
    // userBean is dereferenced here, so it must be non-null. The helper is given the user name and
    // both fetched beans through params() instead of url(). Every callback reports with "300" and
    // closes the dialog that requestInitAndStartCallWithIm left showing.
    CMAVMediaHelper.INSTANCE.with(activity)
        .autoLogout(true)
        .params(userBean.getUserName(), initBean, userBean)
        .setCallInBackEnableLoudspeaker(true)
        .setDefaultBackCamera(true)
        .setLocalViewDefaultBig(true)
        .setCheckFloatPermissionUtilMiniBtnClicked(true)
        .setUseGonetoneUserFlag(VoipVideoVoiceUtil.basicChannalInfo.isUseGonetoneUserFlag())
        .setVoiceCallUseOnline(VoipVideoVoiceUtil.basicChannalInfo.isVoiceCallUseOnline())
        .login(isVideo, true, new CMAVMediaHelper.AVCallBack() {
          @Override
          public void loginSuccess() {
            //登入后发起呼叫
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "loginSuccess", "0");
            CMLogUtils.e(TAG + "loginVoip", "loginSuccess");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }

            // Built only after login succeeds, and handed to the chosen start method.
            CMAVMediaHelper.AVMediaSdkCallWithoutPermission permissionCallback = new CMAVMediaHelper.AVMediaSdkCallWithoutPermission() {
              @Override
              public void noPermission() {
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "权限校验失败未发起呼叫", "2");
                // Both call types get the voice-permission dialog here, while the direct flow
                // picks the video dialog for video calls.
                showVoicePermissionDialog(activity);
              }

              @Override
              public void noFloatPermission() {
                // The failure event is posted before the overlay permission request is opened, as
                // in the direct flow.
                EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "悬浮窗校验失败未发起呼叫", "2");
                RomUtilsEx.applyPermission(activity);
              }
            };

            // As in the direct flow, the mixed call is chosen only for a voice call with
            // voice-online set.
            if (!isVideo && VoipVideoVoiceUtil.basicChannalInfo.isVoiceCallUseOnline()) {
              CMAVMediaHelper.INSTANCE.startMixedCall("710086", permissionCallback);
            } else {
              if (!TextUtils.isEmpty(VoipVideoVoiceUtil.basicChannalInfo.getAssociateData())) {
                CMAVMediaHelper.INSTANCE.startCallWithAssociateData(VoipVideoVoiceUtil.basicChannalInfo.getAssociateData(), permissionCallback);
              } else {
                CMAVMediaHelper.INSTANCE.startCall(permissionCallback);
              }
            }
          }

          // In this and each later failure callback, the dialog is closed only if the Activity is
          // alive and the dialog is showing. All of them except floatUnauthorized show the busy
          // toast.
          @Override
          public void unauthorized() {
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "unauthorized", "1");
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "unauthorized");
          }

          // No toast here; the event is posted and the overlay permission request is opened after
          // the report and the dialog close.
          @Override
          public void floatUnauthorized() {
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "floatUnauthorized", "1");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
            RomUtilsEx.applyPermission(activity);
          }

          @Override
          public void netFailed(String c, String msg) {
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "netFailed", "1");
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "netFailed code:" + c + "msg:" + msg);
          }

          @Override
          public void rtcInitFailure(int c, String msg) {
            // The report joins code and message with "--", so code 3 with msg "fail" is reported
            // as "rtcInitFailure3--fail".
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "rtcInitFailure" + c + "--" + msg, "1");

            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "rtcInitFailure code:" + c + "msg:" + msg);
          }

          @Override
          public void rtcLoginFailure(int c, String msg) {
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "rtcLoginFailure" + msg, "1");

            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "rtcLoginFailure code:" + c + "msg:" + msg);
          }

          @Override
          public void error(String msg) {
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "其他失败" + msg, "1");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "rtcLoginFailure msg:" + msg);
          }
        });
  }

  /**
   * Posts the failure event, then shows an OK/Cancel dialog with no cancel action. Its "开启" button
   * opens this app's system settings page, where the user can grant microphone and camera
   * permission.
   */
  private void showVoicePermissionDialog(final Activity activity) {
    EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
    DialogUtil.showBasicOkCancelDialog(activity,
        "需要为应用开启麦克风权限（部分机型称为录音权限）、相机权限，以正常使用相关功能",
        "取消",
        "开启",
        null,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" URI naming the app; without
            // it the settings screen cannot tell which app to show.
            Uri uri = Uri.fromParts("package",
                activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
          }
        }
        ,
        false);
  }

  /**
   * Same as the voice dialog except that its text also asks for storage permission. Only the
   * direct flow's noPermission callback uses it, for video calls.
   */
  private void showVideoPermissionDialog(final Activity activity) {
    EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
    DialogUtil.showBasicOkCancelDialog(activity,
        "需要为应用开启麦克风权限（部分机型称为录音权限）、相机权限、存储权限，以正常使用相关功能",
        "取消",
        "开启",
        null,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Built the same way as in showVoicePermissionDialog: a "package" URI of this
            // Activity's package.
            Uri uri = Uri.fromParts("package",
                activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
          }
        }
        ,
        false);
  }


  /**
   * Logs in with beans the caller already holds, using userBean.getAgentNo() rather than the user
   * name, so userBean must be non-null. It passes autoLogout(false) and re-applies the helper's
   * current VoIP activity class. It neither checks VoIPTool for a call in progress nor creates pd.
   * Its callbacks close only a dialog still showing from an earlier request.
   */
  public void loginVoipWithImParam(boolean needStartCall, boolean isVideo, final Activity activity, BasicChannalInfo channalInfo, InterfaceServiceUserInfo interfaceServiceUserInfo, CMInitBean initBean, CMUserBean userBean) {
    CMAVMediaHelper.INSTANCE.with(activity)
        .params(userBean.getAgentNo(), initBean, userBean)
        .setCallInBackEnableLoudspeaker(true)
        .setDefaultBackCamera(true)
        .setLocalViewDefaultBig(true)
        .autoLogout(false)
        .setCheckFloatPermissionUtilMiniBtnClicked(true)
        .setVoIPActivityClass(CMAVMediaHelper.INSTANCE.getVoIPActivityClass())
        .login(isVideo, needStartCall, new CMAVMediaHelper.AVCallBack() {
          @Override
          public void loginSuccess() {
            //登入后发起呼叫
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "loginSuccess", "0");
            CMLogUtils.e(TAG + "loginVoip", "loginSuccess");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            // Same permission handling as loginVoip, except that the event is posted after the
            // overlay permission request is opened.
            CMAVMediaHelper.AVMediaSdkCallWithoutPermission permissionCallback = new CMAVMediaHelper.AVMediaSdkCallWithoutPermission() {
              @Override
              public void noPermission() {
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "权限校验失败未发起呼叫", "2");
                showVoicePermissionDialog(activity);
              }

              @Override
              public void noFloatPermission() {
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "悬浮窗校验失败未发起呼叫", "2");
                RomUtilsEx.applyPermission(activity);
                EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
              }
            };
            // With needStartCall false, loginSuccess still reports and closes the dialog but
            // starts no call. When true, the same three-way choice as in the other flows applies,
            // still read from VoipVideoVoiceUtil.basicChannalInfo.
            if (needStartCall) {
              if (!isVideo && VoipVideoVoiceUtil.basicChannalInfo.isVoiceCallUseOnline()) {
                CMAVMediaHelper.INSTANCE.startMixedCall("710086", permissionCallback);
              } else {
                if (!TextUtils.isEmpty(VoipVideoVoiceUtil.basicChannalInfo.getAssociateData())) {
                  CMAVMediaHelper.INSTANCE.startCallWithAssociateData(VoipVideoVoiceUtil.basicChannalInfo.getAssociateData(), permissionCallback);
                } else {
                  CMAVMediaHelper.INSTANCE.startCall(permissionCallback);
                }
              }
            }
          }

          @Override
          public void unauthorized() {
            // Failure handling mirrors loginVoip: close a showing dialog, report "300" with status
            // "1", and toast except for floatUnauthorized.
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "unauthorized", "1");
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "unauthorized");
          }

          @Override
          public void floatUnauthorized() {
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "floatUnauthorized", "1");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
            RomUtilsEx.applyPermission(activity);
          }

          @Override
          public void netFailed(String c, String msg) {
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "netFailed", "1");
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "netFailed code:" + c + "msg:" + msg);
          }

          @Override
          public void rtcInitFailure(int c, String msg) {
            // As in loginVoip, code and message are joined by "--" in the report, e.g.
            // "rtcInitFailure3--fail".
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "rtcInitFailure" + c + "--" + msg, "1");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "rtcInitFailure code:" + c + "msg:" + msg);
          }

          @Override
          public void rtcLoginFailure(int c, String msg) {
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "rtcLoginFailure" + msg, "1");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "rtcLoginFailure code:" + c + "msg:" + msg);
          }

          @Override
          public void error(String msg) {
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(activity, "300", "其他失败" + msg, "1");
            if (!activity.isFinishing() && null != pd && pd.isShowing()) {
              pd.dismiss();
              pd = null;
            }
            ToastUtils.show("话务繁忙，请稍后再试");
            CMLogUtils.e(TAG + "loginVoip", "rtcLoginFailure msg:" + msg);
          }
        });

  }
}
