/*
 * Shows a web page and answers requests that page script sends through a JavaScript bridge
 * registered as MTHybrid. The page calls nativeCommon with a JSON message whose methodName picks
 * the action: report the current location, open an address in another app, report the device type,
 * or launch an installed app whose version matches. Replies carry the same methodName and
 * requestCode and go back through doResponse, which posts a call to window.onMTHybirdEventFire on
 * the web view. mPageUrl, set as each page starts loading, gates the actions that open other apps,
 * while locationRequestCode and versionName carry values from a bridge call to a later reply or
 * check.
 */
package com.elnevel.sell.ui.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.webview.SimpleWebViewListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class DataPkgWebActivity extends BaseTipsDialog2Activity {

    private ActivityWebViewBinding mBinding;

    /**
     * Request code from the page's last getCurrentLocation message, kept here because the location
     * reply is built later inside getLocation's observer.
     */
    String locationRequestCode;
    String mWebUrl;
    // The page shown now, kept on the UI thread for the bridge, which runs on another thread.
    volatile String mPageUrl;

    /**
     * Version name of the package last found by isInstalled; openAndroidAppWithCheckVersion
     * compares it with the version the page asks for.
     */
    String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        // With no extras there is no URL to load, so the user is sent to login and the rest of
        // setup is skipped, leaving mBinding unset.
        if (bundle == null) {
            ActivityHelper.goLogin(this);
            return;
        }
        // A missing web_url becomes an empty string rather than null.
        mWebUrl = bundle.getString("web_url", "");

        mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topBar.setTitle("数据锦囊", new OnThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mBinding.webView.back(mActivity);
            }
        });

        /*添加桥梁*/
        mBinding.webView.addJavascriptInterface(new MTHybrid(), "MTHybrid");
        // Recording each URL in onPageStarted means the host checks in the bridge apply to the
        // page being loaded, not to the first URL given.
        mBinding.webView.setListener(this, new SimpleWebViewListener() {
            @Override
            public void onReceivedTitle(String title) {
                mBinding.topBar.setTitle(title);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                mPageUrl = url;
            }
        });

        mBinding.webView.goUrl(mWebUrl);
    }

    /**
     * Listens for location updates on an IO thread and, for each fix delivered on the main thread,
     * converts it to BD-09 and sends a getCurrentLocation reply tagged with the stored
     * locationRequestCode. The subscription ends on ON_DESTROY; failed is empty, so an error gives
     * the page no reply.
     */
    private void getLocation() {

        RxLocation.get()
                .listenForUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<LocationDao>(false) {
                    @Override
                    public void successfully(LocationDao data) {

                        String latitude = data.getLatitude();
                        String longitude = data.getLongitude();
                        // Coordinates arrive as strings; a value that is not a number makes
                        // parseDouble throw before any reply is built.
                        double[] latlng = gcj02_To_Bd09(Double.parseDouble(latitude), Double.parseDouble(longitude));

                        /* 返回Response */
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("methodName", "getCurrentLocation");
                        jsonObject.addProperty("responseCode", "");
                        jsonObject.addProperty("requestCode", locationRequestCode);

                        JsonObject params = new JsonObject();
                        params.addProperty("name", "");
                        // Index 0 of the converted pair is latitude and index 1 longitude,
                        // matching the order gcj02_To_Bd09 fills them.
                        params.addProperty("lat", latlng[0]);
                        params.addProperty("lng", latlng[1]);

                        jsonObject.add("paramList", params);

                        doResponse(jsonObject);
                    }

                    @Override
                    public void failed(Throwable throwable) {

                    }
                });
    }

    /**
     * Page script calls nativeCommon on a thread other than the UI thread, so work that touches
     * the screen goes through runOnUiThread or the post in doResponse.
     */
    private final class MTHybrid {

        @JavascriptInterface
        public void nativeCommon(String hybridMessage) {
            Timber.i("======>%s", hybridMessage);
            JsonElement messageElement = JsonHelper.parse(hybridMessage);
            // A message that parses to null, or lacks methodName, is dropped without a reply.
            if (JsonHelper.isJsonNull(messageElement)) {
                return;
            }
            JsonObject jsonObject = messageElement.getAsJsonObject();
            if (!jsonObject.has("methodName")) {
                return;
            }
            String methodName = jsonObject.get("methodName").getAsString();
            // Each reply echoes this requestCode so the page can pair it with the request that
            // caused it.
            String requestCode = jsonObject.get("requestCode").getAsString();

            switch (methodName) {
                // 定位
                case "getCurrentLocation":
                    locationRequestCode = requestCode;
                    // The location request is bound to this screen's lifecycle, which binds only on the UI thread.
                    runOnUiThread(() -> getLocation());
                    break;
                // 点击打开浏览器
                case "openBrowserWithAddr":
                    // Only pages on the app's own hosts may open other apps.
                    if (!RestConstant.isDzgHost(mPageUrl)) break;
                    JsonElement openBrowserElement = jsonObject.get("paramList");
                    if (JsonHelper.isJsonNull(openBrowserElement)) {
                        break;
                    }
                    JsonObject openBrowserJson = openBrowserElement.getAsJsonObject();
                    if (openBrowserJson.has("address")) {
                        String address = openBrowserJson.get("address").getAsString();
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(address));
                        startActivity(i);
                    }
                    break;
                // Answers at once with deviceType android; unlike the other cases it needs no host
                // check.
                case "getDeviceInfo":
                    JsonObject json1 = new JsonObject();
                    json1.addProperty("methodName", methodName);
                    json1.addProperty("responseCode", "");
                    json1.addProperty("requestCode", requestCode);

                    JsonObject params1 = new JsonObject();
                    params1.addProperty("deviceType", "android");
                    json1.add("paramList", params1);

                    doResponse(json1);

                    break;
                // Replies result 0 when the package is not installed and result 1 when its
                // installed version differs from the requested one; when both match it launches
                // targetActivity in that package and sends no reply. A missing packageName or
                // version ends the call with no reply at all.
                case "openAndroidAppWithCheckVersion":
                    if (!RestConstant.isDzgHost(mPageUrl)) break;
                    JsonElement element = jsonObject.get("paramList");
                    if (JsonHelper.isJsonNull(element)) {
                        break;
                    }
                    JsonObject app = element.getAsJsonObject();

                    String packageName = app.has("packageName") ? app.get("packageName").getAsString() : null;
                    String version = app.has("version") ? app.get("version").getAsString() : null;
                    String launchActivity = app.get("targetActivity").getAsString();

                    JsonObject json = new JsonObject();
                    json.addProperty("methodName", "openAndroidAppWithCheckVersion");
                    json.addProperty("responseCode", "");
                    json.addProperty("requestCode", requestCode);

                    if (InputHelper.isEmpty(packageName) || InputHelper.isEmpty(version)) {
                        break;
                    }

                    // isInstalled also stores the found package's versionName, which the next
                    // check reads; for example a request for version 2.1 with 2.0 installed gives
                    // result 1.
                    if (!isInstalled(packageName)) {

                        JsonObject param = new JsonObject();
                        param.addProperty("result", 0);
                        json.add("paramList", param);


                        doResponse(json);
                        break;
                    }

                    if (!version.equals(versionName)) {

                        JsonObject param = new JsonObject();
                        param.addProperty("result", 1);

                        json.add("paramList", param);

                        doResponse(json);
                        break;
                    }

                    // Builds a launcher-style main intent for the exact component, in a new task
                    // since it belongs to another app.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(new ComponentName(packageName, launchActivity));
                    startActivity(intent);

                    break;
            }
        }
    }

    /**
     * Converts GCJ-02 coordinates to BD-09; returns {lat, lng}.
     */
    private double[] gcj02_To_Bd09(double lat, double lng) {
        final double xPi = 52.35987755982988;
        double x = lng, y = lat;
        // x is longitude and y latitude; the radius z and angle theta of the point each get a
        // small periodic correction, then fixed offsets of 0.0065 and 0.006 are added to longitude
        // and latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double temp_lng = z * Math.cos(theta) + 0.0065;
        double temp_lat = z * Math.sin(theta) + 0.006;
        double[] gps = new double[2];
        gps[0] = temp_lat;
        gps[1] = temp_lng;
        return gps;
    }

    /**
     * Scans every installed package for an exact name match; on a match it stores that package's
     * versionName as a side effect, and when none matches versionName keeps its earlier value.
     */
    private boolean isInstalled(String packName) {
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        boolean isIn = false;
        for (PackageInfo info : infos) {
            if (packName.equals(info.packageName)) {
                versionName = info.versionName;
                isIn = true;
                break;
            }
        }

        return isIn;
    }

    /**
     * The reply's JSON text is placed directly in the script call, so the page's handler receives
     * it as an object literal.
     */
    private void doResponse(JsonObject jsonObject) {
        // The bridge calls this on its own thread; the web view takes calls only on the UI thread.
        mBinding.webView.post(() -> mBinding.webView.loadUrl("javascript:window.onMTHybirdEventFire(" + jsonObject.toString() + ");"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mBinding.webView.goUrl(intent.getStringExtra("web_url"));
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

}
