package com.newland.mtypex.nseries;

import com.newland.mtype.conn.DeviceConnParams;

/**
 * N 系列终端内置连接（V100 协议）参数：由驱动按默认方式连接，无需额外参数.
 */
public class NSConnV100ConnParams implements DeviceConnParams {
	public NSConnV100ConnParams() {
	}
}
