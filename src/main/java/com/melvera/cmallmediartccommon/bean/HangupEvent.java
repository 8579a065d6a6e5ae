package com.melvera.cmallmediartccommon.bean;

/**
 * 挂断事件
 */
public class HangupEvent {
}
