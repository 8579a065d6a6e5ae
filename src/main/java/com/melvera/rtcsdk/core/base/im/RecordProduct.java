/*
 * Carries one item of a recording stream, tagged by stage, with optional raw bytes and file info.
 */
package com.melvera.rtcsdk.core.base.im;

public class RecordProduct {

    public RecordProductType productType;
    public byte[] data;
    public RecourProductInfo info;

    public RecordProduct(RecordProductType type) {
        productType = type;
    }

    public enum RecordProductType {
        ProductStart, ProductInfo, ProductData, ProductEnd
    }

    private static final long serialVersionUID = -4952973778049688030L;

}
