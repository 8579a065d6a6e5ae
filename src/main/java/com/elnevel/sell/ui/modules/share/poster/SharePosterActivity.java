/*
 * Shows one poster from the share parameters passed in the launching Intent, with a store and
 * clerk caption and a QR code of the share link laid over it, and lets the user send or save it.
 * onCreate checks the extras, binds the views, then calls setData, which starts the Glide load and
 * draws the QR code. When the bitmap arrives, the poster container is resized to the bitmap's
 * pixel size, and screenshot() captures it a moment later. The path stored in mScreenshotPath is
 * what the WeChat, Timeline, QQ and save buttons hand on.
 */
package com.elnevel.sell.ui.modules.share.poster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elnevel.sell.R;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.BitmapHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ShareHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.hjq.toast.Toaster;
import com.obmemex.model.ShareDao;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.FileHelper;
import com.obmemex.shared.helper.QrCodeHelper;
import com.jakewharton.rxbinding4.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 商户海报
 *
 */
public class SharePosterActivity extends BaseFrameActivity {
    AppCompatButton shareWx;
    AppCompatButton shareQq;
    AppCompatButton shareTimeline;
    AppCompatButton shareSave;
    ImageView posterImage;
    TextView businessName;
    ImageView qrCode;
    TextView posterTitle;
    RelativeLayout posterLayout;
    /**
     * Read from the "share_params" extra; onCreate finishes before any view work when it is
     * absent, so later code treats it as non-null.
     */
    private ShareDao mParams;
    /**
     * Empty until the first successful poster load triggers screenshot(); once set it is not
     * replaced.
     */
    private String mScreenshotPath;

    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);

        // A missing bundle and a missing parcelable end the same way: a toast and a finish,
        // returning before views are bound or listeners attached.
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Toaster.show("海报分享失败，缺少必要参数！");
            supportFinishAfterTransition();
            return;
        }

        mParams = bundle.getParcelable("share_params");
        if (mParams == null) {
            Toaster.show("海报分享失败，缺少必要参数！");
            supportFinishAfterTransition();
            return;
        }

        shareWx = findViewById(R.id.share_wx);
        shareQq = findViewById(R.id.share_qq);
        shareTimeline = findViewById(R.id.share_timeline);
        shareSave = findViewById(R.id.share_save);
        posterImage = findViewById(R.id.poster_image);
        businessName = findViewById(R.id.business_name);
        qrCode = findViewById(R.id.qr_code);
        posterTitle = findViewById(R.id.poster_title);
        posterLayout = findViewById(R.id.poster_layout);

        final String title = mParams.getTitle();
        final String tariff = mParams.getTariffName();
        setToolbarTitle(title);
        // Uses the tariff name when present and falls back to the title, which also becomes the
        // toolbar title.
        businessName.setText(InputHelper.isEmpty(tariff) ? title : tariff);

        setData();

        // Only the first tap in any one-second window acts, and the subscription is disposed at
        // ON_DESTROY so it cannot outlive the activity.
        RxView.clicks(shareWx)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> ShareHelper.Companion.getInstance(mContext).goWeChat(mScreenshotPath));

        RxView.clicks(shareTimeline)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> ShareHelper.Companion.getInstance(mContext).goWeChatTimeLine(mScreenshotPath));

        RxView.clicks(shareQq)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> ShareHelper.Companion.getInstance(mContext).goQQ(mScreenshotPath));

        RxView.clicks(shareSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // The screenshot only exists once the poster has loaded
                    final File screenshotFile = InputHelper.isEmpty(mScreenshotPath) ? null : new File(mScreenshotPath);
                    if (screenshotFile != null && screenshotFile.exists()) {
                        // The copy gets a name built from DateHelper.getFileTime(), in the form
                        // Screenshot_<time>.JPG; a null result from copyImage is reported as a
                        // failed save.
                        final File file = FileHelper.copyImage(screenshotFile, "Screenshot_" + DateHelper.getFileTime() + ".JPG");
                        Toaster.show(file == null ? "保存失败！" : "保存成功，请查看相册！");
                        // Runs after every copy attempt, whether or not it succeeded, passing the
                        // "poster_amount" key with the share parameters.
                        ShareHelper.Companion.getInstance(mContext).save("poster_amount", mParams);
                    } else {
                        Toaster.show("保存失败，原始文件不存在！");
                    }
                });
    }

    /**
     * Captures posterLayout only while no path is stored, so later calls keep the first capture.
     */
    private void screenshot() {
        if (InputHelper.isEmpty(mScreenshotPath)) {
            mScreenshotPath = BitmapHelper.takeScreenshot(SharePosterActivity.this, posterLayout);
        }
    }

    private void setData() {
        // The wait dialog stays up until one of the Glide listener callbacks dismisses it.
        showWaitDialog();

        // The QR code encodes the short link when there is one and the full link otherwise.
        String shortLink = mParams.getShortLinkUrl();
        if (InputHelper.isEmpty(shortLink)) shortLink = mParams.getLinkUrl();
        final String text = "店名：" + UserPrefs.storeName() + "\n店员：" + UserPrefs.getName() + " " + UserPrefs.getUsername();
        posterTitle.setText(text);

        Glide.with(this)
                .asBitmap()
                .load(mParams.getPoster())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        dismissWaitDialog();
                        showAlertDialog(e != null ? ("加载海报失败，请稍后再试！" + e.getMessage()) : "加载海报失败，请稍后再试！", true);
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target; the alert includes the exception message when one is given.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        dismissWaitDialog();
                        final int minW = resource.getWidth();
                        final int minH = resource.getHeight();

                        // Only a bitmap with a positive size reshapes the layout and is captured;
                        // otherwise nothing is resized and no screenshot is taken.
                        if (minW > 0 && minH > 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) posterLayout.getLayoutParams();
                            // Sizing the container to the bitmap makes the captured area the same
                            // pixel size as the poster image.
                            layoutParams.width = minW;
                            layoutParams.height = minH;
                            posterLayout.setLayoutParams(layoutParams);

                            // The caption spans the poster width and is pinned to the bottom, with
                            // fixed pixel margins on the left, right and bottom.
                            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(minW, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            titleParams.leftMargin = 76;
                            titleParams.rightMargin = 58;
                            titleParams.bottomMargin = 42;
                            titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            posterTitle.setLayoutParams(titleParams);

                            LinearLayout.LayoutParams qrParams = (LinearLayout.LayoutParams) qrCode.getLayoutParams();
                            // The QR side is a third of the poster width plus 14 px; a 900 px wide
                            // poster gives 900 / 3 + 14 = 314 px square.
                            qrParams.width = qrParams.height = minW / 3 + 14;
                            qrCode.setLayoutParams(qrParams);

                            // The 24 ms delay gives the new layout params a chance to take effect
                            // before the capture.
                            posterLayout.postDelayed(() -> screenshot(), 24);
                        }
                        // Returning false lets Glide still deliver the bitmap into posterImage.
                        return false;
                    }
                })
                .into(posterImage);

        // The code is built synchronously right after the Glide request starts; a null bitmap
        // raises an alert instead of drawing a code.
        Bitmap bm = QrCodeHelper.generate(shortLink);
        if (bm != null) {
            bm = BitmapHelper.addLogo(bm, BitmapFactory.decodeResource(getResources(), R.drawable.ic_qrcode_image));
            qrCode.setImageBitmap(bm);
        } else {
            showAlertDialog("支付二维码生成失败！", true);
        }
    }

}
