/*
 * Wraps a JSON response read through Gson annotations, with ResultCode, Message and a generic Data
 * payload. Callers test the code with successfully() or failure() and read error() for the
 * message.
 */
package com.lorritia.core.data.dao.responses;

import com.lorritia.core.helper.InputHelper;
import com.google.gson.annotations.SerializedName;

public class DzgResponse<T> {

    @SerializedName("ResultCode")
    private int code;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private T body;

    public int code() {
        return code;
    }

    public DzgResponse<T> setResCode(int resCode) {
        this.code = resCode;
        return this;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }

    public boolean successfully() {
        return code == 1000 || code == 7001;
    }

    /**
     * False only for the ten listed codes: for example, 2024 is neither a success nor a failure,
     * while 500 counts as a failure.
     */
    public boolean failure() {
        return code != 1000
                && code != 2024
                && code != 1015
                && code != 1016
                && code != 1018
                && code != 1014
                && code != 1020
                && code != 2022
                && code != 2023
                && code != 2025;
    }

    public String error() {
        return InputHelper.toEmpty(message());
    }

}
