package com.renletro.connection;

import com.renletro.packet.TextPacket;

/**
 * Authorizes a freshly opened decoding connection. Returns 0 when the server accepted it.
 */
public interface AuthHandler {

    int handle(Connection conn, TextPacket pkg);
}
