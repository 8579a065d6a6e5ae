package com.elnevel.sell.data.model;

/**
 * 支付方式：名称、图标与支付平台编号。
 */
public class PayList {
    private String name;
    private String img;
    private int pay_plat;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getPay_plat() {
        return pay_plat;
    }
}
