/*
 * Writes timestamped debug lines, tagged with a prefix and the device model, to a queued file
 * logger, but only while logging is enabled and external storage is mounted.
 */
package com.renletro.reader2;

import android.os.Build;
import android.os.Environment;

import com.renletro.logging.FileLogger;
import com.renletro.logging.LogEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志
 */
public class ReaderLog {

	/**
	 * One shared array, reused by every call: prefix, device model, time, message.
	 */
	private static String[] logFields = new String[4];

	private static FileLogger logWriter = new FileLogger();
	
	/**
	 * 日志名称的前缀
	 */
	private static String logPrefix = null;
	
	/**
	 * 是否開啟了Log
	 */
	private static boolean logEnabled = false;

	/**
	 * 取得SDCard的目錄路徑
	 *
	 * @return String
	 */
	public static String getSdCardDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	
	/**
	 * Does nothing unless enabled and storage is mounted; any failure is printed rather than
	 * thrown.
	 */
	public static void log(String str) {
		try {
			if (!logEnabled || getSdCardDir() == null)
				return;
			
			Date date = new Date(System.currentTimeMillis());
			// hh is a 12-hour clock, so entries carry no AM or PM marker.
			String time = new SimpleDateFormat("hh:mm:ss.SSS").format(date);
			String model = Build.MODEL;
			
			logFields[0] = logPrefix;
			logFields[1] = model;
			logFields[2] = time;
			logFields[3] = str;
			
			FileLogger.enqueue(new LogEntry("btreader_log", logFields));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 設定LOG名稱的前綴
	 * 
	 * @param prefix 字串
	 */
	public static void setLogPrefix(String prefix) {
		logPrefix = prefix;
		// Setting the prefix also makes sure the file logger is running.
		FileLogger.ensureStarted();
	}
}
