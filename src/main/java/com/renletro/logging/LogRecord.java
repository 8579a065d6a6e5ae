/*
 * Gives the line text and file name prefix of a queued record.
 */
package com.renletro.logging;

/**
 * 文件日志记录接口
 */
public interface LogRecord {

	String getMessage();

	String getFileName();

}
