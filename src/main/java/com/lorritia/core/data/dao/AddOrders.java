/*
 * Holds the fields of one order (an order number, an amount, a payment title and id, and several
 * URL and image strings) behind plain getters and setters, with no validation or derived values.
 * Until a setter runs, each field keeps its Java default: null for strings, 0 for Paymentid and
 * 0.0 for OrderAmount.
 */
package com.lorritia.core.data.dao;

public class AddOrders {
	private String BackUrl;
	private String F_Img;
	private String OrdeNo;
	private double OrderAmount;
	private String PayTitle;
	private String ProductUrl;
	private String Z_Img;
	private int Paymentid;
	/**
	 * Lower-case, unlike the other fields, so its setter uses this.payUrl because the parameter
	 * has the same name.
	 */
	private String payUrl;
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
