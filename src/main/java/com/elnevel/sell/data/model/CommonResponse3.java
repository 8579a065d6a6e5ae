package com.elnevel.sell.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 业务网关（ESB/ESOP）返回封装：数据都在 "ROOT" 下。
 *
 * @param <T> ROOT 的类型，{@link Result} 或 {@link RootData}
 */
public class CommonResponse3<T> {
    @SerializedName("ROOT")
    private T rootData;

    public T getRootData() {
        return rootData;
    }

    /**
     * ROOT 只带返回码与信息。RETURN_CODE 为 "0" 或 "0000" 视为成功。
     */
    public static class Result {
        @SerializedName("RETURN_CODE")
        private String returnCode;
        @SerializedName("RETURN_MSG")
        private String returnMsg;
        @SerializedName("DETAIL_MSG")
        private String detailMsg;
        @SerializedName("USER_MSG")
        private String userMsg;

        public String getReturnCode() {
            return returnCode;
        }

        /**
         * RETURN_CODE as a number; -1 when it is missing or not a number.
         */
        public int getCode() {
            if (returnCode == null) return -1;
            try {
                return Integer.parseInt(returnCode.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /**
         * DETAIL_MSG 有内容且不是 "OK!" 时用它，否则用 RETURN_MSG。
         */
        public String getMessage() {
            if (detailMsg == null || detailMsg.isEmpty() || "OK!".equalsIgnoreCase(detailMsg)) {
                return returnMsg;
            }
            return detailMsg;
        }

        public String getUserMsg() {
            return userMsg;
        }

        public boolean isSuccess() {
            return "0".equals(returnCode) || "0000".equals(returnCode);
        }
    }

    /**
     * ROOT 带返回码、信息和 OUT_DATA 数据。
     */
    public static class RootData<T> extends Result {
        @SerializedName("OUT_DATA")
        private T outData;

        public T getOutData() {
            return outData;
        }

        public T getData() {
            return outData;
        }
    }
}
