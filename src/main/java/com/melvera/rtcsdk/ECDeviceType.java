package com.melvera.rtcsdk;

/**
 * 各种平台终端设备类型定义。
 *
 */
public enum ECDeviceType {
	/** 未知设备 */
	UN_KNOW, 
	/** android手机 */
	ANDROID_PHONE, 
	/** IOS APPLE Phone */
	IPHONE, 
	/** IOS APPLE PAD */
	IPAD,
	/** android pad */
	ANDROID_PAD,
	/** Windows PC */
	PC, 
	/**  基于webRTC的设备 */
	WEB,
	/** android 固话 */
	ANDROID_LANDLINE,
	/** mac pc*/
	MAC,
	/** 微信小程序 */
	WE_CHAT,
	/** 电视端 */
	ANDROID_TV,

}
