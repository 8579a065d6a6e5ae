package com.landicorp.android.eptapi.dock;

import com.landicorp.android.eptapi.service.MasterController;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙扩展坞
 */
public class BTDocker extends Docker {
	private static BTDocker sInstance;
	private final Map<String, DockPort> ports = new HashMap<String, DockPort>();

	private BTDocker(String packageName) {
		super(packageName, DOCKER_BT);
	}

	public static synchronized BTDocker getInstance() {
		if (sInstance == null) {
			sInstance = new BTDocker(MasterController.getInstance().getDefaultAppName());
		}
		return sInstance;
	}

	/**
	 * One port object per port name, e.g. {@link #BASECOM0}.
	 */
	public DockPort getDockPort(String portName) {
		synchronized (ports) {
			DockPort port = ports.get(portName);
			if (port == null) {
				port = new DockPort(packageName, dockerName, portName);
				ports.put(portName, port);
			}
			return port;
		}
	}
}
