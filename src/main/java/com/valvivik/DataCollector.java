package com.valvivik;

import android.content.Context;

/**
 * Keeps the detection server address and the user the collected data belongs to.
 */
public class DataCollector {

    private static volatile Context sContext;
    private static volatile String sUrl = "";
    private static volatile boolean sFromHeader;
    private static volatile String sUserId = "";

    /** The server address without trailing slashes, with https:// when no scheme is given. */
    public static String buildUrl(String url) {
        if (url == null) return "";
        String u = url.trim();
        while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
        if (!u.isEmpty() && !u.contains("://")) u = "https://" + u;
        return u;
    }

    public static void init(Context context, String url) {
        sContext = context == null ? null : context.getApplicationContext();
        setUrlIfEmpty(url, false);
    }

    /** Sets the server only when none is set yet; fromHeader marks one learnt from a response. */
    public static synchronized void setUrlIfEmpty(String url, boolean fromHeader) {
        if (sUrl.isEmpty() && url != null && !url.isEmpty()) {
            sUrl = buildUrl(url);
            sFromHeader = fromHeader;
        }
    }

    public static void updateData(String userId) {
        sUserId = userId == null ? "" : userId;
    }

    public static String getUrl() {
        return sUrl;
    }
}
