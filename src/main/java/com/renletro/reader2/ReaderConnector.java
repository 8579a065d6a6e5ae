package com.renletro.reader2;

import com.renletro.codec.FrameCodec;
import com.renletro.connection.Connection;
import com.renletro.packet.Packet;
import com.renletro.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ReaderConnector {

	public String logTag = "ReaderServer";

	public int state = 4;

	public ServerInfo server;

	public Connection cardConnection;

	public SocketLink unicomLink;

	public String vendorType = "";

	public StateListener listener;

	public ReaderConnector(StateListener stateListener) {
		this.listener = stateListener;
	}

	/**
	 * Returns 0 on success, -10010 when config or server is missing, -10009 on any thrown error,
	 * otherwise the handshake result.
	 */
	public int connect(ReaderConfig config) {
		if (config == null || server == null) {
			return -10010;
		}
		Logger2.debug(this.logTag, "\u6b63\u5728\u8fde\u63a5\u540e\u53f0...  " + this.server.getAddress() + "  " + this.server.getPriority());
		try {
			// State goes to 5 while connecting, 6 once linked and 4 after a failed attempt.
			setState(5);
			Socket socket = new Socket();
			socket.setTcpNoDelay(true);
			// Each read blocks at most 3000 ms, and the connect call waits at most 5000 ms.
			socket.setSoTimeout(3000);
			socket.bind(null);
			SocketAddress socketAddress = new InetSocketAddress(this.server.getAddress(), this.server.getPriority());
			socket.connect(socketAddress, 5000);

			// Vendor type is taken from resolveHost here, and transceive and disconnect route on
			// it.
			if (config.getAddress().equals("unicom_china")) {
				this.vendorType = config.resolveHost();
				this.unicomLink = new SocketLink(socket);
				setState(6);
				return 0;
			}
			// Emptied so transceive and disconnect use cardConnection on this path.
			this.vendorType = "";
			this.cardConnection = Connection.create(socket, null, new AuthCallback(config, this.server));
			int result = this.cardConnection.handshake(null);
			// A non-zero handshake result leaves the state at 5.
			if (result == 0) {
				setState(6);
			}
			return result;
		} catch (Throwable e) {
			e.printStackTrace();
			setState(4);
			return -10009;
		}
	}

	public Packet transceive(Packet request) {
		try {
			// Every request gets trailer 16 before it reaches either link.
			request.setTrailer((byte) 16);
			// 👇 根据通道类型路由请求
			if (this.vendorType.equals("unicom_china")) {
				// 走 联通 链路
				this.unicomLink.send(request);
				return this.unicomLink.receive(request);
			} else {
				// 走 默认 链路
				this.cardConnection.send(request);
				return this.cardConnection.receive(request);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Returns null on an I/O error, and the finally block still sets state 6.
			return null;
		} finally {
			setState(6);
		}
	}

	public ReaderConnector setServer(ServerInfo info) {
		this.server = info;
		Logger2.info(this.logTag, "\u5207\u6362\u540e\u53f0\u670d\u52a1\u5668\uff1a" + info);
		return this;
	}

	public void disconnect() {
		if (this.vendorType.equals("unicom_china")) {
			try {

				// 构造断开连接请求
				byte[] content = new byte[]{};
				// The close frame has an empty body; after encoding, currentPosition holds the
				// byte count to write.
				short length = 0;
				byte[] packet = new byte[2000];
				short[] currentPosition = new short[1];
				FrameCodec.encode(content, length, packet, currentPosition, 1);
				this.unicomLink.output.write(packet, 0, currentPosition[0]);
				this.unicomLink.output.flush();

				// 读取断开连接响应
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] framePrefix = new byte[1];
				this.unicomLink.input.readFully(framePrefix);
				byteArrayOutputStream.write(framePrefix);
				byte[] responseLength = new byte[2];
				this.unicomLink.input.readFully(responseLength);
				int dataLength = ByteUtil.bytesToInt(false, 0, 2, responseLength);
				byteArrayOutputStream.write(responseLength);
				// The body is the decoded length minus 2. For example, a length of 10 reads 8
				// bytes, then one suffix byte.
				byte[] responseBody = new byte[dataLength - 2];
				this.unicomLink.input.readFully(responseBody);
				byteArrayOutputStream.write(responseBody);
				byte[] frameSuffix = new byte[1];
				this.unicomLink.input.readFully(frameSuffix);
				byteArrayOutputStream.write(frameSuffix);
				
				// 关闭 联通 链路连接
				if (this.unicomLink != null) {
					this.unicomLink.close(false);
					this.unicomLink = null;
				}
				
				setState(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Only this branch closes cardConnection, and it does not change the state.
			if (this.cardConnection != null) {
				this.cardConnection.close(true);
				this.cardConnection = null;
			}
		}
	}

	/**
	 * The listener is told on every call, even when the value is unchanged.
	 */
	public void setState(int i) {
		this.state = i;
		if (this.listener != null) {
			this.listener.stateChanged(i);
		}
	}

	public ServerInfo getServer() {
		return this.server;
	}


	/** Same as disconnect(). */
	public void close() {
		disconnect();
	}
}
