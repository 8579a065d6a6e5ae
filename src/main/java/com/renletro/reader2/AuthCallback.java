/*
 * Authenticates a connection by delegating to AuthServerClient with the stored config, turning any
 * exception into the result -10009 after logging its message.
 */
package com.renletro.reader2;

import com.renletro.connection.AuthHandler;
import com.renletro.connection.Connection;
import com.renletro.packet.TextPacket;

public class AuthCallback implements AuthHandler {

	private ReaderConfig config;

	private ServerInfo server;

	public AuthCallback(ReaderConfig config, ServerInfo server) {
		this.config = config;
		this.server = server;
	}

	public int authorize(Connection conn) {
		try {
			return AuthServerClient.INSTANCE.authOverConnection(conn, config);
		} catch (Exception exc) {
			Logger2.error("authorize", exc.getMessage());
			return -10009;
		}
	}

	@Override
	public int handle(Connection conn, TextPacket pkg) {
		// The packet is ignored; every handled packet just re-runs authorization for the
		// connection.
		return authorize(conn);
	}
}
