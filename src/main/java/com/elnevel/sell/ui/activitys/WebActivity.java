package com.elnevel.sell.ui.activitys;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Share;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.photopicker.DefaultCallback;
import com.elnevel.sell.photopicker.EasyImage;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.X5WebView;
import com.elnevel.sell.ui.delegate.WebDelegate;
import com.elnevel.sell.ui.widget.ShareSdkDialog;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.elnevel.sell.util.pay.PayHelper;
import com.elnevel.sell.util.pay.PayResult;
import com.lorritia.common.barcodescanner.BarcodeEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as its own Handler.Callback for pay results posted to mHandler, and as the click listener
 * for the buttons of the share overflow popup.
 */
public class WebActivity extends BaseFrameActivity<WebDelegate> implements Handler.Callback, View.OnClickListener {
    @BindView(R.id.toolbar2)
    Toolbar mToolbar;
    @BindView(R.id.web_view)
    X5WebView mX5WebView;
    @BindView(R.id.web_progress)
    ProgressBar mWebProgress;

    /**
     * Intent extra keys read by getFormatUrl; IS_WEB_JUMP is also put into the bundle sent to
     * OpenCardActivity.
     */
    public static String WEB_URL = "web_url";
    public static String IS_BANNER = "is_banner";
    public static String CITY_CHANNEL_ID = "city_channel_id";
    public static String REGION_CODE = "region_code";
    public static String EMP_CODE = "emp_code";
    public static String IS_WEB_JUMP = "isWebJump";

    /**
     * Pending single-Uri file chooser callback from the openFileChooser variants; it is set to
     * null after receiving a value, so each request is answered once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; when both callbacks are set, onImagesPicked
     * answers this one and leaves the other.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Controls the share menu item: set from the start URL in getFormatUrl, cleared by
     * shouldInterceptRequest for page-like URLs, and recomputed from the current URL in
     * onPageFinished.
     */
    protected boolean canAppShare = false;
    /**
     * Share parameters parsed by getData from the page's "key=value&&key=value" string; the whole
     * map is replaced on every accepted call.
     */
    public HashMap<String, String> mParamMap = new HashMap<>();
    /**
     * The formatted start URL; shareMyCommonWeb derives its fallback share link from it.
     */
    private String mWebLoadUrl;
    /**
     * Holds the LocalBroadcastManager used for messageReceiver; it is obtained only when the
     * intent has extras, so the register and unregister calls are skipped otherwise.
     */
    private LocalBroadcastManager mWxPayBroadcastReceiver;
    private PayHelper mPayHelper;
    private Handler mHandler;
    private DataManager mDataManager;
    /**
     * Pay platform code from the last appPay request; "20" and "14" select the two pay paths, and
     * any other value shows an error.
     */
    private String mPayType = "0";
    /**
     * Order id from the last appPay request, passed to every runPayCallBack call.
     */
    private String mOrderNo = "";
    /**
     * Last errStr seen by messageReceiver; a broadcast carrying the same errStr is ignored, so one
     * pay result is reported only once.
     */
    private String mErrStrTimeMillis = null;
    private PopupWindow mOverflowPopupWindow;
    private Menu mShareMenu;

    /**
     * Turns the local pay broadcast into a runPayCallBack call. errCode defaults to 9 when the
     * extra is missing, and any result other than 0 also asks the page for reGenOrderId so the
     * page can return to choosing a payment method. Broadcasts are dropped once the activity is
     * finishing.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;

            if (TextUtils.equals(intent.getAction(), "WXPAY_BROADCAST_RECEIVER")) {
                Bundle bundle = intent.getExtras();
                String errStr = bundle.getString(DzgUtils.WXPAY_ERRSTR_KEY);
                if (!TextUtils.equals(mErrStrTimeMillis, errStr)) {
                    mErrStrTimeMillis = errStr;
                    int errCode = bundle.getInt(DzgUtils.WXPAY_ERRCODE_KEY, 9);//0-成功 -2-用户取消 9-未知异常
                    if (errCode == 0) {
                        mPayHelper.runPayCallBack(true, String.valueOf(errCode), mOrderNo);
                    } else if (errCode == -2) {
                        mPayHelper.runPayCallBack(false, String.valueOf(errCode), mOrderNo);
                        // 触发H5支付监听事件：H5页面切换到支付方式选择界面
                        mX5WebView.loadUrl("javascript:window.client.getData(reGenOrderId());");
                    } else {
                        mPayHelper.runPayCallBack(false, String.valueOf(errCode), mOrderNo);
                        // 触发H5支付监听事件：H5页面切换到支付方式选择界面
                        mX5WebView.loadUrl("javascript:window.client.getData(reGenOrderId());");
                    }
                }
            }
        }
    };
    /**
     * Set when a QR code is saved; the scanner client callbacks reach the connection through this
     * field.
     */
    private MediaScannerConnection scannerConnection;

