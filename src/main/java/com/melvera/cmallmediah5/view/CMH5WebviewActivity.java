/*
 * Hosts an H5 customer-service page in a ProgressWebView and connects it to the device camera,
 * gallery, file pickers and call-state events. onCreate reads the intent extras, registers with
 * EventBus and calls checkNetworkAndLoad. That method resolves the final URL through
 * ServerUrlLoader, then on the UI thread shows the WebView, configures it, loads the URL and
 * attaches two JavaScript bridges; any failure swaps in an error layout whose retry button runs
 * the same path again. File inputs from the page arrive through openFileChooser and are answered
 * in onActivityResult under request code 1, while camera and gallery requests arriving as EventBus
 * events use request code 103 and return a Base64 image through WebEventSender. Both paths share
 * cameraImageUri as the fallback result when a picker returns no data.
 */
package com.melvera.cmallmediah5.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cmcc.oauth.Oauth;
import com.melvera.cmallmediah5.R;
import com.melvera.cmallmediah5.event.OnLineServiceEvent;
import com.melvera.cmallmediah5.bridge.VideoVoiceBridge;
import com.melvera.cmallmediah5.bridge.JsBridge;
import com.melvera.cmallmediah5.bean.ActivityParams;
import com.melvera.cmallmediah5.net.ServerUrlLoader;
import com.melvera.cmallmediah5.utils.LoadingStateManager;
import com.melvera.cmallmediah5.utils.WebEventSender;
import com.melvera.cmallmediah5.utils.NetworkChecker;
import com.melvera.cmallmediah5.utils.ServiceActions;
import com.melvera.cmallmediah5.utils.UrlBuilder;
import com.melvera.cmallmediah5.utils.UrlSchemeHelper;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediartcbase.BitmapUtils;
import com.melvera.cmallmediartcbase.IVertifyToken;
import com.melvera.cmallmediartcbase.fileprovider.FileProviderHelper;
import com.melvera.cmallmediartcbase.oauth.OauthHelper;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.OpsUtil;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
import com.melvera.cmallmediartccommon.bean.PermissionAuthorizedFailerEvent;
import com.melvera.cmallmediartccommon.permission.PermissionListener;
import com.melvera.cmallmediartccommon.permission.PermissionUtil;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.widget.ProgressWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMH5WebviewActivity extends BaseWebActivity {

    private TextView closeButton;
    private TextView titleText;
    private LinearLayout loadErrorLayout;
    private ImageButton backButton;
    private ImageView errorIcon;
    private TextView errorText;
    private Button retryButton;
    /**
     * Page address: it starts as the url extra, is replaced by ServerUrlLoader's final URL on
     * success, and is rebuilt from the base URL plus params when retry is pressed.
     */
    private String url;
    private ArrayList<String> urlList;

    /**
     * Pending file-input callback that takes an array of URIs; it is answered by
     * handleFileChooserResult and then nulled so the page gets one answer per request.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Pending file-input callback that takes a single URI; onActivityResult answers it directly,
     * and it takes precedence when both callbacks are set.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Output location for camera captures, replaced by openFileChooser, openCamera and
     * openGallery; both result handlers fall back to it when the returned intent has no data URI.
     */
    private Uri cameraImageUri;
    /**
     * Serialized objectParams extra; only the retry button reads it, to rebuild the URL.
     */
    private ActivityParams params;

    @Override
    protected ProgressWebView getWebView() {
        // Looks the view up by id, so it only finds it once setContentView has run in onCreate.
        return findViewById(R.id.online_webview);
    }

    @Override
    protected void openFileChooser(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathCallbackAboveL, String thisAcceptType) {
        // Both callbacks are stored as given, even if one is null; onActivityResult checks which
        // one is set to decide how to answer.
        uploadCallback = filePathCallback;
        uploadCallbackAboveL = filePathCallbackAboveL;
        // The output URI is created before any intent is built. If it cannot be created, no picker
        // opens and the stored callbacks are answered with null.
        cameraImageUri = FileProviderHelper.getOutputUri(this);
        // A null output URI ends the request at once, answering whichever callbacks exist with
        // null so the page's input is not left waiting.
        if (cameraImageUri == null) {
            if (uploadCallback != null) uploadCallback.onReceiveValue(null);
            if (uploadCallbackAboveL != null) uploadCallbackAboveL.onReceiveValue(null);
            uploadCallback = null;
            uploadCallbackAboveL = null;
            return;
        }

        List<Intent> cameraIntents = new ArrayList<>();
        // thisAcceptType must be non-null because equals is called on it. Video and image types
        // collect capture intents for a chooser; any other type, for example "application/pdf",
        // opens a plain any-file picker with no camera choice.
        if (thisAcceptType.equals("video/*")) {
            addVideoCaptureIntents(cameraIntents);
        } else if (thisAcceptType.equals("image/*")) {
            addImageCaptureIntents(cameraIntents);
        } else {
            // This branch returns before the permission check, so camera permission is never
            // requested for generic file types.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
            return;
        }

        // 26 为相机的 AppOps 操作码
        if (ContextCompat.checkSelfPermission(CMH5WebviewActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || !OpsUtil.getAppOps(CMH5WebviewActivity.this, 26)) {
            // When CAMERA is not granted or the camera app-op is off, PermissionUtil asks first
            // and the chooser is built only after a grant; otherwise the chooser is built right
            // away in the else branch.
            launchFileChooser(cameraIntents, thisAcceptType);
        } else {
            // The chooser combines a content picker for the accepted type with the capture intents
            // as extra initial choices; its result returns under request code 1.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(thisAcceptType);
            Intent chooserIntent = Intent.createChooser(intent, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 answers file inputs started by openFileChooser; 103 answers openCamera
        // and openGallery.
        if (requestCode == 1) {
            // Nothing is pending, so the result is dropped.
            if (uploadCallback == null && uploadCallbackAboveL == null) return;
            // A non-OK or empty result becomes null here and then falls back to cameraImageUri, so
            // the single-URI callback receives a URI whenever cameraImageUri was set.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result == null) {
                result = cameraImageUri;
            }
            if (uploadCallback != null) {
                // Reports the upload through VoipRequestUtil, using the channel and scene values
                // stored in SPUtil, before handing the URI to the page.
                VoipRequestUtil.newInstance().sendOnlineDataWeixin(CMH5WebviewActivity.this,Oauth.getProvinceCode(CMH5WebviewActivity.this),Oauth.getPhone(CMH5WebviewActivity.this), SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_channel"),SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_scence"), "60", "在线客服(5.0以下)-调用上传图片接口", "0");
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            } else if (uploadCallbackAboveL != null) {
                // The array callback uses its own parsing, which passes null for a non-OK result
                // instead of the camera URI.
                handleFileChooserResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                Uri[] results = null;
                if (data == null || data.getData() == null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When both clip data and a data string are present, this replaces the clip
                    // list, so the result ends as one URI.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                // 将获取的图片转换成Base64
                try {
                    // Only the first URI is read. It is encoded to Base64 and pushed to the page
                    // through WebEventSender, since this path has no WebView callback to answer.
                    if (results != null && results.length > 0) {
                        InputStream inputStream = getContentResolver().openInputStream(results[0]);
                        String base64Str = BitmapUtils.bitmapToBase64(inputStream);
                        VoipRequestUtil.newInstance().sendOnlineDataWeixin(CMH5WebviewActivity.this,Oauth.getProvinceCode(CMH5WebviewActivity.this),Oauth.getPhone(CMH5WebviewActivity.this), SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_channel"),SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_scence"), "60", "在线客服(新)-调用上传图片接口", "0");
                        WebEventSender.sendUploadResult(webView, base64Str);
                    }
                } catch (Exception e) {
                    // Any failure opening or encoding the stream is logged and reported with a
                    // separate message; the page receives nothing.
                    e.printStackTrace();
                    Log.v("CMH5Upload", "上传异常失败");
                    VoipRequestUtil.newInstance().sendOnlineDataWeixin(CMH5WebviewActivity.this,Oauth.getProvinceCode(CMH5WebviewActivity.this),Oauth.getPhone(CMH5WebviewActivity.this), SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_channel"),SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_scence"), "60", "在线客服(新)-生成图片信息失败", "0");
                }
            }else {
                // A cancelled camera or gallery ends here, and no event is sent to the page.
                Log.v("CMH5Upload", "resultCode失败");
            }
        }
    }


    /**
     * Produces the array for the multi-URI callback: null on a non-OK result, the camera URI when
     * the result has no data, otherwise the clip items or the data string.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Guards against calls for other request codes or after the callback has already been
        // answered.
        if (requestCode != 1 || uploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                // If there is not data, then we may have taken a photo
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        VoipRequestUtil.newInstance().sendOnlineDataWeixin(CMH5WebviewActivity.this,Oauth.getProvinceCode(CMH5WebviewActivity.this),Oauth.getPhone(CMH5WebviewActivity.this), SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_channel"),SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_scence"), "60", "在线客服(5.0以上)-调用上传图片接口", "0");
        // The callback is answered even with null, which tells the WebView the selection was
        // cancelled; nulling it afterwards prevents a second answer.
        uploadCallbackAboveL.onReceiveValue(results);
        uploadCallbackAboveL = null;
    }


    /**
     * Requests CAMERA through PermissionUtil with request code 256; on success it builds the same
     * chooser as the already-granted branch of openFileChooser.
     */
    private void launchFileChooser(final List<Intent> cameraIntents, final String thisAcceptType) {
        String[] permission = {Manifest.permission.CAMERA};
        PermissionUtil.with(this).requestCode(256).permission(permission).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(thisAcceptType);
                Intent chooserIntent = Intent.createChooser(intent, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
                startActivityForResult(chooserIntent, 1);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // On denial a settings dialog is shown, and its button opens this app's system
                // details page so the permission can be granted by hand.
                DialogUtil.showPermissionSettingDialog(CMH5WebviewActivity.this, "camera", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }, null, false);
                // Both pending callbacks are answered with null after a denial, so the page's file
                // input is released right away rather than after the dialog.
                if (uploadCallback != null) uploadCallback.onReceiveValue(null);
                if (uploadCallbackAboveL != null) uploadCallbackAboveL.onReceiveValue(null);
                uploadCallback = null;
                uploadCallbackAboveL = null;
            }
        }).start();
    }

    /**
     * The video intent carries no EXTRA_OUTPUT, so the recorder chooses where to save and returns
     * that location in the result data.
     */
    private void addVideoCaptureIntents(List<Intent> cameraIntents) {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        cameraIntents.add(takeVideoIntent);
    }

    /**
     * Creates one explicit intent for each activity that handles image capture, each writing to
     * cameraImageUri, so every camera app appears as its own choice; with no camera apps the list
     * stays empty and only the picker is offered.
     */
    private void addImageCaptureIntents(List<Intent> cameraIntents) {
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);
        }
    }




    /**
     * An offline device gets the network error layout without contacting ServerUrlLoader.
     * Otherwise the loader's callbacks decide: success loads the page, while failure and data
     * error both show the data error layout.
     */
    private void checkNetworkAndLoad() {
        if (!NetworkChecker.isNetworkAvailable(CMH5WebviewActivity.this)) {
            showNetworkError();
            LoadingStateManager.getInstance().setLoading(false);
            return;
        }
        ServerUrlLoader.load(url, new ServerUrlLoader.LoadCallback() {
            @Override
            public void onLoadSuccess(String finalUrl) {
                // url is updated before showWebPage so that setupWebView loads the resolved
                // address.
                url = finalUrl;
                showWebPage();
                LoadingStateManager.getInstance().setLoading(true);
            }

            @Override
            public void onLoadFailed() {
                // View changes are posted to the UI thread because this callback is not guaranteed
                // to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDataError();
                    }
                });
                LoadingStateManager.getInstance().setLoading(false);
            }

            @Override
            public void onDataError() {
                // When Oauth reports version code 1, a token refresh starts; its callbacks are
                // empty, so the error layout still shows and loading resumes only when retry is
                // pressed.
                if (Oauth.getVersionCode(CMH5WebviewActivity.this) == 1) {
                    OauthHelper.getInstance().refreshToken(CMH5WebviewActivity.this, new IVertifyToken() {
                        @Override
                        public void registerSuccess() {

                        }

                        @Override
                        public void registerFailed() {

                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDataError();
                    }
                });
                LoadingStateManager.getInstance().setLoading(false);
            }
        });
    }

    /**
     * setupWebView ends with loadUrl, so the bridges are attached after the load has been
     * requested.
     */
    private void showWebPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWebView();
                setupWebView();
                addJavascriptBridges();
            }
        });
    }




    private void initViews() {
        titleText = findViewById(R.id.title);
        loadErrorLayout = findViewById(R.id.load_execption_ll);
        // The error layout starts hidden and appears only through showNetworkError or
        // showDataError.
        loadErrorLayout.setVisibility(View.GONE);
        errorIcon = loadErrorLayout.findViewById(R.id.load_execption_icon);
        errorText = loadErrorLayout.findViewById(R.id.load_execption_content);
        retryButton = loadErrorLayout.findViewById(R.id.load_execption_retry);
        backButton = findViewById(R.id.back);
        closeButton = findViewById(R.id.tv_close);
        // The close button stays hidden until onPageFinished finds back history.
        closeButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow steps through web history first and closes the activity only from
                // the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry rebuilds the address from ServerUrlLoader's base URL and the params, not
                // from the original url extra, then runs the full check-and-load path again.
                url = ServerUrlLoader.getBaseUrl() + UrlBuilder.buildUrl(params, CMH5WebviewActivity.this);
                checkNetworkAndLoad();
            }
        });
    }

    private void setupWebView() {
        // 设置默认文本编码
        webView.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                // Shows the close button only when there is history to go back through; otherwise
                // the back arrow already closes the activity.
                if (webView.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web URLs stay in the WebView. Other schemes that UrlSchemeHelper recognises go
                // to the system; if starting that fails, the exception is logged and returning
                // false lets the WebView try the URL itself.
                if (UrlSchemeHelper.isWebUrl(url)) {
                    return false;
                } else if (UrlSchemeHelper.isExternalScheme(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }
        });

        webView.setWebChromeListener(new ProgressWebView.OnWebChromeListener() {
            @Override
            public void titleName(String name) {
                // The page title reported by the chrome listener replaces the header text on each
                // change.
                titleText.setText(name);
            }
        });

        webView.getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //用intent交给系统打开下载地址
                Uri uri = Uri.parse(url);
                // Downloads are handed to whatever app handles the URL; if none exists, the
                // download is dropped after logging.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // One second after loading starts, back history is cleared, so entries created in that
        // window, such as redirects of the first URL, are not back targets and canGoBack stays
        // false on the landing page.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) webView.clearHistory();
            }
        }, 1000);

        webView.loadUrl(url);
    }

    private void addJavascriptBridges() {
        // "android" and "sdk_video_voice" are the global names the page's JavaScript uses to call
        // these bridges; renaming either breaks those calls.
        webView.addJavascriptInterface(new JsBridge(this, webView), "android");
        webView.addJavascriptInterface(new VideoVoiceBridge(this,webView), "sdk_video_voice");
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        loadErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the WebView and fills the error layout with the no-network icon and its message.
     */
    private void showNetworkError() {
        webView.setVisibility(View.GONE);
        loadErrorLayout.setVisibility(View.VISIBLE);
        errorIcon.setImageResource(R.drawable.common_no_net);
        errorText.setText("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
    }

    /**
     * Hides the WebView and fills the error layout with the data-error icon and its message; both
     * failure callbacks and the token path end here.
     */
    private void showDataError() {
        webView.setVisibility(View.GONE);
        loadErrorLayout.setVisibility(View.VISIBLE);
        errorIcon.setImageResource(R.drawable.common_data_error);
        errorText.setText("\u6570\u636e\u53ef\u80fd\u8d70\u4e22\u4e86\uff5e");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.white));
        setStatusBarFontIconDark(true);
        setContentView(R.layout.activity_h5_webview);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods only receive
        // events during the activity's life.
        EventBus.getDefault().register(this);

        // 获取传递的参数
        url = getIntent().getStringExtra("url");
        // objectParams must be a Serializable ActivityParams; only the retry button reads it
        // again.
        params = (ActivityParams) getIntent().getSerializableExtra("objectParams");
        urlList = getIntent().getStringArrayListExtra("list");

        // initViews must run before checkNetworkAndLoad, because both error paths write to the
        // views it looks up.
        initViews();
        checkNetworkAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key walks the web history first; on the first page it finishes the activity
            // and still passes the event to super.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //服务事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLineServiceMessage(OnLineServiceEvent event) {
        // ANSWER sends status 1 to the page only when ServiceActions.AUTO_ANSWER is set; camera
        // and photo requests go through the consent logic in showPermissionDialog.
        String eventType = event.getEventType();
        if (ServiceActions.ANSWER.equals(eventType)) {
            if (ServiceActions.AUTO_ANSWER) {
                WebEventSender.sendCallStatus(webView, "1", "");
            }
        } else if (ServiceActions.CAMERA.equals(eventType) || ServiceActions.PICK_PHOTO.equals(eventType)) {
            showPermissionDialog(eventType);
        }
    }

    /**
     * First-use flags decide whether a consent dialog appears. While getIfFirstIn returns true for
     * the key, the user must confirm, and confirming clears the flag so later requests open the
     * camera or gallery directly. The camera path also checks permission and the app-op; without
     * them, confirming leads to requestCameraPermission, and the flag is cleared only after a
     * grant.
     */
    private void showPermissionDialog(String eventType) {
        View.OnClickListener positiveListener;
        String permissionType;

        if (ServiceActions.CAMERA.equals(eventType)) {
            permissionType = "camera";
            // 检查相机权限
            int cameraPermission = ContextCompat.checkSelfPermission(CMH5WebviewActivity.this, Manifest.permission.CAMERA);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED && OpsUtil.getAppOps(this, 26)) {
                // 已有权限
                if (!SharedPreferencesUtil.getIfFirstIn("sdk_first_open_camera")) {
                    openCamera();
                    return;
                }
                positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                        SharedPreferencesUtil.setIfFirstIn("sdk_first_open_camera", false);
                    }
                };
            } else {
                // 没有权限，请求权限
                positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCameraPermission();
                    }
                };
            }
        } else if (ServiceActions.PICK_PHOTO.equals(eventType)) {
            permissionType = "pickphoto";
            // The gallery path checks no runtime permission and relies only on its first-use flag.
            if (!SharedPreferencesUtil.getIfFirstIn("sdk_first_open_pickphoto")) {
                openGallery();
                return;
            }
            positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery();
                    SharedPreferencesUtil.setIfFirstIn("sdk_first_open_pickphoto", false);
                }
            };
        } else {
            // Any other event type returns without showing a dialog.
            return;
        }

        DialogUtil.showPermissionDilog(CMH5WebviewActivity.this, permissionType, positiveListener, null, false);
    }

    /**
     * On a grant it opens the camera and clears the first-use flag; on denial it only shows the
     * settings dialog and sends nothing to the page.
     */
    private void requestCameraPermission() {
        String[] permission = {Manifest.permission.CAMERA};
        PermissionUtil.with(CMH5WebviewActivity.this)
                .requestCode(256)
                .permission(permission)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        openCamera();
                        SharedPreferencesUtil.setIfFirstIn("sdk_first_open_camera", false);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        DialogUtil.showPermissionSettingDialog(CMH5WebviewActivity.this, "camera", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }, null, false);
                    }
                }).start();
    }

    private void openCamera() {
        // A fresh output URI is created for each capture; the result arrives under request code
        // 103 and falls back to this URI when the intent has no data.
        cameraImageUri = FileProviderHelper.getOutputUri(CMH5WebviewActivity.this);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 103);
    }

    private void openGallery() {
        // The gallery also replaces cameraImageUri, so a pick that returns no data URI is read
        // from this newly created location.
        cameraImageUri = FileProviderHelper.getOutputUri(CMH5WebviewActivity.this);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 103);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionAuthorizedFailerEvent(PermissionAuthorizedFailerEvent event) {
        // A permission-failure event is reported with code 99 and tells the page status 2.
        VoipRequestUtil.newInstance().sendOnlineDataWeixin(CMH5WebviewActivity.this,Oauth.getProvinceCode(CMH5WebviewActivity.this),Oauth.getPhone(CMH5WebviewActivity.this), SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_channel"),SPUtil.getString(CMH5WebviewActivity.this,"online_custom_service_scence"), "99", "在线客服-权限认证失败", "0");
        WebEventSender.sendCallStatus(webView, "2", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent voIPStateHelperEvent) {

        // Null events or events without a state helper are ignored.
        if (voIPStateHelperEvent == null) {
            return;
        }
        VoIPStateHelper voIPStateHelper = voIPStateHelperEvent.voIPStateHelper;

        if (voIPStateHelper == null) {
            return;
        }

        // ALL_RELEASE sends status 0 with the call duration as text, ANSWERED sends status 1, and
        // every other state is ignored.
        switch (voIPStateHelper.getCallState()) {
            case ALL_RELEASE:
                WebEventSender.sendCallStatus(webView, "0", voIPStateHelper.getDuration() + "");
                break;
            case ANSWERED:
                WebEventSender.sendCallStatus(webView, "1", "");
                break;
        }
    }

}
