package com.renletro.transport;

import com.renletro.packet.Packet;

/**
 * A link to an ID card reader: open it by address, send command packets, close it. getState()
 * gives 3 once the link is connected.
 */
public interface ReaderLink {

    int STATE_CONNECTED = 3;

    int open(String address);

    void close();

    int getState();

    Packet transCmd(Packet packet);
}
