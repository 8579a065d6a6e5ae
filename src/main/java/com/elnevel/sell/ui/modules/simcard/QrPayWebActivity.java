/*
 * Shows a payment page in a web view: onCreate checks the intent extras, requires "web_url" to
 * pass InputHelper.isNetworkUrl, builds a top bar titled from "extra" with its close button turned
 * into a refresh button, then loads the URL with a JavaScript bridge named "client". The system
 * back and the top bar's back action both go through goUseBack, which steps back in web history
 * only on a page whose URL contains "detail?id", and otherwise asks for confirmation before going
 * home. mPayWebUrl is kept across recreation by the @State saver.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityXwebBinding;
import com.elnevel.sell.interfaces.WebJsInterface;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.webview.core.SimpleWebViewListener;
import com.lorritia.core.ui.base.CoreActivity;
import com.evernote.android.state.State;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class QrPayWebActivity extends CoreActivity {
    ActivityXwebBinding mBinding;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, or an invalid URL below, the activity finishes before setContentView, so
        // mBinding is never created on those paths.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            toast("启动支付失败！");
            supportFinishAfterTransition();
            return;
        }
        mPayWebUrl = extras.getString("web_url", "");
        if (!InputHelper.isNetworkUrl(mPayWebUrl)) {
            toast("无效的支付订单！");
            supportFinishAfterTransition();
            return;
        }
        String title = extras.getString("extra", "");


        setContentView((mBinding = ActivityXwebBinding.inflate(getLayoutInflater())).getRoot());
        mBinding.topbar.setTitle(title, v -> goUseBack());
        // The close view is repurposed: made visible and given a refresh icon; its click handler
        // is attached at the end of onCreate.
        mBinding.topbar.getCloseView().setVisibility(View.VISIBLE);
        mBinding.topbar.getCloseView().setImageResource(R.drawable.ic_refresh_24dp);
        // The web container fills the parent but is pushed down by the status bar height so page
        // content does not sit under the status bar.
        ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.topMargin = ImmersionBar.getStatusBarHeight(this);
        mBinding.nonVideoLayout.setLayoutParams(param);

        // This dialog stays up until onPageFinished dismisses it.
        showWaitDialog();
        // Registering the web view as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        getLifecycle().addObserver(mBinding.webView);
        mBinding.webView.setListener(this, new SimpleWebViewListener() {
            @Override
            public void onReceivedTitle(String title) {
                Timber.d("onReceivedTitle %s", title);
                // Replaces the intent title with the page's own title and re-attaches the same
                // back handler.
                mBinding.topbar.setTitle(title, v -> goUseBack());
            }

            @Override
            public void onProgressChanged(int progress) {
                mBinding.webProgress.setWebProgress(progress);
            }

            @Override
            public void onPageFinished(String url) {
                dismissWaitDialog();
            }
        });
        mBinding.webView.addJavascriptInterface(new WebJsInterface(this, mBinding.webView), "client");
        mBinding.webView.loadUrl(mPayWebUrl);
        // The refresh subscription that follows reloads the page, drops repeat taps within 2
        // seconds of the first, and is disposed at ON_DESTROY.
        Timber.i("QrPayUrl:  %s", mPayWebUrl);

        // 刷新
        RxView.clicks(mBinding.topbar.getCloseView())
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> mBinding.webView.reload());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back never closes the activity directly; it goes
        // through goUseBack.
        goUseBack();
    }

    private void goUseBack() {
        // Example: at a URL containing "detail?id" with history, back goes to the previous page;
        // at any other URL, or with no history, a dialog asks the user to confirm and, on confirm,
        // ActivityHelper.goHome runs.
        if (hasDetailUrl() && mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
        } else {
            showAlertDialog("关闭当前页面前请确认已支付成功或确认需要放弃该订单！", () -> ActivityHelper.goHome(this), null);
        }
    }

    private boolean hasDetailUrl() {
        // Checks the web view's current URL, which may differ from mPayWebUrl after redirects or
        // navigation.
        String url = mBinding.webView.getUrl();
        Timber.i("DetailUrl:  %s", url);
        return InputHelper.contains(url, "detail?id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started from the page to the web view.
        mBinding.webView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saved and restored by the generated saver under the key "mPayWebUrl".
     */
    @State
    String mPayWebUrl;

    @Override
    public boolean handleBackPress() {
        // Handled the same way as onBackPressed, then returns false.
        goUseBack();
        return false;
    }
}
