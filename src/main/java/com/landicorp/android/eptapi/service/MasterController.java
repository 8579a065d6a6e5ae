// Stand-in for the binding to the Landi terminal master-control service (no terminal here): keeps installed listeners, answers every request with RequestException "service not bound".
package com.landicorp.android.eptapi.service;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.renletro.remote.IpcControl;
import com.renletro.remote.RemoteEventBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 终端主控服务的入口：设备类通过它发送请求、安装事件监听.
 * <p>
 * No terminal service exists on this machine, so every request fails through the SDK's own error
 * path, a {@link RequestException}; callers already turn that into their failure result.
 * Listeners are still kept per package in a {@link RemoteEventBinder}, as a service would find
 * them.
 */
public class MasterController implements IpcControl {
	private static final Logger logger = Logger.getLogger(MasterController.class);
	private static final String NOT_BOUND = "terminal service not bound: no device";
	private static final MasterController INSTANCE = new MasterController();

	private final Map<String, RemoteEventBinder> binders = new HashMap<String, RemoteEventBinder>();
	private final Map<String, Integer> taskIds = new HashMap<String, Integer>();
	private volatile int ipcInvokePid = -1;

	private MasterController() {
	}

	public static MasterController getInstance() {
		return INSTANCE;
	}

	/**
	 * Package name of the running app, used as the owner of every request made without one.
	 */
	public String getDefaultAppName() {
		try {
			Object name = Class.forName("android.app.ActivityThread")
					.getMethod("currentPackageName").invoke(null);
			if (name instanceof String && ((String) name).length() > 0) {
				return (String) name;
			}
		} catch (Exception e) {
			logger.warn("getDefaultAppName | " + e);
		}
		return "com.landicorp.android.eptapi";
	}

	public void request(String packageName, int code, Parcel param) throws RequestException {
		logger.debug("request[" + RequestCode.getDescription(code) + "] from " + packageName);
		throw new RequestException(NOT_BOUND);
	}

	public void request(String packageName, int code, Parcel param, Parcel reply) throws RequestException {
		logger.debug("request[" + RequestCode.getDescription(code) + "] from " + packageName);
		throw new RequestException(NOT_BOUND);
	}

	/**
	 * The listener installed for this request will get no event, so it is detached again before
	 * the failure is reported.
	 */
	public void request(String packageName, int code, Parcel param, RemoteListener listener) throws RequestException {
		logger.debug("request[" + RequestCode.getDescription(code) + "] from " + packageName);
		if (listener != null) {
			binderOf(packageName).removeListener(listener);
		}
		throw new RequestException(NOT_BOUND);
	}

	public void installListener(String packageName, RemoteListener listener) {
		if (listener == null) {
			return;
		}
		listener.setPackageName(packageName);
		binderOf(packageName).addListener(listener);
	}

	/**
	 * Detaches the listeners of one event id.
	 */
	public void uninstallListener(String packageName, int eventId) {
		binderOf(packageName).detachListeners(eventId);
	}

	public void uninstallListeners(String packageName, int eventId) {
		binderOf(packageName).detachListeners(eventId);
	}

	public void setTaskID(String packageName, int taskId) {
		synchronized (taskIds) {
			taskIds.put(packageName, taskId);
		}
	}

	public int getTaskID(String packageName) {
		synchronized (taskIds) {
			Integer id = taskIds.get(packageName);
			return id == null ? -1 : id;
		}
	}

	@Override
	public void setIPCInvokePid(int pid) {
		ipcInvokePid = pid;
	}

	@Override
	public void clearIPCInvokePid() {
		ipcInvokePid = -1;
	}

	public int getIPCInvokePid() {
		return ipcInvokePid;
	}

	/**
	 * The service asked the app to quit: every listener of every package is detached.
	 */
	@Override
	public void quitApp() {
		synchronized (binders) {
			for (RemoteEventBinder binder : binders.values()) {
				binder.detachAllListeners();
			}
		}
	}

	private RemoteEventBinder binderOf(String packageName) {
		synchronized (binders) {
			RemoteEventBinder binder = binders.get(packageName);
			if (binder == null) {
				binder = new RemoteEventBinder();
				binder.setController(this);
				binders.put(packageName, binder);
			}
			return binder;
		}
	}
}
