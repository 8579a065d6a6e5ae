/*
 * Plain data holder for an order's payment details: order number, amount paid, channel, method,
 * and several image and URL strings, with a getter and a setter per field and no logic.
 */
package com.elnevel.sell.data.model;

public class AddOrders {

    /**
     * Field names keep their exact spelling and case, and payUrl alone starts lower-case. A
     * field-name-based JSON mapper such as Gson would use these names as keys, so renaming one
     * changes the wire format.
     */
    private String OrdeNo;  // 订单号

    private double OrderAmount;   // 实际支付金额

    private String F_Img;

    private String Z_Img;

    private String PayTitle;  // 支付渠道

    private int Paymentid; // 支付方式

    private String payUrl;

    private String ProductUrl;

    private String BackUrl;

    public String getBackUrl() {
        return BackUrl;
    }

    public void setBackUrl(String backUrl) {
        BackUrl = backUrl;
    }

    public String getF_Img() {
        return F_Img;
    }

    public void setF_Img(String f_Img) {
        F_Img = f_Img;
    }

    public String getOrdeNo() {
        return OrdeNo;
    }

    public void setOrdeNo(String ordeNo) {
        OrdeNo = ordeNo;
    }

    public double getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        OrderAmount = orderAmount;
    }

    public int getPaymentid() {
        return Paymentid;
    }

    public void setPaymentid(int paymentid) {
        Paymentid = paymentid;
    }

    public String getPayTitle() {
        return PayTitle;
    }

    public void setPayTitle(String payTitle) {
        PayTitle = payTitle;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getProductUrl() {
        return ProductUrl;
    }

    public void setProductUrl(String productUrl) {
        ProductUrl = productUrl;
    }

    public String getZ_Img() {
        return Z_Img;
    }

    public void setZ_Img(String z_Img) {
        Z_Img = z_Img;
    }
}
