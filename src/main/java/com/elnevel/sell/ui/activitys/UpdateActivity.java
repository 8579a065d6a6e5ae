/*
 * Shows the details of an available app update, and downloads and installs the new package.
 * onCreate reads the Update extra and closes the screen at once if it is missing or has an empty
 * description. Otherwise it renders the HTML changelog, using this activity as the ImageGetter, so
 * inline images load asynchronously through getDrawable and loadImage. A throttled tap on the
 * update button starts enqueueDownload, which streams progress into the progress bar and then
 * passes the finished file to requestLocationPermission to launch the installer. handleBackPress
 * blocks leaving during a forced update and otherwise uses a double-press rule.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.CloseActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityUpdateBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.DownloadHelper;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.obmemex.model.Update;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class UpdateActivity extends BaseFrameActivity implements Html.ImageGetter {
    /** Extra key of the update to show (read in onCreate). */
    public static final String UPDATE = "extra";
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Time of the last back press that was not blocked by a forced update. It starts at 0, so the
     * first press always falls outside the window.
     */
    private long mBackPressed;
    private ActivityUpdateBinding mBinding;
    private Update mUpdate;
    /**
     * Taken from the "skip" extra. When true, back is allowed through without the double-press
     * rule.
     */
    private boolean skipUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityUpdateBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle("版本升级", v -> supportFinishAfterTransition());

        // The key is the same literal as UPDATE.
        mUpdate = getIntent().getParcelableExtra("extra");
        if (mUpdate == null || InputHelper.isEmpty(mUpdate.getDescription()))
            supportFinishAfterTransition();
        else {
            skipUpdate = getIntent().getBooleanExtra("skip", false);

            // A maximum of 100 matches the percentage scale that enqueueDownload writes into the
            // bar.
            mBinding.progressBar.setMax(100);
            mBinding.versionLog.setMovementMethod(LinkMovementMethod.getInstance());
            StringBuilder builder = new StringBuilder();
            // The current version shown is a fixed string, not read from the package.
            builder.append("当前版本：").append("8.2.0.0913").append("\n");
            builder.append("最新版本：").append(mUpdate.getAppName());
            mBinding.versionName.setText(builder.toString());
            String updateContent = mUpdate.getDescription();
            if (InputHelper.isEmpty(updateContent)) {
                mBinding.versionLog.setText("修复已知bug，性能优化！");
            } else {
                // Each styled paragraph opening is turned into a line break, which keeps the
                // compact rendering readable.
                updateContent = updateContent.replace("<p style=\"white-space: normal;\">", "<br />");
                // Passing this as the ImageGetter routes every img tag through getDrawable. The
                // tag handler only logs unknown tags and adds nothing to the text.
                Spanned spanned = Html.fromHtml(updateContent, Html.FROM_HTML_MODE_COMPACT, this,
                        (opening, tag, editable, xmlReader) -> {
                            Timber.d("handleTag= %s", opening + " tag= " + tag);
                        });
                mBinding.versionLog.setText(spanned);
            }

            // throttleFirst lets only the first tap in each one-second window start a download, so
            // quick repeat taps do not start parallel downloads.
            RxView.clicks(mBinding.updateBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(o -> enqueueDownload(mUpdate.getDownloadPath()));
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        Timber.w("ImageGetter:%s", source);
        if (InputHelper.isEmpty(source)) return null;

        // Relative sources get the server prefix from RestConstants. For example, "/img/a.png"
        // becomes that prefix followed by "/img/a.png".
        if (!URLUtil.isNetworkUrl(source)) {
            source = RestConstants.replaceModePath() + source;
        }


        // Level 0 holds the placeholder drawable, whose intrinsic size gives the initial bounds.
        // loadImage later adds level 1 and switches to it.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = ContextCompat.getDrawable(this, R.drawable.glide_drawable);
        if (empty != null) {
            d.addLevel(0, 0, empty);
            d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

            loadImage(source, d);
            return d;
        }
        // If the placeholder resource cannot be loaded, the image is dropped and no download is
        // started.
        return null;
    }

    private void loadImage(String source, LevelListDrawable d) {
        // The blocking network read runs on the io scheduler. The result is delivered on the main
        // thread, where the views can be changed.
        Single.<Bitmap>create(emitter -> {
                    Timber.d("doInBackground:%s", source);
                    try {
                        InputStream is = new URL(source).openStream();
                        emitter.onSuccess(BitmapFactory.decodeStream(is));
                    } catch (IOException e) {
                        emitter.onError(e);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bitmap -> {
                            Timber.d("onPostExecute drawable: %s", d);
                            Timber.d("onPostExecute bitmap: %s", bitmap);
                            // BitmapFactory returns null when the stream cannot be decoded. In
                            // that case the placeholder stays, and the text is not set again.
                            if (bitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                // The bounds are changed to the bitmap's size, so the image takes
                                // its real width and height once the text is laid out again.
                                d.addLevel(1, 1, drawable);
                                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                d.setLevel(1);
                                // Re-set the text so the view picks up the loaded image
                                CharSequence s = mBinding.versionLog.getText();
                                mBinding.versionLog.setText(s);
                            }
                        },
                        Timber::e);
    }

    private void enqueueDownload(String url) {
        // Downloads go into an "apk" subfolder of the external cache directory, which is created
        // if needed. A failed mkdirs is not stopped here; the download itself will then fail.
        File destFile = new File(getExternalCacheDir(), "apk");
        if (!destFile.exists()) {
            boolean mkdirs = destFile.mkdirs();
            if (mkdirs) {
                Timber.w("Download created：  %s", destFile.getAbsolutePath());
            }
        }
        // A null file name becomes the literal name "null" through String.valueOf.
        File apkFile = new File(destFile, String.valueOf(mUpdate.getFileName()));
        // Stops the download if the file name would resolve outside the apk folder, for example a
        // name such as "../x.apk".
        if (!isInsideDir(destFile, apkFile)) {
            Toaster.show("新版本安装包下载失败！");
            return;
        }
        // The button is hidden while the progress bar shows. Every path below restores the button.
        mBinding.progressBar.setVisibility(View.VISIBLE);
        mBinding.updateBtn.setVisibility(View.GONE);
        mBinding.progressBar.setMax(100);
        DownloadHelper.get().execute(url, apkFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(progress -> uiHandler.post(() -> {
                    Timber.i("DownloadProgress：%s", progress.getProgress() * 100);
                    // The fraction is scaled and truncated. For example, 0.457 becomes 45.7 and
                    // then 45.
                    mBinding.progressBar.setProgress((int) (progress.getProgress() * 100));
                }))
                .filter(progress -> progress.isDone())
                .map(progress -> progress.getData())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(file -> {
                            dismissWaitDialog();
                            // A download can finish without a file on disk. That case shows a
                            // retry message instead of launching the installer.
                            if (file.exists()) {
                                mBinding.progressBar.setVisibility(View.GONE);
                                mBinding.updateBtn.setVisibility(View.VISIBLE);
                                requestLocationPermission(file);
                            } else {
                                Toaster.show("安装失败，请重新下载！");
                                mBinding.progressBar.setVisibility(View.GONE);
                                mBinding.updateBtn.setVisibility(View.VISIBLE);
                            }
                        },
                        throwable -> {
                            Timber.e(throwable);
                            mBinding.progressBar.setVisibility(View.GONE);
                            mBinding.updateBtn.setVisibility(View.VISIBLE);
                            Toaster.show("新版本安装包下载失败！" + ErrorHelper.formatThrowable(throwable));
                        });
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The trailing
     * separator stops a sibling folder from matching by prefix. For example, the dir "/c/apk"
     * gives "/c/apk/", and "/c/apkx/a" does not start with it.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private void requestLocationPermission(File file) {
        // The permission to install unknown sources must be granted before the package installer
        // can be opened. If it is refused, only a message is shown.
        XXPermissions.with(this)
                .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                .request((grantedList, isAllGranted) -> {
                    if (isAllGranted) {
                        try {
                            Toaster.show("启动安装...");
                            //TIP:安装APP
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // FileProvider throws if the authority is not configured or the file
                            // lies outside its paths. The catch below reports that and restores
                            // the button.
                            Uri uri = FileProvider.getUriForFile(this, "com.elnevel.sell.provider", file);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // The read grant lets the installer open the content URI that
                            // FileProvider returns.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toaster.show("安装失败，请重试！" + e.getMessage());
                            mBinding.progressBar.setVisibility(View.GONE);
                            mBinding.updateBtn.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toaster.show("未允许安装未知源权限，无法更新");
                    }
                });
    }

    /**
     * A forced update always blocks leaving, and the blocked press is not recorded. When
     * skipUpdate is set, back returns true before any timestamp is kept. Otherwise a press within
     * TIME_INTERVAL of the previous one opens CloseActivity in a cleared task. For example, a
     * press at 10000 with mBackPressed 0 only shows the toast. A second press at 11500 meets 12000
     * > 11500 and exits.
     */
    @Override
    public boolean handleBackPress() {
        if (mUpdate != null && mUpdate.isForceUpdate()) {
            showAlertDialog("当前版本为强制升级版本，需升级版本后才能继续使用大掌柜");
            return false;
        } else if (skipUpdate) {
            return true;
        } else if (mBackPressed + TIME_INTERVAL > DateHelper.getNowMillis()) {
            Intent intent = new Intent(this, CloseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            Toaster.show("再次点击[返回键]退出更新！");
        }

        // Recorded after both the exit and the toast branches, so each press starts a new
        // two-second window.
        mBackPressed = DateHelper.getNowMillis();
        return false;
    }

}
