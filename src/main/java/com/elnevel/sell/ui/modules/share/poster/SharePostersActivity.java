/*
 * Lets the user pick one of several poster templates and share the chosen one. onCreate checks the
 * share parameters and sets the caption and QR code once. It then parses the JSON array of
 * template URLs into a horizontal list, with the first entry selected and loaded. Each loadImage
 * call resizes the poster container to the fetched bitmap, enables or disables the share button,
 * and clears mScreenshotPath on success, so the next share tap captures the template currently
 * shown. The share tap passes that capture and the parameters to a WebShareDialog.
 */
package com.elnevel.sell.ui.modules.share.poster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.elnevel.sell.ui.modules.share.WebShareDialog;
import com.lorritia.core.helper.BitmapHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.google.gson.JsonArray;
import com.hjq.toast.Toaster;
import com.obmemex.model.ShareDao;
import com.obmemex.model.SharePosters;
import com.obmemex.shared.helper.QrCodeHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 商户海报
 *
 */
public class SharePostersActivity extends BaseFrameActivity {
    RecyclerView recyclerView;
    AppCompatButton shareBtn;
    ImageView posterImage;
    TextView businessName;
    ImageView qrCode;
    TextView posterTitle;
    RelativeLayout posterLayout;

    /**
     * Read from the "share_params" extra; onCreate finishes early when it is missing, so later
     * code treats it as non-null.
     */
    private ShareDao mParams;
    /**
     * Cleared after each successful template load and filled lazily by the share tap.
     */
    private String mScreenshotPath;

    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_posters);

        final Bundle bundle = getIntent().getExtras();
        // A missing bundle and a missing parcelable both toast and finish before any view is
        // bound.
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

        recyclerView = findViewById(R.id.recycler_view);
        shareBtn = findViewById(R.id.share_btn);
        posterImage = findViewById(R.id.poster_image);
        businessName = findViewById(R.id.business_name);
        qrCode = findViewById(R.id.qr_code);
        posterTitle = findViewById(R.id.poster_title);
        posterLayout = findViewById(R.id.poster_layout);

        final String tariff = mParams.getTariffName();
        setToolbarTitle("选择海报模板");
        // Falls back to the title when the tariff name is empty.
        businessName.setText(InputHelper.isEmpty(tariff) ? mParams.getTitle() : mParams.getTariffName());
        // First line holds the store name, second line the user's name followed by the username.
        final String text = "店名：" + UserPrefs.storeName() + "\n店员：" + UserPrefs.getName() + " " + UserPrefs.getUsername();
        posterTitle.setText(text);

        String shortLink = mParams.getShortLinkUrl();
        // The QR code encodes the short link when there is one, otherwise the full link.
        if (InputHelper.isEmpty(shortLink)) shortLink = mParams.getLinkUrl();
        Bitmap bm = QrCodeHelper.generate(shortLink);
        if (bm != null) {
            bm = BitmapHelper.addLogo(bm, BitmapFactory.decodeResource(getResources(), R.drawable.ic_qrcode_image));
            qrCode.setImageBitmap(bm);
        } else {
            showAlertDialog("支付二维码生成失败！");
        }

        // Only the first tap per second acts; from(this) disposes at the event matching the
        // current state, which here in onCreate is onDestroy.
        RxView.clicks(shareBtn).throttleFirst(1, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(unit -> {
            // A capture is taken only when no path is stored, which after a template change holds
            // because loadImage cleared it.
            if (InputHelper.isEmpty(mScreenshotPath)) {
                mScreenshotPath = BitmapHelper.takeScreenshot(SharePostersActivity.this, posterLayout);
            }
            // The 42 ms delay comes before the dialog opens; the dialog closes on an outside touch
            // and uses a light status bar.
            shareBtn.postDelayed(() -> SharedDialog.showCustom(SharePostersActivity.this, new WebShareDialog(mContext, mParams, mScreenshotPath)).dismissOnTouchOutside(true).isLightStatusBar(true), 42);
        });

        final String posters = mParams.getPosterArray();
        Timber.e("posters:    %s", posters);
        // By this point the share listener and QR code are already set up; an empty template
        // string still toasts and finishes.
        if (InputHelper.isEmpty(posters)) {
            Toaster.show("海报分享失败，缺少必要参数！");
            supportFinishAfterTransition();
            return;
        }

        // The first URL is loaded straight away, matching the entry marked selected in the list
        // below.
        final JsonArray array = JsonHelper.parse(posters).getAsJsonArray();
        loadImage(array.get(0).getAsString());

        final List<SharePosters> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Only index 0 starts selected; three URLs give flags true, false, false.
            list.add(new SharePosters(array.get(i).getAsString(), i == 0));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PostersAdapter adapter = new PostersAdapter(Glide.with(this));
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(list);
        // A tap clears every flag, selects the tapped item, refreshes the whole list and loads
        // that template.
        adapter.setOnItemClickListener((quickAdapter, view, pos) -> {
            final SharePosters data = adapter.getItem(pos);
            if (data != null) {
                final List<SharePosters> ps = adapter.getData();
                for (int i = 0; i < ps.size(); i++) {
                    ps.get(i).setSelected(false);
                }
                data.setSelected(true);
                adapter.notifyDataSetChanged();

                loadImage(data.getImgUrl());
            }
        });
    }

    private void loadImage(String url) {
        // Dismissed by whichever Glide callback runs.
        showWaitDialog();

        Glide.with(this)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        dismissWaitDialog();
                        // A failed load disables sharing until a later load succeeds.
                        shareBtn.setEnabled(false);
                        showAlertDialog(e != null ? ("加载海报失败，请稍后再试！" + e.getMessage()) : "加载海报失败，请稍后再试！", true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        dismissWaitDialog();
                        final int minW = resource.getWidth();
                        final int minH = resource.getHeight();

                        // Only a bitmap with a positive size re-enables sharing and reshapes the
                        // layout.
                        if (minW > 0 && minH > 0) {
                            shareBtn.setEnabled(true);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) posterLayout.getLayoutParams();
                            layoutParams.width = minW;
                            layoutParams.height = minH;
                            // Centres the resized poster inside its LinearLayout parent.
                            layoutParams.gravity = Gravity.CENTER;
                            posterLayout.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(minW, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Fixed pixel margins pin the caption to the poster's bottom edge,
                            // spanning its width.
                            titleParams.leftMargin = 72;
                            titleParams.rightMargin = 58;
                            titleParams.bottomMargin = 36;
                            titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            posterTitle.setLayoutParams(titleParams);

                            LinearLayout.LayoutParams qrParams = (LinearLayout.LayoutParams) qrCode.getLayoutParams();
                            // The QR side is a third of the width plus 8 px; a 900 px wide
                            // template gives 900 / 3 + 8 = 308 px.
                            qrParams.width = qrParams.height = minW / 3 + 8;
                            qrCode.setLayoutParams(qrParams);

                            // Dropping the old path forces the next share tap to capture the newly
                            // shown template rather than reuse the previous one.
                            mScreenshotPath = null;
                        } else {
                            // A zero-size bitmap is treated as a failed load: sharing is disabled
                            // and the user is alerted.
                            shareBtn.setEnabled(false);
                            showAlertDialog("加载海报异常，请重试！", true);
                        }
                        // Returning false lets Glide still set the bitmap into posterImage.
                        return false;
                    }
                })
                .into(posterImage);
    }

}
