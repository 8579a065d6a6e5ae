/*
 * Loads the page named by the "web_url" extra in a WebView and exposes a cardOpening bridge to its
 * JavaScript. When the page calls cardOpening, the JSON is checked on the UI thread and the order
 * details are stored in the DzgGlobal singleton. A touch id of A3 also sends a sync request. An
 * OAO employee code is then fetched before OaoSimPayActivity opens with a TariffItem built from
 * the JSON. Both network calls are bound to ON_DESTROY, and back presses walk the web history
 * before closing.
 */
package com.elnevel.sell.ui.modules.oao;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.simcard.pay.OaoSimPayActivity;
import com.elnevel.sell.ui.modules.web.SimpleAppInterface;
import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.TariffItem;
import com.obmemex.shared.ui.webview.WebView2;

import timber.log.Timber;

public class OAOActivity extends BaseTipsDialog2Activity {
    /**
     * Package-private rather than private so the state saver in this package can read and write
     * it.
     */
    String mWebUrl;

    /**
     * Assigned only after the URL check passes, so it stays null whenever onCreate exits early.
     */
    private ActivityWebViewBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields an empty string rather than null.
            mWebUrl = bundle.getString("web_url", "");
            Timber.e("OAO Url:   %s", mWebUrl);
            // A URL that fails the check shows a toast and closes the activity before any layout
            // is inflated.
            if (!InputHelper.isWebUrl(mWebUrl)) {
                Toaster.show("启动oao失败，缺少必要参数");
                supportFinishAfterTransition();
                return;
            }

            mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());

            // The native top bar is hidden, leaving navigation to the page and to the back key.
            ViewHelper.setViewGone(mBinding.topBar);
            // The bridge is registered before the page loads, so its scripts can reach cardOpening
            // from the start.
            mBinding.webView.addJsInterface(new WebAppInterface(this, mBinding.webView).addLifecycle());
            mBinding.webView.setListener(this);
            mBinding.webView.goUrl(mWebUrl);
        } else {
            Toaster.show("启动oao失败，缺少必要参数");
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back steps through the web history first; the activity closes only when no history is
        // left.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
        } else {
            supportFinishAfterTransition();
        }
        return false;
    }


    /**
     * The payload combines the serial number stored by cardOpening, which must run first, the
     * handling number, a fixed success status, a remark built from the user's name, and the
     * employee code. Any exception while building or sending it is swallowed, so the employee code
     * exchange that follows still runs.
     */
    private void syncOao(String handlingNumber) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ex_trade_id", DzgGlobal.get().getOaoSerialNumber());
            jsonObject.addProperty("serialNumber", handlingNumber);
            jsonObject.addProperty("statusCode", "operateSuccess");
            jsonObject.addProperty("operateRemark", "行销人员" + UserPrefs.getName() + "上门操作");
            jsonObject.addProperty("empCode", UserPrefs.getEmpCode());

            RestProvider.getNormalApiService()
                    .syncOao(RestConstant.parseJson(jsonObject))
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe();

        } catch (Exception ignore) {
        }
    }

    /**
     * Asks the server to map the user's employee code to an OAO employee code, with a wait dialog
     * that both result paths dismiss. An empty code or a failed request ends in a dialog, and the
     * pay screen does not open.
     */
    private void getEmpCodeByDzg(final TariffItem pickPkg, String identificationNumber) {
        showWaitDialog("交换工号中...");

        RestProvider.getNormalApiService()
                .replaceOaoEmpCode(UserPrefs.getEmpCode())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(DzgResponse<String> stringDzgResponse) {
                        dismissWaitDialog();

                        String empCode = stringDzgResponse.getBody();
                        if (InputHelper.isEmpty(empCode)) {
                            showAlertDialog("获取OAO虚拟工号失败，无法办理！");
                        } else {
                            // The code is stored globally; the bundle itself carries only the
                            // package item and the ID number.
                            DzgGlobal.get().setOaoEmpCode(empCode);
                            ActivityHelper.go(OAOActivity.this, OaoSimPayActivity.class,
                                    Bundler.start()
                                            .put("choose_pkg", pickPkg)
                                            .put("realname_ver_identification_number", identificationNumber)
                                            .end());
                        }
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        showErrorDialog(error);
                    }
                });
    }


    /**
     * As an inner class it can reach the activity's uiHandler and dialog helpers.
     */
    private final class WebAppInterface extends SimpleAppInterface {

        public WebAppInterface(AppCompatActivity activity, WebView2 web) {
            super(activity, web);
        }

        /**
         * WebView calls JavascriptInterface methods off the main thread, so all work is posted to
         * uiHandler, where dialogs and navigation are allowed.
         */
        @JavascriptInterface
        public void cardOpening(String jsonString) {
            OAOActivity.this.uiHandler.post(() -> {
                Timber.e("cardOpening:  %s", jsonString);

                // Input that is not a JSON object is rejected, and the raw string is echoed so it
                // can be reported.
                if(!JsonHelper.isJsonObject(jsonString)){
                    OAOActivity.this.showAlertDialog("入参无效，无法办理，请联系OAO处理！"+jsonString);
                    return;
                }

                JsonElement dataJson = JsonHelper.parse(jsonString);
                if(JsonHelper.isJsonNull(dataJson)){
                    OAOActivity.this.showAlertDialog("入参无效，无法办理，请联系OAO处理！" + jsonString);
                    return;
                }

                // A missing required key makes data.get return null, so getAsString throws, as it
                // also does for values that are not primitives. The catch below turns every such
                // failure into an error dialog.
                try {
                    JsonObject data = dataJson.getAsJsonObject();

                    String packageName = data.get("package_name").getAsString();
                    String bussinessCode = data.get("business_code").getAsString();
                    String touchId = data.get("touchId").getAsString();
                    String handlingNumber = data.get("handle_number").getAsString();
                    String serialNumber = data.get("serial_number").getAsString();
                    String empNumber = data.get("staff_phone").getAsString();
                    String identificationNumber = data.get("identification_number").getAsString();
                    // scOrderId is read through JsonHelper and is not part of the emptiness check,
                    // so it is optional.
                    String scOrderId = JsonHelper.getString(data, "scOrderId");

                    // Seven fields are required. If any one is empty, the whole request stops here
                    // and nothing is stored globally.
                    if (InputHelper.isEmpty(packageName) || InputHelper.isEmpty(bussinessCode)
                            || InputHelper.isEmpty(handlingNumber) || InputHelper.isEmpty(serialNumber)
                            || InputHelper.isEmpty(empNumber) || InputHelper.isEmpty(identificationNumber)
                            || InputHelper.isEmpty(touchId)) {
                        OAOActivity.this.showAlertDialog("入参不全或参数值为空，请联系OAO处理！" + jsonString);
                        return;
                    }
                    // The staff phone sent by the page must equal the logged-in username;
                    // otherwise both numbers are shown and the request stops.
                    if (!InputHelper.equals(empNumber, UserPrefs.getUsername())) {
                        OAOActivity.this.showAlertDialog("办理人员号码 " + empNumber + " 和大掌柜登录号码 " + UserPrefs.getUsername() + " 不一致，无法办理，请联系OAO处理！");
                        return;
                    }

                    // Global state is written only after both checks pass and before syncOao,
                    // which reads the serial number back.
                    DzgGlobal.get().setOaoSerialNumber(serialNumber);
                    DzgGlobal.get().setOaoOrderId(scOrderId);
                    // The comparison ignores case, so "a3" and "A3" both pick the A3 tariff code,
                    // while any other touch id gets the general OAO code.
                    if (InputHelper.equalsIgnoreCase(touchId, "A3")) {
                        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_OAOXK_A3);
                    } else {
                        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_OAOXK);
                    }

                    DzgGlobal.get().setOaoTouchId(touchId);

                    // The package item always gets the fixed id "0" and uses the handling number
                    // as its registration phone.
                    TariffItem item = new TariffItem();
                    item.setId("0");
                    item.setPackage_name(packageName);
                    item.setBusiness_code(bussinessCode);
                    item.setReg_phone(handlingNumber);

                    // Only A3 sends the sync. It runs before the employee code exchange, and the
                    // two requests do not wait for each other.
                    if (InputHelper.equalsIgnoreCase(touchId, "A3")) {
                        syncOao(handlingNumber);
                    }

                    getEmpCodeByDzg(item, identificationNumber);

                } catch (Exception e) {
                    OAOActivity.this.showAlertDialog(ErrorHelper.formatThrowable(e));
                }
            });
        }
    }
}
