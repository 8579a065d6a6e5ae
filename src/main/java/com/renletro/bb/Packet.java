package com.renletro.bb;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Control message to a decoding server: a type byte, then the JSON body's length (2 bytes, high
 * first) and the body.
 */
public class Packet {

    private byte type;
    private final JSONObject body = new JSONObject();

    public Packet setType(byte type) {
        this.type = type;
        return this;
    }

    public byte getType() {
        return type;
    }

    public Packet put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException ignored) {
            // key is never null here
        }
        return this;
    }

    public byte[] toBytes() {
        byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[3 + json.length];
        out[0] = type;
        out[1] = (byte) (json.length >> 8);
        out[2] = (byte) json.length;
        System.arraycopy(json, 0, out, 3, json.length);
        return out;
    }
}
