/*
 * Turns a failure from a network or parsing call into a user-facing Chinese message, chosen by
 * exception type. Timeouts, connection failures, JSON or text parse errors, retrofit HTTP errors
 * and unknown-service errors each get fixed wording, and any other exception falls back to its own
 * message. parseMessage can then wrap such a message with the signed-in employee code, the current
 * time and a source label.
 */
package com.lorritia.core.helper;

import com.lorritia.core.provider.prefs.UserPrefs;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.obmemex.shared.helper.DateHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 错误信息处理
 *
 */
public class ErrorHelper {

    /**
     * 格式化网络异常信息
     *
     * @param throwable 异常
     * @return 异常信息
     */
    public static String formatThrowable(Throwable throwable) {
        // Branch order matters because the first matching instanceof wins, and the null check must
        // come first so no later branch calls getMessage on null.
        String errorStr;
        if (throwable == null) {
            errorStr = "与服务器通信异常！";
        } else if (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectTimeoutException) {
            errorStr = "网络响应超时，请稍后再试！";
        } else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException) {
            errorStr = "网络连接失败或网络已断开，请检查网络连接！";
        } else if (throwable instanceof JsonSyntaxException) {
            errorStr = "数据解析异常！[ " + throwable.getMessage() + " ]";
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            errorStr = "数据解析异常！[ " + throwable.getMessage() + " ]";
        } else if (throwable instanceof HttpException) {
            // Only 403 and 401 get special text, and each must match the whole message
            // case-insensitively; e.g. a message "HTTP 500 Internal Server Error" falls to the
            // generic prefix and becomes "与服务器通信异常！ [ HTTP 500 Internal Server Error ]".
            HttpException exception = ((HttpException) throwable);
            String message = exception.getMessage();
            if (!InputHelper.isEmpty(message)) {
                // 针对403类型做统一处理
                if (InputHelper.equalsIgnoreCase("HTTP 403 Forbidden", message)) {
                    message = "您当前访问大掌柜过于频繁，请明天再试！ [ " + message + " ]";
                    // 针对401类型做统一处理
                } else if (InputHelper.equalsIgnoreCase("HTTP 401 Unauthorized", message)) {
                    message = "登录到期失效或请确认工号是否已登录CRM系统！[ " + message + " ]";
                } else {
                    message = "与服务器通信异常！ [ " + message + " ]";
                }
                errorStr = message;
            } else {
                errorStr = "与服务器通信异常！";
            }

        } else if (throwable instanceof UnknownServiceException) {
            errorStr = "服务器响应失败！ [ " + throwable.getMessage() + " ]";
        } else {
            String message = throwable.getMessage();
            errorStr = InputHelper.isEmpty(message) ? "未知异常信息！ [ " + message + " ]" : message;
        }
        return InputHelper.toEmpty(errorStr);
    }

    /**
     * Builds a multi-line report: the message passed through InputHelper.toNA, then the employee
     * code, the current time from DateHelper and the source, each on its own line after a newline.
     */
    public static String parseMessage(String message, String source) {
        StringBuilder builder = new StringBuilder();
        builder.append(InputHelper.toNA(message));
        builder.append("\n办理工号：").append(UserPrefs.getEmpCode());
        builder.append("\n办理时间：").append(DateHelper.getNow());
        builder.append("\n报错来源：").append(InputHelper.toNA(source));
        return builder.toString();
    }

}
