package com.elnevel.sell.data.model;

import android.os.Parcel;

/**
 * 商品详情，与 {@link com.lorritia.core.data.dao.ProductDetails} 同一份数据（含 SkuBean /
 * OptBean），可放进 Bundle 传递。
 */
public class ProductDetails<T> extends com.lorritia.core.data.dao.ProductDetails<T> {

    protected ProductDetails(Parcel in) {
        super(in);
    }

    public static final Creator<ProductDetails> CREATOR = new Creator<ProductDetails>() {
        @Override
        public ProductDetails createFromParcel(Parcel in) {
            return new ProductDetails(in);
        }

        @Override
        public ProductDetails[] newArray(int size) {
            return new ProductDetails[size];
        }
    };
}
