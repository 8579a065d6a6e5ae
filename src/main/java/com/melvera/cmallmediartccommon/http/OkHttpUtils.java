package com.melvera.cmallmediartccommon.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obmemex.shared.helper.RestConstants;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP requests of the call screens (OkHttp). Answers come back on the main thread as text.
 */
public class OkHttpUtils {

    /** Answer of a request: the body text, or why it failed. */
    public interface OnCallback {
        void callback(String result);

        void onFailure(String msg);
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    /** POSTs the parameters as a form. */
    public void getDataFromePostMap(String url, RequestParams params, OnCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /** GETs the url as it is. */
    public void getDataFromeGetNoMap(String url, OnCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /** POSTs the parameters as a JSON object. */
    public void getDataFromePostJsonBack(String url, RequestParams params, OnCallback callback) {
        String json = mGson.toJson(params == null ? new RequestParams() : params);
        enqueue(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build(), callback);
    }

    private void enqueue(Request request, final OnCallback callback) {
        // The hosts named in the SDK go to the setting's host when one is set (RestConstants.localUrl).
        request = request.newBuilder().url(RestConstants.localUrl(request.url().toString())).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, null, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        post(callback, body, null);
                    } else {
                        post(callback, null, "HTTP " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void post(final OnCallback callback, final String result, final String error) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.callback(result);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
