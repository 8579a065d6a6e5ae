package com.elnevel.sell.data.model;

/**
 * 首页轮播图：图片、跳转链接、二级类型。
 */
public class Banner {
    private String activityImage;
    private String activityUrl;
    private String secondType;

    public String getActivityImage() {
        return activityImage;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getSecondType() {
        return secondType;
    }
}
