package com.melvera.cmallmediartccommon.bean;

/**
 * 时间弹框的显示时间点击
 */
public class TimeDialogClickEvent {
}
