package com.renletro.device2;

/**
 * Told the result code of an authorization request.
 */
public interface IAuthorizationCallback {

    void onResult(int code);
}
