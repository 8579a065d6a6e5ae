package com.alverio.protocol;

/**
 * Command data to send (data, size bytes) and the answer received (buffer, count bytes, room for
 * capacity bytes).
 */
final class FrameBuffer {
    public int capacity = 288;
    public byte[] data = new byte[288];
    public int size;
    public byte[] buffer = new byte[288];
    public int count;
}