    /**
     * Stores the menu so that showShareMenu and hiddenShareMenu can change it later. Until this
     * runs those two do nothing, so the share state chosen earlier in getFormatUrl is applied
     * here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mShareMenu = menu;
        getMenuInflater().inflate(R.menu.menu_share, menu);
        if (canAppShare) {
            showShareMenu();
        } else {
            hiddenShareMenu();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Holds the return value; the home, share and close cases report the item as handled.
        boolean needFinish = true;
        switch (item.getItemId()) {
            // Up navigation is passed to the page's backHandle; when the page lacks that function,
            // onConsoleMessage sees the ReferenceError and goes back or finishes.
            case android.R.id.home:
                //在html页面中写一个backHandle()方法
                mX5WebView.loadUrl("javascript:backHandle()");
                break;
            case R.id.action_share: {
                // 取javascript中交互得到的分享数据后再分享
                mX5WebView.loadUrl("javascript:window.client.getData(resShareParm());");
                // The page answers resShareParm through getData asynchronously. The 35 ms delay
                // gives that answer time to arrive, and share() uses whatever mParamMap holds when
                // it runs.
                mX5WebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        share();
                    }
                }, 35);
                break;
            }
            case R.id.action_close:
                supportFinishAfterTransition();
                break;
            default:
                needFinish = super.onOptionsItemSelected(item);
                break;
        }
        return needFinish;
    }

    @Override
    protected Class<WebDelegate> getDelegateClass() {
        return WebDelegate.class;
    }

    /**
     * Only touches the first item of menu_share, and only once onCreateOptionsMenu has stored the
     * menu.
     */
    private void hiddenShareMenu() {
        if (mShareMenu != null)
            mShareMenu.getItem(0).setVisible(false);
    }

    private void showShareMenu() {
        if (mShareMenu != null)
            mShareMenu.getItem(0).setVisible(true);
    }

    private String getFormatUrl(@NonNull Bundle bundle) {
        String url = bundle.getString(WEB_URL);
        // H5界面如若需要分享，请在H5加载的链接加上'canAppShare'字符串
        canAppShare = DzgUtils.isNotNullOrEmpty(url) && (url.contains("detail") || url.contains("canAppShare"));
        boolean isBanner = bundle.getBoolean(IS_BANNER);
        if (isBanner) {
            // 是否为我分享，默认非我分享
            if (url != null) {
                if (url.contains("?")) {
                    url += "&saleType=1";
                } else {
                    url += "?saleType=1";
                }
            }
            // 是web商城，新增备注参数URL
            String groupId = bundle.getString(CITY_CHANNEL_ID);
            String region_code = bundle.getString(REGION_CODE);
            String service_no = bundle.getString(EMP_CODE);
            // The saleType step ensures a "?" is already present, so the remaining values are
            // joined with "&"; a missing extra is appended as the text null by string
            // concatenation.
            url += "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "") + "&storeId=" + UserUtils.getStoreId() + "&userId=" + UserUtils.getStoreMasterId() + "&token=" + Hawk.get(UserUtils.DZG_TOKEN, "") +
                    "&group_id=" + groupId + "&CityCodeId=" + region_code + "&EmpCode=" + service_no;
        }
        return url;
    }

    /**
     * Sets up the page once BaseFrameActivity has created the delegate's view. ButterKnife binding
     * comes first because every later step uses the bound views. Nothing is loaded when the intent
     * has no extras, when the formatted URL is empty, or when the user is not signed in; the last
     * two cases show an error dialog instead.
     */
    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Created here, on the thread running the lifecycle callbacks, so messages posted to it
        // from WebView callbacks and from startAliPay are handled on that thread.
        mHandler = new Handler(this);
        mDataManager = new DataManager();
        mPayHelper = new PayHelper(this);
        // Registers JsOperation under the name "client", the window.client object used by every
        // javascript: call in this class. It is added before the first load so the first page can
        // already see it.
        mX5WebView.addJavascriptInterface(new JsOperation(), "client");
        mWebProgress.setMax(100);
        mWebProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (mWxPayBroadcastReceiver == null)
                mWxPayBroadcastReceiver = LocalBroadcastManager.getInstance(getApplicationContext());
            // The toolbar shows a loading title until onReceivedTitle supplies the page's own
            // title.
            setTitle(mToolbar, "加载中...", true);
            mWebLoadUrl = getFormatUrl(bundle);
            if (!DzgUtils.isNotNullOrEmpty(mWebLoadUrl)) {
                showErrorDialog("跳转失败，请于管理员联系。", true);
                return;
            }
            if (!UserUtils.isSignin()) {
                showErrorDialog("您还未登录或登录信息已失效，请重新登录。", true);
                return;
            }

