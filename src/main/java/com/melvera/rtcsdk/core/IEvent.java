package com.melvera.rtcsdk.core;

/**
 * Implementations are told apart by the string that name() returns.
 */
public interface IEvent {
    /**
     * 事件类型作为区分
     * @return 事件名称
     */
    public String name();
}
