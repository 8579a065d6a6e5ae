/*
 * Wraps a WebView in a RelativeLayout and lays a thin horizontal progress bar over its top edge.
 * Construction creates both children, applies default settings and installs an inner chrome
 * client. That client moves the bar and curProgress as a page loads, hides the bar at 100, passes
 * page titles to OnWebChromeListener and passes file-chooser requests to
 * OnWebViewUpLoadFileListener. setWebClient installs a WebViewClient that loads links in place,
 * reports load errors to OnWebviewLoadListener and cancels on SSL errors. Listeners are plain
 * fields read when each callback fires, so they can be set before or after a load starts.
 */
package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.melvera.cmallmediartccommon.R;

/**
 * 带进度条的webview
 */
public class ProgressWebView extends RelativeLayout {
    /**
     * Set to null by destory; only loadUrl, canGoBack, clearHistory and destory check for null
     * before using it.
     */
    private WebView mWebView;            //webview加载视图
    /**
     * Holds the MyChromeClient made at construction; setWebChromeClient does not update this
     * field, so getWebChromeClient keeps returning this one.
     */
    private WebChromeClient webChromeClient;
    private ProgressBar progressBar;        //加载进度条视图
    /**
     * Pixel height of the bar, taken from CMScreenUtil.dip2px(context, 3) and used for the bar's
     * LayoutParams.
     */
    private int barHeight;
    private Context context;
    private OnWebViewUpLoadFileListener upLoadFileListener;
    private OnWebviewLoadListener webviewLoadListener;
    /**
     * Last value passed to onProgressChanged (0 to 100); it stays 0 until the first progress
     * callback.
     */
    private int curProgress = 0;
    private OnWebChromeListener webChromeListener;

    public ProgressWebView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Built in code rather than inflated, so it exists before any setter on this class can be
        // called.
        mWebView = new WebView(context);
        mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
        barHeight = CMScreenUtil.dip2px(context, 3);     //默认的进度条高度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added first, so the bar added after it draws on top; with no layout rules both sit at
        // the top-left, and the bar covers the page's top strip.
        addView(mWebView, params);

