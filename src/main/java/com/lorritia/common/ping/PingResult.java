package com.lorritia.common.ping;

import java.net.InetAddress;

/**
 * One echo: whether the host answered and how long it took (milliseconds).
 */
public class PingResult {
    private final InetAddress address;
    private boolean reachable;
    private float timeTaken;
    private String error;

    public PingResult(InetAddress address) {
        this.address = address;
    }

    public InetAddress getAddress() {
        return address;
    }

    public boolean isReachable() {
        return reachable;
    }

    void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public float getTimeTaken() {
        return timeTaken;
    }

    void setTimeTaken(float timeTaken) {
        this.timeTaken = timeTaken;
    }

    public boolean hasError() {
        return error != null;
    }

    public String getError() {
        return error;
    }

    void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "PingResult{address=" + address + ", reachable=" + reachable
                + ", timeTaken=" + timeTaken + ", error=" + error + '}';
    }
}
