package com.landicorp.android.eptapi.exception;

/**
 * 请求终端服务失败（服务未绑定、服务异常等）.
 */
public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public RequestException() {
		super();
	}

	public RequestException(String message) {
		super(message);
	}

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public RequestException(Throwable cause) {
		super(cause);
	}
}
