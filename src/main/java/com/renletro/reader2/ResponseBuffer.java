package com.renletro.reader2;

import java.util.Map;

public class ResponseBuffer {

	/**
	 * Stays -1 until setStatus is called.
	 */
	public Integer status = -1;

	public String name;

	public Map<String, String> headers;

	public byte[] data;

	/**
	 * Used by getText to decode data; defaults to UTF-8.
	 */
	public String charset = "UTF-8";

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Returns null when there is no data or the charset name is rejected, so callers must check
	 * for null.
	 */
	public String getText() {
		try {
			if (data == null)
				return null;
			return new String(data, charset);
		} catch (Exception e) {
			return null;
		}
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}


	/** The body as text in the response charset. */
	public String getBody() {
		return getText();
	}
}
