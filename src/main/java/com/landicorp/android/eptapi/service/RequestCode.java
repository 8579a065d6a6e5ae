package com.landicorp.android.eptapi.service;

/**
 * 服务请求编号及其日志名称.
 */
public class RequestCode {
	public static final int SIGN_OPEN_DEVICE = 4097;
	public static final int SIGN_CLOSE_DEVICE = 4098;
	public static final int SIGN_START_SIGN = 4099;
	public static final int SIGN_END_SIGN = 4100;
	public static final int SIGN_SET_PARAM = 4101;
	public static final int SIGN_GET_PARAM = 4102;
	public static final int SIGN_GET_DATA = 4103;
	public static final int SIGN_JBIG_COMPRESSION = 4104;
	public static final int SIGN_JBIG_DECOMPRESSION = 4105;
	public static final int SIGN_TRANS_BITMAP_TO_PRINTER = 4106;
	public static final int SIGN_STOP_SIGN = 4108;
	public static final int SERVICE_REQUEST = 5120;
	public static final int EMV_REQUEST = 0xFF0003;

	private RequestCode() {
	}

	/**
	 * Name used in logs; an unknown code is shown as hex, e.g. "0xe03".
	 */
	public static String getDescription(int code) {
		switch (code) {
		case SIGN_OPEN_DEVICE:
			return "SIGN_OPEN_DEVICE";
		case SIGN_CLOSE_DEVICE:
			return "SIGN_CLOSE_DEVICE";
		case SIGN_START_SIGN:
			return "SIGN_START_SIGN";
		case SIGN_END_SIGN:
			return "SIGN_END_SIGN";
		case SIGN_SET_PARAM:
			return "SIGN_SET_PARAM";
		case SIGN_GET_PARAM:
			return "SIGN_GET_PARAM";
		case SIGN_GET_DATA:
			return "SIGN_GET_DATA";
		case SIGN_JBIG_COMPRESSION:
			return "SIGN_JBIG_COMPRESSION";
		case SIGN_JBIG_DECOMPRESSION:
			return "SIGN_JBIG_DECOMPRESSION";
		case SIGN_TRANS_BITMAP_TO_PRINTER:
			return "SIGN_TRANS_BITMAP_TO_PRINTER";
		case SIGN_STOP_SIGN:
			return "SIGN_STOP_SIGN";
		case SERVICE_REQUEST:
			return "SERVICE_REQUEST";
		case EMV_REQUEST:
			return "EMV_REQUEST";
		default:
			return "0x" + Integer.toHexString(code);
		}
	}
}
