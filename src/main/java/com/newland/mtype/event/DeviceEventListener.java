package com.newland.mtype.event;

import android.os.Handler;

/**
 * 设备事件监听
 *
 * @param <T> 事件类型
 */
public interface DeviceEventListener<T> {
	/**
	 * @param event   事件
	 * @param handler {@link #getUIHandler()} 给出的 Handler，可为 null
	 */
	void onEvent(T event, Handler handler);

	/** 希望在哪个 Handler 上回调，null 表示在事件线程上直接回调 */
	Handler getUIHandler();
}
