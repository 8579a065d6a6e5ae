/*
 * Gives each numeric status code a constant that carries a Chinese message for display, and find
 * turns a raw code back into its constant, falling back to ERR_UNKNOWN.
 */
package com.ralvivan.readcard.ndk

/**
 * Several codes share one message text.
 */
enum class Error(val code: Int,val message: String = "") {
    SUCCESS(0, "成功"),
    ERR_NO_IDCARD(1, "异常描述：未放置身份证"),
    ERR_READ_CARD_FAIL(2, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_NETWORK_TIMEOUT(3, "异常描述：网络连接失败或超时"),
    ERR_AUTH_FAIL(4, "异常描述：认证失败"),
    ERR_DECODE_IMG(5, "异常描述：照片解析失败"),
    ERR_NETWORK_EXCEPTION(6, "异常描述：网络连接失败或超时"),
    ERR_SAM(7, "异常描述：网络连接失败或超时"),
    ERR_READ_IDCARD_FILE(8, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_IDCARD_PARSE(9, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_NETWORK_BAD(10, "异常描述：网络较差,建议更换网络"),
    ERR_SERVER_BUSY(11, "异常描述：网络连接失败或超时"),
    ERR_SERVER_DIE(12, "异常描述：网络连接失败或超时"),
    ERR_CONNECT_DEVICE(13, "异常描述：请检查证件或卡片与设备连接状态"),
    ERR_RF_RETURN_DATA(14, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_RF_GET_DATA(15, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_VERSION_CONSULT(16, "异常描述：读证失败，读证过程中请勿挪动证件"),
    /**
     * The codes are not in order: the negative values and 98, 99 and 100 to 102 sit apart from the
     * 0 to 16 run, so lookups go by code and not by ordinal.
     */
    ERR_CONNECT_SERVER(-1, "异常描述：连接服务器失败"),
    ERR_NO_RESULT(-2, "异常描述：无返回结果"),
    ERR_READ_BUSY(99, "异常描述：读卡任务忙碌"),
    ERR_READ_BREAK(98, "异常描述：读证中断"),
    ERR_702_FIND_CARD_ERROR(100, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_702_SELECT_CARD_ERROR(101, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_702_READ_CARD_ERROR(102, "异常描述：读证失败，读证过程中请勿挪动证件"),
    ERR_UNKNOWN(-3, "异常描述：未知错误");

    companion object {
        /**
         * Returns the constant whose code matches; unmatched codes map to ERR_UNKNOWN.
         */
        fun find(code: Int): Error {
            // Scans values() in order and takes the first match; the codes are unique, so find(7)
            // gives ERR_SAM and find(50) gives ERR_UNKNOWN.
            return Error.values().find { it.code == code } ?: ERR_UNKNOWN
        }
    }
}
