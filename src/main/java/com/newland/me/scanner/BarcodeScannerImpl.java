/*
 * Runs barcode scanning on three cooperating threads around one ScanUtil instance: a control
 * thread bounds the session by the timeout, a scan thread polls the scanner and queues results,
 * and a result thread hands batches of queued results to the listener. initScanner must be called
 * first, since startScan uses the ScanUtil it creates. startScan refuses to start while scanThread
 * is set, and the control thread clears it when the session ends, after releasing the scanner and
 * firing onFinish on a new thread. stopScan ends a session early by interrupting the control
 * thread.
 */
package com.newland.me.scanner;

import android.content.Context;
import android.newland.scan.ScanUtil;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.scanner.BarcodeScanner;
import com.newland.mtype.module.common.scanner.ScannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BarcodeScannerImpl implements BarcodeScanner {

	public static final int SCAN_MODE_ONCE = 1;
	public static final int RESULT_NONE = 0x0000; 
	public static final int STATUS_OK = 0; 
	public static final int SCAN_FLAG_ONE = 1;
	public static final int SCAN_FLAG_TWO = 2;
	public static final int SCAN_TYPE_ONE = 1;
	public static final int SCAN_TYPE_TWO = 2;
	public static final int SCAN_STATE_ONE = 1;
	public static final int SCAN_STATE_ZERO = 0;
	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(BarcodeScannerImpl.class);

	private ScanUtil scanUtil; 
	/**
	 * Holds the running control thread; non-null means a session is active and makes startScan
	 * throw.
	 */
	private volatile ScanControlThread scanThread = null;

	@Override
	public void initScanner(Context context) {
		scanUtil = new ScanUtil(context);
	}

	@Override
	public void startScan(long timeout, TimeUnit timeUnit,
			ScannerListener listener) {
		if (scanThread != null) {
			throw new DeviceRTException(-111, "scanner has been opened!");
		}
		// The same timeout, in milliseconds, is given to the scanner and to the control thread's
		// join; an init result of 0 counts as failure.
		if (scanUtil.init(SCAN_TYPE_ONE, (int) timeUnit.toMillis(timeout), SCAN_STATE_ONE,
				false)==0) {
			throw new DeviceRTException(-111, "return "+RESULT_NONE+"!scanner init failed");
		}

		ScanControlThread tempControlThread = new ScanControlThread(scanUtil,
				listener, timeout, timeUnit);
		synchronized (this) {
			scanThread = tempControlThread;
		}
		tempControlThread.start();

	}

	@Override
	public void stopScan() {
		synchronized (this) {
			if(scanThread!=null){
			scanThread.cancel();
			}
		}
	}
	public class ScanControlThread extends Thread {
		private ScanUtil scanUtil;
		private long timeoutValue;
		private TimeUnit timeUnit;
		private ScanThread scanThread;
		private ScannerListener listener;

		public ScanControlThread(ScanUtil scanUtil,
				final ScannerListener listener, long timeoutValue,
				TimeUnit timeUnit) {
			this.scanUtil = scanUtil;
			this.timeoutValue = timeoutValue;
			this.timeUnit = timeUnit;
			this.listener = listener;

			scanThread = new ScanThread(scanUtil, listener);
		}

		public void cancel() {
			this.interrupt();
		}

		@Override
		public void run() {

			try {
				scanThread.start();
				// Waits at most the timeout for the scan thread; returning on timeout and being
				// interrupted by stopScan both lead into the finally block that stops the session.
				scanThread.join(timeUnit.toMillis(timeoutValue));
			} catch (InterruptedException e) {
				// interrupted
			} catch (Exception e) {
				logger.warn("scanThread meet error!", e);
			} finally {
				// The flag only takes effect once the current doScan call returns, and whatever
				// that call yields is then discarded.
				scanThread.stopped = true;
				// release 要放在其他调用之前，这样可以release对资源的占用
				try {
					scanUtil.relese();
				} catch (Exception e) {
					logger.error("failed to release scanner!", e);
				} finally {
					// onFinish runs on its own thread so a slow or throwing listener cannot delay
					// clearing the session below.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onFinish();
							} catch (Exception e) {
								logger.error(
										"failed to do scanner finished!", e);
							}
						}
					}).start();
					// 将scanThread至为null
					synchronized (this) {
						BarcodeScannerImpl.this.scanThread = null;
					}
				}
			}
		}

	}

	public class ScanThread extends Thread {
		private ScanUtil scanUtil;
		private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		private ResultThread resultThread;
		// 对run（）方法终止判断条件中采用volatile值，不必担心多线程
		private volatile boolean stopped = false;

		public ScanThread(ScanUtil scanUtil, ScannerListener listener) {
			this.scanUtil = scanUtil;
			// The result thread starts here, before the scan thread itself, so it is already
			// polling the queue when the first result arrives.
			resultThread = new ResultThread(listener, queue);
			resultThread.start();
		}

		@Override
		public void run() {
			String data;
			try {
				while (true) {
					data = (String) scanUtil.doScan();
					if (stopped) {
						break;
					}
					// Only strings starting with S are treated as results, and the leading S is
					// dropped before queuing; e.g. S12345 delivers 12345, while null or other
					// strings are ignored.
					if (data != null && data.startsWith("S")) {
						queue.put(data.substring(1));
					}
					// 对于底层扫码操作可能引起的对cpu占用，该处适度sleep
					Thread.sleep(10);
				}
			} catch (Exception e) {
				logger.warn("failed to do scan!", e);
			} finally {
				try {
					// ResultThread delivers any results still in the queue before it ends.
					resultThread.interrupt();
					scanUtil.relese();
				} catch (Exception e) {
					logger.error("stop ScanThread failed!", e);
				}
			}
		}
	}

	public class ResultThread extends Thread {
		private ScannerListener listener;
		private LinkedBlockingQueue<String> queue;
		// 对run（）方法终止判断条件中采用volatile值，不必担心多线程
		private volatile boolean stopped = false;

		public ResultThread(ScannerListener listener,
				LinkedBlockingQueue<String> queue) {
			this.listener = listener;
			this.queue = queue;
		}

		@Override
		public void interrupt() {
			super.interrupt();
			// Setting the flag as well as interrupting makes the loop exit even if the thread's
			// interrupt status has been cleared.
			this.stopped = true;
		}

		@Override
		public void run() {
			try {
				while (true) {
					if (Thread.currentThread().isInterrupted()
							|| this.stopped) {
						break;
					} else {
						List<String> datas = new ArrayList<String>();
						// Every result gathered since the last poll goes to the listener in one
						// array, at most once per 300 ms cycle.
						int rData = queue.drainTo(datas);
						if (rData > 0) {
							try {
								listener.onResponse(datas
										.toArray(new String[rData]));
							} catch (Exception e) {
								logger.error(
										"process scannerlistener failed!", e);
							}
						}
					}
					Thread.sleep(300);

				}
			} catch (InterruptedException e) {
				// 来自于interrupt ，终止
			} catch (Exception e) {
				logger.error("HandleResultThread meeting failed!", e);
			}
			// After the loop ends for any reason, results still queued are delivered in one last
			// batch.
			List<String> rest = new ArrayList<String>();
			int rest_count = queue.drainTo(rest);
			if (rest_count > 0) {
				try {
					listener.onResponse(rest.toArray(new String[rest_count]));
				} catch (Exception e) {
					logger.error("process scannerlistener failed!", e);
				}
			}
		}
	}
}
