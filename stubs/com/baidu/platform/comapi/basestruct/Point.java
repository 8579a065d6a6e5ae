// Stand-in for the Baidu map SDK (not served by any registry here): a point in Mercator metres.
package com.baidu.platform.comapi.basestruct;

public class Point {
    public double x;
    public double y;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
