/*
 * Defines five SDK error codes from 8601001 to 8601005 and maps each one to a Chinese message.
 * getErrorMsg looks a code up and falls back to 未知错误 for any code that is not registered.
 */
package com.melvera.rtc.common;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfo {
    // SDK初始化错误
    public static final int SDK_INIT_ERROR = 8601001;
    // 服务器初始化失败
    public static final int INIT_SERVER_ERROR = 8601002;
    // UserInfo无有效的参数
    public static final int USERINFO_ERROR = 8601003;
    // 登录失败
    public static final int LOGIN_FAILURE = 8601004;
    // sdk初始化参数 Context必须是ApplicationContext
    public static final int SDK_INIT_PARAM_ERROR = 8601005;

    /**
     * Filled once by the static block and not changed afterwards, so lookups need no locking.
     */
    private static final Map<Integer, String> ERROR_MAP = new HashMap<>();

    static {
        ERROR_MAP.put(SDK_INIT_ERROR, "SDK初始化失败");
        ERROR_MAP.put(INIT_SERVER_ERROR, "服务器初始化失败");
        ERROR_MAP.put(USERINFO_ERROR, "用户信息不合法");
        ERROR_MAP.put(LOGIN_FAILURE, "登录失败");
        ERROR_MAP.put(SDK_INIT_PARAM_ERROR, "SDK初始化Context必须是ApplicationContext");
    }

    public static String getErrorMsg(int errorInfo) {
        String s = ERROR_MAP.get(errorInfo);
        if (s == null){
            s = "未知错误";
        }
        return s;
    }
}
