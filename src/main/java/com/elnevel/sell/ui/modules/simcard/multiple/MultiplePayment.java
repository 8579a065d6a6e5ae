/*
 * Parcelable value object for one payable order: phone number, package name, pay URL, order
 * number, a numeric payment id and a fee string. writeToParcel and the Parcel constructor move the
 * six fields in one fixed order. CREATOR lets Android rebuild single instances and arrays when the
 * object is passed through a Bundle or Intent.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class MultiplePayment implements Parcelable {
    private String phoneNo;
    private String packageName;
    private String payUrl;
    private String orderNo;
    private int paymentId;
    private String preFee;

    public MultiplePayment(String phoneNo, String packageName, String payUrl, String orderNo, int paymentId, String preFee) {
        this.phoneNo = phoneNo;
        this.packageName = packageName;
        this.payUrl = payUrl;
        this.orderNo = orderNo;
        this.paymentId = paymentId;
        this.preFee = preFee;
    }

    /**
     * Reads must follow writeToParcel's order exactly: four strings, the int, then preFee. Adding
     * or moving a field means changing both places together.
     */
    protected MultiplePayment(Parcel in) {
        phoneNo = in.readString();
        packageName = in.readString();
        payUrl = in.readString();
        orderNo = in.readString();
        paymentId = in.readInt();
        preFee = in.readString();
    }

    /**
     * Android finds this static field by name to unparcel the type; newArray only allocates an
     * array whose slots are null.
     */
    public static final Creator<MultiplePayment> CREATOR = new Creator<MultiplePayment>() {
        @Override
        public MultiplePayment createFromParcel(Parcel in) {
            return new MultiplePayment(in);
        }

        @Override
        public MultiplePayment[] newArray(int size) {
            return new MultiplePayment[size];
        }
    };

    public String getPreFee() {
        return preFee;
    }

    public void setPreFee(String preFee) {
        this.preFee = preFee;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(phoneNo);
        dest.writeString(packageName);
        dest.writeString(payUrl);
        dest.writeString(orderNo);
        // paymentId is written as an int between the strings, which matches readInt in the
        // constructor.
        dest.writeInt(paymentId);
        dest.writeString(preFee);
    }
}
