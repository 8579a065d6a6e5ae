/*
 * Wraps the Oauth SDK. init stores the app key and secret in shared preferences and starts SDK
 * registration, and reInitToken repeats that registration from the stored values. refreshToken
 * checks the age of the stored token and asks the SDK for a refresh once it has expired, and
 * initDaWang starts the alternate init from a DaWangOauthBean. Results go to the caller's
 * IVertifyToken and to the static flags oauthSuc and oneAuthFlag. Token data is kept in
 * preferences under accessToken, refreshtoken, token_expires and token_begin.
 */
package com.melvera.cmallmediartcbase.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.oauth.Oauth;
import com.cmcc.oauth.OauthCallback;
import com.cmcc.oauth.TokenCallback;
import com.cmcc.oauth.bean.TokenModel;
import com.melvera.cmallmediartcbase.IVertifyToken;
import com.melvera.cmallmediartcbase.SharePreferenceUtil;

public class OauthHelper {

    public static boolean oauthSuc = false;
    private static OauthHelper instance = new OauthHelper();
    public final static String TOKEN_MSG = "token_msg";

    /**
     * These are preference key names, not values: init writes under them and reInitToken reads
     * them back.
     */
    private static String APPKEY = "sdk_appkey";
    private static String APPSECRET = "sdk_appSecret";
    private static String AUTH_KEY = "sdk_authkey";

    private OauthHelper(){
    }

    public static OauthHelper getInstance(){
        return instance;
    }

    private static SharedPreferences sp;

    /**
     * Updated together with oauthSuc. AuthStateHelper reads this flag when the SDK reports version
     * code 1.
     */
    public static boolean oneAuthFlag = false;

    public void init(final Context context, String appKey, String appSecret, IVertifyToken iVertifyToken) {

        // AUTH_KEY also receives the app key. The SDK is then given the values read back from
        // preferences, which is the same source reInitToken uses later.
        SharePreferenceUtil.putString(context,APPKEY,appKey);
        SharePreferenceUtil.putString(context, APPSECRET,appSecret);
        SharePreferenceUtil.putString(context, AUTH_KEY, appKey);


        Oauth.init(context, SharePreferenceUtil.getString(context, APPKEY), SharePreferenceUtil.getString(context, APPSECRET), new OauthCallback() {
            @Override
            public void onAuthSuccess(Context context) {
            }

            @Override
            public void onAuthFailed(Context context) {
            }

            @Override
            public void registerSuccess(Context context) {
                // The callback is notified before the flags change, so code inside it still sees
                // the previous flag values.
                iVertifyToken.registerSuccess();
                oauthSuc = true;
                oneAuthFlag = true;
            }

            @Override
            public void registerFailed(Context context) {
                iVertifyToken.registerFailed();
                oauthSuc = false;
                oneAuthFlag = false;
            }

            @Override
            public void onNewToken(Context context, TokenModel msg) {
                // A null TokenModel stores empty tokens and an expiry of 0. token_begin is whole
                // seconds held as an int, which matches the arithmetic in refreshToken.
                SharePreferenceUtil.putString(context, "accessToken", msg != null ? msg.getAccess_token() : "");
                SharePreferenceUtil.putString(context, "refreshtoken", msg != null ? msg.getRefresh_token() : "");
                SharePreferenceUtil.putInt(context, "token_expires", msg != null ? msg.getExpires_in() : 0);
                // 记录获取 token 的时间（秒）
                SharePreferenceUtil.putInt(context, "token_begin", (int) (System.currentTimeMillis() / 1000));
            }

            @Override
            public void onRefreshToken(Context context, TokenModel msg) {
            }
        });



    }

    /**
     * Uses the same registration and token handling as init but does not rewrite preferences, so
     * init must already have stored the key and secret.
     */
    public void reInitToken(Context context, IVertifyToken iVertifyToken){
        Oauth.init(context, SharePreferenceUtil.getString(context, APPKEY), SharePreferenceUtil.getString(context, APPSECRET), new OauthCallback() {
            @Override
            public void onAuthSuccess(Context context) {
            }

            @Override
            public void onAuthFailed(Context context) {
            }

            @Override
            public void registerSuccess(Context context) {
                iVertifyToken.registerSuccess();
                oauthSuc = true;
                oneAuthFlag = true;
            }

            @Override
            public void registerFailed(Context context) {
                iVertifyToken.registerFailed();
                oneAuthFlag = false;
                oauthSuc = false;
            }

            @Override
            public void onNewToken(Context context, TokenModel msg) {
                SharePreferenceUtil.putString(context, "accessToken", msg != null ? msg.getAccess_token() : "");
                SharePreferenceUtil.putString(context, "refreshtoken", msg != null ? msg.getRefresh_token() : "");
                SharePreferenceUtil.putInt(context, "token_expires", msg != null ? msg.getExpires_in() : 0);
                SharePreferenceUtil.putInt(context, "token_begin", (int) (System.currentTimeMillis() / 1000));
            }

            @Override
            public void onRefreshToken(Context context, TokenModel msg) {
            }
        });
    }

