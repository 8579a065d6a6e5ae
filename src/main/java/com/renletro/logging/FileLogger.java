/*
 * Queues log records in a shared synchronized list and writes them to daily text files from one
 * background daemon thread. Callers add records with enqueue and call ensureStarted to launch the
 * thread. The thread waits 200 ms whenever the list is empty, otherwise removes the oldest record
 * and appends its message as one line. Each record goes to a file named by its file name plus the
 * day, under a logs directory below the storage path from ReaderLog.
 */
package com.renletro.logging;

import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 文件日志记录操作类
 */
public class FileLogger{

	/** 待记录的日志队列 */
	public static List<LogRecord> pendingLogs = Collections.synchronizedList(new ArrayList<LogRecord>(
			200));

    /**
     * Supplies the day stamp in file names, so each prefix gets a new file per calendar day.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	public static FileLoggerThread loggerThread = null;

	public static File getLogFile(File logFileDirectory, String filePrefix) {
		return buildLogFile(logFileDirectory, filePrefix);
	}

	public static List getPendingLogs() {
		return pendingLogs;
	}

	public static void enqueue(LogRecord logEntry) {
		pendingLogs.add(logEntry);
	}

	public static void ensureStarted() {
		// Starts the writer thread only while the field is null; later calls do nothing.
		if (loggerThread == null) {
			loggerThread = new FileLoggerThread();
			loggerThread.start();

		}
	}

	public static void append(File logFile, String msg) throws IOException {
		writeLine(logFile, msg);
	}
	

	/**
	 * 日志逻辑文件转换为标准.txt日志输出文件
	 */
	public static File buildLogFile(File logFileDirectory, String filePrefix) {
		// Example: prefix reader gives reader-<yyyyMMdd>.txt, with the date taken at each call, so
		// records written after midnight go to the next day's file.
		return new File(logFileDirectory, filePrefix + "-" + dateFormat.format(new Date(System.currentTimeMillis())) + ".txt");
	}

    /**
     * 写入一行文本
     */
	public static void writeLine(File file, String text) throws IOException {
		// 日志文件和目录是否已经存在
        boolean fileExists = file.exists();
        // The boolean results of mkdirs and createNewFile are only logged; a real failure shows up
        // as an IOException from the calls below.
        if (!fileExists) {
            Logger2.log("日志文件:" + "文件不存在，创建文件及目录," + file.getAbsolutePath());
            boolean mkdirs = file.getParentFile().mkdirs();
            Logger2.log("日志文件:" + mkdirs);
            boolean createNewFile = file.createNewFile();
            Logger2.log("日志文件:" + createNewFile);
        }
		// Opens in append mode and closes after every line, so each record is on disk as soon as
		// this returns.
		PrintWriter msgOut = new PrintWriter(new FileOutputStream(file, true));
		msgOut.println(text);
		msgOut.flush();
		msgOut.close();
	}

	public static class FileLoggerThread extends Thread {
		public FileLoggerThread() {
			// Daemon, so the endless loop does not keep the process alive.
			setDaemon(true);
			setName("FILE-LOGGER");
		}

        @Override
		public void run() {
            try {
                String sdcardDir = ReaderLog.getSdCardDir();
                // Without a storage path the thread ends and queued records stay unwritten;
                // loggerThread remains set, so ensureStarted starts no new thread.
                if (sdcardDir == null) {
                    Logger2.log("无法获取SDCard路径,日志记录失败");
                    return;
                }
				File logFileDirectory = new File(sdcardDir +
						File.separator + "sunrise" + File.separator + "btreader" + File.separator + "logs");
                if (!logFileDirectory.exists() || logFileDirectory.isFile()) {
                    logFileDirectory.mkdirs();
                }
				File logFile;
                Logger2.log("日志文件记录线程已经启动");
				while(true) {
					try{
						// Size check then remove(0) keeps first-in first-out order.
						if(getPendingLogs().size()>0){
							LogRecord logEntry = pendingLogs.remove(0); // 先进先出
							logFile = getLogFile(logFileDirectory, logEntry.getFileName());
							append(logFile, logEntry.getMessage());
						}else{
							sleep(200);
						}
					}catch(Exception e){ //catch 住 日志记录内部异常 保证记录继续工作
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
                // Reached only when setup before the loop throws, since the loop catches its own
                // exceptions; the thread then ends.
                Logger2.log("日志文件记录线程启动");
				e.printStackTrace();
			}
		}
	};

}
