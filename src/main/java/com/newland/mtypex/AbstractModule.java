package com.newland.mtypex;

import com.newland.mtype.DeviceRTException;

import java.util.concurrent.TimeUnit;

/**
 * 经设备连接收发命令的模块基类
 */
public abstract class AbstractModule {
	/** 设备未连接 */
	public static final int ERR_NOT_CONNECTED = -100;
	/** 默认等待设备应答的时间（秒） */
	public static final long DEFAULT_TIMEOUT_SECONDS = 10;

	private final DeviceConnection connection;

	protected AbstractModule(DeviceConnection connection) {
		this.connection = connection;
	}

	protected DeviceResponse execute(DeviceCommand command) {
		return execute(command, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
	}

	/**
	 * Sends the command and parses the answer; without a live connection it throws
	 * DeviceRTException(ERR_NOT_CONNECTED).
	 */
	protected DeviceResponse execute(DeviceCommand command, long timeout, TimeUnit timeUnit) {
		if (connection == null || !connection.isConnected()) {
			throw new DeviceRTException(ERR_NOT_CONNECTED, "device not connected!");
		}
		byte[] data = connection.exchange(command.pack(), timeout, timeUnit);
		return command.parse(data);
	}
}
