/*
 * Constants for the card-reading flow: int codes for each read stage and outcome (start, progress,
 * success, result, photo, warning, failure, server unreachable), log tag strings, and two version
 * strings.
 */
package cn.com.ralvivan.helper;

/**
 * 常量设置
 *
 */
public final class ConsantHelper
{
	/**
	 *  开始读取NFC身份证
	 */
	public static final int READ_CARD_START = 10000001;
	/**
	 * 读卡中
	 */
	public final static int READ_CARD_PROGRESS = 20000002;
	/**
	 * 读卡完成
	 */
	public final static int READ_CARD_SUCCESS = 30000003;
	/**
	 *  读卡结果
	 */
	public static final int READ_CARD_RESULT = 30000004;
	/**
	 *  照片读取成功
	 */
	public static final int READ_PHOTO_SUCESS = 40000004;
	/**
	 *  服务器无法连接
	 */
	public static final int SERVER_CANNOT_CONNECT = 90000001;
	
	/**
	 *  读卡失败
	 */
	public static final int READ_CARD_FAILED = 90000009;
	/**
	 *  NFC日志标签
	 */
	public static final String CARD_LOG = "SENTER.NFC_CARD_LOG";
	/**
	 *  Stage日志标签
	 */
	public static final String STAGE_LOG = "SENTER.STAGE_LOG";
	/**
	 *  Device日志标签
	 */
	public static final String DEVICE_LOG = "SENTER.DEVICE_LOG";
	/**
	 *  版本号
	 */
	public static final String VERSION = "5";
	/**
	 * A second version string kept apart from VERSION; nothing here derives one from the other.
	 */
	public static final String STSDKVER = "2.0.5.7_SCDZG";
	
	/**
	 * 读卡警告
	 */
	public final static int READ_CARD_WARNING = 90000008;
}