        // Inflated with a null parent, so the root's own layout params are dropped and the height
        // comes from the params built below; the cast needs the layout's root to be a ProgressBar.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);     //加载自定义高度的进度条
        // A max of 100 matches the 0-100 range from onProgressChanged, so values are passed to
        // setProgress unchanged.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        addView(progressBar, params);
        //初始化ProgressWebview的默认设置
        initDefaultSetting();
    }

    /**
     * Settings and interface removal run before the chrome client is set; addJsInterface has an
     * empty body, so no bridge object is added here.
     */
    private void initDefaultSetting() {
        initWebViewSetting();
        safeSetting();
        webChromeClient = new MyChromeClient();
        mWebView.setWebChromeClient((MyChromeClient) webChromeClient);
        addJsInterface();

    }

    private void initWebViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//如果要加载 https里面http的图片 这句代码一定要加上
        // Third-party cookies are enabled for this WebView instance only, through the process-wide
        // CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);//允许webview跨域
        settings.setMediaPlaybackRequiresUserGesture(false);//允许自动播放视频
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);      //这里默认设置支持javascript
        //下面两项设置能使网页完美适配到webview
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //放大功能的点击事件设置放大控件
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        mWebView.setFocusable(true);      //点击事件触发
        // Focus is requested at construction so the page can take key input without a tap first.
        mWebView.requestFocus();
    }

    /**
     * Turns off password saving, removes the named JavaScript interfaces and stops file: pages
     * from reading other file: or any-origin content from script.
     */
    private void safeSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(false);
        removeUnSafeJavascriptImpl();
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Any exception is printed and swallowed so construction goes on.
     */
    private void removeUnSafeJavascriptImpl() {
        try {
            mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter hides the field of the same name: the client goes on the view passed in, while
     * load errors go to this instance's webviewLoadListener, which the anonymous class reads from
     * the outer object. A null argument returns without doing anything.
     */
    public void setWebClient(ProgressWebView mWebView) {
        if (mWebView == null) return;
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The listener is told only that an error happened, not the code, description or
                // failing url.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webviewLoadListener != null) {
                    webviewLoadListener.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops the request, so the page is not shown; no listener is told.
                handler.cancel();    // 证书校验失败时不继续加载
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }
        });
    }

    @Override
    public void setClickable(boolean canClickable) {
        mWebView.setClickable(canClickable);
    }

    /**
     * This and the setters below write to the WebView's WebSettings, overriding the defaults from
     * initWebViewSetting; they need a view that has not been destroyed.
     */
    public void setUseWideViewPort(boolean useWideViewPort) {
        mWebView.getSettings().setUseWideViewPort(useWideViewPort);
    }

    public void setSupportZoom(boolean supportZoom) {
        mWebView.getSettings().setSupportZoom(supportZoom);
    }

    public void setBuiltInZoomControls(boolean showZoom) {
        mWebView.getSettings().setBuiltInZoomControls(showZoom);
    }

    public void setJavaScriptEnabled(boolean javaScriptEnabled) {
        mWebView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(
            boolean javaScriptCanOpenWindowsAutomatically) {
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                javaScriptCanOpenWindowsAutomatically);
    }

    public void setLayoutAlgorithm(
            WebSettings.LayoutAlgorithm l) {
        mWebView.getSettings().setLayoutAlgorithm(l);
    }

    public void setTextSize(WebSettings.TextSize t) {
        mWebView.getSettings().setTextSize(t);
    }

    /**
     * mode takes a WebSettings LOAD_* constant.
     */
    public void setCacheMode(int mode) {
        mWebView.getSettings().setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean useDomStorage) {
        mWebView.getSettings().setDomStorageEnabled(useDomStorage);
    }

    public void setAppCacheMaxSize(long appCacheMaxSize) {
        mWebView.getSettings().setAppCacheMaxSize(appCacheMaxSize);
    }

    public void setDatabaseEnabled(boolean databaseEnabled) {
        mWebView.getSettings().setDatabaseEnabled(databaseEnabled);
    }

    public void setAppCachePath(String appCachePath) {
        mWebView.getSettings().setAppCachePath(appCachePath);
    }

    public void setAllowFileAccess(boolean allowFileAccess) {
        mWebView.getSettings().setAllowFileAccess(allowFileAccess);
    }

    public void setAppCacheEnabled(boolean appCacheEnabled) {
        mWebView.getSettings().setAppCacheEnabled(appCacheEnabled);
    }

    public void setDefaultTextEncodingName(String enc) {
        mWebView.getSettings().setDefaultTextEncodingName(enc);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mWebView.getSettings().setLoadWithOverviewMode(overview);
    }

    public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
        mWebView.getSettings().setDefaultZoom(zoom);
    }

    public void reload() {
        mWebView.reload();
    }

    public WebView getWebView() {
        return mWebView;
    }

    public int getCurProgress() {
        // Stays at 100 after a page finishes, until the next load reports progress.
        return curProgress;
    }

    public void clearHistory() {
        if (mWebView != null) mWebView.clearHistory();
    }

    public void destory() {
        if (mWebView != null) {
            // Both children are detached before destroy; nulling the field turns the null-checked
            // methods into no-ops afterwards.
            removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 设置WebViewClient
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        // Replaces whatever setWebClient installed; the last call wins.
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * 加载URL
     */
    public void loadUrl(String url) {
        // Null or empty urls are ignored, as are all calls after destory.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public boolean canGoBack() {
        if (mWebView == null) {
            return false;
        } else {
            if (mWebView.canGoBack()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void goBack() {
        // No null check, so it needs a live view; when there is no history the WebView does
        // nothing.
        mWebView.goBack();
    }


    private class MyChromeClient extends WebChromeClient {
        private View xprogressvideo;
        private CustomViewCallback customViewCallback;
        private View customView;

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (upLoadFileListener != null)
                upLoadFileListener.onUploadFile(valueCallback, null, "*/*");
        }


        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if (upLoadFileListener != null)
                upLoadFileListener.onUploadFile(valueCallback, null, acceptType);
        }


        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                    String acceptType, String capture) {
            if (upLoadFileListener != null)
                upLoadFileListener.onUploadFile(uploadFile, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Only the first accept type is passed on. Returning true tells the WebView the
            // callback will be answered, so the listener must call onReceiveValue; with no
            // listener, false lets the WebView cancel the request.
            if (upLoadFileListener != null)
                upLoadFileListener.onUploadFile(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
            return upLoadFileListener != null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            curProgress = newProgress;
            // A value below 100 shows the bar again, so a new load after a finished one shows it.
            // For example, 30 shows the bar a third full, and 100 hides it with curProgress left
            // at 100.
            if (newProgress == 100) {                   //当访问页面到达100的时候，就不显示进度条了
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title may come more than once per page, and every call is passed on.
            if (webChromeListener != null) webChromeListener.titleName(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }


    /**
     * One callback is null: uploadFile comes from openFileChooser and filePathCallback from
     * onShowFileChooser.
     */
    public interface OnWebViewUpLoadFileListener {
        void onUploadFile(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback, String acceptType);
    }

    public interface OnWebChromeListener {
        void titleName(String name);
    }

    public interface OnWebviewLoadListener {
        void onLoadError();
    }

    public void setOnUploadFile(OnWebViewUpLoadFileListener upLoadFileListener) {
        this.upLoadFileListener = upLoadFileListener;
    }

    public void setWebviewLoadListener(OnWebviewLoadListener webviewLoadListener) {
        this.webviewLoadListener = webviewLoadListener;
    }

    public void setWebChromeListener(OnWebChromeListener webChromeListener) {
        this.webChromeListener = webChromeListener;
    }

    public void addJavascriptInterface(Object object, String name) {
        // The object is exposed to script in pages loaded after this call.
        mWebView.addJavascriptInterface(object, name);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // A null client is ignored. Once the client is replaced, the progress bar and the title
        // and upload listeners stop getting updates, because MyChromeClient drives them.
        if (webChromeClient != null) {
            mWebView.setWebChromeClient(webChromeClient);
        }
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setProgressColors(int colors) {
        // Layer 0 is a transparent background clipped at level 10000, which is full width.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        d.setLevel(10000);
        // colors is an ARGB color value, not a resource id. The ProgressBar sets the clip level
        // from progress/max, so progress 40 of 100 gives level 4000 and fills the left 40%.
        ClipDrawable d1 = new ClipDrawable(new ColorDrawable(colors), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // One drawable object fills both the secondaryProgress and the progress slots.
        Drawable[] layers = {d, d1, d1};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
    }

    private void addJsInterface() {
    }
}
