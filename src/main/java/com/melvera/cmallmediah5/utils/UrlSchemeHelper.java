package com.melvera.cmallmediah5.utils;

import android.net.Uri;

import java.util.Locale;

/**
 * Sorts the links a page opens: web pages stay in the WebView, phone/SMS/mail/market links and
 * other apps' schemes are handed to the system.
 */
public final class UrlSchemeHelper {

    private UrlSchemeHelper() {
    }

    private static String scheme(String url) {
        if (url == null) {
            return "";
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme == null ? "" : scheme.toLowerCase(Locale.ROOT);
    }

    public static boolean isWebUrl(String url) {
        String scheme = scheme(url);
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /** Phone, SMS, mail, app market and intent links. */
    public static boolean isExternalScheme(String url) {
        String scheme = scheme(url);
        return "tel".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)
                || "mailto".equals(scheme) || "market".equals(scheme) || "intent".equals(scheme)
                || isAppScheme(url);
    }

    /** A custom scheme that opens an app (not web, local or built-in). */
    public static boolean isAppScheme(String url) {
        String scheme = scheme(url);
        if (scheme.isEmpty()) {
            return false;
        }
        switch (scheme) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
            case "blob":
            case "content":
            case "tel":
            case "sms":
            case "smsto":
            case "mailto":
            case "market":
            case "intent":
                return false;
            default:
                return true;
        }
    }
}
