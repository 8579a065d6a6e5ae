/*
 * Previews a bitmap taken from ResultHolder, titling the screen by the stored IS_HANDHELD_PHOTO
 * flag. On submit, the bitmap is compressed to a JPEG in the app's files directory on an IO
 * thread, and the file path is returned to the caller as the COMPRESS_HEADER_PATH extra with
 * RESULT_OK. Cancel closes the screen without setting a result. mResultBitmap is shared by the
 * preview view, the background compression and the completion callback, which recycles it when the
 * work ends.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.PreviewDelegate;
import com.elnevel.sell.util.ResultHolder;
import com.elnevel.sell.util.WeakHandler;
import com.orhanobut.hawk.Hawk;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import net.bither.util.NativeUtil;

public class PreviewActivity extends BaseFrameActivity<PreviewDelegate> {
    @BindView(R.id.cancel_btn)
    AppCompatButton mCancelBtn;
    @BindView(R.id.submit_btn)
    AppCompatButton mSubmitBtn;
    @BindView(R.id.toolbar2)
    Toolbar mToolbar;
    @BindView(R.id.preview_view)
    AppCompatImageView mPreviewView;
    @BindView(R.id.hint2_txt)
    AppCompatTextView mHint2Txt;

    /**
     * Shown in the preview and compressed on submit. It is recycled and set to null once
     * compression completes, so a later submit would take the error branch.
     */
    private Bitmap mResultBitmap;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        // The translucent status bar flag exists only from KitKat (API 19), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mResultBitmap = ResultHolder.getImage();
        // With nothing to preview, the screen closes at once and sets no result.
        if (mResultBitmap == null) {
            supportFinishAfterTransition();
        } else {
            // Read from Hawk storage, defaulting to false when never written. True gives the
            // handheld-ID title and shows the second hint; false gives the store-photo title and
            // hides it.
            boolean onHand = Hawk.get("IS_HANDHELD_PHOTO", false);
            if (onHand) {
                setToolbar("人像手持身份证证件照");
                mHint2Txt.setVisibility(View.VISIBLE);
            } else {
                setToolbar("门店照片");
                mHint2Txt.setVisibility(View.GONE);
            }
            mPreviewView.setImageBitmap(mResultBitmap);
        }

    }

    @OnClick({R.id.submit_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // The wait dialog is closed again in onCompleted or in onFailure.
                showWaitDialog();
                Flowable.create(new FlowableOnSubscribe<File>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<File> emitter) throws Exception {
                        if (mResultBitmap != null) {
                            // The millisecond timestamp gives each compression its own file name,
                            // e.g. tempCompress_<millis>.jpg under getFilesDir().
                            String tempFileName = "tempCompress_" + System.currentTimeMillis() + ".jpg";
                            File file = new File(getFilesDir(), tempFileName);
                            // Runs on the io scheduler set by subscribeOn. The file is emitted
                            // only after compression has written to its path.
                            NativeUtil.compressBitmap(mResultBitmap, file.getPath());
                            emitter.onNext(file);
                        } else {
                            emitter.onError(new Throwable("Need to compress the file does not exist!"));
                        }
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberCallBack<File>() {
                            @Override
                            public void onCompleted() {
                                // Guards against recycling twice. The image view is cleared first
                                // so it no longer draws the bitmap being recycled.
                                if (mResultBitmap != null && !mResultBitmap.isRecycled()) {
                                    mPreviewView.setImageDrawable(null);
                                    mResultBitmap.recycle();
                                    mResultBitmap = null;
                                }
                                dismissWaitDialog();
                            }

                            @Override
                            public void onSuccess(File file) {
                                final String headerPath = file.getAbsolutePath();
                                // Setting the result and finishing happen 150 ms after success,
                                // posted through a new WeakHandler on the main thread.
                                WeakHandler handler = new WeakHandler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        Intent intent = new Intent();
                                        // Absolute path of the compressed JPEG. The caller reads
                                        // it from the result intent under COMPRESS_HEADER_PATH.
                                        bundle.putString("COMPRESS_HEADER_PATH", headerPath);
                                        intent.putExtras(bundle);
                                        setResult(RESULT_OK, intent);
                                        supportFinishAfterTransition();
                                    }
                                }, 150);

                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // Only the wait dialog is closed here; the screen stays open and
                                // no result is set.
                                dismissWaitDialog();
                            }

                        });

                break;
            case R.id.cancel_btn:
                // No setResult call happens on this path, so the caller receives Android's default
                // RESULT_CANCELED.
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    protected Class<PreviewDelegate> getDelegateClass() {
        return PreviewDelegate.class;
    }
}
