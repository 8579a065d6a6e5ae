package com.elnevel.sell;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elnevel.sell";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 9010913;
    public static final String VERSION_NAME = "8.2.0.0913";
}
