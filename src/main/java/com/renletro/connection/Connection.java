package com.renletro.connection;

import com.renletro.packet.Packet;
import com.renletro.packet.PacketIO;
import com.renletro.packet.TextPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Packet connection to a decoding server over a socket. handshake() lets the AuthHandler
 * authorize the connection before card data is exchanged.
 */
public class Connection implements com.renletro.net.Connection {

    private final Socket socket;
    private final byte[] sessionKey;
    private final AuthHandler handler;
    private DataInputStream input;
    private DataOutputStream output;

    private Connection(Socket socket, byte[] sessionKey, AuthHandler handler) throws IOException {
        this.socket = socket;
        this.sessionKey = sessionKey;
        this.handler = handler;
        this.input = new DataInputStream(socket.getInputStream());
        this.output = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * @param sessionKey key agreed for this connection, or null when none is used yet
     */
    public static Connection create(Socket socket, byte[] sessionKey, AuthHandler handler) throws IOException {
        return new Connection(socket, sessionKey, handler);
    }

    /** Runs the authorization; returns 0 on success or the handler's error code. */
    public int handshake(TextPacket hello) {
        return handler == null ? 0 : handler.handle(this, hello);
    }

    @Override
    public void send(Packet packet) throws IOException {
        PacketIO.write(output, packet);
    }

    @Override
    public Packet receive() throws IOException {
        return PacketIO.read(input, null);
    }

    public Packet receive(Packet into) throws IOException {
        return PacketIO.read(input, into);
    }

    /** Closes the socket; with graceful the output is flushed first. */
    public void close(boolean graceful) {
        try {
            if (graceful && output != null) output.flush();
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        input = null;
        output = null;
    }
}
