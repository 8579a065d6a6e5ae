package com.melvera.cmallmediartccommon.bean;

/**
 * Answer of the customer-manager query; returnCode "0" is success.
 */
public class QueryStockStaffDataBean {

    private String returnCode;
    private String returnMessage;
    private StockStaffInfoBean bean;

    public QueryStockStaffDataBean() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public StockStaffInfoBean getBean() {
        return bean;
    }

}
