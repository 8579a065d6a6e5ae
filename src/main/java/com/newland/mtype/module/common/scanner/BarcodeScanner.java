package com.newland.mtype.module.common.scanner;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * 扫码模块
 */
public interface BarcodeScanner {
	void initScanner(Context context);

	void startScan(long timeout, TimeUnit timeUnit, ScannerListener listener);

	void stopScan();
}
