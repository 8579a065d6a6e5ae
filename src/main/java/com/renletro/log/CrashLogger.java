/*
 * A RuntimeException that writes its own stack trace and each nested cause's trace to a new file
 * in the log directory when it is constructed. The file name joins the formatted local time and
 * the millisecond clock, as bw-exception-<time>-<millis>.log. writeLog returns that name, or null
 * after logging any failure through DebugLog.
 */
package com.renletro.log;

import com.renletro.log.DebugLog;
import com.renletro.storage.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogger extends RuntimeException {
	public File logDir;
	/**
	 * SimpleDateFormat is not thread-safe, so each instance keeps its own formatter.
	 */
	public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	public CrashLogger(String msg) {
		super(msg);
		logDir = FileUtils2.getLogDir();
		// The log file is written before the constructor returns, so creating the exception writes
		// a file even if it is never thrown.
		this.writeLog(this);
	}

	public final String writeLog(RuntimeException exception) {
		StringBuffer strErrorReport = new StringBuffer();
		StringWriter strWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(strWriter);
		exception.printStackTrace(printWriter);
		Throwable nested = exception.getCause();
		// Walks the getCause chain and prints each cause in turn until it reaches null.
		while (nested != null) {
			nested.printStackTrace(printWriter);
			nested = nested.getCause();
		}
		printWriter.close();
		strErrorReport.append(strWriter.toString());
		try {
			long timestamp = System.currentTimeMillis();
			String strTime = dateFormat.format(new Date());
			String fileName = "bw-exception-" + strTime + "-" + timestamp
					+ ".log";
			// A null logDir makes this line throw, and the catch turns that into a null return.
			File file = new File(logDir.getAbsoluteFile() + File.separator
					+ fileName);

			if (!file.exists()) {
				file.createNewFile();
			}
			
			if (logDir != null) {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(strErrorReport.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			// Returns only the file name, not its path inside logDir.
			return fileName;
		} catch (Exception e) {
			DebugLog.logException(this.getClass(), e);
		}
		return null;
	}
}
