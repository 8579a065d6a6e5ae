package com.newland.mtype.module.common.scanner;

/**
 * 扫码结果监听
 */
public interface ScannerListener {
	/** 扫到的码，一次可能有多个 */
	void onResponse(String[] barcodes);

	/** 扫码结束（超时、停止或出错） */
	void onFinish();
}
