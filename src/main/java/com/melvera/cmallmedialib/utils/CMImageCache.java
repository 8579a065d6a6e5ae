/*
 * Process-wide bitmap cache keyed by string, created lazily under a lock; it evicts least recently
 * used entries once their total byte size passes an eighth of the maximum heap.
 */
package com.melvera.cmallmedialib.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class CMImageCache {
    private static CMImageCache imageCache;

    private LruCache<String, Bitmap> cache = null;

    private CMImageCache(){
        // Budget and entry size are both in bytes: a 256 MB heap allows 32 MB, and a 100×100
        // ARGB_8888 bitmap counts 400 × 100 = 40,000.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized CMImageCache getInstance(){
        if (imageCache == null){
            imageCache = new CMImageCache();
        }

        return imageCache;
    }

    public Bitmap get(String key){
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap value){
        return cache.put(key, value);
    }
}
