package com.landicorp.android.eptapi.listener;

/**
 * 服务事件编号及其日志名称.
 */
public class EventCode {
	/** NFC 寻卡结果 */
	public static final int EVENT_NFC_POLL_CARD = 2049;
	/** 签名结果 */
	public static final int EVENT_SIGN = 2305;
	/** Felica 命令结果 */
	public static final int EVENT_FELICA_COMMAND = 2563;
	/** 设置扩展坞以太网参数结果 */
	public static final int EVENT_DOCK_ETH_SET = 2817;
	/** 获取扩展坞以太网参数结果 */
	public static final int EVENT_DOCK_ETH_GET = 2818;
	/** EMV 内核事件 */
	public static final int EVENT_EMV_PROCESS = 0x0602;

	private EventCode() {
	}

	/**
	 * Name used in logs; an unknown id is shown as hex, e.g. "0x1234".
	 */
	public static String getDescription(int eventId) {
		switch (eventId) {
		case EVENT_NFC_POLL_CARD:
			return "EVENT_NFC_POLL_CARD";
		case EVENT_SIGN:
			return "EVENT_SIGN";
		case EVENT_FELICA_COMMAND:
			return "EVENT_FELICA_COMMAND";
		case EVENT_DOCK_ETH_SET:
			return "EVENT_DOCK_ETH_SET";
		case EVENT_DOCK_ETH_GET:
			return "EVENT_DOCK_ETH_GET";
		case EVENT_EMV_PROCESS:
			return "EVENT_EMV_PROCESS";
		default:
			return "0x" + Integer.toHexString(eventId);
		}
	}
}
