/*
 * Bridges JavaScript in an XWebView to the hosting activity: each @JavascriptInterface method is a
 * call the page can make, and most of them hand their work to a main-looper Handler because
 * WebView invokes these methods off the main thread. Calls either open other screens, change
 * window flags or orientation, read cached settings, or compute a value and push it back into the
 * page through loadUrl with a javascript: URL that calls window.client.getData. The activity, the
 * WebView, the hasExit flag and a reused share dialog are the state shared by all calls.
 */
package com.elnevel.sell.interfaces;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;

import com.elnevel.sell.data.model.Share;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.ui.activitys.AboutActivity;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.modules.cloud.CloudSubActivity;
import com.elnevel.sell.ui.modules.oao.OAOActivity;
import com.elnevel.sell.ui.modules.share.poster.PosterShareDialog;
import com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity;
import com.elnevel.sell.ui.modules.zxing.ScannerActivity;
import com.elnevel.sell.ui.widget.ShareSdkDialog;
import com.lorritia.core.helper.AESHelper;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.provider.webview.core.XWebView;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.hjq.toast.Toaster;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

import timber.log.Timber;

@SuppressWarnings("unused")
public class WebJsInterface {

    private final AppCompatActivity mActivity;
    private final XWebView mWebView;

    // 主线程Handler
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Decides whether exitWeb() and dobusiness() may close the hosting activity; when false they
     * only show a toast.
     */
    private final boolean hasExit;

    /**
     * Leaves hasExit set to true, so exitWeb() and dobusiness() from the page will finish the
     * activity.
     */
    public WebJsInterface(AppCompatActivity activity, XWebView webView) {
        this.mActivity = activity;
        this.hasExit = true;
        this.mWebView = webView;
    }

