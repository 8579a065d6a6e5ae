/*
 * Holds the SDK's numeric result codes as int constants in a class that cannot be instantiated, so
 * callers compare a returned code against these names. Most values are six digits and cluster by
 * leading digits (170/171/175 and 52/55/56/58/59). Two pairs share a value, a deprecated alias
 * beside its replacement.
 */
package com.melvera.rtcsdk;

public final class SdkErrorCode {
    public static final int AUTH_SERVER_EXCEPTION = 529999;
    public static final int CONNECTOR_SERVER_EXCEPTION = 559999;
    public static final int TOKEN_AUTH_FAILED = 520016;
    public static final int FILE_NOT_EXIST = 170011;
    public static final int CALL_TIMEOUT = 175408;
    public static final int REMOTE_OFFLINE = 175404;
    public static final int REMOTE_CALL_BUSY = 175486;
    public static final int SDK_CALL_BUSY = 170486;
    public static final int REMOTE_CALL_DECLINED = 175603;
    public static final int NON_GROUP_MEMBER = 560072;
    /**
     * Deprecated alias with the same value as NON_GROUP_MEMBER. Because the two ints are equal, a
     * switch cannot use both as case labels.
     */
    @Deprecated
    public static final int NON_GROUPMEMBER = 560072;
    public static final int MEMBER_ALREADY_EXIST = 590017;
    public static final int GROUP_NON_EXISTENT = 590010;
    public static final int SPEAK_LIMIT_TEXT = 580010;
    public static final int SPEAK_LIMIT_FILE = 560073;
    public static final int SDK_KICKED_OFF = 175004;
    public static final int SDK_TEXT_LENGTH_LIMIT = 170001;
    public static final int SDK_NOT_INIT = 170000;
    public static final int SDK_NOT_LOGIN = 170003;
    public static final int SDK_IS_RECORDING = 170005;
    public static final int RECORD_TIMEOUT = 170006;
    public static final int RECORD_STOPED = 170007;
    public static final int RECORD_TIME_TOO_SHORT = 170008;
    public static final int RECORD_ERROR = 170010;
    public static final int TYPES_WRONG = 170012;
    public static final int SDK_INTERFACE_ACCESS_ERROR = 170013;
    public static final int REMOUTE_SDK_UNSUPPORT = 170014;
    public static final int NO_CALLID = 170015;
    public static final int PARAMETER_EMPTY = 170002;
    public static final int NOT_SUPPORT_FUNC = 171005;
    public static final int SDK_CALL_FREQUENTLY = 170020;
    public static final int SDK_REQUEST_FREQUENTLY = 170021;
    public static final int VOICE_CHANGE_FAIL = 170022;
    public static final int APPTOKEN_EMPTY = 520005;
    public static final int TIMESTAMP_EMPTY = 520004;
    public static final int MD5_TOKEN_EMPTY = 520003;
    public static final int MD5_TOKEN_TIME_INVALID = 520007;
    public static final int MD5_TOKEN_INVALID = 520008;
    /**
     * 200 and 100 are the only values here outside the six-digit range.
     */
    public static final int REQUEST_SUCCESS = 200;
    @Deprecated
    public static final int CONNECTTING = 100;
    public static final int CONNECTING = 100;

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * constants.
     */
    private SdkErrorCode() {
    }
}