            // Loading is delegated to WebDelegate; the clients and listeners are attached right
            // after.
            viewDelegate.loadWebUrl(mX5WebView, mWebLoadUrl);
            mX5WebView.setWebViewClient(webClient);
            mX5WebView.setWebChromeClient(chromeClient);
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if no app can,
            // the exception is only logged.
            mX5WebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Long press offers to save images only. It returns true for every hit type, so the
            // view's default long-press handling never runs.
            mX5WebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final WebView.HitTestResult hitTestResult = mX5WebView.getHitTestResult();
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("保存图片到本地");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = hitTestResult.getExtra();
                                if (!TextUtils.isEmpty(url)) {
                                    try {
                                        // Only a PNG data URI prefix is stripped and the rest is
                                        // treated as base64, so a plain image URL makes
                                        // Base64.decode throw IllegalArgumentException, which is
                                        // caught and only logged.
                                        if (url.startsWith("data:image/png;base64,")) {
                                            url = url.replaceAll("data:image/png;base64,", "");
                                        }
                                        byte[] b = Base64.decode(url, Base64.DEFAULT);
                                        Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
                                        // The file is named by the current time in milliseconds,
                                        // written as JPEG at quality 100 into the public Downloads
                                        // directory, and then announced to the media scanner so
                                        // gallery apps can list it.
                                        String fileName = System.currentTimeMillis() + ".jpg";
                                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName);
                                        FileOutputStream fos = new FileOutputStream(file);
                                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                        Toast.makeText(WebActivity.this, "成功保存图片到图库", Toast.LENGTH_SHORT).show();
                                    } catch (IOException | IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(WebActivity.this, "获取图片失败，无法保存", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Handles the pay result posted to mHandler after startAliPay: what == 3 carries a
     * Map<String,String> that PayResult reads. Only status "9000" is reported as success; any
     * other status is reported as failure and asks the page for reGenOrderId. Returning false lets
     * Handler go on to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = result.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    mPayHelper.runPayCallBack(true, resultStatus, mOrderNo);
                } else {
                    mPayHelper.runPayCallBack(false, resultStatus, mOrderNo);
                    // 触发H5支付监听事件：H5页面切换到支付方式选择界面
                    mX5WebView.loadUrl("javascript:window.client.getData(reGenOrderId());");
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Receives clicks from the four buttons of the popup built in popUpMyOverflow; most branches
     * first close the popup if it is showing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qr_code_btn: {
                if (mOverflowPopupWindow != null && mOverflowPopupWindow.isShowing()) {
                    mOverflowPopupWindow.dismiss();
                }
                // The dialog is shown before its QR image exists; the image is set right after,
                // while the dialog is on screen.
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .create();
                View viewQrcode = getLayoutInflater().inflate(R.layout.view_qrcode, null);
                if (!dialog.isShowing()) {
                    dialog.setView(viewQrcode);
                    dialog.show();
                }
                // Encodes mHyperShortLinkUrl as a 520 by 520 QR code with the launcher icon as
                // logo; that field stays the empty string until onShortLink(String) has fetched a
                // short link.
                final Bitmap qrBitmap = BarcodeEncoder.createQRImage(mHyperShortLinkUrl, 520, 520, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                AppCompatImageView imageView = viewQrcode.findViewById(R.id.qr_code);
                imageView.setImageBitmap(qrBitmap);

                viewQrcode.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // insertImage stores the bitmap in the MediaStore and returns its content
                        // URI as a string, or null when the insert fails.
                        final String path = MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, "PosterScreen_" + System.currentTimeMillis(), "Poster");
                        scannerConnection = new MediaScannerConnection(WebActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                                scannerConnection.scanFile(path, "image/jpeg");
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                scannerConnection.disconnect();
                            }
                        });
                        showSnackbar(mX5WebView, "二维码已保存至相册");
                        dialog.dismiss();
                    }
                });
            }
            break;
            case R.id.share_btn:
                overflowShareCommonWeb(false);
                break;
            case R.id.poster_btn:
                overflowShareCommonWeb(true);
                break;
            case R.id.short_link_btn:
                onShortLink();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the current short link to the clipboard under the label "share"; if no short link has
     * been fetched yet, the empty string is copied.
     */
    private void onShortLink() {
        if (mOverflowPopupWindow != null && mOverflowPopupWindow.isShowing()) {
            mOverflowPopupWindow.dismiss();
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("share", mHyperShortLinkUrl);
        clipboard.setPrimaryClip(clip);
        showErrorDialog("\"短链接\"已复制到剪切板");
    }

    /**
     * Builds the same Share.Params as shareCommonWeb from mParamMap and the two link fields. The
     * poster path adds share_poster and opens SharePosterActivity with the params as a Parcelable;
     * the other path opens ShareSdkDialog.
     */
    private void overflowShareCommonWeb(boolean isPoster) {
        if (mOverflowPopupWindow != null && mOverflowPopupWindow.isShowing()) {
            mOverflowPopupWindow.dismiss();
        }
        String shareVersion = mParamMap.get("share_version");
        Timber.e("====shareVersion：" + shareVersion);

        String mHeaderImage = mParamMap.get("img");
        String description = mParamMap.get("description");
        String title = mParamMap.get("title");

        Share.Params params = new Share.Params();
        params.setTitle(title);
        params.setContent(description);
        params.setHyperLink(mHyperlinkUrl);
        params.setHyperShortLinkUrl(mHyperShortLinkUrl);
        params.setImgUrl(mHeaderImage);
        if (isPoster) {
            String sharePoster = mParamMap.get("share_poster");
            params.setSharePoster(sharePoster);
            Bundle bundle = new Bundle();
            bundle.putParcelable(SharePosterActivity.SHARE_PARAMS, params);
            JumpUtils.openActivity(mX5WebView, SharePosterActivity.class, bundle);
        } else {
            new ShareSdkDialog(this, params).show();
        }
    }

    /**
     * Handles three kinds of result in turn: a cancel clears both pending file callbacks,
     * EasyImage then handles its own picker results, and request code 31 from openTelephoneBook
     * returns a contact. All three steps run for every result, so each step checks its own
     * condition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择文件返回
        if (resultCode == RESULT_CANCELED) {
            // 取消选择时需回调空值，不然再次选择会失效
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
        // EasyImage recognises its own request codes; only the first picked file is sent back to
        // the page.
        EasyImage.handleActivityResult(requestCode, resultCode, data, WebActivity.this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Timber.e(e);
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // 最后取第一个值
                Uri uri = Uri.fromFile(imageFiles.get(0));
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
            }

            //called the user cancels the image picking.
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(WebActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
        // 选择通讯录联系人
        if (requestCode == 31 && data != null) {
            // Returns without doing anything else when the result has no URI or the query returns
            // no cursor.
            Uri uri = data.getData();
            if (uri == null) return;
            Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
            if (cursor == null) return;
            // Every row is checked, and each valid number is sent to the page separately through
            // pickUser.
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number == null) continue;
                //去掉中间的空格
                number = number.replace(" ", "");
                // Numbers shorter than 11 characters once spaces are removed are skipped without a
                // message. For example, a number stored as "+86" plus 11 digits with spaces
                // becomes 14 characters once the spaces go, and the next step keeps its last 11.
                if (!DzgUtils.isNotNullOrEmpty(number) || number.length() < 11) {
                    continue;
                }
                //后11位就是手机号码(兼容带86和+86)
                number = number.substring(number.length() - 11);
                // 验证手机号
                if (!DzgUtils.matchesPhone(number)) {
                    // A number that fails matchesPhone shows a dialog, and the loop moves on to
                    // the next row.
                    showErrorDialog("请选择正确的中国移动手机号码");
                    continue;
                }
                // The display name is sent with the number as {"phone":...,"name":...}; the value
                // pickUser returns then passes through getData like every other javascript: call
                // here.
                String name = cursor.getString(1);
                JsonObject json = new JsonObject();
                json.addProperty("phone", number);
                json.addProperty("name", name);
                mX5WebView.loadUrl("javascript:window.client.getData(pickUser(" + json.toString() + "));");
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an app that is not installed, and that case
     * becomes false.
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Clears EasyImage state, removes the pay receiver if the broadcast manager was obtained, and
     * destroys the web view.
     */
    @Override
    public void onDestroy() {
        EasyImage.clearConfiguration(this);
        super.onDestroy();
        if (mWxPayBroadcastReceiver != null) {
            mWxPayBroadcastReceiver.unregisterReceiver(messageReceiver);
        }

        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
    }

    /**
     * Pauses the statistics session and the web view's timers and processing; onResume undoes each
     * step.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (mX5WebView != null) {
            mX5WebView.pauseTimers();
            mX5WebView.onPause();
        }
    }

    /**
     * Unregisters before registering so that repeated resumes keep a single registration of
     * messageReceiver. From the first onResume until onDestroy, pay broadcasts are received even
     * while the activity is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (!isFinishing() && mWxPayBroadcastReceiver != null) {
            mWxPayBroadcastReceiver.unregisterReceiver(messageReceiver);
            mWxPayBroadcastReceiver.registerReceiver(messageReceiver, new IntentFilter("WXPAY_BROADCAST_RECEIVER"));
        }

        if (mX5WebView != null) {
            mX5WebView.resumeTimers();
            mX5WebView.onResume();
        }

    }

    /**
     * Back is never handled natively here; the page's backHandle decides, and onConsoleMessage is
     * the fallback when the page has no such function.
     */
    @Override
    public void onBackPressed() {
        //在html页面中写一个backHandle()方法
        mX5WebView.loadUrl("javascript:backHandle()");
    }

    /**
     * Routes links, reacts to load errors and, after each page, refreshes the share state and asks
     * the page for its share parameters.
     */
    private WebViewClient webClient = new WebViewClient() {

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            if (webResourceResponse.getStatusCode() == 401) {
                UserUtils.setSignin(false);
                JumpUtils.openActivity(mX5WebView, SignInActivity.class);
                Toast.makeText(getApplicationContext(), "你的登录信息已失效，请重新登录", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            setToolbar("加载页面失败");
            showErrorDialog("加载页面失败，请稍后重试。 [" + errorCode + "]");
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (url.contains(".jsp") || url.contains(".shtml") || url.contains(".aspx") || url.contains(".html")) {
                Message message = mHandler.obtainMessage();
                message.what = 1825;
                // 0-不能、1-能、2-不明确
                message.arg1 = 2;
                canAppShare = false;
                mHandler.sendMessage(message);
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String shouldOverrideUrl) {
            if (shouldOverrideUrl.startsWith("scheme:") || shouldOverrideUrl.startsWith("tel:") || shouldOverrideUrl.startsWith("sms:")
                    || shouldOverrideUrl.startsWith("smsto:") || shouldOverrideUrl.startsWith("mms:") || shouldOverrideUrl.startsWith("mmsto:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shouldOverrideUrl)));
                return true;
            } else if (shouldOverrideUrl.startsWith("dzg://jcfw")) {
                JumpUtils.openActivity(mX5WebView, BasicsActivity.class);
                return true;
            } else if (shouldOverrideUrl.startsWith("dzg://kdyy")) {
                Bundle bundle = new Bundle();
                // 添加跳转参数
                bundle.putString("QUERY_PARAM", shouldOverrideUrl);
                JumpUtils.openActivity(mX5WebView, KDAppointmentActivity.class, bundle);
                return true;
            } else if (shouldOverrideUrl.startsWith("dzg://xhrw")) {
                Bundle bundle = new Bundle();
                // web的营销活动
                bundle.putBoolean("isChengdu", false);
                bundle.putBoolean("isH5", true);
                JumpUtils.openActivity(mX5WebView, MarketingActivity.class, bundle);
                return true;
            } else if (shouldOverrideUrl.startsWith("dzg://qhdxhrw")) {
                JumpUtils.openActivity(mX5WebView, PickNumAllActivity.class);
                return true;
            } else if (shouldOverrideUrl.startsWith("dzg://smkk")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(WebActivity.IS_WEB_JUMP, true);
                JumpUtils.openActivity(mX5WebView, OpenCardActivity.class, bundle);
                return true;
            } else if (shouldOverrideUrl.startsWith("dzg://smdj")) {
                JumpUtils.openActivity(mX5WebView, FillRegisterActivity.class);
                return true;
            } else if (shouldOverrideUrl.startsWith("mailto:")) {
                // MailTo splits the link into recipient, subject, cc and body; the view is
                // reloaded once the send screen has been started.
                MailTo mailTo = MailTo.parse(shouldOverrideUrl);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                startActivity(i);
                webView.reload();
                return true;
            } else if (shouldOverrideUrl.startsWith("dzg://emop")) {
                // 体验厅跳转
                boolean isInstall = isPkgInstalled("com.ai.emop");
                // When the package is present, its entry activity is started by explicit
                // component; otherwise a dialog offers to open the download link through
                // ACTION_VIEW.
                if (isInstall) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.ai.emop", "io.dcloud.PandoraEntryActivity"));
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(WebActivity.this)
                            .setMessage(getString(R.string.no_install_emop))
                            .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://203.0.113.12:10029/emop.apk"));
                                    startActivity(intent);
                                }
                            }).show();
                }
                return true;
            } else {
                webView.loadUrl(shouldOverrideUrl);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);
            webView.clearCache(true);
            // 加载页面失败时为"about:blank"
            if (pageUrl.equalsIgnoreCase("about:blank")) {
                setToolbar("" + pageUrl);
                showErrorDialog("加载页面失败，请联系相应管理人员或稍后再试。\n" + pageUrl, true);
                return;
            }
            // Skips the share refresh when the view has no current URL.
            if (mX5WebView.getUrl() == null) {
                return;
            }
            String url = mX5WebView.getUrl();
            // Share state is recomputed from the view's current URL; here only "canAppShare"
            // counts, not "detail" as in getFormatUrl.
            canAppShare = url.contains("canAppShare");
            Message message = mHandler.obtainMessage();
            message.what = 1825;
            // arg1 is 1 for canAppShare pages and for the all.jsp, all_sz.jsp and pay.shtml pages,
            // and 2 otherwise.
            int isShare = 2;
            if (canAppShare || url.contains("all.jsp") || url.contains("all_sz.jsp") || url.contains("pay.shtml")) {
                // 默认加载后可自己分享的网址
                isShare = 1;
            }
            message.arg1 = isShare;
            mHandler.sendMessage(message);

            // javascript交互方法，服务器方法回调：resShareParm
            webView.loadUrl("javascript:window.client.getData(resShareParm());");

            // 添加分享好友按钮
            if (canAppShare) {
                showShareMenu();
            } else {
                hiddenShareMenu();
            }

        }
    };
    /**
     * Passes page file choosers to EasyImage, provides the fallback when backHandle is missing,
     * drives the progress bar and title, and turns JS alerts and timeouts into dialogs.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        // Each file chooser entry point stores its callback and opens the EasyImage chooser with
        // gallery; the callback is answered later in onActivityResult.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            EasyImage.openChooserWithGallery(WebActivity.this, "Pick source", 0);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            EasyImage.openChooserWithGallery(WebActivity.this, "Pick source", 0);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            EasyImage.openChooserWithGallery(WebActivity.this, "Pick source", 0);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            EasyImage.openChooserWithGallery(WebActivity.this, "Pick source", 0);
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A console error naming backHandle means the page lacks the function that back and up
            // navigation call. The client then goes back in history, or finishes when there is no
            // history.
            if (consoleMessage.message().contains("Uncaught ReferenceError") && consoleMessage.message().contains("backHandle")) {
                // 页面未定义backHandle()时，由客户端处理返回
                if (!mX5WebView.canGoBack()) {
                    supportFinishAfterTransition();
                } else {
                    mX5WebView.goBack();
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onCloseWindow(WebView webView) {
            // 关闭WebView
            super.onCloseWindow(webView);
            supportFinishAfterTransition();
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // 控制页面加载时加载动画显示效果
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewDelegate == null) return;

                    //设置水平进度条的进度
                    mWebProgress.setProgress(newProgress);
                    if (mWebProgress != null && newProgress != 100) {
                        mWebProgress.setVisibility(View.VISIBLE);
                    } else if (mWebProgress != null) {
                        //关闭进度条
                        mWebProgress.setVisibility(View.GONE);
                    }
                }
            }, 500);

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // 更新toolbar标题（html的头部标题）
            if (DzgUtils.isNotNullOrEmpty(title) && getSupportActionBar() != null) {
                mToolbar.setTitle(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // 与html的alert显示框相似的效果
            showErrorDialog(message);
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onJsTimeout() {
            showErrorDialog("加载页面超时，请稍后再试", true);
            return super.onJsTimeout();
        }
    };

    private final class JsOperation {
        // H5页面返回切换页面
        @JavascriptInterface
        public void dobusiness() {
            supportFinishAfterTransition();
        }

        /**
         * Opens MainActivity without finishing this activity.
         */
        @JavascriptInterface
        public void buyphone() {
            JumpUtils.openActivity(mX5WebView, MainActivity.class);
        }

        @JavascriptInterface
        public void exitWeb() {
            supportFinishAfterTransition();
        }

        /**
         * Opens FriendAnalysisActivity and then finishes this activity.
         */
        @JavascriptInterface
        public void retryAnalysis() {
            // 圈子：测试失败重试按钮回调操作
            JumpUtils.openActivity(mX5WebView, FriendAnalysisActivity.class);
            supportFinishAfterTransition();
        }

        /**
         * Shares exactly the four values the page passes, with no short link, bypassing mParamMap
         * and the share_version check.
         */
        @JavascriptInterface
        public void handleShare(@NonNull String shareTitle, @NonNull String shareDes, @NonNull String shareImg, @NonNull String shareLinkUrl) {
            Share.Params params = new Share.Params();
            params.setTitle(shareTitle);
            params.setContent(shareDes);
            params.setHyperLink(shareLinkUrl);
            params.setImgUrl(shareImg);
            new ShareSdkDialog(WebActivity.this, params).show();
        }

        /**
         * Marks the user signed out, opens SignInActivity and finishes this activity.
         */
        @JavascriptInterface
        public void jumpToSignin(@NonNull String obj) {
            Toast.makeText(WebActivity.this, "您还未登录或登录信息已失效，请重新登录。", Toast.LENGTH_LONG).show();
            UserUtils.setSignin(false);
            JumpUtils.openActivity(mX5WebView, SignInActivity.class);
            supportFinishAfterTransition();
        }

        /**
         * Expects a JSON object with payPlat and orderInfo.orderId. Both are stored before the
         * order request so the later pay callbacks can report mOrderNo and choose the path by
         * mPayType. The whole JSON is sent to payOrder, the subscription ends when the activity is
         * destroyed, and malformed JSON is only logged.
         */
        @JavascriptInterface
        public void appPay(String payJson) {
            try {
                JSONObject json = new JSONObject(payJson);
                JSONObject orderInfo = json.optJSONObject("orderInfo");
                mOrderNo = orderInfo.optString("orderId");
                mPayType = json.optString("payPlat");
                mDataManager.payOrder(json.toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SubscriberCallBack<CommonResponse<JsonElement>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onSuccess(CommonResponse<JsonElement> jsonElementCommonResponse) {
                                dismissWaitDialog();
                                // On success the data is the pay payload: an object for "20",
                                // passed to startWxPay, or a string for "14", passed to
                                // startAliPay, whose result returns through mHandler to
                                // handleMessage.
                                if (jsonElementCommonResponse.isSuccess()) {
                                    JsonElement json = jsonElementCommonResponse.getData();
                                    if (json.isJsonNull()) {
                                        showErrorDialog("解析支付参数异常，请重试提交订单！");
                                        return;
                                    }

                                    if (TextUtils.equals(mPayType, "20")) {
                                        // 微信接口支付操作
                                        mPayHelper.startWxPay(json.getAsJsonObject());
                                    } else if (TextUtils.equals(mPayType, "14")) {
                                        // 支付宝接口支付操作
                                        mPayHelper.startAliPay(json.getAsString(), mHandler);
                                    } else {
                                        showErrorDialog("支付方式为选择或异常，请检查！");
                                    }
                                } else {
                                    showErrorDialog("获取订单参数异常，请重试提交！");
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                dismissWaitDialog();
                                // The throwable's message goes straight into the dialog; a null
                                // message shows as the text null.
                                String msg = t.getMessage();
                                showErrorDialog("" + msg);
                            }
                        });

            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        /**
         * 选择通讯录联系人
         */
        @JavascriptInterface
        public void openTelephoneBook() {
            // 选择通讯录联系人操作
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            // Request code 31 ties this pick to the contact branch of onActivityResult.
            startActivityForResult(intent, 31);
        }

        // 只用于获取分享参数使用
        @JavascriptInterface
        public void getData(String jsonStr) {
            // Parses "key=value&&key=value" into mParamMap, replacing its contents; input rejected
            // by DzgUtils.isNotNullOrEmpty leaves the map as it is. Every javascript: call here
            // wraps its page function in window.client.getData, so any accepted return from
            // resShareParm, reGenOrderId or pickUser lands here too.
            Timber.e("=====Share：" + jsonStr);
            if (DzgUtils.isNotNullOrEmpty(jsonStr)) {
                String[] params = jsonStr.split("&&");
                Timber.e("=====mParamMap：" + mParamMap);
                mParamMap.clear();
                Timber.e("=====mParamMap 2 ：" + mParamMap);
                for (String paramPair : params) {
                    String[] param = paramPair.split("=");
                    // Splitting on "=" also splits values that contain "=", so the pieces after
                    // the first are joined back. For example, "url=h?a=1&b=2" splits to [url, h?a,
                    // 1&b, 2], and param[1] becomes "h?a=1&b=2".
                    if (param.length > 2) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(param[1]);
                        for (int i = 2; i < param.length; i++) {
                            sb.append("=");
                            sb.append(param[i]);
                        }
                        param[1] = sb.toString();
                    }
                    // A key with no value, such as "img=", splits to a single element and is
                    // stored with an empty string.
                    if (param.length == 1) {
                        mParamMap.put(param[0], "");
                    } else {
                        mParamMap.put(param[0], param[1]);
                    }
                }

            }
        }
    }

    /**
     * Short link fetched by onShortLink(String); shareCommonWeb, the QR code and the clipboard
     * copy all read it.
     */
    private String mHyperShortLinkUrl = "";
    /**
     * Long link last sent for shortening; share() compares it with mParamMap's url so the existing
     * short link is reused instead of fetched again.
     */
    private String mHyperlinkUrl = "";

    /**
     * Does nothing unless canAppShare is set. With no parameters from the page it shares a link
     * built from the start URL. If the page's url equals the one already shortened it shares at
     * once; otherwise it stores the new url and fetches its short link, and sharing follows in
     * that request's callback.
     */
    private void share() {
        if (!canAppShare) {
            return;
        }
        if (mParamMap == null || mParamMap.size() <= 0) {
            shareMyCommonWeb();
            return;
        }
        if (mHyperlinkUrl.equals(mParamMap.get("url"))) {
            // 已得到短链接则直接分享
            shareCommonWeb();
        } else {
            mHyperlinkUrl = mParamMap.get("url");
            onShortLink(mHyperlinkUrl);
        }
    }

    /**
     * Sends the long URL as url_long to sinaShorten and expects a JSON array whose first object
     * holds url_short. A null or empty reply ends with nothing shared. The wait dialog is closed
     * on success, on failure and on completion.
     */
    private void onShortLink(String url) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("url_long", url);
        new DataManager(true).sinaShorten(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        dismissWaitDialog();
                        if (jsonElement.isJsonNull()) {
                            return;
                        }
                        if (jsonElement.isJsonArray()) {
                            JsonArray shorts = jsonElement.getAsJsonArray();
                            if (shorts.size() > 0) {
                                JsonObject item = shorts.get(0).getAsJsonObject();
                                mHyperShortLinkUrl = item.get("url_short").getAsString();
                                shareCommonWeb();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }
                });

    }

    /**
     * Builds params from mParamMap's img, description and title plus the two link fields. A
     * share_version of "1" opens the overflow popup, whose buttons lead to onClick; any other
     * value, or a missing key, opens ShareSdkDialog directly.
     */
    private void shareCommonWeb() {

        String mHeaderImage = mParamMap.get("img");
        String description = mParamMap.get("description");
        String title = mParamMap.get("title");

        Share.Params params = new Share.Params();
        params.setTitle(title);
        params.setContent(description);
        params.setHyperLink(mHyperlinkUrl);
        params.setHyperShortLinkUrl(mHyperShortLinkUrl);
        params.setImgUrl(mHeaderImage);
        // 判断当前是否为新版分享规则，是：弹出分享菜单，否：分享ShareSDK
        boolean isContainsVersion = mParamMap.containsKey("share_version");
        if (isContainsVersion) {
            String shareVersion = mParamMap.get("share_version");
            Timber.e("====shareVersion：" + shareVersion);
            if (shareVersion.equals("1")) {
                popUpMyOverflow();
            } else {
                new ShareSdkDialog(this, params).show();
            }
        } else {
            new ShareSdkDialog(this, params).show();
        }
    }


    /**
     * Places the popup below the action bar at the top end of the window: yOffset is the top of
     * the visible frame plus the bar height, for example 63 + 147 = 210 px, and xOffset is 48 dp
     * converted to pixels. Does nothing when there is no action bar.
     */
    private void popUpMyOverflow() {
        if (getSupportActionBar() == null) {
            return;
        }
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int yOffset = frame.top + getSupportActionBar().getHeight();
        int xOffset = ViewSizeUtils.dip2px(this, 48);
        View popView = getLayoutInflater().inflate(
                R.layout.action_overflow_popwindow, null);
        // The popup's buttons use this activity as listener, so their clicks arrive in onClick.
        popView.findViewById(R.id.share_btn).setOnClickListener(this);
        popView.findViewById(R.id.poster_btn).setOnClickListener(this);
        popView.findViewById(R.id.qr_code_btn).setOnClickListener(this);
        popView.findViewById(R.id.short_link_btn).setOnClickListener(this);
        mOverflowPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even one without a bitmap, is set so that touches outside can
        // dismiss the popup.
        mOverflowPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mOverflowPopupWindow.setOutsideTouchable(true);
        mOverflowPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mOverflowPopupWindow.showAtLocation(mToolbar,
                Gravity.TOP | Gravity.END, xOffset, yOffset);
    }

    /**
     * Only share() calls this, and only when mParamMap is empty, so title, description and image
     * are null here and only the link carries content. The link marks the share as forwarded:
     * "h/p?saleType=1&x=2" becomes "h/p?saleType=2&x=2", "h/p?id=1" becomes "h/p?id=1&saleType=2",
     * and "h/p" becomes "h/p?saleType=2".
     */
    private void shareMyCommonWeb() {
        String mHeaderImage = mParamMap.get("img");
        String description = mParamMap.get("description");
        String title = mParamMap.get("title");
        String hyperlinkUrl;
        // 转发给好友时标记为他人分享
        if (mWebLoadUrl.contains("saleType=1")) {
            hyperlinkUrl = mWebLoadUrl.replace("saleType=1", "saleType=2");
        } else {
            hyperlinkUrl = mWebLoadUrl.contains("?") ? mWebLoadUrl + "&saleType=2" : mWebLoadUrl + "?saleType=2";
        }

        Share.Params params = new Share.Params();
        params.setTitle(title);
        params.setContent(description);
        params.setHyperLink(hyperlinkUrl);
        params.setImgUrl(mHeaderImage);
        new ShareSdkDialog(this, params).show();
    }
}
