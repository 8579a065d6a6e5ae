/*
 * Sends a two-step registration over HTTP POST and reports the outcome through
 * CMHttpRequestCallBack. informationRequest validates the user info, AES-encrypts and URL-encodes
 * the company id, a device number and a JSON device description, and posts them to the given
 * server URL. When that reply reports success, it passes the returned CMInitBean to userRequest.
 * userRequest validates again, encrypts the app key, province code, company id, user name and
 * device description, and posts them to the bean's provision URL. fetchInfoSuccess fires only when
 * both replies succeed and the user bean carries a call number containing a comma; other paths end
 * in error or netFailed.
 */
package com.melvera.cmallmedialib.utils;

import android.text.TextUtils;

import com.melvera.cmallmedialib.CMClient;
import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMInitInfo;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.CMUserInfo;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.encode.AesEncryptUtil;
import com.melvera.cmallmedialib.utils.httputils.HttpUtils;
import com.melvera.cmallmedialib.utils.httputils.callback.CommCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CMHttpRequest {

    /**
     * 注册信息网络请求
     * @param serverUrl 服务地址
     * @param serviceUserInfo 用户信息
     * @param timeOut 超时时间
     * @param httpRequestCallBack 网络请求回调
     */
    public static void informationRequest(String serverUrl,
                                         InterfaceServiceUserInfo serviceUserInfo,
                                         int timeOut,
                                         CMHttpRequestCallBack httpRequestCallBack){
        // A null info object ends the call before any network work, and the callback, when
        // present, gets the generic parameter error.
        if (serviceUserInfo == null){
            if (httpRequestCallBack != null){
                httpRequestCallBack.error("参数有误！");
            }

            return;
        }

        final String appKey = serviceUserInfo.getAppKey();
        final String companyId = serviceUserInfo.getCompanyId();
        final String nickName = serviceUserInfo.getNickName();
        final String userName = serviceUserInfo.getUserName();

        // App key, company id and user name must all be non-empty, while nick name may be null or
        // empty.
        if (appKey == null || appKey.isEmpty() || companyId == null ||
                companyId.isEmpty() || userName == null || userName.isEmpty()){
            httpRequestCallBack.error("参数有误！");
            return;
        }

        // Lengths count UTF-16 chars: a nick name of 16 characters or a user name of 61 is
        // rejected, while 15 and 60 pass.
        if (nickName != null && nickName.length() > 15){
            httpRequestCallBack.error("参数有误！");
            return;
        }
        if (userName.length() > 60){
            httpRequestCallBack.error("参数有误！");
            return;
        }

        // Device description that is later encrypted and sent as deviceInfo; userRequest builds
        // the same four fields again.
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("osName", "Android");
            object.put("osVersion", CMClient.getOsVersion());
            object.put("deviceModel", CMClient.getDeviceModel());
            object.put("sdkVersion", CMClient.getLocalVersionName());
        } catch (JSONException e) {
            if (httpRequestCallBack != null){
                httpRequestCallBack.error("参数加密出错！");
            }
            e.printStackTrace();
            return;
        }

        // Captured here and read inside onSucceed to print the round-trip time of this first
        // request.
        long zhuceStart = System.currentTimeMillis(); // 请求开始
        // Each value is AES-encrypted with the same fixed key literal, then URL-encoded below
        // before being sent as a form parameter.
        final String companyIdAES = AesEncryptUtil.encrypt(serviceUserInfo.getCompanyId(), "1234567890123456");
        final String deviceInfo = AesEncryptUtil.encrypt(object.toString(), "1234567890123456");
        // When the caller gives no device number, a generated one from CMCommonUtil.getMyUUID2 is
        // encrypted instead.
        final String deviceNo = AesEncryptUtil.encrypt(TextUtils.isEmpty(serviceUserInfo.getDeviceNo()) ? CMCommonUtil.getMyUUID2() : serviceUserInfo.getDeviceNo(), "1234567890123456");

        String deviceInfoUTF8;
        String companyIdUTF8;
        String deviceNoUTF8;
        try {
            deviceInfoUTF8 = URLEncoder.encode(deviceInfo, "UTF-8");
            companyIdUTF8 = URLEncoder.encode(companyIdAES, "UTF-8");
            deviceNoUTF8 = URLEncoder.encode(deviceNo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (httpRequestCallBack != null){
                httpRequestCallBack.error("参数加密出错！");
            }
            e.printStackTrace();
            return;
        }

        // The reply is parsed into CMInitInfo, and both outcomes arrive in the CommCallback below.
        HttpUtils.build().url(serverUrl).setConnTimeOut(timeOut).setJavaBean(CMInitInfo.class)
                .addParam("companyId", companyIdUTF8)
                .addParam("deviceNo", deviceNoUTF8)
                .addParam("deviceInfo", deviceInfoUTF8)
                .onExecuteByPost(new CommCallback<CMInitInfo>() {
                    @Override
                    public void onSucceed(CMInitInfo result) {
                        long zhuceEnd = System.currentTimeMillis(); // 请求结束
                        System.out.println("zhuce time=" + (zhuceEnd - zhuceStart));
                        // Success needs both the code "0" and the exact message "成功"; a code of
                        // "0" with any other message goes to netFailed. The second step runs only
                        // when a callback exists, since its result has nowhere else to go.
                        if ("0".equals(result.getReturnCode()) && "成功".equals(result.getReturnMessage())) {
                            if (httpRequestCallBack != null){
                                userRequest(serviceUserInfo, result.getBean(), timeOut, httpRequestCallBack);
                            }
                        }else{
                            if (httpRequestCallBack != null){
                                httpRequestCallBack.netFailed(result.getReturnCode(), result.getReturnMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        if (httpRequestCallBack != null){
                            // Transport failures pass the throwable's message as errorCode and its
                            // toString as errorMsg.
                            httpRequestCallBack.netFailed(t.getMessage(), t.toString());
                        }
                    }
                });
    }

    /**
     * Second step of registration, reached only from informationRequest after a successful first
     * reply. bean supplies the provision URL this request posts to and is handed back unchanged in
     * fetchInfoSuccess. Validation repeats the first step's checks with the same limits.
     */
    private static void userRequest(InterfaceServiceUserInfo serviceUserInfo,
                                   CMInitBean bean,
                                   int timeOut,
                                   CMHttpRequestCallBack httpRequestCallBack){
        if (serviceUserInfo == null){
            if (httpRequestCallBack != null){
                httpRequestCallBack.error("参数有误！");
            }

            return;
        }

        final String appKey = serviceUserInfo.getAppKey();
        final String companyId = serviceUserInfo.getCompanyId();
        final String nickName = serviceUserInfo.getNickName();
        final String userName = serviceUserInfo.getUserName();

        if (appKey == null || appKey.isEmpty() || companyId == null ||
                companyId.isEmpty() || userName == null || userName.isEmpty()){
            httpRequestCallBack.error("参数有误！");
            return;
        }

        if (nickName != null && nickName.length() > 15){
            httpRequestCallBack.error("参数有误！");
            return;
        }
        if (userName.length() > 60){
            httpRequestCallBack.error("参数有误！");
            return;
        }

        JSONObject object;
        try {
            object = new JSONObject();
            object.put("osName", "Android");
            object.put("osVersion", CMClient.getOsVersion());
            object.put("deviceModel", CMClient.getDeviceModel());
            object.put("sdkVersion", CMClient.getLocalVersionName());
        } catch (JSONException e) {
            if (httpRequestCallBack != null){
                httpRequestCallBack.error("参数加密出错！");
            }
            e.printStackTrace();
            return;
        }
        // A null bean yields a null URL, which the empty check below turns into the parameter
        // error.
        String provisionUrl = bean == null ? null : bean.getProvisionURL();


        long zhuceStart = System.currentTimeMillis(); // 请求开始
        final String appKeyAES = AesEncryptUtil.encrypt(serviceUserInfo.getAppKey(), "1234567890123456");
        final String provinceCodeAES = AesEncryptUtil.encrypt(serviceUserInfo.getProvinceCode(), "1234567890123456");
        // The company id is sent again here, held in providerCodeAES but posted under the name
        // companyId.
        final String providerCodeAES = AesEncryptUtil.encrypt(serviceUserInfo.getCompanyId(), "1234567890123456");

        final String userNameAES = AesEncryptUtil.encrypt(serviceUserInfo.getUserName(), "1234567890123456");
        final String deviceInfo = AesEncryptUtil.encrypt(object.toString(), "1234567890123456");

        String appKeyUTF8;
        String provinceCodeUTF8;
        String providerCodeUTF8;
        String userNameUTF8;
        String deviceInfoUTF8;
        try {
            appKeyUTF8 = URLEncoder.encode(appKeyAES, "UTF-8");
            provinceCodeUTF8 = URLEncoder.encode(provinceCodeAES, "UTF-8");
            providerCodeUTF8 = URLEncoder.encode(providerCodeAES, "UTF-8");
            userNameUTF8 = URLEncoder.encode(userNameAES, "UTF-8");
            deviceInfoUTF8 = URLEncoder.encode(deviceInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (httpRequestCallBack != null){
                httpRequestCallBack.error("参数加密出错！");
            }
            e.printStackTrace();
            return;
        }
        // Checked after the encoding step; a null or empty provision URL ends the flow with the
        // parameter error, and no request is sent.
        if (TextUtils.isEmpty(provisionUrl)){
            if (httpRequestCallBack != null){
                httpRequestCallBack.error("参数有误！");
            }
            return;
        }
        HttpUtils.build().url(provisionUrl).setConnTimeOut(timeOut).setJavaBean(CMUserInfo.class)
                .addParam("appKey", appKeyUTF8)
                .addParam("provCode",provinceCodeUTF8)
                .addParam("companyId",providerCodeUTF8)
                .addParam("userName", userNameUTF8)
                .addParam("deviceInfo", deviceInfoUTF8)
                .onExecuteByPost(new CommCallback<CMUserInfo>() {
                    @Override
                    public void onSucceed(CMUserInfo result) {
                        long zhuceEnd = System.currentTimeMillis(); // 请求结束

                        System.out.println("zhuce time=" + (zhuceEnd - zhuceStart));
                        // Unlike the first step, only the code "0" is checked here, not the
                        // message.
                        if ("0".equals(result.getReturnCode())) {

                            CMUserBean userBean = result.getBean();
                            // A missing bean or a status of "failed" is reported through netFailed
                            // with the reply's own code and message.
                            if (userBean == null || "failed".equals(userBean.getStatus())){
                                if (httpRequestCallBack != null){
                                    httpRequestCallBack.netFailed(result.getReturnCode(), result.getReturnMessage());
                                }
                                return;
                            }

                            // 获取用户信息成功后，判断返回的音视频呼叫号是否有效
                            if(result.getBean().getVoipCallNo() == null || result.getBean().getVoipCallNo().isEmpty() ||
                                    !result.getBean().getVoipCallNo().contains(",")){
                                // Reached when the call number is null, empty or lacks a comma:
                                // "1001" stops here, while "1001,1002" passes.
                                if (httpRequestCallBack != null){
                                    httpRequestCallBack.error("未获取到音视频呼叫号");
                                }
                                return;
                            }

                            if (httpRequestCallBack != null){
                                // Hands back the init bean from the first step together with the
                                // user bean from this one.
                                httpRequestCallBack.fetchInfoSuccess(bean, userBean);
                            }
                        }else{
                            if (httpRequestCallBack != null){
                                httpRequestCallBack.netFailed(result.getReturnCode(), result.getReturnMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        if (httpRequestCallBack != null){
                            // Here errorCode gets the throwable's toString and errorMsg its
                            // message, the reverse of the first step's order.
                            httpRequestCallBack.netFailed(t.toString(), t.getMessage());
                        }
                    }

                });
    }

    /**
     * Receives the registration flow's result; each path through the two requests ends in at most
     * one of these calls.
     */
    public interface CMHttpRequestCallBack{

        /**
         * Called only after both requests succeed and the user bean passes the status and
         * call-number checks.
         */
        void fetchInfoSuccess(CMInitBean initBean,
                               CMUserBean userBean);
        /**
         * Local failures: invalid input, JSON or encoding errors, a missing provision URL or a
         * missing call number.
         */
        void error(String reason);
        /**
         * Server replies with a failing code or status, or transport failures reported by
         * HttpUtils.
         */
        void netFailed(String errorCode, String errorMsg);
    }
}
