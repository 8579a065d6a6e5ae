/*
 * Generic wrapper for server replies: a result code, a message and a typed data payload. Gson's
 * SerializedName maps them from the JSON keys ResultCode, Message and Data.
 */
package com.elnevel.sell.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 通用返回数据封装
 *
 * @param <T> 数据类型
 */
public class CommonResponse<T> {
    @SerializedName("ResultCode")
    private int code;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private T data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the message field despite its different name.
     */
    public String getCodeMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        //1000 和 7001 视为成功
        return code == 1000 || code == 7001;
    }
}
