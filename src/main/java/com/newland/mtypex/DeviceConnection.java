package com.newland.mtypex;

import java.util.concurrent.TimeUnit;

/**
 * 与设备的连接：发出一个命令包，等待设备应答数据.
 */
public interface DeviceConnection {
	/**
	 * @return 设备应答数据（不含状态）；设备报错、超时或连接断开时抛 DeviceRTException
	 */
	byte[] exchange(byte[] packet, long timeout, TimeUnit timeUnit);

	boolean isConnected();

	void close();
}
