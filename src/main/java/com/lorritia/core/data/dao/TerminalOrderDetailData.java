/*
 * Plain holder for one order's details: the order fields also found in TerminalOrderData, plus
 * contract id and info, customer phone and device IMEI, all kept as Strings. Unlike
 * TerminalOrderData it implements neither Parcelable nor Serializable, so it cannot go into an
 * Intent or Bundle as is. It has only the implicit no-argument constructor, and every value is set
 * through its setters.
 */
package com.lorritia.core.data.dao;

public class TerminalOrderDetailData {
    private String ContractId;
    private String OrderId;
    private String Sku;
    private String Picture_URL;
    private String ProductName;
    /**
     * Price and time are text, so no numeric or date checks happen here; any arithmetic or
     * formatting must parse them first.
     */
    private String Price;
    private String OperatedTime;  // 订单时间
    private String CustomerTel;
    private String ContractInfo;
    /**
     * 设备imei
     */
    private String imei ;

    public String getContractInfo() {
        return ContractInfo;
    }

    public void setContractInfo(String contractInfo) {
        ContractInfo = contractInfo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getCustomerTel() {
        return CustomerTel;
    }

    public void setCustomerTel(String customerTel) {
        CustomerTel = customerTel;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getOperatedTime() {
        return OperatedTime;
    }

    public void setOperatedTime(String operatedTime) {
        OperatedTime = operatedTime;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public String getPicture_URL() {
        return Picture_URL;
    }

    public void setPicture_URL(String picture_URL) {
        Picture_URL = picture_URL;
    }
}
