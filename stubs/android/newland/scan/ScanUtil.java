// Stand-in for the Newland device-ROM scanner class android.newland.scan.ScanUtil (no scan head here): init reports failure (0), doScan reads nothing.
package android.newland.scan;

import android.content.Context;

/**
 * Scan head of a Newland terminal. Without one, {@link #init} answers 0 (failure), which callers
 * treat as "scanner init failed"; {@link #doScan()} waits up to the scan timeout and returns null.
 */
public class ScanUtil {
	private final Context context;
	private volatile int timeoutMs = 1000;

	public ScanUtil(Context context) {
		this.context = context;
	}

	/**
	 * @return 1 when the scan head is ready, 0 on failure
	 */
	public int init(int type, int timeoutMs, int state, boolean continuous) {
		this.timeoutMs = timeoutMs;
		return 0;
	}

	/**
	 * Waits for a code (at most one second per call); returns the code read, or null.
	 */
	public Object doScan() {
		try {
			Thread.sleep(Math.max(10, Math.min(timeoutMs, 1000)));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	public void relese() {
	}
}
