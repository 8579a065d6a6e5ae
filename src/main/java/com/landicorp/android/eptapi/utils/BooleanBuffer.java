package com.landicorp.android.eptapi.utils;

/**
 * 布尔输出参数：请求结束后由 SDK 填入数据.
 */
public class BooleanBuffer {
	private boolean data;

	public BooleanBuffer() {
	}

	public boolean getData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}
}
