package com.elnevel.sell.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elnevel.sell.data.model.ProductDetails;

/**
 * 产品图文详情: the product's HTML description, with relative images resolved on the product's
 * base URL. Filled by {@link #setupValues(ProductDetails)} when the user drags to this page.
 */
public class ProductWebFragment extends Fragment {

    private WebView mWebView;
    private ProductDetails mPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (mPending != null) {
            show(mPending);
        }
        return mWebView;
    }

    public void setupValues(ProductDetails details) {
        if (details == null) {
            return;
        }
        if (mWebView == null) {
            mPending = details;
            return;
        }
        show(details);
    }

    private void show(ProductDetails details) {
        mPending = null;
        String html = details.getDesp_detail();
        if (TextUtils.isEmpty(html)) {
            html = "<p style=\"text-align:center;color:#999999\">暂无详情</p>";
        }
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto}</style></head><body>" + html + "</body></html>";
        mWebView.loadDataWithBaseURL(details.getBase_url(), page, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
