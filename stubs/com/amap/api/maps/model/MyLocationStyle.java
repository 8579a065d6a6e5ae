// Stand-in for the AMap 3D map SDK (not served by any registry here): how the map shows and follows the user's position (once for SHOW/LOCATE, else every interval).
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private long interval = 2000;
    private int strokeColor;
    private int radiusFillColor;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) { this.myLocationType = type; return this; }
    public int getMyLocationType() { return myLocationType; }
    public MyLocationStyle interval(long interval) { this.interval = interval; return this; }
    public long getInterval() { return interval; }
    public MyLocationStyle strokeColor(int color) { this.strokeColor = color; return this; }
    public int getStrokeColor() { return strokeColor; }
    public MyLocationStyle radiusFillColor(int color) { this.radiusFillColor = color; return this; }
    public int getRadiusFillColor() { return radiusFillColor; }
    public MyLocationStyle showMyLocation(boolean show) { this.showMyLocation = show; return this; }
    public boolean isMyLocationShowing() { return showMyLocation; }
}
