/*
 * Integer result codes shared by the reader classes: zero means success and each failure has a
 * distinct value from 0x80000001 to 0x8000000E. With the top bit set, every error code is negative
 * as a Java int. That keeps errors apart from the positive two-byte card status words that
 * sendApdu returns through the same int.
 */
package cn.com.vellenia.readerlibrary;

public class ReaderError {

    public final static int NO_ERROR = 0x00000000;

    public final static int ERROR_INVALID_DEVICE_ID = 0x80000002;//无效的设备号
    public final static int ERROR_INVALID_READER_TYPE = 0x80000001;//无效的读卡器类型
    public final static int ERROR_OPEN_READER_FAILED = 0x80000003;//打开读卡失败
    public final static int ERROR_INVALID_APDU = 0x80000004;//无效的APDU命令
    public final static int ERROR_READER_CONNECTION_FAILED = 0x80000005;//读卡连接失败
    public final static int ERROR_INCORRECT_APDU = 0x80000006;//错误的APDU命令
    public final static int ERROR_COMMUNICATION_TIME_OUT = 0x80000009;//通讯超时
    public final static int ERROR_INVALID_RESPONSE = 0x80000008;//返回无效的数据
    public final static int ERROR_READER_COMMUNICATION_FAILED = 0x80000007;//读卡通讯失败
    public final static int ERROR_INVALID_PARAMETER = 0x8000000A;//无效的参数
    public final static int ERROR_RESET_FAILED = 0x8000000C;//复位失败
    public final static int ERROR_UNSUPPORTED_READER_TYPE = 0x8000000B;//不支持的读卡器类型
    public final static int ERROR_CARD_NOT_INSERTED = 0x8000000E;//卡片未放卡
    public final static int ERROR_READER_NOT_CONNECTED = 0x8000000D;//读卡器未连接
}
