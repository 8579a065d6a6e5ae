// Stand-in for the Umeng push SDK (vendor, not served here): the result of a tag operation.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public static final String SUCCESS = "ok";

        public String status;
        public int remain;
        public String msg;

        public Result(String status, int remain, String msg) {
            this.status = status;
            this.remain = remain;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", remain=" + remain + ", msg=" + msg + "}";
        }
    }
}
