/*
 * Runs one authorization request per task: the code passed to execute selects an OauthConfig call
 * on the background thread, and onPostExecute parses the response on the main thread. The inputs
 * for each request are set on the public fields before execute, and the code is kept in a field
 * between the two phases. CREATE_TOKEN and CHECK_TOKEN_NEW responses carry rtnCode and an
 * encrypted object. The other requests carry an encryptData field, which is decrypted before its
 * returnCode is read. Outcomes are written to PreferenceStore, with phone and result encrypted,
 * and reported through OauthCallback or TokenCallback. Some empty results are retried through
 * Oauth five seconds later.
 */
package com.cmcc.oauth.http;

import com.renletro.crypto.CipherUtil;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcc.oauth.Oauth;
import com.cmcc.oauth.OauthCallback;
import com.cmcc.oauth.TokenCallback;
import com.cmcc.oauth.bean.RequestBody;
import com.cmcc.oauth.bean.TokenModel;
import com.cmcc.oauth.bean.UserInfo;
import com.cmcc.oauth.utils.CmccPublicSdkUtil;
import com.cmcc.oauth.utils.DeviceUtil;
import com.cmcc.oauth.utils.PreferenceStore;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将各种授权操作统一使用异步任务进行处理
 * <br/>
 * 注册操作不需要重试，无论成功或失败都返回给调用方
 */
public class OauthTask extends AsyncTask<String, String, String> {

    /**
     * These codes are passed as the only argument to execute, and both doInBackground and
     * onPostExecute switch on the stored code. A value outside this set makes no OauthConfig call,
     * yields an empty result and triggers no callback.
     */
    public static final String CHECK_SECRET = "1";
    public static final String GET_TOKEN = "2";
    public static final String REFRESH_TOKEN = "3";
    public static final String CHECK_TOKEN = "4";
    public static final String CHECK_ACCESS_TOKEN = "5";
    public static final String GET_USER_INFO = "6";
    public static final String GET_DA_WANG_USER_INFO = "7";
    public static final String CREATE_TOKEN = "8";
    public static final String CHECK_TOKEN_NEW = "9";

    private Context context;
    private String request;
    /**
     * Receives most outcomes. Every call on it is null-guarded, so without it the task only
     * updates PreferenceStore.
     */
    public OauthCallback oauthCallback;
    /**
     * Told only of GET_TOKEN and REFRESH_TOKEN successes, and always after oauthCallback.
     */
    public TokenCallback tokenCallback;

    /**
     * Device identifier read once in the constructor. Only CHECK_SECRET sends it.
     */
    public String uuid;
    /**
     * Read by REFRESH_TOKEN, CHECK_TOKEN, CHECK_ACCESS_TOKEN and GET_DA_WANG_USER_INFO. A
     * successful CHECK_ACCESS_TOKEN stores this value as the token.
     */
    public String token;
    /**
     * Sent only by CHECK_ACCESS_TOKEN, which stores it encrypted on success and reuses it in its
     * five-second retry.
     */
    public String phone;
    /**
     * Input of GET_USER_INFO, reused by its five-second retry.
     */
    public String uid;
    /**
     * Input of GET_DA_WANG_USER_INFO only.
     */
    public String sourceid;
    /**
     * authType and authCode feed CREATE_TOKEN. CHECK_TOKEN_NEW also reuses them when it falls back
     * to creating a token, so they must be set for both requests.
     */
    public String authType;
    public String authCode;
    /**
     * Sent only by CHECK_TOKEN_NEW.
     */
    public String authToken;

