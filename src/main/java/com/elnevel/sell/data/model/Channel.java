/*
 * Response envelope holding a result object plus string res_code and res_msg, unlike
 * CommonResponse, which carries an int ResultCode. The envelope has no success check, so callers
 * read res_code themselves. ResultBean holds eight upper-case string fields, coordinates among
 * them.
 */
package com.elnevel.sell.data.model;

public class Channel {

    /**
     * Null until set; the getter passes it through unchanged, so check it before reading nested
     * fields.
     */
    private ResultBean result;
    private String res_code;
    private String res_msg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }

    /**
     * A static nested class, so it can be created without a Channel instance. Field names match
     * the upper-case keys exactly, which matters if it is filled by name.
     */
    public static class ResultBean {

        private String ALL_NET_ID;
        private String CONTACT_ADDRESS;
        private String CONTACT_PERSON;
        private String CONTACT_PHONE;
        private String GRADE_NAME;
        private String GROUP_ADDRESS;
        /**
         * Latitude and longitude are kept as strings, so callers must parse them and handle null
         * or malformed text before using them as numbers.
         */
        private String LATITUDE;
        private String LONGITUDE;

        public String getGRADE_NAME() {
            return GRADE_NAME;
        }

        public void setGRADE_NAME(String GRADE_NAME) {
            this.GRADE_NAME = GRADE_NAME;
        }

        public String getGROUP_ADDRESS() {
            return GROUP_ADDRESS;
        }

        public void setGROUP_ADDRESS(String GROUP_ADDRESS) {
            this.GROUP_ADDRESS = GROUP_ADDRESS;
        }

        public String getCONTACT_PERSON() {
            return CONTACT_PERSON;
        }

        public void setCONTACT_PERSON(String CONTACT_PERSON) {
            this.CONTACT_PERSON = CONTACT_PERSON;
        }

        public String getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(String LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }

        public String getCONTACT_PHONE() {
            return CONTACT_PHONE;
        }

        public void setCONTACT_PHONE(String CONTACT_PHONE) {
            this.CONTACT_PHONE = CONTACT_PHONE;
        }

        public String getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(String LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        public String getALL_NET_ID() {
            return ALL_NET_ID;
        }

        public void setALL_NET_ID(String ALL_NET_ID) {
            this.ALL_NET_ID = ALL_NET_ID;
        }

        public String getCONTACT_ADDRESS() {
            return CONTACT_ADDRESS;
        }

        public void setCONTACT_ADDRESS(String CONTACT_ADDRESS) {
            this.CONTACT_ADDRESS = CONTACT_ADDRESS;
        }
    }
}
