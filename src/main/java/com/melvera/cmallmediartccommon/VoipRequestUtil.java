/*
 * Sends the SDK's backend requests for voice and video customer service and keeps what they return
 * for other code to read. The service-time table goes into SharedPreferencesUtil and is fetched
 * again only when the stored fetch date is not today. The IPv6 hide flag and the stock-staff
 * status go into static fields of VoipUtils, and an encrypted audio/video entry config is cached
 * per province for a number of hours the server gives. Every network call is asynchronous through
 * OkHttpUtils, so results appear only after the callbacks run, not when the methods return. The
 * trace, click and metric senders build a RequestParams, add a random nonce and then a signature
 * that is the MD5 of the concatenated values, and only log the response.
 */
package com.melvera.cmallmediartccommon;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melvera.cmallmedialib.CMClient;
import com.melvera.cmallmedialib.utils.GsonUtil;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmediartccommon.bean.CustomerServiceTimeBean;
import com.melvera.cmallmediartccommon.bean.QueryStockStaffDataBean;
import com.melvera.cmallmediartccommon.bean.StockStaffInfoRequestBean;
import com.melvera.cmallmediartccommon.http.OkHttpUtils;
import com.melvera.cmallmediartccommon.http.RequestParams;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipRequestUtil {
    public static final String TAG = "CMALLMEDIA.VoipRequestUtil:";
    public static VoipRequestUtil instance;

    /**
     * Lazily creates one shared instance on the first call and returns it on later calls; the
     * instance methods below read no instance fields, so the object serves only as an entry point
     * to the event senders.
     */
    public static VoipRequestUtil newInstance() {
        if (instance == null) {
            instance = new VoipRequestUtil();
        }
        return instance;
    }

    /**
     * 获取客服时间表
     */
    public static void initCustomServiceTimeTable(final String sdkAppKey) {

        // Date of the last successful fetch for this app key, stored as yyyyMMdd; it is written
        // only in the success branch below, so a failed or rejected response leaves it unchanged
        // and the next call fetches again.
        String date = SharedPreferencesUtil.getLastGetServiceTimeDate(sdkAppKey);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String nowDate = simpleDateFormat.format(new Date());

        CMLogUtils.d(TAG + "initCustomServiceTimeTable", date + "--" + nowDate);

        // Same-day guard: when the stored and current eight-digit strings match, the network call
        // is skipped; any other stored value, including a missing one, falls through to a fetch.
        if (nowDate.equals(date)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("sdkAppKey", sdkAppKey);
        // Posts the app key as a form map; the response is handled later in the callback, so this
        // method returns before anything is cached.
        OkHttpUtils.getInstance().getDataFromePostMap("https://api.example:20010/gfms/front/hn/busi3!getCustomServiceTimeTable", params, new OkHttpUtils.OnCallback() {
            @Override
            public void callback(String res) {

                CMLogUtils.d(TAG + "initCustomServiceTimeTable callback", res);

                // Gson parse failures are caught and leave the bean null, which the check below
                // treats like a rejected response.
                Gson gson = new Gson();
                CustomerServiceTimeBean customerServiceTimeBean = null;
                try {
                    customerServiceTimeBean = gson.fromJson(res, CustomerServiceTimeBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a non-null bean with returnCode "0" is cached; any other response, such as
                // a parse failure or a nonzero code, writes nothing, including the fetch date.
                if (customerServiceTimeBean != null && customerServiceTimeBean.getBean() != null && "0".equals(customerServiceTimeBean.getReturnCode()) ) {

                    //视频客服接口返回
                    SharedPreferencesUtil.setCustomerVideoTime(customerServiceTimeBean.getBean().getVideoTime(), sdkAppKey);

                    //语音客服接口返回
                    SharedPreferencesUtil.setCustomerVoiceTime(customerServiceTimeBean.getBean().getAudioTime(), sdkAppKey);

                    //语音通话温馨提示
                    SharedPreferencesUtil.setAudioKindlyReminder(customerServiceTimeBean.getBean().getAudioKindlyReminder());

                    //视频通话温馨提示
                    SharedPreferencesUtil.setVideoKindlyReminder(customerServiceTimeBean.getBean().getVideoKinklyReminder());

                    // The date is read again at response time, so a request sent just before
                    // midnight is recorded under the day it completed.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String format = simpleDateFormat.format(new Date());
                    //获取数据时间存入缓存
                    SharedPreferencesUtil.setLastGetServiceTimeDate(format, sdkAppKey);
                }
            }

            @Override
            public void onFailure(String msg) {
                CMLogUtils.d(TAG + "initCustomServiceTimeTable onFailure", msg);
            }
        });
    }

    public static void initNeedHideInIPV6(String provinceId, String clientVersion) {
        // Province and channel are appended to the query string as given. VoipUtils.needHideInIpv6
        // is set false on network failure, on malformed JSON or a missing field, or when "object"
        // is empty; a non-empty value goes to pingIPV6, which decides the flag. A returnCode other
        // than "0" leaves the flag as it was.
        OkHttpUtils.getInstance().getDataFromeGetNoMap("https://api.example:20010/gfmsgray/front/hn/busi3!videoUrlHiden?provinceCode=" + provinceId + "&channel=" + clientVersion, new OkHttpUtils.OnCallback() {
            @Override
            public void callback(String res) {

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String returnCode = jsonObject.getString("returnCode");
                    if ("0".equals(returnCode)) {
                        //暂定IPV6地址
                        String object = jsonObject.getString("object");

                        //使用ping
                        if (!TextUtils.isEmpty(object)) {
                            // pingIPV6 blocks until the ping process exits, up to its ten-second
                            // deadline, on whichever thread delivers this callback.
                            pingIPV6(object);
                        } else {
                            VoipUtils.needHideInIpv6 = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    VoipUtils.needHideInIpv6 = false;
                }
            }

            @Override
            public void onFailure(String msg) {

                VoipUtils.needHideInIpv6 = false;
            }
        });
    }

    /**
     * ping ipv6
     *
     * @param ipv6 ipv6地址
     */
    private static void pingIPV6(String ipv6) {
        // Sets needHideInIpv6 from a real ping of the given address: a reply clears the flag, no
        // reply sets it and reports the device model to the trace endpoint.
        Runtime run = Runtime.getRuntime();
        Process proc = null;
        try {
            String address = ipv6 == null ? null : ipv6.trim();
            // Rejects null, blank, and anything starting with "-" so ping cannot read the value as
            // an option; the command goes to exec as an argument array, so no shell parses it.
            if (address != null && !address.isEmpty() && !address.startsWith("-")) {
                // "-c 3" sends three echo requests and "-w 10" caps the whole run at ten seconds,
                // so waitFor returns within about that bound.
                String[] cmd = {"ping", "-c", "3", "-w", "10", address};
                proc = run.exec(cmd);
                int status = proc.waitFor();
                //status为0ping通
                if (status == 0) {
                    VoipUtils.needHideInIpv6 = false;
                } else {
                    VoipUtils.needHideInIpv6 = true;
                    // Reports the unreachable case as trace action "999" with status "1" and a
                    // description built from brand, model and Android release; the null context is
                    // accepted because sendVoipCallDataWeixin does not read it.
                    VoipRequestUtil.newInstance().sendVoipCallDataWeixin(
                            null,
                            "999",
                            "单栈IPV6||型号：" + Build.BRAND + Build.MODEL + "||Android版本：" + Build.VERSION.RELEASE,
                            "1"
                    );
                }
            } else {
                VoipUtils.needHideInIpv6 = false;
            }
        } catch (Exception e) {
            // Any exec or interrupt failure is handled like a successful ping, so the flag stays
            // false.
            VoipUtils.needHideInIpv6 = false;
        } finally {
            // Destroys the process on every path so a ping that was interrupted or is still
            // running is not left behind.
            if (proc != null) {
                proc.destroy();
            }
        }
    }

    /**
     * Daily fetch that reports completion. The callback must be non-null, and each path shown
     * calls exactly one of onSuccess or onFailure. The cached case calls onSuccess synchronously
     * before returning.
     */
    public static void initCustomServiceTimeTableWithCallBack(final String sdkAppKey, final OnGetServiceTime onGetServiceTime) {

        String date = SharedPreferencesUtil.getLastGetServiceTimeDate(sdkAppKey);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String nowDate = simpleDateFormat.format(new Date());

        CMLogUtils.d(TAG + "initCustomServiceTimeTable", date + "--" + nowDate);

        if (nowDate.equals(date)) {

            onGetServiceTime.onSuccess();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("sdkAppKey", sdkAppKey);
        OkHttpUtils.getInstance().getDataFromePostMap("https://api.example:20010/gfms/front/hn/busi3!getCustomServiceTimeTable", params, new OkHttpUtils.OnCallback() {
            @Override
            public void callback(String res) {

                CMLogUtils.d(TAG + "initCustomServiceTimeTable callback", res);

                // Parsed with org.json instead of Gson: getString throws JSONException when
                // returnCode, bean or any of the four fields is missing, which routes to onFailure
                // before the fetch date is stored, so the next call fetches again.
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String returnCode = jsonObject.getString("returnCode");
                    if ("0".equals(returnCode)) {

                        // The bean is read as text and parsed again as its own object.
                        String bean = jsonObject.getString("bean");

                        JSONObject beanObject = new JSONObject(bean);

                        //视频客服接口返回
                        SharedPreferencesUtil.setCustomerVideoTime(beanObject.getString("videoTime"), sdkAppKey);

                        //语音客服接口返回
                        SharedPreferencesUtil.setCustomerVoiceTime(beanObject.getString("audioTime"), sdkAppKey);

                        //语音通话温馨提示
                        SharedPreferencesUtil.setAudioKindlyReminder(beanObject.getString("audioKindlyReminder"));

                        //视频通话温馨提示
                        SharedPreferencesUtil.setVideoKindlyReminder(beanObject.getString("videoKinklyReminder"));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                        String format = simpleDateFormat.format(new Date());
                        //获取数据时间存入缓存
                        SharedPreferencesUtil.setLastGetServiceTimeDate(format, sdkAppKey);
                        // onSuccess fires only after the date and all four values are stored, so a
                        // caller reading the cache inside the callback sees the new values.
                        onGetServiceTime.onSuccess();
                    } else {
                        onGetServiceTime.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onGetServiceTime.onFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                CMLogUtils.d(TAG + "initCustomServiceTimeTable onFailure", msg);

                onGetServiceTime.onFailure();
            }
        });
    }

    /**
     * Completion callback for initCustomServiceTimeTableWithCallBack; neither method carries data,
     * so results are read back from SharedPreferencesUtil.
     */
    public interface OnGetServiceTime {
        void onSuccess();

        void onFailure();
    }

    /**
     * 查询是否为证券营管用户
     */
    public static void queryCustMngrStaffInfo(String phone, String provinceCode) {

        // The outer catch swallows any exception while building or sending the request, for
        // example from phone encryption; then no callback runs and VoipUtils.isStockUser keeps its
        // previous value.
        try {
            StockStaffInfoRequestBean params = new StockStaffInfoRequestBean();
            long l = System.currentTimeMillis();
            params.setMobileTime(l);
            params.setMobNum(EncryptionUtil.getEncryptPhoneNumber(phone));
            params.setProvCode(provinceCode);

            RequestParams requestParams = new RequestParams();
            // The request bean is nested under the single key "params" and posted as JSON.
            requestParams.put("params", params);
            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://api.example:20010/gfms/front/kefu/ngso!queryCustMngrStaffInfoForSDK", requestParams, new OkHttpUtils.OnCallback() {
                @Override
                public void callback(String res) {

                    QueryStockStaffDataBean queryStockStaffDataBean = GsonUtil.fromJsonObject(res, QueryStockStaffDataBean.class);

                    // A returnCode of "0" stores the returned bean even when it is null.
                    // isStockUser becomes true only when that bean's flag is "1", and every other
                    // outcome, including network failure, sets it false.
                    if (queryStockStaffDataBean != null && "0".equals(queryStockStaffDataBean.getReturnCode())) {
                        VoipUtils.stockStaffInfoBean = queryStockStaffDataBean.getBean();
                        if (queryStockStaffDataBean.getBean() != null && "1".equals(queryStockStaffDataBean.getBean().getFlag())) {
                            VoipUtils.isStockUser = true;
                        } else {
                            VoipUtils.isStockUser = false;
                        }
                    } else {
                        VoipUtils.isStockUser = false;
                    }
                }

                @Override
                public void onFailure(String msg) {

                    VoipUtils.isStockUser = false;
                }
            });
        } catch (Exception e) {
        }
    }

    public static void getAudioVideoEntryConfig(String province, String packageName, String SDK_VERSION) {

        // Milliseconds since the last successful fetch for this province. The cached expiry is
        // kept in seconds, hence the * 1000L below: with an expiry of 7200 seconds, a new fetch
        // runs only after more than 7,200,000 ms have passed.
        long l = System.currentTimeMillis() - SharedPreferencesUtil.getAudioVideoEntryLastSuccessTime(province);

        CMLogUtils.d(TAG, "getAudioVideoEntryConfig");
        if (l > SharedPreferencesUtil.getAudioVideoEntryCacheExpired(province) * 1000L) {

            RequestParams requestParams = new RequestParams();
            requestParams.put("provinceCode", province);
            requestParams.put("packageName", packageName);
            requestParams.put("appVersion", SDK_VERSION);
            requestParams.put("sdkVersion", CMClient.getLocalVersionName());
            requestParams.put("sysVersion", CMClient.getOsVersion());
            requestParams.put("deviceType", "1");

            // The plain parameters are serialized to JSON, AES-CBC encrypted with EncryptionUtil's
            // key, and sent as the single field "enParams".
            Gson BASIC_GSON = new GsonBuilder().enableComplexMapKeySerialization().create();
            String s = BASIC_GSON.toJson(requestParams);

            RequestParams encryptedParams = new RequestParams();
            encryptedParams.put("enParams", EncryptionUtil.aesCBCEncrypt(s, EncryptionUtil.getAESKey()));

            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://api.example:20010/gfms/front/hn/onlineService!getAudioVideoInfo", encryptedParams, new OkHttpUtils.OnCallback() {
                @Override
                public void callback(String res) {

                    CMLogUtils.d(TAG + "getAudioVideoEntryConfig", res);

                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String returnCode = jsonObject.getString("returnCode");

                        // This endpoint signals success with "0000", unlike the "0" checked by the
                        // other requests here; other codes and network failures write nothing, so
                        // any later call past the expiry fetches again.
                        if ("0000".equals(returnCode)) {

                            //入口配置缓存过期时间
                            String cacheExpiredStr = jsonObject.getString("cacheExpired");
                            // cacheExpired arrives in hours and is stored in seconds: "2" gives
                            // 2*60*60 = 7200, "0.5" gives 1800, and the cast drops any fractional
                            // second.
                            double cacheExpiredD = Double.parseDouble(cacheExpiredStr) * 60 * 60;
                            long cacheExpired = (long) cacheExpiredD;
                            SharedPreferencesUtil.setAudioVideoEntryCacheExpired(cacheExpired, province);

                            //入口配置属性
                            String data = jsonObject.getString("data");
                            SharedPreferencesUtil.setAudioVideoEntryConfig(data, province);

                            //入口配置最后成功获取时间
                            SharedPreferencesUtil.setAudioVideoEntryLastSuccessTime(System.currentTimeMillis(), province);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * 保存客服工单信息 行为轨迹接口
     */
    public void sendVoipCallDataWeixin(Context context, final String actionType, String actionDesc, String actionStatus) {

        // Posts one trace record built from shared session state: VoipUtils.traceId and
        // customerType, the stored phone and province, and VoipVideoVoiceUtil.basicChannalInfo.
        // The context parameter is not read.
        CMLogUtils.d(TAG + "sendVoipCallDataWeixin", VoipUtils.traceId + "--" + "actionType:" + actionType + "--" + "actionDesc:" + actionDesc + "--" + "actionStatus" + actionStatus);

        RequestParams params = null;
        // Any exception while building the request, such as basicChannalInfo being null, is
        // swallowed by the empty catch and nothing is sent.
        try {
            params = new RequestParams();
            params.put("traceId", VoipUtils.traceId);
            params.put("telephone", SharedPreferencesUtil.getEncryptPhoneNumber());
            params.put("province", SharedPreferencesUtil.getProvinceCode());
            params.put("channel", "APPSDK-" + VoipVideoVoiceUtil.basicChannalInfo.getSource());
            params.put("source", VoipVideoVoiceUtil.basicChannalInfo.getScence());
            params.put("actionType", actionType);
            params.put("actionDesc", actionDesc);
            params.put("actionStatus", actionStatus);
            params.put("callType", VoipUtils.customerType);
            params.put("skillType", VoipUtils.customerType);
            params.put("clientModel", Build.MODEL);
            // csTime, srTime and timestamp each read the clock separately, so they can differ by a
            // millisecond or so.
            params.put("csTime", System.currentTimeMillis());
            params.put("srTime", System.currentTimeMillis());
            params.put("timestamp", System.currentTimeMillis());
            params.put("nonce", getRandomString(6));
            // The signature is the MD5 hex of every value put so far, joined by map2Str without
            // keys; it has to be put last, since a field added after it is not part of the digest.
            params.put("signature", getMD5(map2Str(params).toString().getBytes()));

            // Both outcomes are only logged; the caller receives no result.
            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://trace.example/wmhnewcenter/rtc/trace", params, new OkHttpUtils.OnCallback() {

                @Override
                public void onFailure(String msg) {
                    CMLogUtils.d(TAG + "sendVoipCallDataWeixin onFailure", msg);
                }

                @Override
                public void callback(String res) {
                    CMLogUtils.d(TAG + "sendVoipCallDataWeixin callback", res);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 保存客服工单信息 行为轨迹接口
     */
    public void sendOnlineDataWeixin(Context context, String provinceCode, String phone, String channelSource, String source, final String actionType, String actionDesc, String actionStatus) {

        CMLogUtils.d(TAG + "sendVoipCallDataWeixin", VoipUtils.traceId + "--" + "actionType:" + actionType + "--" + "actionDesc:" + actionDesc + "--" + "actionStatus" + actionStatus);

        RequestParams params = null;
        try {
            params = new RequestParams();
            // A fresh trace id for each call instead of the shared VoipUtils.traceId: the yyyyMMdd
            // date, 11 random lowercase letters, then the millisecond clock, so 8 + 11 + 13 digits
            // gives 32 characters.
            params.put("traceId", stampToDate(System.currentTimeMillis()) + getRandomString(11) + System.currentTimeMillis());
            // Takes the raw phone number and encrypts it here, whereas the voip variant reads an
            // already encrypted number from SharedPreferencesUtil.
            params.put("telephone", EncryptionUtil.getEncryptPhoneNumber(phone));
            params.put("province", provinceCode);
            params.put("channel", "APPSDK-" + channelSource);
            params.put("source", source);
            params.put("actionType", actionType);
            params.put("actionDesc", actionDesc);
            params.put("actionStatus", actionStatus);
            // Both type fields are fixed to "ONLINE" in place of the shared customer type.
            params.put("callType", "ONLINE");
            params.put("skillType", "ONLINE");
            params.put("clientModel", Build.MODEL);
            params.put("csTime", System.currentTimeMillis());
            params.put("srTime", System.currentTimeMillis());
            params.put("timestamp", System.currentTimeMillis());
            params.put("nonce", getRandomString(6));
            params.put("signature", getMD5(map2Str(params).toString().getBytes()));

            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://trace.example/wmhnewcenter/rtc/trace", params, new OkHttpUtils.OnCallback() {

                @Override
                public void onFailure(String msg) {
                    CMLogUtils.d(TAG + "sendOnlineDataWeixin onFailure", msg);
                }

                @Override
                public void callback(String res) {
                    CMLogUtils.d(TAG + "sendOnlineDataWeixin callback", res);
                }
            });
        } catch (Exception e) {
        }
    }

    public void sendClickEvent(String buttonName) {

        CMLogUtils.d(TAG + "sendClickEvent", VoipUtils.traceId + "--" + "buttonName:" + buttonName);

        RequestParams params = null;
        try {
            // Posts one button click for the current session, signed the same way as the trace
            // records, with a single traceTime in place of the three clock fields.
            params = new RequestParams();
            params.put("traceId", VoipUtils.traceId);
            params.put("telephone", SharedPreferencesUtil.getEncryptPhoneNumber());
            params.put("province", SharedPreferencesUtil.getProvinceCode());
            params.put("channel", "APPSDK-" + VoipVideoVoiceUtil.basicChannalInfo.getSource());
            params.put("callType", VoipUtils.customerType);
            params.put("button", buttonName);
            params.put("traceTime", System.currentTimeMillis());
            params.put("nonce", getRandomString(6));
            params.put("signature", getMD5(map2Str(params).toString().getBytes()));

            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://trace.example/wmhnewcenter/rtc/gio/click", params, new OkHttpUtils.OnCallback() {

                @Override
                public void onFailure(String msg) {
                    CMLogUtils.d(TAG + "sendClickEvent onFailure", msg);
                }

                @Override
                public void callback(String res) {
                    CMLogUtils.d(TAG + "sendClickEvent callback", res);
                }
            });
        } catch (Exception e) {
        }
    }

    public void sendClickEvent(List<String> buttonNameList) {

        // Names are joined with no separator: ["a", "bc"] gives "abc" and an empty list gives "".
        // The list must be non-null, since this loop runs outside the try.
        String s = "";

        for (int i = 0; i < buttonNameList.size(); i++) {
            s = s + buttonNameList.get(i);
        }

        RequestParams params = null;
        try {
            params = new RequestParams();
            params.put("traceId", VoipUtils.traceId);
            params.put("telephone", SharedPreferencesUtil.getEncryptPhoneNumber());
            params.put("province", SharedPreferencesUtil.getProvinceCode());
            params.put("channel", "APPSDK-" + VoipVideoVoiceUtil.basicChannalInfo.getSource());
            params.put("callType", VoipUtils.customerType);
            params.put("buttons", s);
            params.put("traceTime", System.currentTimeMillis());
            params.put("nonce", getRandomString(6));
            // The signature covers the joined string; the next line then replaces "buttons" with
            // the list itself, so the posted body carries the list while the digest was taken over
            // the string.
            params.put("signature", getMD5(map2Str(params).toString().getBytes()));
            params.put("buttons", buttonNameList);

            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://trace.example/wmhnewcenter/rtc/gio/clicks", params, new OkHttpUtils.OnCallback() {

                @Override
                public void onFailure(String msg) {
                    CMLogUtils.d(TAG + "sendClickEvent onFailure", msg);
                }

                @Override
                public void callback(String res) {
                    CMLogUtils.d(TAG + "sendClickEvent callback", res);
                }
            });
        } catch (Exception e) {
        }
    }
    public void sendKeyEvent(int cswt, int cscd, String ce, String c15, String unc) {

        // Logs and posts per-call values under their own short keys, passed through unchanged;
        // cswt and cscd are ints and the rest are strings.
        CMLogUtils.d(TAG + "sendKeyEvent", "客服等待时长：" + cswt + "--客服通话时长：" + cscd + "--有效接通标识：" + ce + "---15秒接通标识：" + c15 + "---未接通标识：" + unc);

        RequestParams params = null;
        try {
            params = new RequestParams();
            params.put("traceId", VoipUtils.traceId);
            params.put("telephone", SharedPreferencesUtil.getEncryptPhoneNumber());
            params.put("province", SharedPreferencesUtil.getProvinceCode());
            params.put("channel", "APPSDK-" + VoipVideoVoiceUtil.basicChannalInfo.getSource());
            params.put("callType", VoipUtils.customerType);
            params.put("cswt", cswt);
            params.put("cscd", cscd);
            params.put("ce", ce);
            params.put("c15", c15);
            params.put("unc", unc);
            params.put("traceTime", System.currentTimeMillis());
            params.put("nonce", getRandomString(6));
            params.put("signature", getMD5(map2Str(params).toString().getBytes()));

            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://trace.example/wmhnewcenter/rtc/gio/event", params, new OkHttpUtils.OnCallback() {

                @Override
                public void onFailure(String msg) {
                    CMLogUtils.d(TAG + "sendKeyEvent onFailure", msg);
                }

                @Override
                public void callback(String res) {
                    CMLogUtils.d(TAG + "sendKeyEvent callback", res);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Formats a new Date() as yyyyMMdd, an eight-digit string used as the date prefix of the
     * online trace id.
     */
    public static String stampToDate(long s) {

        Date date = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String nowDate = simpleDateFormat.format(date);

        return nowDate;
    }

    private static String getMD5(byte[] src) {
        String md5Str = null;
        try {
            // Returns null if the MD5 algorithm is not available.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(src);
            byte[] secretBytes = md5.digest();
            char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            char[] chars = new char[2 * secretBytes.length];
            int k = 0;
            // An MD5 digest is always 16 bytes, so the loop fills all 32 chars.
            for (int i = 0; i < 16; i++) {
                byte temp = secretBytes[i];
                // Each byte gives two lowercase hex digits, high nibble first: 0xA3 (-93 as a Java
                // byte) widens to 0xFFFFFFA3, >>> 4 & 0xf yields 0xA, written 'a', and & 0xf
                // yields 3, so the pair is "a3". The mask drops the sign bits that widening brings
                // in.
                chars[k++] = hexChars[temp >>> 4 & 0xf];
                chars[k++] = hexChars[temp & 0xf];
            }
            md5Str = new String(chars);
        } catch (NoSuchAlgorithmException e) {
        }
        return md5Str;
    }

    public static String getRandomString(int length) {
        String val = "";
        for (int i = 0; i < length; i++) {
            // Math.random() is in [0, 1), so the value lies in [97, 123) and the cast truncates it
            // to 97..122, the code points of 'a' through 'z'; length 6 gives six lowercase letters
            // and length 0 an empty string.
            char temp = (char) (int) (Math.random() * 26.0 + 97.0);
            val += temp;
        }
        return val;
    }

    /**
     * Concatenates the string forms of the values in the order RequestParams iterates its keys,
     * with no keys or separators; a null map yields an empty builder. The signatures above are
     * taken over this string, so they change if that iteration order does.
     */
    public static StringBuilder map2Str(RequestParams map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String s : keySet) {
                sb.append(map.get(s));
            }
        }
        return sb;
    }
}
