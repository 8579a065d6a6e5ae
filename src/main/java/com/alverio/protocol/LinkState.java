package com.alverio.protocol;

/**
 * State of the T=1 block exchange: the phase, the send/receive sequence numbers, chaining
 * progress and the retry counters.
 */
final class LinkState {
    public int phase;
    public int savedState;
    public int mode;
    public int sequence;
    public int ifs;
    public int maxChunk;
    public int chunk;
    public boolean chunked;
    public int offset;
    public int remaining;
    public int received;
    public byte[] buffer;
    public int retries;
    public int retryFlag;
    public int nackCount;
    public int sParam;
    public int lastStatus;
    public boolean started;
}
