package com.renletro.reader2;

import java.util.UUID;

/**
 * Gives each read a request id; generate() starts a new one, getRequestId() returns the current.
 */
public class RequestIdGenerator {

    private static final RequestIdGenerator INSTANCE = new RequestIdGenerator();

    private volatile String requestId = "";

    public static RequestIdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized String generate() {
        requestId = UUID.randomUUID().toString().replace("-", "");
        return requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
