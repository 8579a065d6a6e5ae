/*
 * Nested response shape: a ROOT object with an int RETURN_CODE, four message strings and an
 * OUT_DATA object holding three strings. Each level is a static nested class with plain getters
 * and setters. Reading a value means walking getROOT().getOUT_DATA() and checking each step for
 * null.
 */
package com.elnevel.sell.data.model;

public class ChkWapFlag {

    private ROOTBean ROOT;

    public ROOTBean getROOT() {
        return ROOT;
    }

    public void setROOT(ROOTBean ROOT) {
        this.ROOT = ROOT;
    }

    public static class ROOTBean {

        /**
         * Declared as an int, so a missing value reads as 0. The class itself attaches no meaning
         * to any code.
         */
        private int RETURN_CODE;
        private String RETURN_MSG;
        private String USER_MSG;
        private String DETAIL_MSG;
        private String PROMPT_MSG;
        /**
         * Null when never set; check it before reading its fields.
         */
        private OUTDATABean OUT_DATA;

        public int getRETURN_CODE() {
            return RETURN_CODE;
        }

        public void setRETURN_CODE(int RETURN_CODE) {
            this.RETURN_CODE = RETURN_CODE;
        }

        public String getRETURN_MSG() {
            return RETURN_MSG;
        }

        public void setRETURN_MSG(String RETURN_MSG) {
            this.RETURN_MSG = RETURN_MSG;
        }

        public String getUSER_MSG() {
            return USER_MSG;
        }

        public void setUSER_MSG(String USER_MSG) {
            this.USER_MSG = USER_MSG;
        }

        public String getDETAIL_MSG() {
            return DETAIL_MSG;
        }

        public void setDETAIL_MSG(String DETAIL_MSG) {
            this.DETAIL_MSG = DETAIL_MSG;
        }

        public String getPROMPT_MSG() {
            return PROMPT_MSG;
        }

        public void setPROMPT_MSG(String PROMPT_MSG) {
            this.PROMPT_MSG = PROMPT_MSG;
        }

        public OUTDATABean getOUT_DATA() {
            return OUT_DATA;
        }

        public void setOUT_DATA(OUTDATABean OUT_DATA) {
            this.OUT_DATA = OUT_DATA;
        }

        public static class OUTDATABean {

            /**
             * All three values are strings, including the flag-named one, so comparisons are by
             * text.
             */
            private String SIMNO;
            private String USIMFLAG;
            private String CONTACT_NO;

            public String getSIMNO() {
                return SIMNO;
            }

            public void setSIMNO(String SIMNO) {
                this.SIMNO = SIMNO;
            }

            public String getUSIMFLAG() {
                return USIMFLAG;
            }

            public void setUSIMFLAG(String USIMFLAG) {
                this.USIMFLAG = USIMFLAG;
            }

            public String getCONTACT_NO() {
                return CONTACT_NO;
            }

            public void setCONTACT_NO(String CONTACT_NO) {
                this.CONTACT_NO = CONTACT_NO;
            }
        }
    }
}
