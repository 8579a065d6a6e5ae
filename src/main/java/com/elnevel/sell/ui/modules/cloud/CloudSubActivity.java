/*
 * Generic web page screen, started with a "web_url" extra to load and an optional
 * "allow_screenshots" flag that controls FLAG_SECURE. Back handling is negotiated with the page.
 * After each page load it asks h5HandleBackFn('1') whether the page wants to intercept back. If it
 * does, doBack and doFinish call h5HandleBackFn('2') instead of navigating. The callback given to
 * SimpleAppInterface then clears h5CallBack and replays doBack or doFinish, depending on
 * userActionBackBtn. Finishing first pulls analytics records through h5UploadInsertCode into
 * Analytics, then flushes them and closes after 100 ms. The screen also switches orientation for
 * fullscreen video and returns a scan result to the page.
 */
package com.elnevel.sell.ui.modules.cloud;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.web.SimpleAppInterface;
import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.SimpleAnimationControlListener;
import com.lorritia.core.provider.analytics.Analytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.webview.VideoWebViewOwner;
import com.obmemex.shared.ui.webview.WebConstants;
import com.obmemex.shared.ui.webview.WebViewListener;

import timber.log.Timber;

public class CloudSubActivity extends BaseFrameActivity implements WebViewListener, VideoWebViewOwner {
    /**
     * Inflated only when extras exist, so the other methods assume onCreate got past the
     * null-extras check.
     */
    private ActivityWebViewBinding mBinding;
    // Set when the page handles back navigation itself via h5HandleBackFn.
    private boolean h5CallBack = false;
    /**
     * true when the pending exit came from a back action (doBack) and false when it came from
     * close (doFinish); the JS interface callback reads it to decide which one to replay.
     */
    private boolean userActionBackBtn = true;

