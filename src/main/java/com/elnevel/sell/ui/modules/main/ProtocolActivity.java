/*
 * Shows a privacy-policy page in an embedded WebView under a top bar. The URL comes from the
 * "web_url" extra, with a fallback chosen by build mode. Page titles and load progress from the
 * web view listener update the top bar and progress view. Back presses first move back through the
 * page history and only then close the activity.
 */
package com.elnevel.sell.ui.modules.main;

import android.os.Bundle;

import com.elnevel.sell.databinding.ActivityWebBinding;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.webview.core.SimpleWebViewListener;
import com.lorritia.core.ui.base.CoreActivity;
import com.gyf.immersionbar.ImmersionBar;

public class ProtocolActivity extends CoreActivity {

    private ActivityWebBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This may be null or empty. Either case falls back to defaultUrl below.
        String url = getIntent().getStringExtra("web_url");

        mBinding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle("隐私政策", v -> doBack());
        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .statusBarDarkFont(true)
                .fullScreen(false)
                .init();

        // Registering the web view as a lifecycle observer lets it follow the activity's lifecycle
        // events.
        getLifecycle().addObserver(mBinding.webView);

        mBinding.webView.setListener(this, new SimpleWebViewListener() {
            @Override
            public void onReceivedTitle(String title) {
                // Once a title arrives, the top bar's back action finishes the activity at once
                // and skips the web history that doBack walks.
                mBinding.topbar.setTitle(title, v -> supportFinishAfterTransition());
            }

            @Override
            public void onProgressChanged(int progress) {
                mBinding.webProgress.setWebProgress(progress);
            }
        });

        // The release build loads the production policy page, and any other build loads the test
        // host.
        String defaultUrl = AppHelper.isReleaseMode(false)
                ? "https://www.example/h5/html/privacypolicy.html"
                : "https://test.example/h5/html/privacypolicy.html";
        mBinding.webView.loadUrl(InputHelper.isEmpty(url) ? defaultUrl : url);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /** Back first walks the page history; the activity closes itself once there is none left. */
    @Override
    public boolean handleBackPress() {
        doBack();
        return false;
    }

    private void doBack() {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
        } else {
            supportFinishAfterTransition();
        }
    }
}
