/*
 * Modes for SIM handling; SimRestImpl checks CHANGE_CARD to choose a resource code and its final
 * step.
 */
package com.lorritia.core.provider.hardware.simcard;

public enum SimMode {
    /**
     * 默认
     */
    DEFAULT_MODE,
    /**
     * 换卡
     */
    CHANGE_CARD,
    /**
     * 异号异卡业务
     */
    DIFFERENT_NUMBER,
    /**
     * 只读模式
     */
    ONLY_READ
}
