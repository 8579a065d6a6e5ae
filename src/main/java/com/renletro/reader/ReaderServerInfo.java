package com.renletro.reader;

/**
 * A decoding server and its measured answer time in milliseconds (lower is better).
 */
public class ReaderServerInfo {

    private final String host;
    private final int port;
    private volatile int priority;

    public ReaderServerInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String host() {
        return host;
    }

    public int mport() {
        return port;
    }

    public int priority() {
        return priority;
    }

    public void priority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return host + ":" + port + "(" + priority + ")";
    }
}
