package com.newland.mtype;

/**
 * 设备模块
 */
public interface Module {
	/** 标准模块类型，扩展模块为 null */
	ModuleType getStandardModuleType();

	/** 扩展模块类型，标准模块为 null */
	String getExModuleType();

	boolean isStandardModule();
}
