package com.landicorp.android.eptapi.service;

import com.landicorp.android.eptapi.listener.RemoteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 各应用包名下正在等待结果的监听器。saveListener 发一个本地编号，
 * 设备类用它判断上一次异步操作是否结束，结束时用 removeListener 取回事件编号去卸载监听.
 */
public class ServiceVariable {
	private static final Map<String, Map<Integer, RemoteListener>> LISTENERS = new HashMap<String, Map<Integer, RemoteListener>>();
	/**
	 * Ids start at 1, so 0 (the initial value of the devices' id fields) never names a listener.
	 */
	private static int sNextId = 1;

	private ServiceVariable() {
	}

	public static synchronized int saveListener(String packageName, RemoteListener listener) {
		Map<Integer, RemoteListener> map = LISTENERS.get(packageName);
		if (map == null) {
			map = new HashMap<Integer, RemoteListener>();
			LISTENERS.put(packageName, map);
		}
		int id = sNextId++;
		if (sNextId <= 0) {
			sNextId = 1;
		}
		map.put(id, listener);
		return id;
	}

	public static synchronized RemoteListener getListener(String packageName, int listenerId) {
		Map<Integer, RemoteListener> map = LISTENERS.get(packageName);
		return map == null ? null : map.get(listenerId);
	}

	/**
	 * Drops the listener saved under this id and returns its event id, to be passed to
	 * {@link MasterController#uninstallListener(String, int)}; null when nothing is saved under
	 * the id.
	 */
	public static synchronized Integer removeListener(String packageName, int listenerId) {
		Map<Integer, RemoteListener> map = LISTENERS.get(packageName);
		if (map == null) {
			return null;
		}
		RemoteListener listener = map.remove(listenerId);
		if (map.isEmpty()) {
			LISTENERS.remove(packageName);
		}
		return listener == null ? null : listener.getEventId();
	}
}
