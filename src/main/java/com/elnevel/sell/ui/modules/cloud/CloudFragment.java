/*
 * Hosts a WebView page inside a fragment. The start page address is built from the logged-in
 * user's cached details and loaded only while the loaded flag is clear. Page titles drive a top
 * bar that offers back and close actions away from the start page. Scan results arriving through
 * onActivityResult are handed to the page's JavaScript. The close action clears the shared
 * webUrlLoaded flag so loadWebUrl can load the start page again, and canGoBack and goBack let a
 * host delegate back navigation to the web history.
 */
package com.elnevel.sell.ui.modules.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnevel.sell.databinding.ActivityXwebBinding;
import com.elnevel.sell.interfaces.WebJsInterface;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.webview.core.SimpleWebViewListener;
import com.lorritia.core.ui.base.CoreFragment;
import com.evernote.android.state.State;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

import timber.log.Timber;

public class CloudFragment extends CoreFragment {
    private ActivityXwebBinding mBinding;

    /**
     * Saved and restored with the fragment state; while it is true, loadWebUrl returns without
     * loading anything.
     */
    @State boolean webUrlLoaded = false;

    @Override
    public void onResume() {
        super.onResume();
        useImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            useImmersionBar();
        }
    }

    /**
     * Styles the system bars and pushes the top bar below the status bar; any exception, for
     * instance from a binding that is still null, is swallowed so bar styling never stops the
     * fragment.
     */
    private void useImmersionBar() {
        try {
            ImmersionBar.with(this)
                    .transparentBar()
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .fullScreen(false)
                    .init();
            ImmersionBar.setTitleBarMarginTop(CloudFragment.this, mBinding.topbar);
        } catch (Exception ignored) {}
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = ActivityXwebBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.topbar.setTitle("请稍后...");
        getLifecycle().addObserver(mBinding.webView);
        // Page scripts reach the WebJsInterface object under the name "client".
        mBinding.webView.addJavascriptInterface(new WebJsInterface(mActivity, mBinding.webView), "client");
        mBinding.webView.setListener(this, new SimpleWebViewListener() {
            @Override
            public void onReceivedTitle(String title) {
                // On the start page, recognised either by its title or by its path in the current
                // URL, the bar shows only the title and hides the close view; any other page gets
                // a back action and a close action.
                if (InputHelper.equals(title, "云平台")
                        || InputHelper.contains(mBinding.webView.getUrl(), "dist/yunplatform.html")) {
                    mBinding.topbar.setTitle(title);
                    mBinding.topbar.getCloseView().setVisibility(View.INVISIBLE);
                } else {
                    mBinding.topbar.setTitle(
                            title,
                            view1 -> {
                                if (mBinding.webView.canGoBack()) {
                                    mBinding.webView.goBack();
                                }
                            },
                            view1 -> {
                                // Clearing the flag first is required, otherwise loadWebUrl would
                                // return at once and the close action would do nothing.
                                webUrlLoaded = false;
                                loadWebUrl();
                            });
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                mBinding.webProgress.setWebProgress(newProgress);
            }
        });
    }

    /**
     * Reloads whatever page is current and ignores webUrlLoaded, unlike loadWebUrl.
     */
    public void reloadWebUrl() {
        mBinding.webView.reload();
    }

    public void loadWebUrl() {
        if (webUrlLoaded) return;
        try {
            // The path is relative; the query carries the login type, the nickname as phonenumber,
            // login_no as EmpCode and the login token, plus the fixed saleType=1 and isv3=1.
            String webUrl = "dist/yunplatform.html?logintype=" + UserHelper.getLoginType()
                    + "&phonenumber=" + UserHelper.getNikeName()
                    + "&EmpCode=" + UserCache.get().getUserCache().thirdPartyUserInfos.login_no
                    + "&token=" + UserCache.get().getLoginUserToken()
                    + "&saleType=1"
                    + "&isv3=1";

            // A relative path is prefixed with the global base URL; an address that already tests
            // as a web URL is used unchanged.
            if (!InputHelper.isWebUrl(webUrl)) {
                webUrl = DzgGlobal.get().getBaseUrl() + webUrl;
            }

            // Log only the path; the query carries the login token
            Timber.d("url:  %s", webUrl.split("\\?")[0]);

            mBinding.webView.loadUrl(webUrl);

            // The flag is set only after loadUrl returns, so if anything above throws, for example
            // on a null cached user field, the exception is swallowed, the flag stays false and
            // the next call tries again.
            webUrlLoaded = true;
        } catch (Exception ignored) {}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The WebView sees every result first; the scan parsing below then runs on the same
        // result.
        mBinding.webView.handleActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for request codes not started by IntentIntegrator, and
        // an empty scan text is also skipped, so only real scan contents reach the page.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && !InputHelper.isEmpty(result.getContents())) {
            // Scanned text is passed as an escaped JS string literal
            mBinding.webView.evaluateJavascript("ScanCodeCallBack(" + JSONObject.quote(result.getContents()) + ")");
        }
    }

    /**
     * Returns false instead of throwing when the binding is not yet created or the call fails, so
     * a host can ask before delegating back presses.
     */
    public boolean canGoBack() {
        try {
            return mBinding.webView.canGoBack();
        } catch (Exception ignored) {}
        return false;
    }

    public void goBack() {
        try {
            mBinding.webView.goBack();
        } catch (Exception ignored) {}
    }
}
