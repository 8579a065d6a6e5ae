package com.elnevel.sell.data.remote;

/**
 * A failure the server reports with a code: 401 means the account signed in on another device,
 * {@link #TOKEN_INVALID} that the token is invalid or the user data is stale. Both make
 * {@link SubscriberCallBack} send the user back to sign-in.
 */
public class ApiException extends RuntimeException {

    public static final int REMOTE_LOGIN = 401;
    public static final int TOKEN_INVALID = 4001;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isRemoteLogin() {
        return code == REMOTE_LOGIN;
    }

    public boolean isTokenInvalid() {
        return code == TOKEN_INVALID;
    }
}
