/*
 * Carries a crash report text through the CrashLogger constructor so that CrashHandler can pass it
 * to DebugLog.error.
 */
package com.renletro.crash;

import com.renletro.log.CrashLogger;

public class CrashReport2 extends CrashLogger {
	public CrashReport2(String msg) {
		super(msg);

	}

}
