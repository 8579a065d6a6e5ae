package com.cyvalio.dzg;

/**
 * User text of the reader's error codes; code -n is at index n.
 */
class ConsantHelper {

    static final String[] errorMessages = {
            "读证成功",
            "读证失败，请重新放置证件",
            "未找到读卡设备，请确认设备已开机并完成配对",
            "连接读卡设备失败",
            "未放置身份证",
            "读取身份证信息失败，读证过程中请勿挪动证件",
            "照片解码失败",
            "读卡设备驱动未加载",
            "读证超时",
            "读证已取消",
    };

    /** The message of code (0 or negative); unknown codes get the generic failure text. */
    static int index(int code) {
        int i = -code;
        return i >= 0 && i < errorMessages.length ? i : 1;
    }
}
