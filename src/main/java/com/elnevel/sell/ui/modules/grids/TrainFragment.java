/*
 * Shows a web page inside a fragment and coordinates back navigation between the app and the page.
 * Page events arrive through the WebViewListener callbacks: onReceivedTitle sets the top bar title
 * and its back action, and onPageFinished asks the page whether it handles back itself and stores
 * the answer in hasH5CallBack. goBack then either runs the page's back script or steps back
 * through WebView history. The page can hand control back through the JsOperation bridge
 * registered as "client". loadWebUrl loads the fixed page only while webUrlLoaded is false, and
 * both flags survive recreation through the state saver.
 */
package com.elnevel.sell.ui.modules.grids;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elnevel.sell.databinding.ActivityXwebBinding;
import com.elnevel.sell.interfaces.WebJsInterface;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.webview.core.WebViewListener;
import com.lorritia.core.provider.webview.core.XWebView;
import com.lorritia.core.ui.base.CoreFragment;
import com.evernote.android.state.State;
import com.gyf.immersionbar.ImmersionBar;

import timber.log.Timber;

public class TrainFragment extends CoreFragment implements WebViewListener {
    /**
     * True when the page answered h5HandleBackFn('1') with "0"; goBack reads this flag and
     * webHandleBack clears it.
     */
    @State
    boolean hasH5CallBack = false;
    /**
     * Set by the first loadWebUrl call, so every later call returns early.
     */
    @State
    boolean webUrlLoaded = false;
    /**
     * Assigned in onCreateView; every method here that touches views needs it set, and only
     * canGoBack, goBack and useImmersionBar catch the exception when it is not.
     */
    private ActivityXwebBinding mBinding;

    @Override
    public void onReceivedTitle(String title) {
        String url = mBinding.webView.getUrl();
        // On the four URL forms for tab 0 and tab 1 the title gets no back action; any other URL
        // gets a title whose click calls goBack.
        if (InputHelper.contains(url, "noticeandvideo/index?tab=1") || InputHelper.contains(url, "noticeandvideo/index?tab=0")
                || InputHelper.contains(url, "noticeandvideo?tab=1") || InputHelper.contains(url, "noticeandvideo?tab=0")) {
            mBinding.topbar.setTitle(title);
        } else {
            mBinding.topbar.setTitle(title, v -> goBack());
        }
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onProgressChanged(int newProgress) {
        mBinding.webProgress.setWebProgress(newProgress);
    }

    @Override
    public void onPageFinished(String url) {
        final String CMD_CHECK_H5_BACK = "h5HandleBackFn('1')";
        mBinding.webView.evaluateJavascript(H5Helper.formatReturnScript(CMD_CHECK_H5_BACK), value -> {
            String result = H5Helper.formatCallbackValue(value);
            // Only a formatted result equal to "0" sets the flag; any other result clears it, so
            // the flag is recomputed after each page load.
            hasH5CallBack = InputHelper.equals("0", result);
        });
    }

    public boolean canGoBack() {
        try {
            // Any exception, such as one from a binding that is not yet created, is reported as no
            // history instead of being thrown.
            return mBinding.webView.canGoBack();
        } catch (Exception e) {
            //ignore
            return false;
        }
    }

    public void goBack() {
        final String CMD_H5_BACK = "h5HandleBackFn('2')";
        try {
            // When the flag is set, the page's own back handler runs instead of WebView history;
            // the page can then call webHandleBack to fall through to native back.
            if (hasH5CallBack) {
                mBinding.webView.evaluateJavascript(H5Helper.formatScript(CMD_H5_BACK));
            } else {
                mBinding.webView.goBack();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        useImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The bar is applied again when the fragment is shown, because hiding and then showing a
        // fragment does not call onResume.
        if (!hidden) useImmersionBar();
    }

    private void useImmersionBar() {
        try {
            ImmersionBar.with(this)
                    .transparentBar()
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .fullScreen(false)
                    .init();
            // Adds a top margin to the top bar so that it sits below the transparent status bar.
            ImmersionBar.setTitleBarMarginTop(this, mBinding.topbar);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = ActivityXwebBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.topbar.setTitle("请稍后...");
        // The WebView observes this fragment's lifecycle, so it receives the same lifecycle events
        // as the fragment.
        getLifecycle().addObserver(mBinding.webView);

        // Page scripts reach JsOperation's annotated methods under the global name "client".
        mBinding.webView.addJavascriptInterface(new JsOperation(mActivity, mBinding.webView), "client");
        mBinding.webView.setVideoSupport(mBinding.nonVideoLayout, mBinding.videoLayout);
        mBinding.webView.setListener(this, this);
    }

    public void reloadWebUrl() {
        mBinding.webView.reload();
    }

    public void loadWebUrl() {
        // Because webUrlLoaded is saved and restored, a restored true value also makes this method
        // return without loading.
        if (webUrlLoaded) return;

        RestConstant.generateRestBusinessString();
        String url = H5Helper.parseWebUrl("/noticeandvideo?tab=-1&title=视频");
        Timber.d("url:  %s", url);
        mBinding.webView.loadUrl(url);
        webUrlLoaded = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the WebView, whatever its requestCode.
        mBinding.webView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * WebView calls these bridge methods off the main thread, so any work on the views has to be
     * posted to the UI handler.
     */
    private final class JsOperation extends WebJsInterface {
        public JsOperation(AppCompatActivity activity, XWebView webView) {
            super(activity, webView);
        }

        @JavascriptInterface
        public void webHandleBack(String jsonObject) {
            // Clearing the flag before goBack runs makes that call use WebView history instead of
            // calling the page's back handler again.
            TrainFragment.this.hasH5CallBack = false;
            TrainFragment.this.uiHandler.post(TrainFragment.this::goBack);
        }

        @JavascriptInterface
        public void unReadCountMinusOne() {
            // Only writes a log line; no count is changed here.
            Timber.d("unReadCountMinusOne");
        }
    }
}
