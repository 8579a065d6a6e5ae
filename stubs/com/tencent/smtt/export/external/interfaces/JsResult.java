// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): the answer to a page's JS dialog (hands on to android.webkit.JsResult).
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
