package com.lorritia.core.provider.webview.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import timber.log.Timber;

/**
 * WebView of the core web screens: JavaScript and DOM storage on, page events to a
 * WebViewListener, links with other schemes handed to the listener, file choosing through the
 * owning activity or fragment (result back through handleActivityResult), and full-screen video
 * in a given layout. As a lifecycle observer it pauses, resumes and is destroyed with its owner.
 */
public class XWebView extends WebView implements DefaultLifecycleObserver {
    public static final int REQUEST_FILE_CHOOSER = 0x5A01;

    private Activity mActivity;
    private Fragment mFragment;
    private WebViewListener mListener;
    private ValueCallback<Uri[]> mFilePathCallback;
    private View mNonVideoLayout;
    private ViewGroup mVideoLayout;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public XWebView(Context context) {
        super(context);
        init();
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        setBackgroundColor(Color.WHITE);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setTextZoom(100);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        setWebViewClient(new XWebViewClient());
        setWebChromeClient(new XWebChromeClient());
    }

    public void setListener(Activity activity, WebViewListener listener) {
        mActivity = activity;
        mFragment = null;
        mListener = listener;
    }

    public void setListener(Fragment fragment, WebViewListener listener) {
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mListener = listener;
    }

    /** Full-screen video replaces nonVideoLayout with the video shown in videoLayout. */
    public void setVideoSupport(View nonVideoLayout, ViewGroup videoLayout) {
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = videoLayout;
    }

    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    /** Hands a file-chooser result to the page; true when the result was the chooser's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) return false;
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        }
        return true;
    }

    /** Whether a full-screen video is showing. */
    public boolean isFullscreen() {
        return mCustomView != null;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        onResume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        onPause();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        stopLoading();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        destroy();
    }

    private class XWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        private boolean handleUrl(String url) {
            if (URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url) || URLUtil.isFileUrl(url)) return false;
            if (mListener != null) mListener.onExternalPageRequest(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mListener != null) mListener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mListener != null) mListener.onPageFinished(url);
        }
    }

    private class XWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mListener != null) mListener.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mListener != null) mListener.onReceivedTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                if (mFragment != null) mFragment.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                else if (mActivity != null) mActivity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                else throw new ActivityNotFoundException("no owner");
                return true;
            } catch (ActivityNotFoundException e) {
                Timber.w(e, "file chooser");
                mFilePathCallback = null;
                return false;
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mVideoLayout == null || mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            if (mNonVideoLayout != null) mNonVideoLayout.setVisibility(View.INVISIBLE);
            mVideoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) return;
            mVideoLayout.removeView(mCustomView);
            mVideoLayout.setVisibility(View.GONE);
            if (mNonVideoLayout != null) mNonVideoLayout.setVisibility(View.VISIBLE);
            mCustomView = null;
            if (mCustomViewCallback != null) mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }
}