    public OauthTask(Context context) {
        this.context = context;
        this.uuid = DeviceUtil.getImei(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The code is kept in a field because onPostExecute receives only the result string and
        // needs the code to choose its parsing branch.
        this.request = strings[0];
        String result = "";
        try {
            // A task cancelled before this point makes no call. AsyncTask then delivers to
            // onCancelled instead of onPostExecute, so no callback follows.
            if (this.isCancelled()) {
                return result;
            }
            switch (this.request) {
                case CHECK_SECRET:
                    // 注册
                    result = OauthConfig.register(context, uuid);
                    break;
                case GET_TOKEN:
                    // 获取token
                    result = OauthConfig.getToken(context);
                    break;
                case REFRESH_TOKEN:
                    // 刷新token
                    result = OauthConfig.refreshToken(context, token);
                    break;
                case CHECK_TOKEN:
                    // 验证token
                    result = OauthConfig.checkToken(context, token);
                    break;
                case CHECK_ACCESS_TOKEN:
                    // 验证token
                    result = OauthConfig.checkAccessToken(context, token, phone);
                    break;
                case GET_USER_INFO:
                    // 获取用户信息
                    result = OauthConfig.getUserInfo(context, uid);
                    break;
                case GET_DA_WANG_USER_INFO:
                    // 获取用户信息
                    result = OauthConfig.getDaWangUserInfo(context, sourceid, token);
                    break;
                case CREATE_TOKEN:
                    // 创建“AuthToken”
                    result = OauthConfig.createToken(context, authType, authCode);
                    break;
                case CHECK_TOKEN_NEW:
                    // 验证token
                    result = OauthConfig.checkTokenNew(context, authToken);
                    break;
            }
        } catch (Exception e) {
            // Any failure becomes the non-empty marker "error", which skips the empty-result
            // retries below. For example, CREATE_TOKEN then fails new JSONObject("error") and
            // reports onAuthFailed, while the other requests fail the encryptData substring test.
            e.printStackTrace();
            result = "error";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Empty results are checked first. For CHECK_ACCESS_TOKEN, GET_USER_INFO and CREATE_TOKEN,
        // the same request with the same fields is posted on the main looper 5000 ms later, with
        // no callback yet. An empty GET_DA_WANG_USER_INFO stops here without a callback. Empty
        // results of other requests fall through to the branches below.
        if (TextUtils.isEmpty(s) && this.request.equals(CHECK_ACCESS_TOKEN)) {
            this.cancel(true);
            new Handler(Looper.getMainLooper()).postDelayed(() -> Oauth.checkToken(context, token, phone), 5000);
        } else if (TextUtils.isEmpty(s) && this.request.equals(GET_USER_INFO)) {
            this.cancel(true);
            new Handler(Looper.getMainLooper()).postDelayed(() -> Oauth.getUserInfo(context, uid), 5000);
        } else if (TextUtils.isEmpty(s) && this.request.equals(GET_DA_WANG_USER_INFO)) {
            this.cancel(true);
        } else if (TextUtils.isEmpty(s) && this.request.equals(CREATE_TOKEN)) {
            this.cancel(true);
            new Handler(Looper.getMainLooper()).postDelayed(() -> Oauth.createToken(context, authType, authCode), 5000);
        } else if (this.request.equals(CREATE_TOKEN) || this.request.equals(CHECK_TOKEN_NEW)) {
            try {
                JSONObject json = new JSONObject(s);
                // Envelope rule: rtnCode must be "0" and object must be non-empty. Otherwise
                // CHECK_TOKEN_NEW falls back to Oauth.createToken with this task's authType and
                // authCode, while CREATE_TOKEN reports onAuthFailed.
                if (!"0".equals(json.optString("rtnCode"))) {
                    if (this.request.equals(CHECK_TOKEN_NEW)) {
                        Oauth.createToken(context, authType, authCode);
                    } else if (oauthCallback != null) {
                        oauthCallback.onAuthFailed(context);
                    }
                    return;
                }
                String object = json.optString("object");
                if (TextUtils.isEmpty(object)) {
                    if (this.request.equals(CHECK_TOKEN_NEW)) {
                        Oauth.createToken(context, authType, authCode);
                    } else if (oauthCallback != null) {
                        oauthCallback.onAuthFailed(context);
                    }
                    return;
                } else {
                    // The decrypted payload replaces s and is parsed again below. That payload has
                    // its own code field.
                    s = CipherUtil.decrypt(object, OauthConfig.KEY);
                }
            } catch (JSONException e) {
                // An unparsable envelope takes the same fallback.
                if (this.request.equals(CHECK_TOKEN_NEW)) {
                    Oauth.createToken(context, authType, authCode);
                } else if (oauthCallback != null) {
                    oauthCallback.onAuthFailed(context);
                }
                return;
            }
            // Only CREATE_TOKEN has a case here. A CHECK_TOKEN_NEW that passes the envelope checks
            // therefore ends with nothing stored and no callback.
            switch (this.request) {
                case CREATE_TOKEN:
                    // Clears the previous login, province included, before the new one is written.
                    // Success then overwrites each key cleared here.
                    clearAuthInfo(true);
                    try {
                        JSONObject object = new JSONObject(s);
                        // The inner payload uses code, not rtnCode. Province and authToken are
                        // stored as received, while phone and result are encrypted with KEY.
                        if ("0".equals(object.optString("code"))) {
                            PreferenceStore.put("province", object.optString("provinceCode"));
                            PreferenceStore.put("phone", CipherUtil.encrypt(object.optString("phoneNumber"), OauthConfig.KEY));
                            PreferenceStore.put("result", CipherUtil.encrypt("success", OauthConfig.KEY));
                            PreferenceStore.put("authToken", object.optString("token"));
                            if (oauthCallback != null) {
                                oauthCallback.onAuthSuccess(context);
                            }
                        } else {
                            PreferenceStore.put("phone", "");
                            PreferenceStore.put("province", "");
                            PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                            PreferenceStore.put("authToken", "");
                            if (oauthCallback != null) {
                                oauthCallback.onAuthFailed(context);
                            }
                        }
                    } catch (JSONException e) {
                        PreferenceStore.put("phone", "");
                        PreferenceStore.put("province", "");
                        PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                        PreferenceStore.put("authToken", "");
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                    }
                    break;
            }
        } else {
            // The remaining requests return JSON with an encryptData field. The substring test is
            // a cheap gate before Gson parsing, and failures are reported when oauthCallback is set.
            if (TextUtils.isEmpty(s) || !s.contains("encryptData")) {
                if (oauthCallback != null) {
                    // Only these four requests report a failure here. CHECK_ACCESS_TOKEN,
                    // GET_USER_INFO and GET_DA_WANG_USER_INFO return without a callback, for
                    // example when doInBackground produced "error".
                    switch (this.request) {
                        case REFRESH_TOKEN:
                        case CHECK_TOKEN:
                        case GET_TOKEN:
                            oauthCallback.onAuthFailed(context);
                            break;
                        case CHECK_SECRET:
                            oauthCallback.registerFailed(context);
                            break;
                    }
                }
                return;
            }
            // Gson maps the encryptData key onto RequestBody's field. An absent key leaves it
            // null, which TextUtils.isEmpty treats as empty.
            String encryptData = new Gson().fromJson(s, RequestBody.class).getEncryptData();
            // Registration fails at once on an empty encryptData. The other requests handle that
            // case in their own branches.
            if (TextUtils.isEmpty(encryptData) && this.request.equals(CHECK_SECRET)) {
                if (oauthCallback != null) {
                    oauthCallback.registerFailed(context);
                }
                return;
            }
            // CHECK_ACCESS_TOKEN payloads are decrypted with KEY_4 and all others with KEY. An
            // empty encryptData skips decryption and leaves s empty.
            s = TextUtils.isEmpty(encryptData) ? "" : CipherUtil.decrypt(encryptData, this.request.equals(CHECK_ACCESS_TOKEN) ? OauthConfig.KEY_4 : OauthConfig.KEY);
            switch (this.request) {
                case CHECK_SECRET:
                    if (TextUtils.isEmpty(encryptData)) {
                        if (oauthCallback != null) {
                            oauthCallback.registerFailed(context);
                        }
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(s);
                        // Registration succeeds only on returnCode "0". Any other code, or an
                        // unparsable payload, reports registerFailed.
                        if (json.optString("returnCode").equals("0")) {
                            if (oauthCallback != null) {
                                oauthCallback.registerSuccess(context);
                            }
                        } else {
                            if (oauthCallback != null) {
                                oauthCallback.registerFailed(context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (oauthCallback != null) {
                            oauthCallback.registerFailed(context);
                        }
                    }
                    break;
                case CHECK_ACCESS_TOKEN:
                    // Passing false keeps province while phone, result and authToken are reset.
                    // This branch also manages the stored token.
                    clearAuthInfo(false);
                    if (TextUtils.isEmpty(encryptData)) {
                        PreferenceStore.put("token", "");
                        PreferenceStore.put("phone", "");
                        PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(s);
                        // On returnCode "0" the response only confirms the token. The stored token
                        // and phone are this task's own inputs, not values read from the response.
                        if (json.optString("returnCode").equals("0")) {
                            PreferenceStore.put("token", token);
                            PreferenceStore.put("phone", CipherUtil.encrypt(phone, OauthConfig.KEY));
                            PreferenceStore.put("result", CipherUtil.encrypt("success", OauthConfig.KEY));
                            if (oauthCallback != null) {
                                oauthCallback.onAuthSuccess(context);
                            }
                        } else {
                            PreferenceStore.put("token", "");
                            PreferenceStore.put("phone", "");
                            PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                            if (oauthCallback != null) {
                                oauthCallback.onAuthFailed(context);
                            }
                        }
                    } catch (JSONException e) {
                        PreferenceStore.put("token", "");
                        PreferenceStore.put("phone", "");
                        PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                    }
                    break;
                case GET_TOKEN:
                    if (TextUtils.isEmpty(encryptData)) {
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.optString("returnCode").equals("0")) {
                            // object holds a JSON string that Gson maps into TokenModel by field
                            // name.
                            String object = json.optString("object");
                            TokenModel object1 = new Gson().fromJson(object, TokenModel.class);
                            // A stored version of 1 selects the access and refresh pair. Any other
                            // value, including the default 0, stores only getToken, which is ""
                            // when the response has no token field.
                            if (PreferenceStore.get("version", 0) == 1) {
                                PreferenceStore.put("token", object1.getAccess_token());
                                PreferenceStore.put("refresh_token", object1.getRefresh_token());
                            } else {
                                PreferenceStore.put("token", object1.getToken());
                            }
                            if (oauthCallback != null) {
                                // oauthCallback is told before tokenCallback, and both receive the
                                // same TokenModel.
                                oauthCallback.onNewToken(context, object1);
                            }
                            if (tokenCallback != null) {
                                tokenCallback.onNewToken(context, object1);
                            }
                        } else {
                            if (oauthCallback != null) {
                                oauthCallback.onAuthFailed(context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                    }
                    break;
                case REFRESH_TOKEN:
                    if (TextUtils.isEmpty(encryptData)) {
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.optString("returnCode").equals("0")) {
                            String object = json.optString("object");
                            TokenModel object1 = new Gson().fromJson(object, TokenModel.class);
                            // A refresh always writes both tokens, whatever the stored version.
                            PreferenceStore.put("token", object1.getAccess_token());
                            PreferenceStore.put("refresh_token", object1.getRefresh_token());
                            if (oauthCallback != null) {
                                oauthCallback.onRefreshToken(context, object1);
                            }
                            if (tokenCallback != null) {
                                tokenCallback.onRefreshToken(context, object1);
                            }
                        } else {
                            if (oauthCallback != null) {
                                oauthCallback.onAuthFailed(context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                    }
                    break;
                case CHECK_TOKEN:
                    if (TextUtils.isEmpty(encryptData)) {
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.optString("returnCode").equals("0")) {
                            if (oauthCallback != null) {
                                oauthCallback.onAuthSuccess(context);
                            }
                        } else {
                            if (oauthCallback != null) {
                                oauthCallback.onAuthFailed(context);
                            }
                            // E007 also starts a refresh with the stored refresh_token.
                            // onAuthFailed has already been reported, so the caller sees the
                            // failure before any refresh outcome.
                            if (json.optString("returnCode").equals("E007")) {
                                Oauth.refreshToken(context, PreferenceStore.get("refresh_token", ""));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                    }
                    break;
                case GET_USER_INFO:
                    // Clears the login state first. Every failure here falls back to the SDK
                    // lookup in getUserInfo instead of reporting at once. For example, an empty
                    // encryptData leaves s empty, new JSONObject throws, and the fallback runs.
                    clearAuthInfo(true);
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.optString("returnCode").equals("0")) {
                            // The expected shape is object.AssertionQryRsp.UserInfo, where
                            // UserInfo is itself a JSON string. A missing level at any step takes
                            // the fallback.
                            JSONObject object = json.optJSONObject("object");
                            if (object == null) {
                                getUserInfo(this.oauthCallback);
                                return;
                            }
                            JSONObject maps = object.optJSONObject("AssertionQryRsp");
                            if (maps == null) {
                                getUserInfo(this.oauthCallback);
                                return;
                            }
                            String userinfo = maps.optString("UserInfo");
                            UserInfo userInfo = new Gson().fromJson(userinfo, UserInfo.class);
                            if (userInfo == null) {
                                getUserInfo(this.oauthCallback);
                                return;
                            }
                            // UserName is stored as the phone number. The UserInfo getters return
                            // "" for null, so the encryption and comparisons below never receive
                            // null.
                            PreferenceStore.put("phone", CipherUtil.encrypt(userInfo.getUserName(), OauthConfig.KEY));
                            // Province codes 997, 998, 999 and 9999 are all stored as "000". For
                            // example, "9999" becomes "000" while "100" stays "100". getUserInfo
                            // applies the same mapping.
                            PreferenceStore.put("province",
                                    "997".equals(userInfo.getProvince()) || "998".equals(userInfo.getProvince()) ||
                                            "999".equals(userInfo.getProvince()) || "9999".equals(userInfo.getProvince()) ? "000" : userInfo.getProvince());
                            PreferenceStore.put("result", CipherUtil.encrypt("success", OauthConfig.KEY));
                            if (oauthCallback != null) {
                                oauthCallback.onAuthSuccess(context);
                            }
                        } else {
                            getUserInfo(this.oauthCallback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getUserInfo(this.oauthCallback);
                    }
                    break;
                case GET_DA_WANG_USER_INFO:
                    // Clears the login state, province included, before parsing.
                    clearAuthInfo(true);
                    try {
                        JSONObject json = new JSONObject(s);
                        // A non-zero returnCode reports failure, leaving the state cleared
                        // above.
                        if ("0".equals(json.optString("returnCode"))) {
                            JSONObject object = json.optJSONObject("object");
                            if (object == null) {
                                PreferenceStore.put("phone", "");
                                PreferenceStore.put("province", "");
                                PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                                if (oauthCallback != null) {
                                    oauthCallback.onAuthFailed(context);
                                }
                                return;
                            }
                            // Both provinceCode and telephone must be non-empty. provinceCode is
                            // stored without the 997/998/999/9999 mapping used for GET_USER_INFO.
                            if (TextUtils.isEmpty(object.optString("provinceCode")) || TextUtils.isEmpty(object.optString("telephone"))) {
                                PreferenceStore.put("phone", "");
                                PreferenceStore.put("province", "");
                                PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                                if (oauthCallback != null) {
                                    oauthCallback.onAuthFailed(context);
                                }
                                return;
                            }
                            PreferenceStore.put("province", object.optString("provinceCode"));
                            PreferenceStore.put("phone", CipherUtil.encrypt(object.optString("telephone"), OauthConfig.KEY));
                            PreferenceStore.put("result", CipherUtil.encrypt("success", OauthConfig.KEY));
                            if (oauthCallback != null) {
                                oauthCallback.onAuthSuccess(context);
                            }
                        } else {
                            if (oauthCallback != null) {
                                oauthCallback.onAuthFailed(context);
                            }
                        }
                    } catch (JSONException e) {
                        PreferenceStore.put("phone", "");
                        PreferenceStore.put("province", "");
                        PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                        if (oauthCallback != null) {
                            oauthCallback.onAuthFailed(context);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Puts the shared login keys into a failed state: phone and authToken become empty and result
     * becomes the encrypted "failed". Province is cleared only when needClearProvince is true, and
     * this method does not touch the stored token.
     */
    public void clearAuthInfo(boolean needClearProvince) {
        PreferenceStore.put("phone", "");
        PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
        PreferenceStore.put("authToken", "");
        if (needClearProvince) {
            PreferenceStore.put("province", "");
        }
    }

    /**
     * Fallback lookup for GET_USER_INFO through the CmccPublicSdkUtil singleton. Its lambda writes
     * the same keys and callbacks as the main path. The parameter shadows the field, and context
     * comes from the task.
     */
    private void getUserInfo(OauthCallback oauthCallback) {
        CmccPublicSdkUtil.getInstance().getUserInfo(json -> {
            try {
                JSONObject object = new JSONObject(json);
                String phoneNumber = object.optString("phoneNumber");
                String loginProvince = object.optString("loginProvince");
                // Both phoneNumber and loginProvince must be non-empty. If either is missing, the
                // failed state is stored.
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(loginProvince)) {
                    PreferenceStore.put("phone", "");
                    PreferenceStore.put("province", "");
                    PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                    if (oauthCallback != null) {
                        oauthCallback.onAuthFailed(context);
                    }
                } else {
                    PreferenceStore.put("phone", CipherUtil.encrypt(phoneNumber, OauthConfig.KEY));
                    PreferenceStore.put("province",
                            "997".equals(loginProvince) || "998".equals(loginProvince) ||
                                    "999".equals(loginProvince) || "9999".equals(loginProvince) ? "000" : loginProvince);
                    PreferenceStore.put("result", CipherUtil.encrypt("success", OauthConfig.KEY));
                    if (oauthCallback != null) {
                        oauthCallback.onAuthSuccess(context);
                    }
                }
            } catch (Exception e) {
                PreferenceStore.put("phone", "");
                PreferenceStore.put("province", "");
                PreferenceStore.put("result", CipherUtil.encrypt("failed", OauthConfig.KEY));
                if (oauthCallback != null) {
                    oauthCallback.onAuthFailed(context);
                }
            }
        });
    }

}
