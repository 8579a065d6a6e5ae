package com.melvera.configskill.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the skill configuration of a province and channel from the config service. The
 * service address is a setting ("config_server_url" in the "config_skill_server" preferences);
 * without it no request is made.
 */
public final class ConfigRequester {

    private static final String SERVER_PREFS = "config_skill_server";
    private static final String KEY_SERVER_URL = "config_server_url";
    private static final int TIMEOUT = 15000;

    private ConfigRequester() {
    }

    /** POSTs the codes as JSON and returns the response body. */
    public static String fetch(Context context, String provinceCode, String channelCode)
            throws IOException, JSONException {
        String url = context.getApplicationContext().getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(url)) {
            throw new IOException("配置服务地址未设置");
        }
        JSONObject body = new JSONObject();
        body.put("provinceCode", provinceCode == null ? "" : provinceCode);
        body.put("channelCode", channelCode == null ? "" : channelCode);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
