package com.elnevel.sell.data.model;

/**
 * SIM 卡详情查询（sQrySimDetInfo）返回：ROOT 下的返回码与信息。
 */
public class QrySimDet {
    private ROOTBean ROOT;

    public ROOTBean getROOT() {
        return ROOT;
    }

    public static class ROOTBean {
        private int RETURN_CODE;
        private String RETURN_MSG;

        public int getRETURN_CODE() {
            return RETURN_CODE;
        }

        public String getRETURN_MSG() {
            return RETURN_MSG;
        }
    }
}
