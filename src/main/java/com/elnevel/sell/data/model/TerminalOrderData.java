/*
 * Holds one order's display fields as Strings (product name, price, time, order id, SKU and
 * picture URL) and carries them through a Parcel. The constructor reads the six strings in the
 * same order writeToParcel writes them, and CREATOR is what Android calls to rebuild instances.
 * All values stay as raw text, and price and time are neither parsed nor checked here.
 */
package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalOrderData implements Parcelable {
    private String ProductName;
    private String Price;
    private String OperatedTime;
    private String OrderId;
    private String Sku;
    private String Picture_URL;

    /**
     * Because every field is a String, reordering these reads would not fail. It would quietly
     * swap values instead, for example Price receiving the OperatedTime text.
     */
    protected TerminalOrderData(Parcel in) {
        ProductName = in.readString();
        Price = in.readString();
        OperatedTime = in.readString();
        OrderId = in.readString();
        Sku = in.readString();
        Picture_URL = in.readString();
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
        return 0;
    }

    /**
     * The int argument is ignored, and the fields are written in the constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ProductName);
        parcel.writeString(Price);
        parcel.writeString(OperatedTime);
        parcel.writeString(OrderId);
        parcel.writeString(Sku);
        parcel.writeString(Picture_URL);
    }
}
