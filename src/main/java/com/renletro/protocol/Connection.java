package com.renletro.protocol;

import com.renletro.packet.Packet;
import com.renletro.packet.PacketIO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet codec on the streams of a Bluetooth reader link.
 */
public class Connection {

    private DataInputStream input;
    private DataOutputStream output;

    private Connection(DataInputStream input, DataOutputStream output) {
        this.input = input;
        this.output = output;
    }

    public static Connection create(DataInputStream input, DataOutputStream output) {
        return new Connection(input, output);
    }

    public void write(Packet packet) throws IOException {
        PacketIO.write(output, packet);
    }

    /** Reads the next frame into packet (or a new one when it is null). */
    public Packet read(Packet packet) throws IOException {
        return PacketIO.read(input, packet);
    }

    public void close(boolean graceful) {
        try {
            if (graceful && output != null) output.flush();
        } catch (IOException ignored) {
            // link already dropped
        }
        try {
            if (input != null) input.close();
        } catch (IOException ignored) {
            // already closed
        }
        try {
            if (output != null) output.close();
        } catch (IOException ignored) {
            // already closed
        }
        input = null;
        output = null;
    }
}
