package com.renletro.reader2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts text to the reader's authorization servers. A bare path ("/api/...") is sent to the
 * configured servers in turn through {@link ReaderUtil#postRequest}; a full URL is posted to
 * directly.
 */
public enum HttpClient {

    INSTANCE;

    private static final int TIMEOUT_MS = 15000;

    public static ResponseBuffer post(String url, String body) {
        if (url != null && url.startsWith("/")) {
            return ReaderUtil.INSTANCE.postRequest(url, body);
        }
        ResponseBuffer rb = new ResponseBuffer();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes("UTF-8"));
            }
            int status = conn.getResponseCode();
            rb.setStatus(status);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            rb.setHeaders(headers);
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try (InputStream is = in) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
                    rb.setData(bos.toByteArray());
                }
            }
            return rb;
        } catch (IOException e) {
            Logger2.warn("HttpClient", "post " + url + ": " + e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
