/*
 * Holds one server's address, priority, delay and display name, with chaining setters for the
 * address and priority.
 */
package com.renletro.reader2;

import java.io.Serializable;

/**
 * 服务器地址信息
 */
public class ServerInfo implements Serializable  {

	/**
	 * 服务器地址
	 */
	private String address;

	/**
	 * 服务器端口
	 */
	private int port = 6001;

	/**
	 * 延迟时间
	 */
	private int delay;

	/**
	 * 优先级
	 */
	private int priority;

	private int failCount = 0;

	private int successCount = 0;

	/**
	 * 显示名称，为空时显示地址
	 */
	private String displayName;

	private int flags = 0;

	private int state = 0;

	public ServerInfo setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public ServerInfo setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Used by ReaderManager's ordering and as TransThread's fallback delay.
	 */
	public int getDelay() {
		return delay;
	}
	
	@Override
	public String toString() {
		// A null, empty or whitespace-only display name falls back to the address.
		return displayName != null && displayName.trim().length() != 0 
				? displayName :
				address;
	}

	/** Same as getAddress(). */
	public String getHost() {
		return getAddress();
	}

	/** The port kept in priority (see setTheServer). */
	public int getPort() {
		return getPriority();
	}
}
