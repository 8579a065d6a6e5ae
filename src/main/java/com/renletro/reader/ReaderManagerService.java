package com.renletro.reader;

import com.renletro.bb.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the decoding servers and checks in the background how fast each one answers, so reads go
 * to the quickest.
 */
public class ReaderManagerService {

    public static final String TAG = "ReaderManagerService";

    private static final int TIMEOUT_MS = 5000;
    private static ReaderManagerService sRunning;

    public ServerSelector serverSelector;
    private ServerCheckThread checkThread;

    public ReaderManagerService(List<ReaderServerInfo> servers) {
        this.serverSelector = new ServerSelector(servers);
    }

    /** Starts checking the servers in the background. */
    public synchronized void start() {
        stopServer();
        sRunning = this;
        checkThread = new ServerCheckThread(this);
        checkThread.start();
    }

    /** Stops the running check, if any. */
    public static synchronized void stopServer() {
        if (sRunning != null) {
            if (sRunning.checkThread != null) sRunning.checkThread.interrupt();
            sRunning.checkThread = null;
            sRunning = null;
        }
    }

    /** Sends the packet to host:port and waits for the one-byte acknowledgement. */
    public void send(Packet packet, String host, int port) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            byte[] bytes = packet.toBytes();
            out.write(bytes);
            out.flush();
            new DataInputStream(socket.getInputStream()).readByte();
        }
    }

    /**
     * Picks the server with the lowest measured time.
     */
    public static class ServerSelector {

        private final List<ReaderServerInfo> servers;

        public ServerSelector(List<ReaderServerInfo> servers) {
            this.servers = servers == null ? new ArrayList<>() : new ArrayList<>(servers);
        }

        public synchronized ReaderServerInfo preferServer() {
            ReaderServerInfo best = null;
            for (ReaderServerInfo s : servers) {
                if (best == null || s.priority() < best.priority()) best = s;
            }
            return best;
        }
    }
}
