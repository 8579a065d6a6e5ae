/*
 * Installs itself as the process-wide handler for uncaught exceptions, records the crash and then
 * ends the process. init must run first, because it stores the Context used for the broadcast and
 * the package lookup and keeps the previous default handler. On a crash, handleException starts a
 * thread that broadcasts a "ServiceCrash" intent and gathers version and Build fields into
 * deviceInfo. Depending on the static mode, it then writes a log file to crashDir or logs the
 * stack trace. uncaughtException then sleeps three seconds and kills the process.
 */
package com.renletro.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renletro.log.DebugLog;
import com.renletro.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * This one shared instance is created at class load and returned by getInstance, so every init
	 * call replaces state on the same object.
	 */
	public static CrashHandler instance = new CrashHandler();

	// 程序的 Context 对象
	public Context context;

	// 系统默认的 UncaughtException 处理类
	public Thread.UncaughtExceptionHandler defaultHandler;

	// 用来存储设备信息
	public Map<String, String> deviceInfo = new HashMap<String, String>();

	// 用于格式化日期,作为日志文件名的一部分
	public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Resolved once when the instance is created. When it is null, saveCrashFile still builds and
	 * logs the report but writes no file.
	 */
	public File crashDir = FileUtils2.getCrashDir();

	/**
	 * 保存文件到本地
	 */
	public static int MODE_FILE = 1;

	/**
	 * 输出到日志
	 */
	public static int MODE_LOG = 2;

	/**
	 * Static, so it is shared by all callers. handleException reads it at crash time, and any
	 * value other than MODE_FILE or MODE_LOG only broadcasts and collects device info.
	 */
	public static int mode = MODE_FILE;

	/**
	 * 初始化
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		context = ctx;
		// 获取系统默认的 UncaughtException 处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该 CrashHandler 为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null Throwable, so the previous handler gets
		// control only then, and only if one was saved. Every other case takes the sleep-and-kill
		// path.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The three-second pause lets the broadcast thread started in handleException run
				// before the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				DebugLog.error(getClass(), e);
			}
			// 结束 App
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 拦截异常并自定义处理
	 * 
	 * @param ex
	 * @return true: 如果处理了该异常信息; false: 没有处理则返回 false
	 */
	public final boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}

		// 发个广播通知服务crash了
		new Thread() {
			@SuppressWarnings("unused")
			public void run() {
				broadcastCrash();
			}
		}.start();

		// 收集应用程序的版本信息
		collectDeviceInfo(context);

		if (mode == MODE_FILE) {
			saveCrashFile(ex);
		} else if (mode == MODE_LOG) {
			reportStackTrace(ex);
		}

		return true;
	}

	public void broadcastCrash() {
		Intent intent = new Intent("ServiceCrash");
		context.sendBroadcast(intent);
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null", so this entry is never null.
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error(getClass(), e);
		}
		// Reads each declared Build field by name, such as MODEL. Any field that cannot be read or
		// holds null throws inside the loop and is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				DebugLog.error(getClass(), e);
			}
		}
	}

	public final void reportStackTrace(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		// 错误信息
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable cause = ex;
		// Walks the cause chain, printing each throwable's trace in turn until getCause returns
		// null.
		do {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		} while (cause != null);
		printWriter.close();
		sb.append(writer.toString());
		DebugLog.error(getClass(), new CrashReport2(sb.toString()));
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	public final String saveCrashFile(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		// Device info comes first as key=value lines in HashMap order, followed by the stack
		// traces.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		 //错误信息
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable cause = ex;
		do {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		} while (cause != null);
		printWriter.close();
		sb.append(writer.toString());
		try {
			DebugLog.error(getClass(), new CrashReport2(sb.toString()));
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name joins the formatted local time with the millisecond timestamp, so two
			// crashes in the same second still get different names unless they share a
			// millisecond.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			if (crashDir != null) {
				FileOutputStream fos;
				fos = new FileOutputStream(crashDir.getAbsoluteFile()
						+ File.separator + fileName);

				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			// The file name is returned even when crashDir is null and nothing was written. null
			// is returned only when logging or writing throws.
			return fileName;
		} catch (Exception e) {
			DebugLog.error(getClass(), e);
		}
		return null;
	}

}
