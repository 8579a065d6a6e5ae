package com.elnevel.sell.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 无数据体的通用返回：只有结果码和提示信息。
 */
public class Response {
    @SerializedName("ResultCode")
    private int code;
    @SerializedName("Message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 1000 和 7001 视为成功，与 {@link CommonResponse} 相同。
     */
    public boolean isSuccess() {
        return code == 1000 || code == 7001;
    }
}
