/*
 * Hosts the page named by the "nativeUrl" intent extra in a ProgressWebView, under a header with a
 * title, a back button and a close link. onCreate sets the layout and reads the URL. It then wires
 * the header views, and finally configures and loads the WebView. The page-finished callback shows
 * or hides the close link depending on whether there is history. Back, from the button or the key,
 * steps through WebView history and closes the activity once none is left. App-scheme links and
 * downloads go to other apps through ACTION_VIEW intents.
 */
package com.melvera.cmallmediah5.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvera.cmallmediah5.R;
import com.melvera.cmallmediah5.utils.UrlSchemeHelper;
import com.melvera.cmallmediartccommon.widget.ProgressWebView;

public class NativeWebviewActivity extends BaseWebActivity {
    private TextView closeView;
    private ImageButton backButton;
    private TextView titleView;
    /**
     * Start address read from the intent; null when the extra is absent.
     */
    private String url;


    private void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        closeView = findViewById(R.id.tv_close);

        // Stays hidden until a finished page shows there is history to skip over.
        closeView.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history first and closes only from the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });

        // Leaves at once, however deep the page history is.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initWebView() {
        webView.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the WebView and app schemes open another app. If that launch
                // fails, or the scheme is anything else, returning false lets the WebView try the
                // URL itself.
                if (UrlSchemeHelper.isWebUrl(url)) {
                    return false;
                } else if (UrlSchemeHelper.isAppScheme(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The close link appears only when going back would not simply exit.
                if (webView.canGoBack()) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebChromeListener(new ProgressWebView.OnWebChromeListener() {
            @Override
            public void titleName(String title) {
                // The header mirrors the page title as ProgressWebView reports it.
                titleView.setText(title);
            }
        });

        webView.getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // With no app able to view the URL, the download is dropped and only logged.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // About one second after loading starts, the history is wiped, so pages loaded before then
        // cannot be reached with back.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.clearHistory();
                }
            }
        }, 1000);
        webView.loadUrl(url);
    }

    @Override
    protected ProgressWebView getWebView() {
        // Looked up by id on each call; before setContentView this finds nothing.
        return findViewById(R.id.native_webView);
    }

    @Override
    protected void openFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, String acceptType) {
        // No chooser here: the request is answered with null so the page can ask again.
        if (uploadMsg != null) uploadMsg.onReceiveValue(null);
        if (filePathCallback != null) filePathCallback.onReceiveValue(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.white));
        setStatusBarFontIconDark(true);
        setContentView(R.layout.activity_native_webview);
        // The URL must be read before initWebView loads it. initViews must run first because the
        // WebView callbacks write to titleView and closeView.
        url = getIntent().getStringExtra("nativeUrl");
        initViews();
        initWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            } else {
                // After finish, the key event still goes on to super.onKeyDown.
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
