package com.elnevel.sell.data.model;

/**
 * 启动页广告图。
 */
public class Splash {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
