// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): a request the page makes (from android.webkit.WebResourceRequest).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
