/*
 * Sends a form-encoded POST to the body's URL on a background thread and reports the outcome as
 * numbered messages to the inherited mHandler. request() picks initHttps or initHttp by the URL's
 * prefix; both open and connect a connection with 25-second timeouts, the same default headers and
 * input and output enabled, or post 1003 or 1004 and return null. The thread then writes
 * getParams() as the request body. On status 200 it posts the whole response as message 1001,
 * decoded as UTF-8; any other status posts 1002, and exceptions post 1003 or 1004.
 */
package com.melvera.cmallmedialib.utils.httputils.module;

import android.os.Message;
import android.text.TextUtils;

import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmedialib.utils.httputils.HttpBody;
import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Post请求处理模块
 */

public class PostHttpRequester extends HttpRequester {

    private static final String TAG = "PostHttpRequester";
    /**
     * Charset used to decode the collected response bytes before they are posted as message 1001.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String _POST = "POST";
    private static final String _GET = "GET";

    /**
     * Stores the body and callback in the inherited fields; request() later reads the URL from
     * mHttpBody.
     */
    public PostHttpRequester(HttpBody mHttpBody, ICommCallback callback) {
        this.mHttpBody = mHttpBody;
        this.callback = callback;
    }

    /**
     * Http 的请求
     * @param url 请求地址
     * @param method 请求方式
     * @param headers 附加的请求头
     * @return 已连接的HttpURLConnection，地址无效或无法打开连接时为null
     */
    private HttpURLConnection initHttp(String url, String method, Map<String, String> headers) {
        // Stays null until openConnection succeeds, so each early return hands null to request(),
        // which then stops before writing anything.
        HttpURLConnection mHttpURLConnection = null;
        // 使用URL和HttpURLConnection模拟post请求
        URL mURL = null;
        try {
            mURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // 1003 marks a URL string that cannot be parsed, for example one with no scheme.
            mHandler.sendEmptyMessage(1003);
            return null;
        }

        try {
            mHttpURLConnection =  (HttpURLConnection) mURL.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure to open the connection is reported as 1004, the same code used for later
            // I/O errors.
            mHandler.sendEmptyMessage(1004);
            return null;
        }

        // 设置连接超时时间为25秒
        mHttpURLConnection.setConnectTimeout(25000);
        // Both timeouts are in milliseconds: 25000 ms is 25 seconds, applied to connecting and to
        // each blocking read of the response.
        mHttpURLConnection.setReadTimeout(25000);
        try {
            mHttpURLConnection.setRequestMethod(method);
        } catch (ProtocolException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }
        // Declares the body as form-urlencoded; request() writes getParams() as that body.
        mHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        mHttpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 Safari/537.36");
        if (headers != null && !headers.isEmpty()) {
            //如果输入参数headers参数不为空，循环提取参数，并通过setRequestProperty进行设置。
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Caller headers are applied after the defaults, so an entry named Content-Type or
                // User-Agent replaces the value set above; request() passes null, so only the
                // defaults are sent.
                mHttpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // 发送POST请求必须设置如下两行
        mHttpURLConnection.setDoOutput(true);
        mHttpURLConnection.setDoInput(true);
        // 建立连接
        try {
            // On failure, 1004 is posted and the connection is released before null is returned,
            // so the caller never sees a half-open connection.
            mHttpURLConnection.connect();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
            mHttpURLConnection.disconnect();
            return null;
        }
        return mHttpURLConnection;
    }

    /**
     * https的请求
     * @param url 请求地址
     * @param method 请求方式
     * @param headers 附加的请求头
     * @return 已连接的HttpsURLConnection，地址无效或无法打开连接时为null
     */
    private HttpsURLConnection initHttps(String url, String method, Map<String, String> headers) throws KeyManagementException, NoSuchAlgorithmException {
        // getInstance and init can throw NoSuchAlgorithmException or KeyManagementException; both
        // propagate to request(), which prints them and leaves its connection null, so run()
        // returns early.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // 使用系统默认的证书校验
        sslContext.init(null, null, new SecureRandom());
        // 从上述SSLContext对象中得到SSLSocketFactory对象
        SSLSocketFactory mSSLSocketFactory = sslContext.getSocketFactory();
        URL mURL = null;
        try {
            mURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1003);
            return null;
        }
        HttpsURLConnection mHttpURLConnection = null;
        try {
            // request() routes only URLs beginning with "https" here, so openConnection returns an
            // HTTPS connection and the cast holds.
            mHttpURLConnection = (HttpsURLConnection) mURL.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
            return null;
        }
        // 进行如下的各种设置
        mHttpURLConnection.setSSLSocketFactory(mSSLSocketFactory);
        mHttpURLConnection.setConnectTimeout(25000);
        mHttpURLConnection.setReadTimeout(25000);
        try {
            mHttpURLConnection.setRequestMethod(method);
        } catch (ProtocolException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }
        mHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        mHttpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 Safari/537.36");
        if (headers != null && !headers.isEmpty()) {
            //如果输入参数headers参数不为空，循环提取参数，并通过setRequestProperty进行设置。
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                mHttpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // 发送POST请求必须设置如下两行
        mHttpURLConnection.setDoOutput(true);
        mHttpURLConnection.setDoInput(true);
        // 建立连接
        try {
            mHttpURLConnection.connect();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
            mHttpURLConnection.disconnect();
            return null;
        }
        return mHttpURLConnection;
    }


    /**
     * 判断是否是https请求
     * @param url 请求的地址
     * @return 地址以https开头时为true
     */
    private static boolean isHttps(String url) {
        return !TextUtils.isEmpty(url) ? url.startsWith("https") : false;
    }


    @Override
    public void request() {
        // Each call starts its own thread, so the network work stays off the caller's thread and
        // results return only through mHandler messages.
        new Thread() {
            @Override
            public void run() {
                // 使用URL和HttpURLConnection模拟post请求
                HttpURLConnection mHttpURLConnection = null;
                try {
                    if (isHttps(mHttpBody.getUrl())) {
                        mHttpURLConnection = initHttps(mHttpBody.getUrl(), _POST, null);
                    } else {
                        mHttpURLConnection = initHttp(mHttpBody.getUrl(), _POST, null);
                    }

                } catch (NoSuchAlgorithmException be) {
                    be.printStackTrace();
                } catch (KeyManagementException ke) {
                    ke.printStackTrace();
                }
                // Null means initHttp or initHttps has already posted its error code, or the SSL
                // setup threw; either way nothing is left to send.
                if (null == mHttpURLConnection) {
                    return;
                }
                //发送请求
                try {
                    // getOutputStream is usable because the init methods enabled output with
                    // setDoOutput(true).
                    DataOutputStream out = new DataOutputStream(mHttpURLConnection.getOutputStream());
                    // 发送请求参数
                    out.writeBytes(getParams());
                    // flush输出流的缓冲
                    out.flush();
                    //关闭数据流
                    out.close();
                    // Only exactly 200 counts as success; a 201 or 204 falls to the 1002 branch.
                    if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream input = mHttpURLConnection.getInputStream();
                        // The buffer is 1 MiB (1048576 bytes). The chunks are collected as bytes
                        // and decoded together as UTF-8.
                        byte[] tempbytes = new byte[1024 * 1024];
                        int byteread ;
                        // Collecting raw bytes first keeps a multi-byte UTF-8 character intact
                        // even when it is split across two reads.
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        //将输入流读入缓冲区
                        while ((byteread = input.read(tempbytes)) != -1) {
                            sb.write(tempbytes, 0, byteread);
                        }
                        input.close();
                        // obtainMessage takes a Message from the handler's pool instead of
                        // allocating a new one.
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1001;
                        msg.obj = sb.toString(DEFAULT_CHARSET);
                        mHandler.sendMessage(msg);

                    } else {
                        // getResponseCode returns the status already read, so calling it again
                        // does not repeat the request.
                        CMLogUtils.e("HttpRequest ResCode=", ""+mHttpURLConnection.getResponseCode());
                        mHandler.sendEmptyMessage(1002);

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1003);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1004);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1004);
                } finally {
                    // Runs after success or any caught exception, releasing the connection in
                    // every case that reaches this block.
                    mHttpURLConnection.disconnect();
                }
            }

        }.start();

    }
}
