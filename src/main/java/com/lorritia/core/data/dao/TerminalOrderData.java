/*
 * Carries one terminal order's six text fields between Android components as a Parcelable: product
 * name, price, time, order id, SKU and picture URL. writeToParcel and the Parcel constructor form
 * a pair that must write and read the fields in the same order. CREATOR is the entry Android uses
 * to rebuild an instance through that constructor.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalOrderData implements Parcelable {
    private String ProductName ;
    private String Price;
    private String OperatedTime;  // 订单时间
    private String OrderId;
    private String Sku;
    private String Picture_URL;

    /**
     * Reads the fields in the exact order writeToParcel writes them. Swapping two lines here
     * without swapping them there would silently put, for example, the price into the product
     * name. This is the only constructor and it is protected, so code in other packages gets
     * instances through CREATOR.
     */
    protected TerminalOrderData(Parcel in) {
        ProductName = in.readString();
        Price = in.readString();
        OperatedTime = in.readString();
        OrderId = in.readString();
        Sku = in.readString();
        Picture_URL = in.readString();
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOperatedTime() {
        return OperatedTime;
    }

    public void setOperatedTime(String operatedTime) {
        OperatedTime = operatedTime;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getPicture_URL() {
        return Picture_URL;
    }

    public void setPicture_URL(String picture_URL) {
        Picture_URL = picture_URL;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProductName);
        dest.writeString(Price);
        dest.writeString(OperatedTime);
        dest.writeString(OrderId);
        dest.writeString(Sku);
        dest.writeString(Picture_URL);
    }

    public static final Creator<TerminalOrderData> CREATOR = new Creator<TerminalOrderData>() {
        @Override
        public TerminalOrderData createFromParcel(Parcel in) {
            return new TerminalOrderData(in);
        }

        @Override
        public TerminalOrderData[] newArray(int size) {
            return new TerminalOrderData[size];
        }
    };
}
