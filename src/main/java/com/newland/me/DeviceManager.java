// Stand-in for the Newland ME device manager (no Newland terminal here): connect() always fails with DeviceRTException "no device".
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/**
 * 设备管理：init 指定驱动与连接参数，connect 建立连接后由 getDevice 取设备.
 * <p>
 * The terminal's driver and link are not here, so connect() reports "no device" through
 * DeviceRTException, the error path callers already handle; the manager then stays unconnected:
 * getDevice() throws and disconnect() has nothing to close.
 */
public class DeviceManager {
	/** 设备未连接 */
	public static final int ERR_NOT_CONNECTED = -100;
	/** 未初始化 */
	public static final int ERR_NOT_INITED = -101;
	/** 找不到设备 */
	public static final int ERR_NO_DEVICE = -102;

	private String driverName;

	DeviceManager() {
	}

	public synchronized void init(Context context, String driverName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> closeListener) {
		this.driverName = driverName;
	}

	public synchronized void connect() {
		if (driverName == null) {
			throw new DeviceRTException(ERR_NOT_INITED, "device manager not inited!");
		}
		throw new DeviceRTException(ERR_NO_DEVICE, "no device found for driver " + driverName);
	}

	public synchronized void disconnect() {
	}

	public synchronized Device getDevice() {
		throw new DeviceRTException(ERR_NOT_CONNECTED, "device not connected!");
	}
}
