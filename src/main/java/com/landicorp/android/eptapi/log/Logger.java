package com.landicorp.android.eptapi.log;

import timber.log.Timber;

/**
 * SDK 日志：按类名打标签，经 Timber 输出.
 */
public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public void debug(String msg) {
		Timber.tag(tag).d(msg);
	}

	public void info(String msg) {
		Timber.tag(tag).i(msg);
	}

	public void warn(String msg) {
		Timber.tag(tag).w(msg);
	}

	public void error(String msg) {
		Timber.tag(tag).e(msg);
	}
}
