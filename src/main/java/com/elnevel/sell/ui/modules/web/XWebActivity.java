/*
 * Hosts one WebView page loaded from the "web_url" extra and routes its back, close, share and
 * external-link requests between the page's JavaScript and native screens. Page callbacks reset
 * and then recompute the shared flags canAppShare, canAppShareOther and isH5CallBack from the URL
 * and from script results. doBack and doFinish read those flags to hand the action to the page's
 * h5HandleBackFn, ask for confirmation, or call closeWeb. Sharing passes mShareMap along
 * doActionShare or getShareParams, returnDataFromJs, replaceAppStr, goShare, toShortUrl and
 * runShare. Network callbacks are bound to the activity lifecycle through AutoDispose.
 */
package com.elnevel.sell.ui.modules.web;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.WebtrendsUtils;
import com.elnevel.sell.ui.activitys.FillRegisterActivity;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.cloud.CloudSubActivity;
import com.elnevel.sell.ui.modules.share.ShareMode;
import com.elnevel.sell.ui.modules.share.WebShareDialog;
import com.elnevel.sell.ui.modules.share.poster.SharePosterActivity;
import com.elnevel.sell.ui.modules.share.poster.SharePostersActivity;
import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.SimpleAnimationControlListener;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.ShareAttachPopup;
import com.lorritia.core.ui.dialog.QrImageDialog;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.ShareDao;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.obmemex.shared.ui.webview.VideoWebViewOwner;
import com.obmemex.shared.ui.webview.WebConstants;
import com.obmemex.shared.ui.webview.WebViewListener;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.Set;

import kotlin.Unit;

import timber.log.Timber;

/**
 * 统一的Web视图
 */
public class XWebActivity extends BaseTipsDialog2Activity implements WebViewListener, VideoWebViewOwner {
    /**
     * Set in onCreate only after the extras check passes; every view and WebView access in this
     * class goes through it.
     */
    private ActivityWebViewBinding mBinding;

    /**
     * Saved and restored by XWebActivity$$StateSaver. isUserActionBack starts true, so a page
     * back-callback arriving before any user action repeats doBack rather than doFinish.
     */
    @State
    boolean canAppShare = false, canAppShareOther = false, isH5CallBack = false, isUserActionBack = true, showExitDialog = false;
    /**
     * returnDataFromJs replaces this map with the page's parsed parameters, while doActionShare
     * writes into the existing map, so keys it does not set, such as "type", keep whatever an
     * earlier share left there.
     */
    private ArrayMap<String, String> mShareMap = new ArrayMap<>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads this same WebView with its "web_url" instead of opening another
        // screen.
        mBinding.webView.goUrl(intent.getStringExtra("web_url"));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no URL to load, so the activity finishes before inflating the
        // layout, leaving mBinding unset.
        if (null == bundle) {
            supportFinishAfterTransition();
            return;
        }
        String website = bundle.getString("web_url", "");
        // Enables the logout warning that doBack and doFinish show when the user is not logged in.
        showExitDialog = bundle.getBoolean("show_exit_dialog", false);
        mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The top bar shows only for URLs containing "headerctrl=0" or "headerctrl=1"; for example
        // "page?headerctrl=1" shows it and "page?a=1" hides it. onPageFinished repeats this test
        // for every page loaded afterwards.
        ViewHelper.setViewVisible(mBinding.topBar, InputHelper.contains(website, "headerctrl=0") || InputHelper.contains(website, "headerctrl=1"));

