package com.lorritia.core.provider.analytics;

/**
 * A point in time with nanosecond digits: wall-clock milliseconds plus the sub-millisecond part of
 * the monotonic clock, so that two instants taken in a row differ.
 */
public class NanoDate {
    private final long millis;
    private final int nanos;

    public NanoDate() {
        this.millis = System.currentTimeMillis();
        this.nanos = (int) ((millis % 1000) * 1_000_000L + System.nanoTime() % 1_000_000L);
    }

    public long getTime() {
        return millis;
    }

    /** Nanoseconds within the second (0..999,999,999). */
    public int getNanos() {
        return nanos;
    }
}
