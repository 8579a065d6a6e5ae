package com.landicorp.android.eptapi.dock;

import com.landicorp.android.eptapi.service.MasterController;

import java.util.HashMap;
import java.util.Map;

/**
 * Wifi 扩展坞
 */
public class WifiDocker extends Docker {
	private static WifiDocker sInstance;
	private final Map<String, DockPort> ports = new HashMap<String, DockPort>();

	private WifiDocker(String packageName) {
		super(packageName, DOCKER_WIFI);
	}

	public static synchronized WifiDocker getInstance() {
		if (sInstance == null) {
			sInstance = new WifiDocker(MasterController.getInstance().getDefaultAppName());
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
