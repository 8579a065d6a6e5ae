/*
 * Shows a share poster made of a Glide-loaded image, a title and content text, and a QR code for
 * the share link, then shares a snapshot of that layout. Each share button first copies the poster
 * layout into a bitmap. That bitmap is sent to WeChat chat or timeline through a one-item
 * Flowable, written to a JPEG for QQ, or inserted into the media store for saving. The QQ path
 * keeps the file path in a field so the IUiListener callbacks can delete that file however the
 * share ends. bindEvenListener must run before any click, because it binds the views and creates
 * both SDK handles.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Share;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.SharePosterDelegate;
import com.elnevel.sell.ui.widget.ShareSdkDialog;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.camera.BitmapHelper;
import com.elnevel.sell.util.glide.GlideApp;
import com.lorritia.common.barcodescanner.BarcodeEncoder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class SharePosterActivity extends BaseFrameActivity<SharePosterDelegate> implements IUiListener {
    /**
     * Key under which the starting intent must carry a Share.Params parcelable; bindEvenListener
     * reads it from the extras.
     */
    public static String SHARE_PARAMS = "share_params";

    @BindView(R.id.toolbar2)
    Toolbar mToolbar;
    @BindView(R.id.poster_image)
    AppCompatImageView mPosterImage;
    @BindView(R.id.poster_title)
    AppCompatTextView mPosterTitle;
    @BindView(R.id.qr_code)
    AppCompatImageView mQrCode;
    @BindView(R.id.poster_layout)
    RelativeLayout mPosterLayout;

    /**
     * Kept in a field because the anonymous client below calls scanFile and disconnect on this
     * same connection.
     */
    private MediaScannerConnection scannerConnection;
    /**
     * Snapshot taken at the start of every click; the WeChat Flowable emits this field rather than
     * a parameter.
     */
    private Bitmap mScreenBitmap = null;
    private IWXAPI mIWXAPI;
    private Tencent mTencent;
    /**
     * Path of the JPEG written for the latest QQ share, read by the delayed runnable and by all
     * three IUiListener callbacks.
     */
    private String mShareQQFilePath;

    @Override
    protected Class<SharePosterDelegate> getDelegateClass() {
        return SharePosterDelegate.class;
    }

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Views are bound against the delegate's root view, so every @BindView field is null until
        // this call returns.
        ButterKnife.bind(this, viewDelegate.getRootView());
        // The bundle is dereferenced without a check, so the starting intent must carry extras.
        Bundle bundle = getIntent().getExtras();

        mIWXAPI = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", true);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        Share.Params params = bundle.getParcelable(SHARE_PARAMS);
        // With no params, no title, poster or QR code is set and the views keep their layout
        // defaults.
        if (params != null) {
            setToolbar(params.getTitle());
            mPosterTitle.setText(params.getTitle() + "\n" + params.getContent());
            // The same drawable serves as placeholder while loading, as the error image on
            // failure, and as the fallback when the poster URL is null; DiskCacheStrategy.ALL
            // caches both source and decoded data.
            final RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(getApplicationContext()).asBitmap().load(params.getSharePoster()).error(R.mipmap.cry_no_order).placeholder(R.mipmap.cry_no_order).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.cry_no_order);

            bitmapRequestBuilder.into(mPosterImage);
            // Encodes the short link as a 550 by 550 QR bitmap, with the app logo decoded from
            // resources passed as the logo argument.
            Bitmap bitmap = BarcodeEncoder.createQRImage(params.getHyperShortLinkUrl(), 550, 550, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
            mQrCode.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the QQ SDK with this activity as listener, which is how
        // onComplete, onError and onCancel get called.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // QQ SDK request / share result codes
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * Builds the QQ share bundle around a local image path and posts shareToQQ to the SDK's main
     * handler; the outcome comes back through the IUiListener methods.
     */
    private void shareImgToQQ(final String imgUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(SharePosterActivity.this, params, SharePosterActivity.this);
            }
        });
    }

    @OnClick({R.id.share_wx, R.id.share_timeline, R.id.share_qq, R.id.share_save, R.id.share_more})
    public void onViewClicked(View view) {
        // Captured before the switch, so share_save and share_more also take a snapshot;
        // share_more falls to default and does nothing more.
        mScreenBitmap = getScreenViewBitmap(mPosterLayout);

        switch (view.getId()) {
            case R.id.share_wx:
                onShare2Wechat(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.share_timeline:
                onShare2Wechat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.share_qq:
                // QQ is given a file path rather than a bitmap, so the snapshot is written to disk
                // first; a null result means the write threw.
                final String savedPath = saveImage(mScreenBitmap);
                if (savedPath == null) {
                    showSnackbar(mPosterImage, "分享异常，请稍后再试");
                    break;
                }
                mShareQQFilePath = savedPath;
                // The share runs 50 ms later on the main looper; the log records whether the file
                // exists at that moment.
                mQrCode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Timber.e("=====path：" + new File(mShareQQFilePath).exists());
                        shareImgToQQ(mShareQQFilePath);
                    }
                }, 50);
                break;
            case R.id.share_save:
                // insertImage returns the new content URI as a string, or null if the insert
                // failed; that string is what gets scanned below.
                final String screenPath = MediaStore.Images.Media.insertImage(getContentResolver(), mScreenBitmap, "PosterScreen_" + System.currentTimeMillis(), "Poster");
                scannerConnection = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        // Scanning waits for the connection, and onScanCompleted disconnects it,
                        // so each save opens and closes one connection.
                        scannerConnection.scanFile(screenPath, "image/jpeg");
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        scannerConnection.disconnect();
                    }
                });
                // The connection is only opened when the insert returned a value; otherwise it is
                // created and dropped.
                if (screenPath != null) {
                    scannerConnection.connect();
                }
                showErrorDialog("海报保存到本地成功，请至相册中查看");
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current millisecond into the public
     * Pictures directory, returning its path or null on IOException.
     */
    private String saveImage(@NonNull Bitmap bmp) {
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
        // Joining the directory and name this way gives the same string as file.getPath().
        return appDir + "/" + fileName;
    }

    private Bitmap getScreenViewBitmap(@NonNull View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // The drawing cache is copied because disabling the cache on the next line releases the
        // cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * If WeChat is available, the snapshot goes through a one-item Flowable on the main thread to
     * onSuccess, which builds and sends the image message for the given scene.
     */
    private void onShare2Wechat(final int scene) {
        if (ShareSdkDialog.isWebchatAvaliable(this)) {
            Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<Bitmap> emitter) throws Exception {
                    try {
                        emitter.onNext(mScreenBitmap);
                    } finally {
                        // The finally block completes the stream after the single emission,
                        // whether or not onNext throws.
                        emitter.onComplete();
                    }
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberCallBack<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (bitmap != null) {
                                WXImageObject imgObj = new WXImageObject(bitmap);

                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgObj;

                                // The 165 by 165 thumbnail is scaled with filtering and turned
                                // into bytes before it is recycled, because thumbData needs the
                                // bytes and not the bitmap.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 165, 165, true);
                                bitmap.recycle();
                                msg.thumbData = DzgUtils.bmpToByteArray(thumbBmp, 31);
                                thumbBmp.recycle();

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = ShareSdkDialog.buildTransaction("img");
                                req.message = msg;
                                // Scene is either session or timeline, as passed by onViewClicked.
                                req.scene = scene;


                                mIWXAPI.sendReq(req);
                            } else {
                                showSnackbar(mPosterImage, "分享异常，请稍后再试：分享图标获取失败。");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            showSnackbar(mPosterImage, t.getMessage());
                        }
                    });
        } else {
            showSnackbar(mPosterImage, "您还未安装微信或微信版本过低");
        }
    }

    @Override
    public void onComplete(Object o) {
        // Each of the three QQ callbacks runs this delete, so the temporary JPEG is removed on
        // success, error or cancel alike.
        BitmapHelper.deleteImageWithUriIfExists(mShareQQFilePath,getApplicationContext());
    }

    @Override
    public void onError(UiError uiError) {
        BitmapHelper.deleteImageWithUriIfExists(mShareQQFilePath,getApplicationContext());
    }

    @Override
    public void onCancel() {
        BitmapHelper.deleteImageWithUriIfExists(mShareQQFilePath,getApplicationContext());
    }
}
