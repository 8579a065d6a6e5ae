package com.newland.mtypex;

/**
 * 设备应答
 */
public class DeviceResponse {
	private final byte[] data;

	public DeviceResponse(byte[] data) {
		this.data = data;
	}

	/** 原始应答数据 */
	public byte[] getData() {
		return data;
	}
}
