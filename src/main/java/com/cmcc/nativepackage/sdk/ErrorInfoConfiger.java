package com.cmcc.nativepackage.sdk;

/**
 * User text for the result codes of the Bluetooth card reader.
 */
public class ErrorInfoConfiger {

    /**
     * @param code       "0" for success, otherwise the native error code
     * @param readerName the reader the call used
     * @param msg        the native message, used when the code is not a known one
     */
    public static String getErrorMessage(String code, String readerName, String msg) {
        String name = readerName == null ? "" : readerName;
        if ("0".equals(code)) return "成功";
        switch (code == null ? "" : code) {
            case "-1":
                return "连接读卡器[" + name + "]失败，请确认读卡器已开机";
            case "-2":
                return "读卡器[" + name + "]未插卡或卡片上电失败";
            case "-3":
                return "读卡器[" + name + "]通信超时";
            case "-4":
                return "卡片操作失败";
            case "-5":
                return "参数错误";
            default:
                return (msg == null || msg.isEmpty()) ? "未知错误[" + code + "]" : msg;
        }
    }
}
