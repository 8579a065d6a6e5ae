/*
 * Holds the SDK version name as a compile-time constant.
 */
package com.ralvivan.readcard.openapi;

public class Version {
    public final static String name = "2.0.5.7_SCDZG";
}
