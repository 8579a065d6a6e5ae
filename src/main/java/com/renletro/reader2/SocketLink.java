package com.renletro.reader2;

import com.renletro.packet.Packet;
import com.renletro.packet.PacketIO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Plain socket link to a decoding server (the unicom route): packets written and read as frames.
 */
public class SocketLink {

    public final Socket socket;
    public DataInputStream input;
    public DataOutputStream output;

    public SocketLink(Socket socket) throws IOException {
        this.socket = socket;
        this.input = new DataInputStream(socket.getInputStream());
        this.output = new DataOutputStream(socket.getOutputStream());
    }

    public void send(Packet packet) throws IOException {
        PacketIO.write(output, packet);
    }

    public Packet receive(Packet into) throws IOException {
        return PacketIO.read(input, into);
    }

    public void close(boolean graceful) {
        try {
            if (graceful && output != null) output.flush();
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
