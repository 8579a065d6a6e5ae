package com.melvera.rtcsdk;

/**
 * 用户自定义状态
 *
 */
public enum ECPresenceType {
    /**
     * 勿扰
     */
    DO_NOT_DISTURB,
    /**
     * 离开
     */
    LEAVE,
    /**
     * 忙
     */
    BUSY,
    /**
     * 隐身
     */
    STEALTH
}
