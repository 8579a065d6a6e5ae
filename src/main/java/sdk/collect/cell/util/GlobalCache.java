package sdk.collect.cell.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values shared between the cell listeners of the SIM cards (for example the subscription that
 * carries voice calls).
 */
public final class GlobalCache {

    public static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    private GlobalCache() {
    }
}
