// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): a TLS error (from android.net.http.SslError).
package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

public interface SslError {
    SslCertificate getCertificate();

    int getPrimaryError();

    boolean hasError(int error);

    String getUrl();
}
