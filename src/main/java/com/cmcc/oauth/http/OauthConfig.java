package com.cmcc.oauth.http;

import android.content.Context;

import com.cmcc.oauth.utils.PreferenceStore;
import com.obmemex.shared.helper.RestConstants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Settings and requests of the oauth gateway. appId, appKey and baseUrl come from Oauth.init; the
 * two data keys are read from the settings "cmcc.oauth.key" and "cmcc.oauth.key4" (empty when not
 * set). Each request posts JSON to baseUrl + its action and returns the answer text, or "" when the
 * gateway cannot be reached.
 */
public class OauthConfig {

    public static String appId = "";
    public static String appKey = "";
    public static String baseUrl = "";

    public static final String KEY = System.getProperty("cmcc.oauth.key", "");
    public static final String KEY_4 = System.getProperty("cmcc.oauth.key4", "");

    private static final int TIMEOUT_MS = 15000;

    public static String register(Context context, String uuid) {
        return post("register", body().put2("uuid", uuid));
    }

    public static String getToken(Context context) {
        return post("getToken", body().put2("imei", PreferenceStore.get("imei", "")));
    }

    public static String refreshToken(Context context, String refreshToken) {
        return post("refreshToken", body().put2("refresh_token", refreshToken));
    }

    public static String checkToken(Context context, String token) {
        return post("checkToken", body().put2("token", token));
    }

    public static String checkAccessToken(Context context, String token, String phone) {
        return post("checkAccessToken", body().put2("token", token).put2("phone", phone));
    }

    public static String getUserInfo(Context context, String uid) {
        return post("getUserInfo", body().put2("uid", uid));
    }

    public static String getDaWangUserInfo(Context context, String sourceId, String token) {
        return post("getDaWangUserInfo", body().put2("sourceid", sourceId).put2("token", token));
    }

    public static String createToken(Context context, String authType, String authCode) {
        return post("createToken", body().put2("authType", authType).put2("authCode", authCode));
    }

    public static String checkTokenNew(Context context, String authToken) {
        return post("checkTokenNew", body().put2("authToken", authToken));
    }

    private static Body body() {
        return new Body().put2("appId", appId).put2("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    private static String post(String action, Body body) {
        if (baseUrl == null || baseUrl.isEmpty()) return "";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(RestConstants.localUrl(baseUrl + action)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static final class Body extends JSONObject {
        Body put2(String key, String value) {
            try {
                put(key, value == null ? "" : value);
            } catch (Exception ignored) {
                // keys are never null here
            }
            return this;
        }
    }
}
