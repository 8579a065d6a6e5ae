// Stand-in for the Tencent X5 (TBS) WebView SDK (not served by any registry here): like the X5 view, a FrameLayout around a web view; here the system android.webkit.WebView does the work and feeds the X5-style callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    public static class HitTestResult {
        private static final int UNKNOWN_TYPE = 0;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() { return type; }
        public String getExtra() { return extra; }
    }

    private final android.webkit.WebView web;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        web = new android.webkit.WebView(context);
        addView(web, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(web.getSettings());
        return settings;
    }

    public void loadUrl(String url) { web.loadUrl(url); }
    public void loadUrl(String url, Map<String, String> headers) { web.loadUrl(url, headers); }
    public void addJavascriptInterface(Object object, String name) { web.addJavascriptInterface(object, name); }
    public String getUrl() { return web.getUrl(); }
    public String getTitle() { return web.getTitle(); }
    public boolean canGoBack() { return web.canGoBack(); }
    public void goBack() { web.goBack(); }
    public void reload() { web.reload(); }
    public void clearCache(boolean includeDiskFiles) { web.clearCache(includeDiskFiles); }
    public void onPause() { web.onPause(); }
    public void onResume() { web.onResume(); }
    public void pauseTimers() { web.pauseTimers(); }
    public void resumeTimers() { web.resumeTimers(); }

    public void destroy() {
        removeView(web);
        web.destroy();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult r = web.getHitTestResult();
        return r == null ? new HitTestResult(HitTestResult.UNKNOWN_TYPE, null) : new HitTestResult(r.getType(), r.getExtra());
    }

    public void setDownloadListener(DownloadListener listener) {
        web.setDownloadListener(listener);
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        web.setOnLongClickListener(listener == null ? null : v -> listener.onLongClick(WebView.this));
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            web.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request(request));
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                            android.webkit.WebResourceResponse response) {
                client.onReceivedHttpError(WebView.this, request(request), response(response));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                           final android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override public void proceed() { handler.proceed(); }
                    @Override public void cancel() { handler.cancel(); }
                }, new SslError() {
                    @Override public SslCertificate getCertificate() { return error.getCertificate(); }
                    @Override public int getPrimaryError() { return error.getPrimaryError(); }
                    @Override public boolean hasError(int e) { return error.hasError(e); }
                    @Override public String getUrl() { return error.getUrl(); }
                });
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                return response(client.shouldInterceptRequest(WebView.this, url));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                              android.webkit.WebResourceRequest request) {
                return response(client.shouldInterceptRequest(WebView.this, request(request)));
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            web.setWebChromeClient(null);
            return;
        }
        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback,
                                             final FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return params.getMode(); }
                    @Override public String[] getAcceptTypes() { return params.getAcceptTypes(); }
                    @Override public boolean isCaptureEnabled() { return params.isCaptureEnabled(); }
                    @Override public CharSequence getTitle() { return params.getTitle(); }
                    @Override public String getFilenameHint() { return params.getFilenameHint(); }
                    @Override public Intent createIntent() { return params.createIntent(); }
                });
            }

            @Override
            public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new ConsoleMessage() {
                    @Override public MessageLevel messageLevel() {
                        switch (message.messageLevel()) {
                            case TIP: return MessageLevel.TIP;
                            case WARNING: return MessageLevel.WARNING;
                            case ERROR: return MessageLevel.ERROR;
                            case DEBUG: return MessageLevel.DEBUG;
                            default: return MessageLevel.LOG;
                        }
                    }
                    @Override public String message() { return message.message(); }
                    @Override public String sourceId() { return message.sourceId(); }
                    @Override public int lineNumber() { return message.lineNumber(); }
                });
            }

            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                client.onCloseWindow(WebView.this);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, jsResult(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsConfirm(WebView.this, url, message, jsResult(result));
            }

            @Override
            public boolean onJsTimeout() {
                return client.onJsTimeout();
            }
        });
    }

    private static JsResult jsResult(final android.webkit.JsResult result) {
        return new JsResult() {
            @Override public void confirm() { result.confirm(); }
            @Override public void cancel() { result.cancel(); }
        };
    }

    private static WebResourceRequest request(final android.webkit.WebResourceRequest r) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return r.getUrl(); }
            @Override public boolean isForMainFrame() { return r.isForMainFrame(); }
            @Override public boolean isRedirect() { return r.isRedirect(); }
            @Override public boolean hasGesture() { return r.hasGesture(); }
            @Override public String getMethod() { return r.getMethod(); }
            @Override public Map<String, String> getRequestHeaders() { return r.getRequestHeaders(); }
        };
    }

    private static WebResourceResponse response(android.webkit.WebResourceResponse r) {
        if (r == null) return null;
        return new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(), r.getReasonPhrase(),
                r.getResponseHeaders(), r.getData());
    }

    private static android.webkit.WebResourceResponse response(WebResourceResponse r) {
        if (r == null) return null;
        if (r.getResponseHeaders() != null && r.getReasonPhrase() != null && !r.getReasonPhrase().isEmpty()) {
            return new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(),
                    r.getReasonPhrase(), r.getResponseHeaders(), r.getData());
        }
        return new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
    }
}
