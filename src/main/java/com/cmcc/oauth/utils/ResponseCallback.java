package com.cmcc.oauth.utils;

/**
 * Receives the JSON answer of a public SDK call.
 */
public interface ResponseCallback {

    void responseCallBack(String json);
}
