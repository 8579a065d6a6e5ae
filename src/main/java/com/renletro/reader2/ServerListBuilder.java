package com.renletro.reader2;

/**
 * 服务器列表构造工具
 */
public class ServerListBuilder {

	/**
	 * 单例
	 */
	private static ServerListBuilder instance;

	/**
	 * Lazily created on first use.
	 */
	public static ServerListBuilder getInstance() {
		if (instance == null)
			instance = new ServerListBuilder();

		return instance;
	}

	/**
	 * 添加服务器
	 * 
	 * @param address 服务器地址
	 * @param port    端口
	 * @return 当前对象
	 */
	public ServerListBuilder addServer(String address, int port) {
		// Stores the address and port on the current server store, not in the server list.
		ReaderManager.getInstance().addServer(address,port);
		return this;
	}
}