    @Override
    public boolean handleBackPress() {
        userActionBackBtn = true;
        return doBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras the screen finishes at once, without a layout and without loading
        // anything.
        if (extras == null) {
            supportFinishAfterTransition();
        } else {
            // Screenshots are blocked unless the caller passes allow_screenshots=true; runFinish
            // clears FLAG_SECURE again before closing.
            if (extras.getBoolean("allow_screenshots", false))
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            else
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            String webUrl = extras.getString("web_url", "");

            // Values that are not full web URLs are converted by H5Helper.parseWebUrl before
            // loading.
            if (!InputHelper.isWebUrl(webUrl))
                webUrl = H5Helper.parseWebUrl(webUrl);

            mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());
            // Placeholder until onReceivedTitle; the first listener runs doBack and the second
            // runs doFinish.
            mBinding.topBar.setTitle("页面加载中...", v -> doBack(), v -> doFinish());
            mBinding.topBar.setRefreshListener(new OnThrottleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    mBinding.webView.reLoad();
                }
            });
            // Clearing h5CallBack first makes the replayed doBack or doFinish take the native path
            // instead of asking the page again.
            mBinding.webView.addJsInterface(new SimpleAppInterface(this, mBinding.webView, () -> {
                h5CallBack = false;
                if (userActionBackBtn)
                    doBack();
                else
                    doFinish();
            }).addLifecycle());
            mBinding.webView.setListener(this, this, this);
            mBinding.webView.goUrl(webUrl);
        }
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onReceivedTitle(String title) {
        mBinding.topBar.setTitle(title);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        mBinding.topBar.setRefresh(true);
    }

    @Override
    public void onPageFinished(String url) {
        mBinding.topBar.setRefresh(false);
        // The bar is shown when the URL has headerctrl=0 or headerctrl=1, so both values show it;
        // any other URL hides it.
        ViewHelper.setViewVisible(mBinding.topBar,
                InputHelper.contains(url, "headerctrl=0") || InputHelper.contains(url, "headerctrl=1"));
        // Re-run after every page load: h5CallBack becomes true only if the page returns "0". Any
        // other result, including a page without the function, leaves it false, and back then uses
        // web view history.
        mBinding.webView.evaluateJavascript(H5Helper.formatReturnScript("h5HandleBackFn('1')"),
                result -> h5CallBack = InputHelper.equals("0", H5Helper.formatCallbackValue(result)));
    }

    @Override
    public ViewGroup getVideoContainer() {
        return mBinding.videoContainer;
    }

    @Override
    public void onFullscreenEventChanged(boolean fullscreen) {
        Window window = getWindow();
        if (window == null) return;
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // Animates system bar inset changes over 1000 ms.
        insetsController.controlWindowInsetsAnimation(WindowInsetsCompat.Type.systemBars(), 1000, null, null,
                new SimpleAnimationControlListener());
        if (fullscreen) {
            // Only switch to landscape for videos wider than they are tall.
            mBinding.webView.evaluateJavascript(WebConstants.getVideoByTag(), result -> {
                JsonObject asJsonObject = JsonHelper.parse(result).getAsJsonObject();
                // isFullscreen is checked again because this callback runs asynchronously, and
                // fullscreen may have ended by then.
                if (JsonHelper.getInt(asJsonObject, "width") > JsonHelper.getInt(asJsonObject, "height")
                        && mBinding.webView.isFullscreen()) {
                    insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    insetsController.hide(WindowInsetsCompat.Type.systemBars());

                    mBinding.root.setBackgroundColor(Color.BLACK);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    // The orientation change is posted after the bars and flags change, rather
                    // than run inline.
                    uiHandler.postDelayed(this::orientationLandscape, 26);
                }
            });
        } else {
            // Portrait is applied at once, while the white background, window flags and system
            // bars are restored 20 ms later.
            orientationPortrait();
            uiHandler.postDelayed(() -> {
                mBinding.root.setBackgroundColor(Color.WHITE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                insetsController.show(WindowInsetsCompat.Type.systemBars());
            }, 20);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: barcode "123" yields {"code":"0","result":"123"}; a null or empty barcode
        // yields code "1" with result "".
        if (requestCode == 13) {
            if (data != null && resultCode == RESULT_OK) {
                String barcode = data.getStringExtra("extra");
                JsonObject object = new JsonObject();
                object.addProperty("code", InputHelper.isEmpty(barcode) ? "1" : "0");
                object.addProperty("result", InputHelper.toEmpty(barcode));

                Timber.e("videocallback " + barcode + " json " + object);
                // The JsonObject's string form is inserted directly as the JS call's argument.
                mBinding.webView.evaluateJavascript("videocallback(" + object + ")");
            }
        }
    }

    private boolean doBack() {
        userActionBackBtn = true;
        // When the page claimed back handling, no native navigation happens here; it waits for the
        // page to call the interface callback.
        if (h5CallBack)
            mBinding.webView.evaluateJavascript(H5Helper.formatScript("h5HandleBackFn('2')"));
        else {
            // Web history is consumed before the screen itself is closed.
            if (mBinding.webView.canGoBack()) mBinding.webView.goBack();
            else runFinish();
        }
        return false;
    }

    private void doFinish() {
        // false makes the interface callback replay doFinish rather than doBack.
        userActionBackBtn = false;
        if (h5CallBack)
            mBinding.webView.evaluateJavascript(H5Helper.formatScript("h5HandleBackFn('2')"));
        else runFinish();
    }

    private void runFinish() {
        // FLAG_SECURE is cleared before the exit transition.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        saveAnalytics();
        // saveAnalytics returns before its JS callback runs, so the flush and finish wait 100 ms
        // for the records to be queued first.
        uiHandler.postDelayed(() -> {
            Analytics.with(mContext).process(true);
            Analytics.with(mContext).nonProcess(true);
            supportFinishAfterTransition();
        }, 100);
    }

    private void saveAnalytics() {
        mBinding.webView.evaluateJavascript(H5Helper.formatReturnScript("h5UploadInsertCode()"), result -> {
            JsonObject asJsonObject = JsonHelper.getAsJsonObject(JsonHelper.parse(H5Helper.formatCallbackValue(result)));
            // Funnel entries go to process and tree entries to nonProcess, each with false; the
            // true calls in runFinish follow afterward.
            JsonArray funnelArray = JsonHelper.getJsonArray(asJsonObject, "funnel");
            JsonArray treeArray = JsonHelper.getJsonArray(asJsonObject, "tree");
            for (int i = 0; i < funnelArray.size(); i++) {
                JsonObject jsonObject = JsonHelper.getAsJsonObject(funnelArray.get(i));
                Analytics.with(mContext).process(jsonObject, false);
            }
            for (int i = 0; i < treeArray.size(); i++) {
                JsonObject jsonObject = JsonHelper.getAsJsonObject(treeArray.get(i));
                Analytics.with(mContext).nonProcess(jsonObject, false);
            }
        });
    }
}
