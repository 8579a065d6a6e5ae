package com.elnevel.sell.data.model;

/**
 * 人像比对（证件核验）结果：ROOT 为核验返回，PaperlessResult 为无纸化归档返回。
 */
public class IDCheck {
    private ROOTBean ROOT;
    private PaperlessResultBean PaperlessResult;

    public ROOTBean getROOT() {
        return ROOT;
    }

    public PaperlessResultBean getPaperlessResult() {
        return PaperlessResult;
    }

    public static class ROOTBean {
        private String RETURN_CODE;
        private String RETURN_MSG;

        public String getRETURN_CODE() {
            return RETURN_CODE;
        }

        public String getRETURN_MSG() {
            return RETURN_MSG;
        }
    }

    public static class PaperlessResultBean {
        private RESPBean RESP;

        public RESPBean getRESP() {
            return RESP;
        }

        public static class RESPBean {
            private String CASE_NO;

            public String getCASE_NO() {
                return CASE_NO;
            }
        }
    }
}
