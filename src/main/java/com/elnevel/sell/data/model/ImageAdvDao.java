package com.elnevel.sell.data.model;

/**
 * 广告图。
 */
public class ImageAdvDao {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
