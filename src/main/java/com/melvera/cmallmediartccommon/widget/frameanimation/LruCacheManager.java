/*
 * Caches values in an android.util.LruCache capped at a quarter of the maximum heap;
 * BitmapDrawable entries count their bitmap's byte size while other values count the default size
 * of one, and callers simply get, put and clear.
 */
package com.melvera.cmallmediartccommon.widget.frameanimation;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

class LruCacheManager<K, V> {
    private LruCache<K, V> lruCache;

    LruCacheManager() {
        // For a 256 MB heap the cap is 64 MB, that is 67108864 size units.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        //最多使用1/4可用内存用来做缓存
        int maxCache = maxMemory / 4;
        lruCache = new LruCache<K, V>(maxCache) {
            @Override
            protected int sizeOf(K key, V value) {
                if (value instanceof BitmapDrawable) {
                    BitmapDrawable drawable = (BitmapDrawable) value;
                    int bytes = drawable.getBitmap().getByteCount();
                    return bytes;
                }
                return super.sizeOf(key, value);
            }
        };
    }

    V get(K key) {
        return lruCache.get(key);
    }

    V put(K key, V value) {
        return lruCache.put(key, value);
    }

    void clearLruCache() {
        if(lruCache!=null&&lruCache.size()>0){
            lruCache.evictAll();
        }
    }
}
