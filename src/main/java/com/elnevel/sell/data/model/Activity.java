package com.elnevel.sell.data.model;

/**
 * 首页活动弹窗：图片、跳转链接、是否显示（0 表示显示）。
 */
public class Activity {
    private String img;
    private String url;
    private int isShow;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getIsShow() {
        return isShow;
    }
}
