package com.melvera.cmallmedialib.utils.httputils.module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.melvera.cmallmedialib.utils.httputils.HttpBody;
import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the request modules. A module does its network work in request() on its own thread and
 * reports through mHandler, which calls the callback on the main thread:
 * 1001 answer text, 1002 HTTP status not 200, 1003 bad URL, 1004 I/O error, 1005 download progress
 * (Bundle contentLength / curProgress), 1006 download finished, 1007 upload answer text,
 * 1009 upload progress (Bundle curProgress).
 */
public abstract class HttpRequester {

    protected HttpBody mHttpBody;
    @SuppressWarnings("rawtypes")
    protected ICommCallback callback;
    /** Tag handed back with the answer through onSucceedAndTag, when set. */
    protected String tag;

    @SuppressWarnings("unchecked")
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                case 1007:
                    deliver((String) msg.obj);
                    break;
                case 1002:
                    fail(new Exception("服务器响应异常"));
                    break;
                case 1003:
                    fail(new Exception("请求地址错误"));
                    break;
                case 1004:
                    fail(new Exception("网络连接失败"));
                    break;
                case 1005: {
                    Bundle data = (Bundle) msg.obj;
                    callback.onDownloading(data.getLong("contentLength"), data.getLong("curProgress"));
                    break;
                }
                case 1006:
                    callback.onSucceed(mHttpBody.getFileSaveDir());
                    callback.onComplete();
                    break;
                case 1009: {
                    Bundle data = (Bundle) msg.obj;
                    callback.onUploading(data.getInt("curProgress"));
                    break;
                }
                default:
                    break;
            }
        }
    };

    @SuppressWarnings("unchecked")
    private void deliver(String text) {
        Class<?> beanClass = mHttpBody.getJavaBean();
        Object result;
        try {
            result = beanClass == null || beanClass == String.class ? text : new Gson().fromJson(text, beanClass);
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        if (result == null) {
            fail(new Exception("服务器返回为空"));
            return;
        }
        callback.onSucceed(result);
        if (tag != null) {
            callback.onSucceedAndTag(result, tag);
        }
        callback.onComplete();
    }

    private void fail(Throwable t) {
        callback.onFailed(t);
        callback.onComplete();
    }

    /** The form parameters as url-encoded text, or null when there are none. */
    protected String getParams() {
        Map<String, String> params = mHttpBody.getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public abstract void request();
}
