// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): a value callback; the same as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
