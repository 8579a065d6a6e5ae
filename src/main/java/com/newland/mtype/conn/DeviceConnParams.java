package com.newland.mtype.conn;

/**
 * 设备连接参数（由各连接方式实现）
 */
public interface DeviceConnParams {
}
