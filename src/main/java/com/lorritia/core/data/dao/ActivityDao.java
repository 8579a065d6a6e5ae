package com.lorritia.core.data.dao;

/**
 * Home-page activity pop-up as the obtain service returns it: image, link, and whether to show it
 * (0 shows).
 */
public class ActivityDao {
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
