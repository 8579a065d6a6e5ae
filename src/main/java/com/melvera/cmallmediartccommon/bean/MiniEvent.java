package com.melvera.cmallmediartccommon.bean;

/**
 * 最小化事件
 */
public class MiniEvent {
}
