package com.landicorp.android.eptapi.utils;

/**
 * 字节数组输出参数：请求结束后由 SDK 填入数据.
 */
public class BytesBuffer {
	private byte[] data;

	public BytesBuffer() {
		this.data = new byte[0];
	}

	/**
	 * Never null: a null value is stored as an empty array, so callers may read getData().length
	 * directly.
	 */
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}
}
