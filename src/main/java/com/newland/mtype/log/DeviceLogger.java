package com.newland.mtype.log;

import timber.log.Timber;

/**
 * 设备日志，经 Timber 输出
 */
public class DeviceLogger {
	private final String tag;

	DeviceLogger(String tag) {
		this.tag = tag;
	}

	public void warn(String msg, Throwable t) {
		Timber.tag(tag).w(t, msg);
	}

	public void error(String msg, Throwable t) {
		Timber.tag(tag).e(t, msg);
	}
}
