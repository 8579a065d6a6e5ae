package com.newland.mtype.module.common.rfcard;

/**
 * K21 非接读卡模块：多了激活卡片
 */
public interface K21RFCardModule extends RFCardModule {
	RFResult activateRFCard();
}
