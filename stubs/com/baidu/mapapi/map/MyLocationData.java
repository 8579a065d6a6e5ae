// Stand-in for the Baidu map SDK (not served by any registry here): the user's position shown on the map.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float accuracy;

    MyLocationData(Builder b) {
        this.latitude = b.latitude;
        this.longitude = b.longitude;
        this.accuracy = b.accuracy;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private float accuracy;

        public Builder latitude(double latitude) { this.latitude = latitude; return this; }
        public Builder longitude(double longitude) { this.longitude = longitude; return this; }
        public Builder accuracy(float accuracy) { this.accuracy = accuracy; return this; }
        public MyLocationData build() { return new MyLocationData(this); }
    }
}
