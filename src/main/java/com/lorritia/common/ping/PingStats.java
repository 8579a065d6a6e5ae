package com.lorritia.common.ping;

import java.net.InetAddress;

/**
 * Summary of a run of echoes: how many were sent, how many got no answer, and the minimum,
 * average and maximum time of those answered (milliseconds; 0 when none was answered).
 */
public class PingStats {
    private final InetAddress address;
    private final long noPings;
    private final long packetsLost;
    private final float averageTimeTaken;
    private final float minTimeTaken;
    private final float maxTimeTaken;

    public PingStats(InetAddress address, long noPings, long packetsLost, float totalTimeTaken,
                     float minTimeTaken, float maxTimeTaken) {
        this.address = address;
        this.noPings = noPings;
        this.packetsLost = packetsLost;
        long answered = noPings - packetsLost;
        this.averageTimeTaken = answered > 0 ? totalTimeTaken / answered : 0f;
        this.minTimeTaken = answered > 0 ? minTimeTaken : 0f;
        this.maxTimeTaken = answered > 0 ? maxTimeTaken : 0f;
    }

    public InetAddress getAddress() {
        return address;
    }

    public long getNoPings() {
        return noPings;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public float getAverageTimeTaken() {
        return averageTimeTaken;
    }

    public float getMinTimeTaken() {
        return minTimeTaken;
    }

    public float getMaxTimeTaken() {
        return maxTimeTaken;
    }

    public boolean isReachable() {
        return noPings - packetsLost > 0;
    }

    @Override
    public String toString() {
        return "PingStats{address=" + address + ", noPings=" + noPings + ", packetsLost=" + packetsLost
                + ", min/avg/max=" + minTimeTaken + "/" + averageTimeTaken + "/" + maxTimeTaken + '}';
    }
}