    public void refreshToken(Context context, IVertifyToken iVertifyToken){
        // Missing values default to 0, so with nothing stored now minus 0 is above 0 and a refresh
        // is attempted. Example: with token_expires 7200, token_begin 1000 and now 9000, the age
        // of 8000 exceeds 7200, so a refresh runs. At now 8000 the age of 7000 falls short, so
        // success is reported at once with no SDK call.
        int expiresIn = SharePreferenceUtil.getInt(context, "token_expires", 0);
        int begin = SharePreferenceUtil.getInt(context, "token_begin", 0);
        int now = (int) (System.currentTimeMillis() / 1000);
        // token 已过期时才刷新
        if((now - begin) > expiresIn){
            // Without a stored refresh token no refresh can start, so failure is reported straight
            // away.
            if(!TextUtils.isEmpty(SharePreferenceUtil.getString(context, "refreshtoken"))){
                Oauth.refreshToken(context, SharePreferenceUtil.getString(context, "refreshtoken"), new TokenCallback() {
                    @Override
                    public void onRefreshToken(Context context, TokenModel msg) {
                        SharePreferenceUtil.putString(context, "accessToken", msg != null ? msg.getAccess_token() : "");
                        SharePreferenceUtil.putString(context, "refreshtoken", msg != null ? msg.getRefresh_token() : "");
                        SharePreferenceUtil.putInt(context, "token_expires", msg != null ? msg.getExpires_in() : 0);
                        SharePreferenceUtil.putInt(context, "token_begin", (int) (System.currentTimeMillis() / 1000));
                        iVertifyToken.registerSuccess();
                        oneAuthFlag = true;
                        oauthSuc = true;
                    }

                    @Override
                    public void onRefreshTokenFailed(Context context) {
                        iVertifyToken.registerFailed();
                        oneAuthFlag = false;
                        oauthSuc = false;
                    }

                    // Only the refresh results act on the state; the new-token callbacks do
                    // nothing.
                    @Override
                    public void onNewToken(Context context, TokenModel msg) {
                    }

                    @Override
                    public void onNewTokenFailed(Context context) {
                    }
                });
            }else{
                iVertifyToken.registerFailed();
                oneAuthFlag = false;
                oauthSuc = false;
            }
        }else{
            iVertifyToken.registerSuccess();
            oneAuthFlag = true;
            oauthSuc = true;
        }
    }

    public void initDaWang(Context context, DaWangOauthBean oauthBean, OauthCallback oauthCallback) {
        // A null bean is only logged: no callback runs and no state changes.
        if(oauthBean == null){
            Log.e("initDaWang", "bean对象不能为null" );
            return;
        }
        Log.e("initDaWang", "getEnvir==" + oauthBean.getEnvir() );
        // On both SDK paths the results reach only the given oauthCallback, so oauthSuc and
        // oneAuthFlag are left unchanged here.
        if("1".equals(oauthBean.getTokenType())){
            Oauth.initDw(context, oauthBean.getAppkey(), oauthBean.getAppSecret(),
                    oauthBean.getSourceid(), oauthBean.getToken(), oauthBean.getEnvir() != 0 ? oauthBean.getEnvir() : 0,
                    oauthCallback);
        }else if("2".equals(oauthBean.getTokenType())) {
            // TextUtils.isEmpty is also true for null, so a null or empty city code is sent as an
            // empty string.
            Oauth.init(context, oauthBean.getPhone(), oauthBean.getToken(), oauthBean.getProvinceCode(),
                    TextUtils.isEmpty(oauthBean.getCityCode()) ? "" : oauthBean.getCityCode(), oauthBean.getEnvir() != 0 ? oauthBean.getEnvir() : 0, oauthCallback);
        }else{
            // For any other tokenType, including null, the oauthCallback is never invoked.
            Log.e("initDaWang", "tokenType的值不符合要求" );
        }

    }
}
