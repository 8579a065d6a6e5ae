package com.landicorp.android.eptapi.dualscreen;

import android.os.IBinder;

/**
 * 双屏管理服务连接结果，每次连接只回调其中一个.
 */
public interface DSMConnectListener {
	/**
	 * 服务已连接
	 *
	 * @param service 服务接口，可为 null
	 */
	void onReady(IBinder service);

	/** 绑定服务失败 */
	void onError();

	/** 服务断开 */
	void onDisconnect();
}
