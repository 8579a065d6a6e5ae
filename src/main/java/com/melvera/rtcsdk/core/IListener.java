package com.melvera.rtcsdk.core;

/**
 * 监听器接口
 */
public interface IListener {
}
