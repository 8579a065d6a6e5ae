package com.melvera.cmallmedialib.utils.httputils;

import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;
import com.melvera.cmallmedialib.utils.httputils.module.PostHttpRequester;
import com.obmemex.shared.helper.RestConstants;

/**
 * Builds and runs a request: HttpUtils.build().url(...)...onExecuteByPost(callback).
 * The callback runs on the main thread.
 */
public final class HttpUtils {

    private final HttpBody mBody = new HttpBody();

    private HttpUtils() {
    }

    public static HttpUtils build() {
        return new HttpUtils();
    }

    public HttpUtils url(String url) {
        mBody.setUrl(url == null ? null : RestConstants.localUrl(url));
        return this;
    }

    /** Connect time-out; a value below 1000 is taken as seconds. */
    public HttpUtils setConnTimeOut(int timeOut) {
        mBody.setConnTimeOut(timeOut < 1000 ? timeOut * 1000 : timeOut);
        return this;
    }

    /** The answer is parsed from JSON into this class before it reaches the callback. */
    public HttpUtils setJavaBean(Class<?> beanClass) {
        mBody.setJavaBean(beanClass);
        return this;
    }

    public HttpUtils addParam(String key, String value) {
        mBody.getParams().put(key, value);
        return this;
    }

    /** Sends the parameters as a form POST. */
    public void onExecuteByPost(ICommCallback<?> callback) {
        new PostHttpRequester(mBody, callback).request();
    }
}
