/*
 * Treats two floats as equal when they differ by less than 0.001.
 */
package com.melvera.rtc.alib;

public class MathUtils {
    private static final float EPSILON = 0.001f;
    public static boolean equalFloats(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
