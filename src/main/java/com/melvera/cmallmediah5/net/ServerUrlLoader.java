package com.melvera.cmallmediah5.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the online-service page address once before the WebView loads it: a page that answers
 * gives its final address (after redirects); a refused token (401/403) is a data error, anything
 * else a load failure. Callbacks run on a worker thread.
 */
public final class ServerUrlLoader {

    /** Address of the online-service H5 page. */
    private static final String BASE_URL = "https://h5.example/onlineService/index.html";
    private static final int TIMEOUT = 15000;

    /** Outcome of load. */
    public interface LoadCallback {
        void onLoadSuccess(String finalUrl);

        void onLoadFailed();

        void onDataError();
    }

    private ServerUrlLoader() {
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static void load(final String url, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.isEmpty()) {
                    callback.onLoadFailed();
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setInstanceFollowRedirects(true);
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        callback.onLoadSuccess(connection.getURL().toString());
                    } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                        callback.onDataError();
                    } else {
                        callback.onLoadFailed();
                    }
                } catch (IOException e) {
                    callback.onLoadFailed();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "ServerUrlLoader").start();
    }
}