        // The placeholder title stays until onReceivedTitle; the first click listener is wired to
        // doBack and the second to doFinish.
        mBinding.topBar.setTitle("页面加载中...", v -> doBack(), v -> doFinish());
        mBinding.topBar.setRefreshListener(new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mBinding.webView.reLoad();
            }
        });
        // Runs when the page answers a handed-over back action: isH5CallBack is cleared first so
        // the repeated doBack or doFinish does not hand the action to the page again, and
        // isUserActionBack picks whichever of the two the user started.
        mBinding.webView.addJsInterface(new SimpleAppInterface(this, mBinding.webView, () -> {
            isH5CallBack = false;
            if (isUserActionBack) {
                XWebActivity.this.doBack();
            } else {
                XWebActivity.this.doFinish();
            }
        }).addLifecycle());
        mBinding.webView.setListener(this, this, XWebActivity.this);
        mBinding.webView.goUrl(website);
    }

    /**
     * Tries, in order, the page's own back handler, the logout warning, WebView history, and
     * finally closeWeb; it always returns false, which handleBackPress passes on unchanged.
     */
    private boolean doBack() {
        isUserActionBack = true;
        if (isH5CallBack) {
            // Argument '2' asks the page to perform the back itself; it replies through the
            // interface callback registered in onCreate.
            mBinding.webView.evaluateJavascript(H5Helper.formatScript("h5HandleBackFn('2')"));
        } else {
            // The warning needs all three: not logged in, the show_exit_dialog extra set, and a
            // current URL containing "/bigClass?"; any other case falls through to history or
            // closing.
            if (!UserPrefs.isLogin() && showExitDialog && InputHelper.contains(mBinding.webView.getUrl(), "/bigClass?")) {
                showAlertDialog("关闭页面将退出登录，是否关闭？", this::closeWeb, null);
            } else {
                if (mBinding.webView.canGoBack()) {
                    mBinding.webView.goBack();
                } else {
                    closeWeb();
                }
            }
        }
        return false;
    }

    /**
     * Like doBack but skips WebView history, and its warning test is inverted on the URL: not
     * logged in with show_exit_dialog set warns on any URL that does not contain "bigClassLogin".
     * A ".../bigClassLogin" page therefore closes directly here, while doBack on it goes back in
     * history.
     */
    private void doFinish() {
        isUserActionBack = false;
        if (isH5CallBack) {
            mBinding.webView.evaluateJavascript(H5Helper.formatScript("h5HandleBackFn('2')"));
        } else {
            if (!UserPrefs.isLogin() && showExitDialog && !InputHelper.contains(mBinding.webView.getUrl(), "bigClassLogin")) {
                showAlertDialog("关闭页面将退出登录，是否关闭？", this::closeWeb, null);
            } else {
                closeWeb();
            }
        }
    }

    /**
     * Clears FLAG_SECURE on the window, then asks the page for its analytics in saveAnalytics.
     * That collection runs asynchronously, and the 100 ms delay lets its callback queue events
     * before process(true), nonProcess(true) and the finish run.
     */
    private void closeWeb() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        saveAnalytics();
        uiHandler.postDelayed(() -> {
            Analytics.with(mContext).process(true);
            Analytics.with(mContext).nonProcess(true);
            supportFinishAfterTransition();
        }, 100);
    }

    @Override
    public boolean handleBackPress() {
        return doBack();
    }

    /**
     * Returns the layout's videoContainer view group to the WebView through the VideoWebViewOwner
     * interface.
     */
    @Override
    public ViewGroup getVideoContainer() {
        return mBinding.videoContainer;
    }

    /**
     * On entering fullscreen it asks the page for the video's size and only goes landscape for
     * wide videos; on leaving it returns to portrait first and restores the bars 20 ms later.
     */
    @Override
    public void onFullscreenEventChanged(boolean isInFullscreen) {
        final Window window = getWindow();
        if (null == window) {
            return;
        }

        final WindowInsetsControllerCompat controllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
        // Requests control of the system-bar inset animation for 1000 ms before the bars are
        // hidden or shown below.
        controllerCompat.controlWindowInsetsAnimation(WindowInsetsCompat.Type.systemBars(), 1000, null, null, new SimpleAnimationControlListener());

        if (isInFullscreen) {
            mBinding.webView.evaluateJavascript(WebConstants.getVideoByTag(), jsResult -> {
                JsonObject retJson = JsonHelper.parse(jsResult).getAsJsonObject();
                int width = JsonHelper.getInt(retJson, "width");
                int height = JsonHelper.getInt(retJson, "height");
                // Only a landscape video goes fullscreen: 1920 by 1080 hides the bars and rotates,
                // 720 by 1280 keeps portrait with bars. isFullscreen is checked again because the
                // script result arrives after the event, when fullscreen may already have ended.
                if (width > height && mBinding.webView.isFullscreen()) {
                    controllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    controllerCompat.hide(WindowInsetsCompat.Type.systemBars());
                    mBinding.root.setBackgroundColor(Color.BLACK);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Rotation to landscape is posted 26 ms after the bars are hidden and the
                    // window flag is set.
                    uiHandler.postDelayed(XWebActivity.this::orientationLandscape, 26);
                }
            });
        } else {
            orientationPortrait();
            uiHandler.postDelayed(() -> {
                mBinding.root.setBackgroundColor(Color.WHITE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                controllerCompat.show(WindowInsetsCompat.Type.systemBars());
            }, 20);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // Replaces the loading placeholder set in onCreate with the page's own title.
        mBinding.topBar.setTitle(title);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        mBinding.topBar.setRefresh(true);

        // Reset on every navigation so a new page has no share menu and no page-handled back until
        // onPageFinished recomputes these flags.
        this.canAppShare = false;
        this.canAppShareOther = false;
        this.isH5CallBack = false;
    }

    @Override
    public void onPageFinished(final String url) {
        mBinding.topBar.setRefresh(false);
        ViewHelper.setViewVisible(mBinding.topBar, InputHelper.contains(url, "headerctrl=0") || InputHelper.contains(url, "headerctrl=1"));
        // Hands the cached phone value to the page's setInputCache, passed through
        // H5Helper.handleJSFunctionParams before being placed inside the single-quoted argument.
        mBinding.webView.evaluateJavascript("setInputCache('" + H5Helper.handleJSFunctionParams(UserHelper.getPhoneCache().toString()) + "')");
        // Argument '1' asks whether the page handles back itself: a reply of "0" sets
        // isH5CallBack, while "1" or an empty reply leaves it false. Until the reply arrives the
        // flag stays false from onPageStarted.
        mBinding.webView.evaluateJavascript(H5Helper.formatReturnScript("h5HandleBackFn('1')"), jsResult -> {
            isH5CallBack = InputHelper.equals("0", H5Helper.formatCallbackValue(jsResult));
        });

        // "canAppShare=1" makes the share button take parameters from the page script;
        // "canAppShare=2" takes them from this URL's query. These are substring tests, so
        // "canAppShare=10" also sets canAppShare.
        canAppShare = InputHelper.contains(url, "canAppShare=1");
        canAppShareOther = InputHelper.contains(url, "canAppShare=2");

        // The more button is enabled only when one of the two share flags is set.
        mBinding.topBar.setMoreListener(canAppShare || canAppShareOther, new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                doActionShare();
            }
        });
    }

    /**
     * canAppShareOther is checked first, so a URL carrying both values shares from its query
     * parameters.
     */
    private void doActionShare() {
        if (canAppShareOther) {
            showWaitDialog();
            Uri uri = Uri.parse(mBinding.webView.getUrl());
            Set<String> paramSet = uri.getQueryParameterNames();
            dismissWaitDialog();
            // A URL with no query parameters ends the share here with a toast.
            if (paramSet == null || paramSet.isEmpty()) {
                Toaster.show("外链分享参数异常");
                return;
            }
            // An empty or missing share_version or "1" opens the menu with share way 1, "2" uses
            // way 3, and any other value does nothing at all.
            String shareVersion = uri.getQueryParameter("share_version");
            if (InputHelper.isEmpty(shareVersion)) {
                mShareMap.put("title", uri.getQueryParameter("share_title"));
                mShareMap.put("description", uri.getQueryParameter("share_desc"));
                mShareMap.put("url", mBinding.webView.getUrl());
                mShareMap.put("share_poster", uri.getQueryParameter("share_poster"));
                mShareMap.put("share_posters", uri.getQueryParameter("share_poster_list"));
                mShareMap.put("img", "https://assets.example/upload/introduction/logo.png");
                // The "-2" tariff code makes saveShare skip reporting for these query-based
                // shares.
                mShareMap.put("share_tariff_code", "-2");
                goShare(mShareMap, 1);
            } else {
                if (InputHelper.equals(shareVersion, "1")) {
                    mShareMap.put("title", uri.getQueryParameter("share_title"));
                    mShareMap.put("description", uri.getQueryParameter("share_desc"));
                    mShareMap.put("url", mBinding.webView.getUrl());
                    mShareMap.put("share_poster", uri.getQueryParameter("share_poster"));
                    mShareMap.put("share_posters", uri.getQueryParameter("share_poster_list"));
                    mShareMap.put("img", "https://assets.example/upload/introduction/logo.png");
                    mShareMap.put("share_tariff_code", "-2");
                    goShare(mShareMap, 1);
                } else if (InputHelper.equals(shareVersion, "2")) {
                    mShareMap.put("title", uri.getQueryParameter("share_title"));
                    mShareMap.put("description", uri.getQueryParameter("share_desc"));
                    mShareMap.put("url", mBinding.webView.getUrl());
                    mShareMap.put("share_poster", uri.getQueryParameter("share_poster"));
                    mShareMap.put("share_posters", uri.getQueryParameter("share_poster_list"));
                    mShareMap.put("img", "https://assets.example/upload/introduction/logo.png");
                    mShareMap.put("share_tariff_code", "-2");
                    goShare(mShareMap, 3);
                }
            }
        } else if (canAppShare) {
            getShareParams();
        } else {
            Toaster.show("此模块不支持分享功能");
        }
    }

    private void getShareParams() {
        showWaitDialog();
        // The wait dialog stays up until replaceAppStr or an error branch of returnDataFromJs
        // dismisses it.
        mBinding.webView.evaluateJavascript(H5Helper.formatReturnScript("resShareParm()"), this::returnDataFromJs);
    }

    /**
     * Maps share_version to a share way: key absent gives 2, empty or "1" gives 1, "0" gives 2,
     * "2" gives 3, "201" gives 301 and "202" gives 302. For example "201" reaches replaceAppStr
     * with 301, whose QR item opens the qr_poster page. Any other value stops with a toast naming
     * it.
     */
    private void returnDataFromJs(String value) {
        // An empty script result means the page returned no parameters, so the dialog closes and a
        // failure toast ends the share.
        if (InputHelper.isEmpty(value)) {
            dismissWaitDialog();
            Toaster.show("获取分享参数失败！");
            return;
        }
        mShareMap = H5Helper.parseShareParameter(H5Helper.formatCallbackValue(value));
        if (mShareMap.containsKey("share_version")) {
            String shareVersion = mShareMap.get("share_version");
            if (InputHelper.isEmpty(shareVersion)) {
                replaceAppStr(mShareMap, 1);
            } else {
                if (InputHelper.equals(shareVersion, "0")) {
                    replaceAppStr(mShareMap, 2);
                } else if (InputHelper.equals(shareVersion, "1")) {
                    replaceAppStr(mShareMap, 1);
                } else if (InputHelper.equals(shareVersion, "2")) {
                    replaceAppStr(mShareMap, 3);
                } else if (InputHelper.equals(shareVersion, "201")) {
                    replaceAppStr(mShareMap, 301);
                } else if (InputHelper.equals(shareVersion, "202")) {
                    replaceAppStr(mShareMap, 302);
                } else {
                    dismissWaitDialog();
                    Toaster.show("无效的share_version " + shareVersion);
                }
            }
        } else {
            replaceAppStr(mShareMap, 2);
        }
    }

    /**
     * Keys missing from the map come through as null. goShare passes an empty url and the share
     * link as shortUrl, and runShare passes the shareWay-tagged link and the possibly shortened
     * link.
     */
    private ShareDao parseShareParams(ArrayMap<String, String> map, String url, String shortUrl) {
        ShareDao shareDao = new ShareDao(
                "", -1, map.get("title"), map.get("description"), url, shortUrl, "",
                "", map.get("share_business_id"), map.get("share_tariff_id"), map.get("share_tariff_code"),
                map.get("share_tariff_name"), map.get("share_version"), map.get("wx_moment_title")
        );
        return shareDao;
    }

    /**
     * Dismissing and reshowing restarts the wait dialog. The map's "url" is sent as "encStr" to
     * replaceShareUrl; on success the returned "appurl" overwrites "url" and goShare continues
     * with the same shareWay, while failure only closes the dialog and the share stops.
     */
    private void replaceAppStr(ArrayMap<String, String> shareMap, int shareWay) {
        dismissWaitDialog();
        showWaitDialog();
        String originalUrl = shareMap.get("url");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("encStr", originalUrl);
        RestProvider.getNormalApiService().replaceShareUrl(RestConstant.parseJson(jsonObject))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>() {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        String shareUrl = JsonHelper.getString(response.getBody(), "appurl");
                        shareMap.put("url", shareUrl);
                        goShare(shareMap, shareWay);
                    }

                    @Override
                    public void failed(Throwable err) {
                        dismissWaitDialog();
                    }
                });
    }

    private void goShare(ArrayMap<String, String> shareMap, int shareWay) {
        final String originalUrl = shareMap.get("url");
        final String shareType = shareMap.get("type");
        // Ways 1, 3, 301 and 302 open a menu anchored on the more button; any other way, which is
        // 2 from returnDataFromJs, opens the share dialog directly.
        if (shareWay == 1 || shareWay == 3 || shareWay == 301 || shareWay == 302) {
            // Menu items pass a shareWay tag to toShortUrl: short link 4, poster 3, QR code 2; the
            // share item skips shortening. originalUrl and shareType are captured once when the
            // menu opens.
            SharedDialog.showAttach(this, mBinding.topBar.getMoreView(), new ShareAttachPopup(this, shareWay, (integer -> {
                if (integer == R.id.short_link_btn) {
                    toShortUrl(originalUrl, ShareMode.SHORT_LINK, shareMap, 4);
                } else if (integer == R.id.poster_btn) {
                    toShortUrl(originalUrl, ShareMode.POSTER, shareMap, 3);
                } else if (integer == R.id.qr_code_btn) {
                    if (InputHelper.equals(shareType, "zxsk")) {
                        // The button event is only sent when the map's "type" is "zxsk".
                        WebtrendsUtils.onButtonEvents("mdsk", "qrcode_share");
                    }
                    // Ways 301 and 302 replace the QR code with the qr_poster web page, without
                    // shortening.
                    if (shareWay == 301 || shareWay == 302) {
                        ActivityHelper.goWeb(mActivity, H5Helper.parseWebUrl("dist/otheract.html?page=qr_poster"));
                    } else {
                        toShortUrl(originalUrl, ShareMode.QR_CODE, shareMap, 2);
                    }
                } else if (integer == R.id.share_btn) {
                    if (InputHelper.equals(shareType, "zxsk")) {
                        WebtrendsUtils.onButtonEvents("mdsk", "share");
                    }
                    SharedDialog.showCustom(this, new WebShareDialog(mContext, parseShareParams(shareMap, "", originalUrl)))
                            .dismissOnTouchOutside(true)
                            .isLightStatusBar(true);
                }
            })))
                    .popupWidth(XPopupUtils.dp2px(mContext, 150))
                    .offsetX(XPopupUtils.dp2px(mContext, -2))
                    .offsetY(XPopupUtils.dp2px(mContext, -18));
        } else {
            if (InputHelper.equals(shareType, "zxsk")) {
                WebtrendsUtils.onButtonEvents("mdsk", "share");
            }
            SharedDialog
                    .showCustom(this, new WebShareDialog(mContext, parseShareParams(shareMap, "", originalUrl)))
                    .dismissOnTouchOutside(true)
                    .isLightStatusBar(true);
        }
    }

    private void toShortUrl(String originalUrl, ShareMode shareMode, ArrayMap<String, String> shareMap, int callbackId) {
        showWaitDialog("转换短链中...");
        // The tagged URL is computed once for the request and the fallback; the request body below
        // builds the same string again.
        final String syntheticUrl = addShareWay(originalUrl, callbackId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", addShareWay(originalUrl, callbackId));
        RestProvider.createApiService(RestConstants.getRestBaseUrl()).generateShortUrl(RestConstant.parseJson(jsonObject))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<JsonObject>(false) {
                    @Override
                    public void successfully(final JsonObject result) {
                        dismissWaitDialog();
                        // A response code of 0 shares the returned "content"; any other code, or a
                        // failed request, shares the tagged long URL, so the share always
                        // continues.
                        if (JsonHelper.getInt(result, "code") == 0) {
                            runShare(shareMode, shareMap, JsonHelper.getString(result, "content"), syntheticUrl);
                        } else {
                            runShare(shareMode, shareMap, syntheticUrl, syntheticUrl);
                        }
                    }

                    @Override
                    public void failed(Throwable err) {
                        dismissWaitDialog();
                        runShare(shareMode, shareMap, syntheticUrl, syntheticUrl);
                    }
                });
    }

    /**
     * url is what the user receives (short or long), and syntheticUrl is always the
     * shareWay-tagged long link.
     */
    private void runShare(ShareMode mode, ArrayMap<String, String> shareMap, String url, String syntheticUrl) {
        if (mode == ShareMode.SHORT_LINK) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("share", url);
            // The copy and the "short_link_amount" report happen only when the clipboard service
            // is available.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                saveShare(shareMap, "short_link_amount");
                Toaster.show("[短链接] 已复制到剪切板！");
            }
        } else if (mode == ShareMode.POSTER) {
            final String posterUrl = shareMap.get("share_poster");
            final String postersArr = shareMap.get("share_posters");
            // Without a poster list the single "share_poster" value is used.
            if (null == postersArr) {
                goToPoster(parseShareParams(shareMap, syntheticUrl, url), posterUrl);
                return;
            }
            final ShareDao shareDao = parseShareParams(shareMap, syntheticUrl, url);
            // Escaped double quotes become single quotes before parsing; for example
            // [\"a.png\",\"b.png\"] becomes ['a.png','b.png'].
            JsonArray array = JsonHelper.parseArray(postersArr.replace("\\\"", "'"));
            if (!JsonHelper.isJsonNull(array)) {
                // One poster opens SharePosterActivity, several open SharePostersActivity with the
                // whole array, and an empty array shows the failure alert.
                if (array.size() == 1) {
                    goToPoster(shareDao, array.get(0).getAsString());
                } else if (array.size() > 1) {
                    shareDao.setPosterArray(JsonHelper.toJson(array));
                    ActivityHelper.go(this, SharePostersActivity.class, Bundler.start().put("share_params", shareDao).end());
                } else {
                    showAlertDialog("获取海报失败！");
                }
            } else {
                // If the list does not parse to an array, the single "share_poster" value is used
                // instead.
                goToPoster(shareDao, posterUrl);
            }
        } else if (mode == ShareMode.QR_CODE) {
            SharedDialog.showCustom(this, new QrImageDialog(this, url, () -> {
                // The "qr_code_amount" report is sent only when the dialog calls back, not when it
                // opens.
                saveShare(shareMap, "qr_code_amount");
                return Unit.INSTANCE;
            }));
        }
    }

    private void goToPoster(ShareDao shareDao, String posterUrl) {
        // An empty or missing poster URL shows the failure alert instead of opening the poster
        // screen.
        if (!InputHelper.isEmpty(posterUrl)) {
            shareDao.setPoster(posterUrl);
            ActivityHelper.go(this, SharePosterActivity.class, Bundler.start().put("share_params", shareDao).end());
        } else {
            showAlertDialog("获取海报失败！");
        }
    }

    /**
     * Puts shareWay into the query part even when the URL has a "#/" route: "p?a=1#/x" with 4
     * gives "p?a=1&shareWay=4#/x", "p#/x" gives "p?shareWay=4#/x", and "p" gives "p?shareWay=4".
     * sourceUrl must not be null.
     */
    private String addShareWay(String sourceUrl, int shareWayType) {
        if (sourceUrl.contains("#/")) {
            int hashIndex = sourceUrl.indexOf("#/");
            String base = sourceUrl.substring(0, hashIndex);
            return base + (base.contains("?") ? "&" : "?") + "shareWay=" + shareWayType + sourceUrl.substring(hashIndex);
        }
        return sourceUrl + (sourceUrl.contains("?") ? "&" : "?") + "shareWay=" + shareWayType;
    }

    private void saveShare(ArrayMap<String, String> shareMap, String businessType) {
        if (null == shareMap) {
            return;
        }

        Timber.d("Share.Params：  %s", JsonHelper.toJson(shareMap));
        final String tariffId = shareMap.get("share_tariff_id");
        final String tariffCode = shareMap.get("share_tariff_code");
        final String tariffName = shareMap.get("share_tariff_name");
        final String businessId = shareMap.get("share_business_id");
        // "-2" is the tariff code doActionShare sets, so those shares are never reported.
        if (InputHelper.equals("-2", tariffCode)) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userName", UserPrefs.getUsername());
        jsonObject.addProperty("businessType", businessType);
        jsonObject.addProperty("shareType", "");
        // Empty or missing tariffId and businessId are sent as "0", while tariffName and
        // tariffCode are sent as they are.
        jsonObject.addProperty("tariffId", InputHelper.isEmpty(tariffId) ? "0" : tariffId);
        jsonObject.addProperty("tariffName", tariffName);
        jsonObject.addProperty("tariffCode", tariffCode);
        jsonObject.addProperty("businessModuleId", InputHelper.isEmpty(businessId) ? "0" : businessId);

        // Fire-and-forget: no callbacks are registered, and the call is bound to the activity's
        // lifecycle scope.
        RestProvider.getNormalApiService().shareSave(RestConstant.parseJson(jsonObject))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe();
    }

    @Override
    public void onExternalPageRequest(String url) {
        Timber.d("onExternalPageRequest:  %s", url);
        if (InputHelper.startsWith(url, "dzg://smdj")) {
            ActivityHelper.go(this, FillRegisterActivity.class);
        } else if (InputHelper.startsWith(url, "dzg://jtywjj")) {
            getFamilyUrl();
        } else if (InputHelper.startsWith(url, "dzg://jkfwzx")) {
            getJiaKeUrl();
        } else if (InputHelper.startsWith(url, "dzg://xyjkfwzx")) {
            getJiaKeEntrySchoolUrl();
        }
    }

    /**
     * This method and the two after it differ only in the endpoint. Success opens CloudSubActivity
     * with the returned "url" and allow_screenshots set to false, and failure shows the error in a
     * dialog.
     */
    private void getJiaKeEntrySchoolUrl() {
        showWaitDialog();
        RestProvider.getNormalApiService().getJkSchoolUrl()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>() {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        ActivityHelper.go(XWebActivity.this, CloudSubActivity.class, Bundler.start()
                                .put("web_url", JsonHelper.getString(body, "url"))
                                .put("allow_screenshots", false)
                                .end());
                    }

                    @Override
                    public void failed(Throwable err) {
                        dismissWaitDialog();
                        showErrorDialog(err);
                    }
                });
    }

    /**
     * Same flow as getJiaKeEntrySchoolUrl, using getJjUrl.
     */
    private void getFamilyUrl() {
        showWaitDialog();
        RestProvider.getNormalApiService().getJjUrl()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>() {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        ActivityHelper.go(XWebActivity.this, CloudSubActivity.class, Bundler.start()
                                .put("web_url", JsonHelper.getString(body, "url"))
                                .put("allow_screenshots", false)
                                .end());
                    }

                    @Override
                    public void failed(Throwable err) {
                        dismissWaitDialog();
                        showErrorDialog(err);
                    }
                });
    }

    /**
     * Same flow as getJiaKeEntrySchoolUrl, using getJkEntryUrl.
     */
    private void getJiaKeUrl() {
        showWaitDialog();
        RestProvider.getNormalApiService().getJkEntryUrl()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>() {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        ActivityHelper.go(XWebActivity.this, CloudSubActivity.class, Bundler.start()
                                .put("web_url", JsonHelper.getString(body, "url"))
                                .put("allow_screenshots", false)
                                .end());
                    }

                    @Override
                    public void failed(Throwable err) {
                        dismissWaitDialog();
                        showErrorDialog(err);
                    }
                });
    }

    private void saveAnalytics() {
        // Expects the page's h5UploadInsertCode() to return an object with "funnel" and "tree"
        // arrays. Each funnel entry goes to process(entry, false) and each tree entry to
        // nonProcess(entry, false), before closeWeb's delayed process(true) and nonProcess(true).
        mBinding.webView.evaluateJavascript(H5Helper.formatReturnScript("h5UploadInsertCode()"), jsResult -> {
            JsonObject obj = JsonHelper.getAsJsonObject(JsonHelper.parse(H5Helper.formatCallbackValue(jsResult)));
            JsonArray jsonArrayFunnel = JsonHelper.getJsonArray(obj, "funnel");
            JsonArray jsonArrayTree = JsonHelper.getJsonArray(obj, "tree");
            for (int i = 0; i < jsonArrayFunnel.size(); i++) {
                JsonObject object = JsonHelper.getAsJsonObject(jsonArrayFunnel.get(i));
                Analytics.with(mContext).process(object, false);
            }

            for (int i = 0; i < jsonArrayTree.size(); i++) {
                JsonObject object = JsonHelper.getAsJsonObject(jsonArrayTree.get(i));
                Analytics.with(mContext).nonProcess(object, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears FLAG_SECURE here too, for exits that do not pass through closeWeb.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