    /**
     * Lets the host turn off page-driven closing by passing false for hasExit.
     */
    public WebJsInterface(AppCompatActivity activity, XWebView webView, boolean hasExit) {
        this.mActivity = activity;
        this.hasExit = hasExit;
        this.mWebView = webView;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Finishing is posted again even when the caller is already on the main thread, so it runs on
     * a later turn of the main loop.
     */
    private void finishActivity() {
        if (mActivity == null)
            return;

        uiHandler.post(mActivity::supportFinishAfterTransition);
    }

    @JavascriptInterface
    public void exitWeb() {
        uiHandler.post(() -> {
            if (hasExit) {
                finishActivity();
            } else {
                Toaster.show("当前页面不支持调用此接口");
            }
        });
    }

    @JavascriptInterface
    public void exitWeb(String toWhere) {
        // The destination is only logged; the page is always sent home, whatever value is given.
        Timber.i("exitWeb:   %s", toWhere);
        if (mActivity == null)
            return;

        uiHandler.post(() -> ActivityHelper.goHome(mActivity));
    }

    @JavascriptInterface
    public void dobusiness() {
        uiHandler.post(() -> {
            if (hasExit) {
                finishActivity();
            } else {
                Toaster.show("当前页面不支持调用此接口");
            }
        });
    }

    @JavascriptInterface
    public void buyphone() {
        if (mActivity == null)
            return;

        uiHandler.post(() -> ActivityHelper.goHome(mActivity));
    }

    /**
     * zxing's IntentIntegrator starts ScannerActivity for a result, so the scanned text comes back
     * through mActivity's result callback, not to this class.
     */
    @JavascriptInterface
    public void scanCode() {
        uiHandler.post(() -> new IntentIntegrator(mActivity)
                .setOrientationLocked(false)
                .setCaptureActivity(ScannerActivity.class)
                .initiateScan());
    }

    @JavascriptInterface
    public void saveInputCache(String phone) {
        // Runs directly on the bridge thread, with no posting to the main thread.
        UserHelper.phoneInputCache(phone);
    }

    @JavascriptInterface
    public void jumpOAOWeb(String webUrl) {
        Timber.d("jumpOAOWeb:   %s", webUrl);
        uiHandler.post(() -> {
            Bundle b = Bundler.start()
                    .put("web_url", webUrl)
                    .end();

            ActivityHelper.go(mActivity, OAOActivity.class, b);
        });
    }

    @JavascriptInterface
    public void updateApp() {
        uiHandler.post(() -> ActivityHelper.go(mActivity, AboutActivity.class));
    }

    @JavascriptInterface
    public void jumpOtherWeb(String webUrl, boolean noScreenshots) {
        Timber.d("jumpOtherWeb:   " + webUrl + " -allowScreenshots- " + noScreenshots);
        // Relative paths get the configured base URL in front, e.g. "page/a.html" becomes the base
        // URL followed by "page/a.html"; full URLs pass unchanged.
        if (!URLUtil.isValidUrl(webUrl)) {
            webUrl = DzgGlobal.get().getBaseUrl() + webUrl;
        }

        // The parameter was reassigned above, so a final copy is needed for the lambda to capture
        // it.
        final String fWebUrl = webUrl;
        // The boolean is forwarded as given under the "allow_screenshots" key of the new
        // CloudSubActivity.
        uiHandler.post(() -> ActivityHelper.go(mActivity, CloudSubActivity.class
                , Bundler.start()
                        .put("web_url", fWebUrl)
                        .put("allow_screenshots", noScreenshots)
                        .end()));
    }

    /**
     * Same as the two-argument overload, but always passes false for "allow_screenshots".
     */
    @JavascriptInterface
    public void jumpOtherWeb(String webUrl) {
        Timber.d("jumpOtherWeb:   %s", webUrl);

        if (!URLUtil.isValidUrl(webUrl)) {
            webUrl = DzgGlobal.get().getBaseUrl() + webUrl;
        }

        final String fbUrl = webUrl;
        uiHandler.post(() -> ActivityHelper.go(mActivity, CloudSubActivity.class
                , Bundler.start()
                        .put("web_url", fbUrl)
                        .put("allow_screenshots", false)
                        .end()));
    }

    @JavascriptInterface
    public void allowScreenshots(boolean isAllow) {
        Timber.d("allowScreenshots:  %s", isAllow);
        if (mActivity == null)
            return;

        // FLAG_SECURE blocks screenshots and screen recording of the window; true clears it and
        // false sets it.
        uiHandler.post(() -> {
            if (isAllow) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    /**
     * Returns synchronously to the page as a string, read on the bridge thread.
     */
    @JavascriptInterface
    public String getNoScreenshotsPages() {
        return DzgGlobal.get().getWebNoScreenshotsPages();
    }

    @JavascriptInterface
    public String getUserSystemConfig() {
        return DzgGlobal.get().getConfigCache();
    }

    @JavascriptInterface
    public void screenOrientation(int orientation) {
        uiHandler.post(() -> {
            // Only 0 (landscape) and 1 (portrait) are accepted; e.g. 2 shows a toast with the
            // value and leaves orientation unchanged.
            if (orientation != 0 && orientation != 1) {
                Toaster.show("不支持的入参值，当前值[ " + orientation + " ]");
                return;
            }

            if (orientation == 0) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    /**
     * Created on the first shareToFile call and reused afterwards; it is only touched inside
     * main-thread runnables.
     */
    private PosterShareDialog mShareDialog;

    @JavascriptInterface
    public void shareToFile(String base64) {
        // Rejects the call before any main-thread work unless the text starts with "data:image",
        // the prefix of an image data URI.
        if (InputHelper.isEmpty(base64) || !base64.startsWith("data:image")) {
            Toaster.show("无效的文件，分享取消！");
            return;
        }

        uiHandler.post(() -> {
            if (mShareDialog == null) {
                mShareDialog = new PosterShareDialog(mActivity, null);
            }

            // A dialog still open from an earlier share is dismissed before it is loaded with the
            // new file.
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }

            try {
                // The current time in milliseconds names the file, so each share normally writes a
                // new file into the public Downloads directory.
                String fileName = System.currentTimeMillis() + ".jpg";

                File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                String filePath = rootFile.getPath() + File.separator + fileName;

                File tempFile = new File(filePath);
                // The decode and write happen only when no file of that name exists yet.
                if (!tempFile.exists()) {
                    Base64Helper.save(filePath, base64);
                }

                // The dialog receives the file path and is shown 55 ms later, on a later main-loop
                // turn.
                uiHandler.postDelayed(() -> {
                    mShareDialog.put(filePath);
                    if (mShareDialog != null)

                        mShareDialog.show();

                }, 55);

            } catch (Exception e) {
                // Errors from building the path or saving the file are shown in a toast along with
                // the exception message.
                Toaster.show("分享异常！" + e.getMessage());
            }
        });
    }

    @JavascriptInterface
    public void analytics(boolean isExternal, String eventId, String bodyJson) {
    }

    @JavascriptInterface
    public void encrypt(String body) {
        Timber.w("encrypt:  %s", body);
        // The body must be a JSON object with string members "methodName" and "param"; anything
        // that is not JSON or not an object is rejected with a toast.
        if (!JsonHelper.isJson(body)) {
            Toaster.show("加密数据异常！ " + body);
            return;
        }

        JsonElement bodyElement = JsonHelper.parse(body);
        if (JsonHelper.isJsonNull(bodyElement) || !bodyElement.isJsonObject()) {
            Toaster.show("加密数据异常！ " + bodyElement);
            return;
        }

        JsonObject bodyObj = bodyElement.getAsJsonObject();
        String methodName = bodyObj.get("methodName").getAsString();
        String param = bodyObj.get("param").getAsString();

        if (InputHelper.isEmpty(param)) {
            Toaster.show("加密入参为空！ " + param);
            return;
        }

        // Only "param" is encrypted; "methodName" is sent back as given, so the page can tell
        // which request a reply answers, e.g. {"methodName":"m","param":"x"} returns
        // {"param":<ciphertext>,"methodName":"m"}.
        String result = AESHelper.encrypt(param, "YOUR_AES_KEY_16B");
        JsonObject resultObject = new JsonObject();
        resultObject.addProperty("param", result);
        resultObject.addProperty("methodName", methodName);
        final String fResult = resultObject.toString();

        Timber.d("postToJs:  %s", fResult);

        // The JSON reply is escaped so it can sit inside the single-quoted argument of postToJs
        // without ending the string early.
        final String fEscaped = escapeJsString(fResult);
        uiHandler.post(() -> mWebView.loadUrl("javascript:window.client.getData(postToJs('" + fEscaped + "'));"));
    }

    /**
     * Works like encrypt, except that the AES key comes from the global config and an empty key
     * stops the call with a toast.
     */
    @JavascriptInterface
    public void encrypt2(String body) {
        Timber.w("Encrypt2:  %s", body);
        if (!JsonHelper.isJson(body)) {
            Toaster.show("加密数据异常！ " + body);
            return;
        }

        JsonElement bodyElement = JsonHelper.parse(body);
        if (JsonHelper.isJsonNull(bodyElement) || !bodyElement.isJsonObject()) {
            Toaster.show("加密数据异常！ " + bodyElement);
            return;
        }

        JsonObject bodyObj = bodyElement.getAsJsonObject();
        String methodName = bodyObj.get("methodName").getAsString();
        String param = bodyObj.get("param").getAsString();

        if (InputHelper.isEmpty(param)) {
            Toaster.show("加密入参为空！ " + param);
            return;
        }

        // The key is read on each call, so a key changed in the global config takes effect on the
        // next request.
        String key = DzgGlobal.get().getWebEncryptKey();
        if (InputHelper.isEmpty(key)) {
            Toaster.show("加密异常！");
            return;
        }

        String result = AESHelper.encrypt(param, key);
        JsonObject resultObject = new JsonObject();
        resultObject.addProperty("param", result);
        resultObject.addProperty("methodName", methodName);
        final String fResult = resultObject.toString();

        Timber.d("PostToJs:  %s", fResult);

        final String fEscaped = escapeJsString(fResult);
        uiHandler.post(() -> mWebView.loadUrl("javascript:window.client.getData(postToJs('" + fEscaped + "'));"));
    }

    @JavascriptInterface
    public void signatureResults(String message) {
        uiHandler.post(() -> {
            if (InputHelper.isEmpty(message)) {
                Toaster.show("无纸化传入参数为空！");
                return;
            }

            JsonObject object = JsonHelper.parse(message).getAsJsonObject();
            // Success means only that "code" is present and its string value is "0"; any other
            // value or a missing code counts as failure.
            boolean success = object.has("code") && InputHelper.equals("0", object.get("code").getAsString());

            String msgTip = success ? "签名成功，请继续后续步骤！" : "电子签名验证失败，请重新签名！";
            if (mActivity != null) {
                // Only after the dialog is confirmed, and only on success, does the activity
                // report RESULT_OK and close; on failure the page stays open so the user can sign
                // again.
                new MaterialAlertDialog(mActivity).show(msgTip, () -> {
                    if (success) {
                        mActivity.setResult(Activity.RESULT_OK);
                        finishActivity();
                    }
                });
            } else {
                Toaster.show("异常，请重试！" + message);
            }
        });
    }

    @JavascriptInterface
    public void handleShare(String title, String desc, String imgurl, String linkurl) {
        uiHandler.post(() -> {
            // The page's desc becomes the share content and linkurl the hyperlink.
            Share.Params params = new Share.Params();
            params.setTitle(title);
            params.setContent(desc);
            params.setHyperLink(linkurl);
            params.setImgUrl(imgurl);

            new ShareSdkDialog(mActivity, params).share();
        });
    }

    @JavascriptInterface
    public void jumpToSignin(String message) {
        if (mActivity == null)
            return;

        // The toast is shown at once on the calling thread, while the move to the login screen is
        // posted to the main thread.
        Toaster.show("登录到期失效或请确认工号是否已登录CRM系统");
        uiHandler.post(() -> ActivityHelper.goLogin(mActivity));
    }

    @JavascriptInterface
    public void nonFirstLogin() {
        // Clears the global first-login flag; no UI work, so nothing is posted.
        DzgGlobal.get().setFirstLogin(false);
    }

    @JavascriptInterface
    public void hookQrCode(String pageUrl) {
        // The HTTP client is cleared before the request, so this call runs on a newly built
        // client.
        OthProvider.clearHttpClient();
        JsonObject p = new JsonObject();
        p.addProperty("content", pageUrl);

        // Sends {"content": pageUrl} to the urls endpoint; only a reply whose "code" is "0" gives
        // the text put into the QR code, taken from its "content" member.
        OthProvider.getDzgRestService().urls(RestConstant.parseJson(p.toString()))
                .subscribe(new SubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject jsonObject) {
                        if (!JsonHelper.isJsonNull(jsonObject)
                                && jsonObject.isJsonObject()
                                && jsonObject.get("code").getAsString().equals("0")) {
                            doPushH5QrCode(jsonObject.get("content").getAsString());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        String errorMsg = ErrorHelper.formatThrowable(throwable);
                        // On failure, the formatted error text is still used as QR content when it
                        // is itself an http or https URL; any other error is dropped without
                        // notice.
                        if (URLUtil.isHttpUrl(errorMsg) || URLUtil.isHttpsUrl(errorMsg)) {
                            doPushH5QrCode(errorMsg);
                        }
                    }
                });
    }

    /**
     * Renders the text as a 300×300 QR bitmap, compresses it to JPEG at quality 50, Base64-encodes
     * the bytes and passes them to the page's qrFromApp.
     */
    private void doPushH5QrCode(String webPage) {
        uiHandler.post(() -> {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            try {
                Bitmap barcodeBitmap = barcodeEncoder.encodeBitmap(webPage, BarcodeFormat.QR_CODE, 300, 300);

                if (barcodeBitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    barcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] bytes = baos.toByteArray();
                    Timber.i("压缩后的大小=%s", bytes.length);
                    // trim removes leading and trailing whitespace from the encoded text, and
                    // replaceAll removes any spaces before it goes into the single-quoted literal.
                    String base64 = Base64.encodeToString(bytes, Base64.DEFAULT).trim();

                    mWebView.loadUrl("javascript:window.client.getData(qrFromApp('" + base64.replaceAll(" ", "") + "'));");
                }

            } catch (WriterException e) {
                // If encoding fails, nothing is sent to the page and no message is shown.
                return;
            }
        });
    }

    @JavascriptInterface
    public void openQrCodeCamera() {
        uiHandler.post(() -> new IntentIntegrator(mActivity)
                .setOrientationLocked(false)
                .setCaptureActivity(ScannerActivity.class)
                .initiateScan());
    }

    @JavascriptInterface
    public void transferNetHandle(String cMobile) {
        uiHandler.post(() -> {
            // Only a number that InputHelper accepts as a phone number moves on; otherwise a toast
            // shows the rejected value.
            if (InputHelper.isPhoneNumber(cMobile)) {
                // The global tariff code is set before TransferNetPkgsActivity starts, which gets
                // the phone number and an empty "virtual_emp_code".
                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK);
                ActivityHelper.go(mActivity, TransferNetPkgsActivity.class, Bundler.start()
                        .put("phone_number", cMobile)
                        .put("virtual_emp_code", "")
                        .end());
            } else {
                Toaster.show("入网号码无效！ [ " + cMobile + " ]");
            }
        });
    }
}
