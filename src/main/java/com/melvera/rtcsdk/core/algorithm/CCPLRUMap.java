package com.melvera.rtcsdk.core.algorithm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small least-recently-used cache: holding at most maxSize entries, the entry used longest ago
 * is dropped first.
 */
public class CCPLRUMap<K, V> {

    private final LinkedHashMap<K, V> mMap;

    public CCPLRUMap(final int maxSize) {
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    /** Stores or replaces the value and marks it most recently used. */
    public synchronized void update(K key, V value) {
        mMap.put(key, value);
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    /** True when the key is cached; the entry then counts as just used. */
    public synchronized boolean checkAndUpTime(K key) {
        if (!mMap.containsKey(key)) {
            return false;
        }
        mMap.get(key);
        return true;
    }
}
