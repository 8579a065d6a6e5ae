/*
 * Maps a Gson response nested under ROOT, with a string return code, several message fields and an
 * OUT_DATA payload of type T. Callers read body, then ask ROOT whether the call succeeded and
 * which message to show.
 */
package com.lorritia.core.data.dao.responses;

import com.lorritia.core.helper.InputHelper;
import com.google.gson.annotations.SerializedName;

public class RpcResponse<T> {

    @SerializedName("ROOT")
    public ROOT<T> body;

    public static class ROOT<T> {
        @SerializedName("RETURN_CODE")
        private String return_code;

        @SerializedName("RETURN_MSG")
        private String return_msg;

        @SerializedName("DETAIL_MSG")
        private String detail_msg;

        @SerializedName("PROMPT_MSG")
        private String prompt_msg;

        @SerializedName("USER_MSG")
        private String user_msg;

        @SerializedName("OUT_DATA")
        private T body;

        public String RETURN_CODE() {
            return return_code;
        }

        public ROOT<T> setResCode(String code) {
            this.return_code = code;
            return this;
        }

        /**
         * Prefers DETAIL_MSG, but falls back to RETURN_MSG when the detail is empty or matches
         * "OK!"; for example, detail "OK!" with return message "done" yields "done".
         */
        public String MESSAGE() {
            if (InputHelper.isEmpty(detail_msg)) {
                return return_msg;
            }
            if (InputHelper.equalsIgnoreCase(detail_msg, "OK!")) {
                return return_msg;
            }
            return detail_msg;
        }

        public T OUT_DATA() {
            return body;
        }

        public boolean successfully() {
            return InputHelper.equals(return_code, "0") || InputHelper.equals(return_code, "0000");
        }

    }

}
