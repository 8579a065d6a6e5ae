/*
 * Holds fixed event ID strings and a label key, and builds further event IDs from a number by
 * adding an offset.
 */
package com.elnevel.sell.util;

/**
 * 事件常量
 */
public class AnalyticsUtils {
    public static final String ID_XHRW = "101001";
    public static final String ID_SMKK = "101002";
    public static final String ID_SMBDJ = "101003";

    public static final String ID_BKCX = "300100";
    public static final String ID_BYYGCJ = "300200";
    public static final String ID_LSSFCJ = "300300";
    public static final String ID_KDDDCX = "300400";
    public static final String ID_ZSK = "300500";
    public static final String ID_MDMSK = "300600";
    public static final String ID_WXSK = "300610";
    public static final String ID_ZFBSK = "300620";

    public static final String LABEL_EVENT = "eventLabel";

    /**
     * Adds the argument to 101000 and returns the sum as text, so 3 gives "101003", the same value
     * as ID_SMBDJ.
     */
    public static String getEventId(int affairType) {
        return String.valueOf(101000 + affairType);
    }
}
