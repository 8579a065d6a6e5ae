/*
 * Holds one log record: the file name prefix FileLogger writes it under, and the given messages
 * joined with commas into one line.
 */
package com.renletro.logging;

import com.renletro.util.StringHelper;

/**
 * 文件日志记录包装类
 */
public class LogEntry implements LogRecord {

	public String fileName;

	public String message;

	public LogEntry(String fileName, String... messages) {
		this.fileName = fileName;
		this.message = StringHelper.join(messages, ",");
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getFileName() {
		return fileName;
	}
}
