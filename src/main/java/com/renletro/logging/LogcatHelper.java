/*
 * Captures this app's logcat output into an in-memory string on a background thread. init picks a
 * Sunrise directory, on external storage when mounted and otherwise in app internal storage,
 * creates it and records the process ID. startCapture then runs logcat and appends every line
 * containing that ID, prefixed with a millisecond timestamp, to logBuffer. stopCapture asks the
 * reader thread to stop and drops it, so a later start builds a fresh thread.
 */
package com.renletro.logging;

import android.content.Context;
import android.os.Environment;

import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统日志抓取工具类
 */
public enum LogcatHelper {
	INSTANCSE;
	public static String logDirectory;
	public String logBuffer, tag = "LogcatHelper";
	public LogcatReader logThread = null;
	public ReaderConfig listener;
	public boolean capturing = false;
	/** Whether the server asked for the reader log to be captured. */
	public volatile boolean running = false;

	/**
	 * 进程ID
	 **/
	public int processId;

	/**
	 * 初始化目录
	 */
	public void init(Context c, ReaderConfig listener) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			logDirectory = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator + "Sunrise";
		} else {
			logDirectory = c.getFilesDir().getAbsolutePath() + File.separator
					+ "Sunrise";
		}

        File file = new File(logDirectory);
		if(!file.exists()) {
            // 尝试创建log目录
            file.mkdirs();
        }
		processId = android.os.Process.myPid();
		this.listener = listener;
	}

	public String formatTimestamp() {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat mDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss:SSS");
		return mDateFormat.format(new Date(System.currentTimeMillis()));
	}

	public void startCapture() {
		// Reuses an existing thread; starting it a second time throws IllegalThreadStateException,
		// which is only logged.
		if (logThread == null)
			logThread = new LogcatReader(String.valueOf(processId), logDirectory);

		try {
			logThread.start();
		} catch (IllegalThreadStateException e) {
			Logger2.log(tag, "LogThread already started");
		}
	}

	public void stopCapture() {
		if (logThread != null) {
			// Stopping is cooperative: the flag is checked around each blocking read, so the
			// thread exits once the next line arrives or the stream ends.
			logThread.requestStop();
			logThread = null;
		}
	}

	public class LogcatReader extends Thread {

		public BufferedReader reader = null;
		public Process process = null;
		public volatile boolean running = true;
		public String command = null;
		public String filter = null;

		/**
		 * 构造函数
		 */
		public LogcatReader(String pid, String saveDir) {
			this.filter = pid;
			// Building a reader resets the shared logBuffer to empty, discarding earlier captured
			// text.
			logBuffer = "";
			command = "logcat";

		}

		public void requestStop() {
			running = false;
		}

		public void run() {
			try {

				process = Runtime.getRuntime().exec(command);
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

				String receivedLine = null;
				// readLine returns null when the logcat process ends, which also ends the loop.
				while (running && (receivedLine = reader.readLine()) != null) {
					if (!running)
						break;
					if (receivedLine.length() == 0) {
						continue;
					}

					// A null logBuffer makes lines be skipped, pausing capture without stopping
					// the thread.
					if (logBuffer != null ) {
							// Plain substring test, so a line with the process ID digits anywhere
							// in it matches.
							if(receivedLine.contains(filter)){
						// Each entry is the yyyy-MM-dd HH:mm:ss:SSS timestamp, two spaces, the
						// logcat line and a newline.
						logBuffer += formatTimestamp() + "  " + receivedLine + "\n"; }
					} else {
						continue;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Destroys the logcat process on every exit path so it does not outlive the
				// reader.
				if (process != null) {
					process.destroy();
					process = null;
				}

				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
