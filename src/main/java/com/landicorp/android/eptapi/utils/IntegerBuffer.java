package com.landicorp.android.eptapi.utils;

/**
 * 整数输出参数：请求结束后由 SDK 填入数据.
 */
public class IntegerBuffer {
	private int data;

	public IntegerBuffer() {
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
