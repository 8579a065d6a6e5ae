package com.renletro.config;

/**
 * Versions reported by the terminal's accessory service.
 */
public class ScanConfig {

    private static final ScanConfig INSTANCE = new ScanConfig();

    public static ScanConfig getInstance() {
        return INSTANCE;
    }

    /** Version of the security processor, as the accessory manager reports it. */
    public String spVersion = "";
}
