package com.renletro.common;

/**
 * Options of the barcode scan screens.
 */
public class ScanConfig {

    private static final ScanConfig INSTANCE = new ScanConfig();

    public static ScanConfig getInstance() {
        return INSTANCE;
    }

    /** Result code sent back when the scan ends; "1" asks for no beep. */
    public String resultCode = "0";
    /** Look of the scan screen: 0 default, 1 full screen. */
    public int style = 0;
}
