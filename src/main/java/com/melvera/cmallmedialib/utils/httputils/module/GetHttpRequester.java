/*
 * Performs an HTTP or HTTPS GET on a background thread and posts the outcome to mHandler.
 * request() appends getParams() to the URL as a query string when it is non-null, and picks
 * initHttps or initHttp by the URL prefix. It then reads the whole 200 response into memory and
 * sends it as a UTF-8 string with code 1001. Other status codes post 1002, and exceptions post
 * 1003 or 1004. The init methods post their own error codes and return null, and request() then
 * posts nothing more and ends.
 */
package com.melvera.cmallmedialib.utils.httputils.module;

import android.os.Message;
import android.text.TextUtils;

import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.httputils.HttpBody;
import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * GET 方式请求HTTP
 *
 */
public class GetHttpRequester extends HttpRequester {
    private static final String TAG = "GetHttpRequester";

    public GetHttpRequester(HttpBody httpBody, ICommCallback callback) {
        mHttpBody = httpBody;
        this.callback = callback;
    }

    public GetHttpRequester(HttpBody httpBody, ICommCallback callback,String tag) {
        mHttpBody = httpBody;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * 初始化Http请求
     *
     * @param urlPath URL
     * @return HttpUrlConnection
     */
    private HttpURLConnection initHttp(String urlPath) {
        URL url = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // A malformed URL leaves url null, so the following openConnection throws
            // NullPointerException; the generic catch absorbs it and the method returns null after
            // having posted 1003.
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1003);
        }
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpURLConnection == null) {
            return null;
        }
        httpURLConnection.setReadTimeout(mHttpBody.getReadTimeOut());//读取超时
        httpURLConnection.setConnectTimeout(mHttpBody.getConnTimeOut());//连接超时
        try {
            // A failure here only posts 1004; the connection is still configured, returned and
            // used by request().
            httpURLConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }
        // The parameters travel in the URL query, so this header accompanies a request with no
        // body.
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        httpURLConnection.setDoInput(true);//有输入流获取数据
        httpURLConnection.setUseCaches(true);
        return httpURLConnection;
    }

    /**
     * 初始化Https请求
     *
     * @param urlPath URL
     * @return HttpsUrlConnection
     */
    private HttpsURLConnection initHttps(String urlPath) throws KeyManagementException, NoSuchAlgorithmException {
        URL url = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1003);
        }
        // Unlike initHttp, this method checks for a null URL before opening, so a malformed URL
        // returns null directly after posting 1003.
        if (url == null) {
            return null;
        }
        try {
            // The cast relies on the URL's scheme; request() only calls this method when the URL
            // starts with "https".
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }
        if (httpsURLConnection == null) {
            return null;
        }
        httpsURLConnection.setReadTimeout(mHttpBody.getReadTimeOut());//读取超时
        httpsURLConnection.setConnectTimeout(mHttpBody.getConnTimeOut());//连接超时

        // 使用系统默认的证书校验和主机名校验
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, null, new SecureRandom());
        SSLSocketFactory ssf = sslContext.getSocketFactory();
        httpsURLConnection.setSSLSocketFactory(ssf);

        try {
            httpsURLConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }

        httpsURLConnection.setDoInput(true);//有输入流获取数据
        httpsURLConnection.setUseCaches(true);

        httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return httpsURLConnection;
    }

    /**
     * 是否是 https连接
     *
     * @param urlPath URL
     * @return true  or false
     */
    private static boolean isHttps(String urlPath) {
        return !TextUtils.isEmpty(urlPath) && urlPath.startsWith("https");
    }

    @Override
    public void request() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                String urlPath = null;
                try {
                    urlPath = mHttpBody.getUrl();
                    if (getParams() != null) {
                        urlPath = urlPath + "?" + getParams();
                        CmosLog.d(TAG, "|------- urlPath  start  -------|\n" +
                                "\n\t" + urlPath + "\n\n" +
                                "|-------  urlPath end  -------|");
                    }
                    if (isHttps(urlPath)) {
                        httpURLConnection = initHttps(urlPath);
                    } else {
                        httpURLConnection = initHttp(urlPath);
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
                // Null means an init method failed and has already posted whatever error code it
                // had, so the thread just ends.
                if (httpURLConnection == null) {
                    return;
                }
                try {
                    int responseCode = httpURLConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        // A 1 MiB read buffer; the full body is held in memory before anything is
                        // posted, so large responses cost memory in proportion to their size.
                        byte[] buffer = new byte[1024 * 1024];
                        int len = 0;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while ((len = inputStream.read(buffer)) != -1) {
                            // The chunks are collected as bytes and decoded together as UTF-8.
                            bytes.write(buffer, 0, len);
                        }
                        inputStream.close();
                        Message message = mHandler.obtainMessage();
                        message.what = 1001;
                        // Decoding once after all reads keeps multi-byte UTF-8 characters that
                        // straddle two reads intact.
                        message.obj = bytes.toString("UTF-8");
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(1002);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1003);
                } catch (IOException e) {
                    // Covers connect and read failures, including timeouts from the body's
                    // settings; a failure partway through reading posts 1004 and discards the
                    // partial data.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1004);
                }
            }
        }.start();
    }
}
