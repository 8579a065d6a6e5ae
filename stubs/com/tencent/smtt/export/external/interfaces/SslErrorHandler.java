// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): goes on or stops after a TLS error (hands on to android.webkit.SslErrorHandler).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
