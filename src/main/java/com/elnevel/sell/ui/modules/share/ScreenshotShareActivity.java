/*
 * Shows a screenshot from a file path passed in the intent and offers four actions. Three hand the
 * path to ShareHelper's goWeChat, goWeChatTimeLine and goQQ calls, and the fourth copies the file
 * through FileHelper.copyImage. The activity finishes at once with a toast when the extras or the
 * path are missing. Each button's clicks are throttled, and the subscriptions are disposed when
 * the activity reaches ON_DESTROY.
 */
package com.elnevel.sell.ui.modules.share;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityScreenshotShareBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ShareHelper;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.FileHelper;
import com.jakewharton.rxbinding4.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ScreenshotShareActivity extends BaseFrameActivity {

    @Override
    public boolean handleBackPress() {
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras and an empty "extra" string end the same way: a toast about missing
        // parameters, a finish, and an early return before any layout is set.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Toaster.show("启动分享失败，缺少必要参数！");
            supportFinishAfterTransition();
            return;
        }
        String path = extras.getString("extra");
        if (InputHelper.isEmpty(path)) {
            Toaster.show("启动分享失败，缺少必要参数！");
            supportFinishAfterTransition();
            return;
        }

        ActivityScreenshotShareBinding binding = ActivityScreenshotShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setTitle("分享至...", v -> supportFinishAfterTransition());

        // The image fits inside the view at no less than scale 1, with tiling and zoom turned off,
        // so it stays a single static preview. The same path string is read as a URI here and as a
        // file path when saving.
        binding.screenshotImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        binding.screenshotImage.setMinScale(1.0f);
        binding.screenshotImage.setImage(ImageSource.uri(path).tilingDisabled());
        binding.screenshotImage.setZoomEnabled(false);

        // The poster_share_names array must hold at least four entries, in button order.
        String[] names = getResources().getStringArray(R.array.poster_share_names);
        binding.wxBtn.setText(names[0]);
        binding.wxfBtn.setText(names[1]);
        binding.qqBtn.setText(names[2]);
        binding.downloadBtn.setText(names[3]);

        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap starts only one share.
        RxView.clicks(binding.wxBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    ShareHelper.Companion.getInstance(mContext).goWeChat(path);
                });

        RxView.clicks(binding.wxfBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    ShareHelper.Companion.getInstance(mContext).goWeChatTimeLine(path);
                });

        RxView.clicks(binding.qqBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    ShareHelper.Companion.getInstance(mContext).goQQ(path);
                });

        RxView.clicks(binding.downloadBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Saving happens only if the file still exists. The copy is named
                    // "Screenshot_" plus DateHelper.getFileTime() with a .JPG suffix, and a
                    // non-null result from copyImage counts as success.
                    File file = new File(path);
                    if (file.exists()) {
                        boolean success = FileHelper.copyImage(file, "Screenshot_" + DateHelper.getFileTime() + ".JPG") != null;
                        Toaster.show(success ? "保存成功，请查看相册！" : "保存失败！");
                    } else {
                        Toaster.show("保存失败，原始文件不存在！");
                    }
                });
    }
}
