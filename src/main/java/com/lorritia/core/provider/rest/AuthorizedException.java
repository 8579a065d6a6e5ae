package com.lorritia.core.provider.rest;

import java.io.IOException;

/**
 * Thrown by the response interceptor when the server answers 401: the login has expired or the
 * employee code is not signed in. Carries the HTTP code; the message is shown to the user.
 */
public class AuthorizedException extends IOException {
    private final int code;

    public AuthorizedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
