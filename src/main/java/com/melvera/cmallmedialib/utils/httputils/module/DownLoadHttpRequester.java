/*
 * Downloads the URL held in the HttpBody to a file on a background thread and reports through
 * mHandler messages rather than calling the callback directly. request() opens the connection with
 * the body's timeouts and creates the save directory if needed. It streams the response into a
 * file named by getFileName() and posts a progress message for each chunk read, then a completion
 * message. A non-200 status or an exception posts a different code instead. The constructor must
 * set mHttpBody before request() runs, since the thread reads it.
 */
package com.melvera.cmallmedialib.utils.httputils.module;

import android.os.Bundle;
import android.os.Message;

import com.melvera.cmallmedialib.utils.httputils.HttpBody;
import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件的网络请求
 *
 */
@SuppressWarnings("all")
public class DownLoadHttpRequester extends HttpRequester {
    public DownLoadHttpRequester(HttpBody httpBody, ICommCallback callback) {
        mHttpBody = httpBody;
        this.callback = callback;
    }

    /**
     * 获取文件名字
     */
    private String getFileName() {
        return mHttpBody.getUrl().substring(mHttpBody.getUrl().lastIndexOf("/")+1);
    }

    /**
     * Used in finally so that a failure to close is only printed and cannot change the outcome
     * already posted.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void request() {
        // Network and file I/O run on a new thread for each call; nothing is returned, so results
        // arrive only through mHandler.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileoutStream = null;
                try {
                    URL url = new URL(mHttpBody.getUrl());
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setReadTimeout(mHttpBody.getReadTimeOut());//读取超时
                    httpURLConnection.setConnectTimeout(mHttpBody.getConnTimeOut());//连接超时
                    int responseCode = httpURLConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = httpURLConnection.getInputStream();
                        // 1 MiB chunks; each read that returns data produces exactly one progress
                        // message.
                        byte[] buffer = new byte[1024 * 1024];
                        int len = 0;

                        File file = new File(mHttpBody.getFileSaveDir());
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // getContentLength returns -1 when the server sends no length, so the
                        // bundle's total can be -1 while curProgress still grows.
                        long contentLength = httpURLConnection.getContentLength();

                        fileoutStream = new FileOutputStream(new File(file, getFileName()));
                        long total = 0;

                        while ((len = inputStream.read(buffer)) != -1) {
                            fileoutStream.write(buffer, 0, len);
                            total += len;
                            Message message = mHandler.obtainMessage();
                            message.what = 1005;
                            // A new Bundle for each message, because the handler reads it later on
                            // its own thread and a shared one would be overwritten by later
                            // chunks.
                            Bundle data =new Bundle();
                            data.putLong("contentLength", contentLength);
                            data.putLong("curProgress", total);
                            message.obj = data;
                            mHandler.sendMessage(message);
                        }

                        // Closed before posting 1006 so the file is fully written when the
                        // completion message is handled; the finally block closes again, which is
                        // harmless on closed streams.
                        inputStream.close();
                        fileoutStream.close();
                        mHandler.sendEmptyMessage(1006);
                    } else {
                        mHandler.sendEmptyMessage(1002);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1003);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1004);
                } finally {
                    closeQuietly(inputStream);
                    closeQuietly(fileoutStream);
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }.start();
    }
}
