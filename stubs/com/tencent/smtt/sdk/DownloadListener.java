// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): a download callback; the same as android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
