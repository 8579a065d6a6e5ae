/*
 * Starts WeChat and Alipay payments for a host Activity and shows what happened afterwards. A
 * WeChat request is built from a server-supplied JSON object and handed straight to the WeChat
 * app. Alipay runs on a worker thread and sends its result map to the caller's Handler. The two
 * runPayCallBack overloads turn a success flag and result code into either a web result page or a
 * dialog. All methods share the Activity given at construction, and several success paths finish
 * it after starting the next screen.
 */
package com.elnevel.sell.util.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.ui.activitys.OpenAccountActivity;
import com.elnevel.sell.ui.activitys.WebActivity;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import timber.log.Timber;

public class PayHelper {
    /**
     * Hosts every dialog and launches the next screens. Several success paths call finish() on it,
     * so this helper should not be reused after a successful payment.
     */
    private Activity mActivity;
    /**
     * Minimum value that getWXAppSupportAPI must report before a pay request is sent. Any lower
     * value falls through to the error dialog instead.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public PayHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Every key read here must be present. JsonObject.get returns null for a missing key, so the
     * getAsString call would throw a NullPointerException before anything is sent.
     */
    public void startWxPay(JsonObject payJson) {
        String appid = payJson.get("appid").getAsString();
        // Created without an app id; the id from the JSON is carried on the request itself.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), null);
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = payJson.get("partnerid").getAsString();
            request.prepayId = payJson.get("prepayid").getAsString();
            request.packageValue = payJson.get("package").getAsString();
            request.nonceStr = payJson.get("noncestr").getAsString();
            request.timeStamp = payJson.get("timestamp").getAsString();
            request.sign = payJson.get("sign").getAsString();
            // Hands the request to the WeChat app. The payment outcome does not come back through
            // this class.
            wxApi.sendReq(request);
        } else {
            // The reported support value is appended in hex so the dialog shows what the device
            // returned.
            showErrorDialog("你当前的版本过低或还未安装微信，不支持微信支付，请升级后再试！" + Integer.toHexString(wxSdkVersion));
        }
    }

    /**
     * payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The handler
     * receives a Message whose what is 3 and whose obj is the result Map<String, String>.
     */
    public void startAliPay(String payStr, Handler handler) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(mActivity);
                Map<String, String> result = aliPay.payV2(payStr, true);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = result;
                // Delivery happens on the thread of the handler's Looper, not on the worker
                // thread.
                handler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Used when an order id is known. Success opens the payment result web page for that order;
     * failure shows the error dialog.
     */
    public void runPayCallBack(boolean isPaySuccess, @NonNull String code, @NonNull String orderId) {
        if (mActivity != null) {
            if (isPaySuccess) {
                // Reads the logged-in user from Hawk storage. If no user is stored, it only logs,
                // and the current Activity stays open.
                User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                if (user != null) {
                    String url = "dist/payresult.html";
                    // Builds the page address from the dynamic base URL plus a query of store,
                    // user, city, employee, token, phone, orderId and saleType=1.
                    url = DzgUtils.getDynamicBaseUrl() + url + "?storeId=" + user.getId() + "&userId=" + UserUtils.getStoreMasterId() + "&CityCodeId=" + user.getCmccParam().getCityCodeId() +
                            "&EmpCode=" + user.getCmccParam().getEmpCode() + "&token=" + UserUtils.getToken() + "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "")
                            + "&orderId=" + orderId + "&saleType=1";
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(WebActivity.WEB_URL, url);
                    intent.putExtras(bundle);
                    // NEW_TASK with CLEAR_TOP lets the web page replace any matching Activity
                    // already on the stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                } else {
                    Timber.d("=====User null：" + null);
                }
            } else {
                // The code is echoed in brackets; for example, code "6001" ends the message with
                // "[ 6001 ]".
                String msg = "订单支付失败或取消，如需再次支付请稍后重试！ [ " + code + " ]";
                showErrorDialog(msg);
            }
        }
    }

    /**
     * Used without an order id. It always shows a non-cancelable result dialog, whose text and
     * buttons depend on isPaySuccess.
     */
    public void runPayCallBack(boolean isPaySuccess, @NonNull String code) {
        if (mActivity != null) {
            String msg = "订单支付失败或取消，如需再次支付请稍后重试！ [ " + code + " ]";
            if (isPaySuccess) {
                msg = "订单支付成功（具体以办理结果为准，此提示不作为办理成功证明！），办理结果我们将通过通知的方式告知。也可以在我的消费记录中查看当前状态。";
            }
            // All builder settings are applied below, and the dialog actually displayed is the one
            // created by builder.show().
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            AlertDialog dialog = builder.create();
            if (!dialog.isShowing()) {
                builder.setTitle("支付结果");
                builder.setMessage("" + msg);
                builder.setCancelable(false);
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only a successful payment triggers the follow-up navigation; on failure,
                        // closing just dismisses the dialog.
                        if (isPaySuccess) {
                            // Local broadcast with action "APPLICATION_ID" and DZG_INTENT_KEY set
                            // to 8. Only receivers registered with LocalBroadcastManager for that
                            // action get it.
                            LocalBroadcastManager.getInstance(mActivity.getApplicationContext())
                                    .sendBroadcast(new Intent("APPLICATION_ID").putExtra(DzgUtils.DZG_INTENT_KEY, 8));
                            WeakHandler handler = new WeakHandler();
                            // Waits 200 ms after the broadcast before opening OpenAccountActivity
                            // and finishing the current Activity.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.startActivity(new Intent(mActivity, OpenAccountActivity.class));
                                    mActivity.finish();
                                }
                            }, 200);
                        }
                    }
                });
                // The neutral "view" button exists only on success.
                if (isPaySuccess) {
                    builder.setNeutralButton("查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                            if (user != null) {
                                String url = "dist/consumerecord.html";
                                // Same query as the payment result page, but without orderId and
                                // saleType, and aimed at the consumption record page.
                                url = DzgUtils.getDynamicBaseUrl() + url + "?storeId=" + user.getId() + "&userId=" + UserUtils.getStoreMasterId() + "&CityCodeId=" + user.getCmccParam().getCityCodeId() +
                                        "&EmpCode=" + user.getCmccParam().getEmpCode() + "&token=" + UserUtils.getToken() + "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");
                                Intent intent = new Intent(mActivity, WebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(WebActivity.WEB_URL, url);
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mActivity.startActivity(intent);
                                mActivity.finish();
                            } else {
                                Timber.d("=====User null：" + null);
                            }
                        }
                    });
                }

                builder.show();
            }
        }
    }

    /**
     * Shared error dialog. setCancelable(false) means only the confirm button closes it; it does
     * nothing if the Activity is null.
     */
    private void showErrorDialog(@NonNull CharSequence message) {
        if (mActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            AlertDialog dialog = builder.create();
            if (!dialog.isShowing()) {
                builder.setMessage("" + message);
                builder.setCancelable(false);
                builder.setNegativeButton(mActivity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }
}
