package com.newland.mtype;

/**
 * 设备运行时异常：设备未连接、通讯失败、设备返回错误等.
 */
public class DeviceRTException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int code;

	public DeviceRTException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return "[" + code + "] " + super.getMessage();
	}
}
