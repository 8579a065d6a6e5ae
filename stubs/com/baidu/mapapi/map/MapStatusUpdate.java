// Stand-in for the Baidu map SDK (not served by any registry here): a change of the map status, applied to the current one.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus apply(MapStatus current) {
        return change.apply(current);
    }
}
