// Stand-in for WhyNotImageCarousel (not served by any registry here): one carousel slide (image URL or drawable, caption, headers).
package org.imaginativeworld.whynotimagecarousel.model;

import java.util.Map;

public class CarouselItem {
    private final String imageUrl;
    private final Integer imageDrawable;
    private final String caption;
    private final Map<String, String> headers;

    public CarouselItem(String imageUrl) {
        this(imageUrl, null, null, null);
    }

    public CarouselItem(String imageUrl, String caption) {
        this(imageUrl, null, caption, null);
    }

    public CarouselItem(Integer imageDrawable, String caption) {
        this(null, imageDrawable, caption, null);
    }

    public CarouselItem(String imageUrl, String caption, Map<String, String> headers) {
        this(imageUrl, null, caption, headers);
    }

    private CarouselItem(String imageUrl, Integer imageDrawable, String caption, Map<String, String> headers) {
        this.imageUrl = imageUrl;
        this.imageDrawable = imageDrawable;
        this.caption = caption;
        this.headers = headers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getImageDrawable() {
        return imageDrawable;
    }

    public String getCaption() {
        return caption;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
