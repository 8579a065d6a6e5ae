/*
 * Gson mapping for a nested reply: BUSI_INFO is a list of entries, each holding a PROD_PRC_LIST of
 * product id and name pairs. Missing keys leave fields null.
 */
package com.lorritia.core.data.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransferPkgsDao {

    @SerializedName("BUSI_INFO")
    public List<BUSIINFO> bUSI_INFO;

    public static class BUSIINFO {
        @SerializedName("PROD_PRC_LIST")
        public List<PRODPRCLIST> pROD_PRC_LIST;

        public static class PRODPRCLIST {
            @SerializedName("PROD_PRCID")
            public String pROD_PRCID;

            @SerializedName("PROD_NAME")
            public String pROD_NAME;
        }
    }
}
