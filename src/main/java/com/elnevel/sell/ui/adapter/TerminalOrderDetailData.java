/*
 * A plain holder for one terminal order's detail strings, read through its getters by
 * TerminalOrderDetailActivity after it arrives as the data of a CommonResponse. Each field is a
 * String with a matching getter and setter, and nothing is checked or converted.
 */
package com.elnevel.sell.ui.adapter;

public class TerminalOrderDetailData {

    /**
     * The activity inserts this into the order_no string resource.
     */
    private String OrderId;
    private String Sku;
    private String CustomerName;
    /**
     * The activity passes this to Glide; a null value shows the fallback drawable.
     */
    private String Picture_URL;
    private String ContractId;
    private String ProductName;
    private String CustomerTel;
    /**
     * Kept as text; the activity appends it after the price-unit string without parsing it.
     */
    private String Price;
    /**
     * Shown as-is through the sale_time resource, with no date formatting.
     */
    private String OperatedTime;
    private String ContractInfo;
    /**
     * The activity reads this through getImei for the imei_no line.
     */
    private String imei;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String Sku) {
        this.Sku = Sku;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getPicture_URL() {
        return Picture_URL;
    }

    public void setPicture_URL(String Picture_URL) {
        this.Picture_URL = Picture_URL;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String ContractId) {
        this.ContractId = ContractId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getCustomerTel() {
        return CustomerTel;
    }

    public void setCustomerTel(String CustomerTel) {
        this.CustomerTel = CustomerTel;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getOperatedTime() {
        return OperatedTime;
    }

    public void setOperatedTime(String OperatedTime) {
        this.OperatedTime = OperatedTime;
    }

    public String getContractInfo() {
        return ContractInfo;
    }

    public void setContractInfo(String ContractInfo) {
        this.ContractInfo = ContractInfo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
