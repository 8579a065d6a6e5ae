// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): a page console message (from android.webkit.ConsoleMessage).
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    enum MessageLevel { TIP, LOG, WARNING, ERROR, DEBUG }

    MessageLevel messageLevel();

    String message();

    String sourceId();

    int lineNumber();
}
