/*
 * Holds the SDK's version constants. SDK_VERSION_NAME is composed from VERSION_RELEASE, giving
 * "android 5.4.13 rev 1".
 */
package com.melvera.rtcsdk;

/**
 * SDK版本信息
 */
public class Build {
    public static final int SDK_INT = 100052002;

    public static final int SDK_VERSION_CODE_INT = 5004013;

    public static final String VERSION_RELEASE = "5.4.13";

    public static final String SDK_VERSION_NAME = "android " + VERSION_RELEASE + " rev 1";

}
