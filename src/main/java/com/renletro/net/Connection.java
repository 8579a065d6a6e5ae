package com.renletro.net;

import com.renletro.packet.Packet;

import java.io.IOException;

/**
 * A packet connection to the authorization server.
 */
public interface Connection {

    void send(Packet packet) throws IOException;

    Packet receive() throws IOException;
}
