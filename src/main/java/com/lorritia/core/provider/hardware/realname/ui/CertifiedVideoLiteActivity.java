/*
 * Records a short video from the camera with a seconds counter and a text watermark, lets the user
 * review it in an ExoPlayer, then uploads it as a multipart form and returns the server file name
 * to the caller. onCameraCreated reads the intent extras, builds the file name, inflates the
 * layout after a short delay and wires the buttons. takenVideo starts or stops recording;
 * onVideoTaken either plays the clip or forces a reshoot, depending on how many seconds the timer
 * counted. submit checks the file and the forced-playback rule before uploading. mVideoDuration,
 * forcedPlayEnded and mVideoFile are shared between the timer, the player listener, the camera
 * callbacks and the upload.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.DefaultAllocator;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.lorritia.core.R;
import com.lorritia.core.databinding.ActivityCertifiedVideoLiteBinding;
import com.lorritia.core.helper.ClickProxy;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.BaseCameraActivity;
import com.lorritia.core.ui.dialog.ProgressDialog2;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.obmemex.model.Progress;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.jakewharton.rxbinding4.view.RxView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.VideoCodec;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import timber.log.Timber;

/**
* 视频录制
*/
public class CertifiedVideoLiteActivity extends BaseCameraActivity {

    /**
     * Created on the first submit and reused for every retry.
     */
    private ProgressDialog2 mProgressDialog;
    @State
    String mPaperlessFileName;
    private ActivityCertifiedVideoLiteBinding mBinding;
    protected ExoPlayer mExoPlayer;
    /**
     * Becomes null after a successful upload, so a later submit takes the missing-file branch.
     */
    private File mVideoFile;
    @State
    long mVideoDuration;
    @State
    int mVideoDurationMillis = 60;
    @State
    long mVideoMinDuration = 5000;
    @State
    boolean forcedPlayEnded = false;

    /**
     * Built once in setupVideoTakenTimer; while it is null, startTakenTimer only resets the
     * counter.
     */
    private Observable<Long> mTimerObservable;
    private Disposable mTimerDisposable;

    private void setupVideoTakenTimer() {
        Timber.i("setupVideoTakenTimer %s", mVideoDurationMillis);
        // Emits 1, 2, … mVideoDurationMillis, the first value at once and then one per second.
        // With the default 60, the values run from 1 to 60 and the stream completes after 59
        // seconds.
        mTimerObservable = Observable.intervalRange(1L, mVideoDurationMillis, 0L, 1L, TimeUnit.SECONDS);
    }

    private void startTakenTimer() {
        Timber.i("startTakenTimer " + mVideoDurationMillis + " mTimerObservable " + mTimerObservable);
        // Reset before the null check, so the counter is zeroed even when no timer exists.
        mVideoDuration = 0L;
        if (mTimerObservable == null)
            return;

        mBinding.countdownText.setVisibility(View.VISIBLE);
        mBinding.countdownText.setText(null);
        // Each call subscribes again, so counting restarts at 1. The subscription ends in
        // stopTakenTimer or, at the latest, on ON_DESTROY.
        mTimerDisposable = mTimerObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(integer -> {
                    // onVideoTaken later reads this value, even after stopTakenTimer has run,
                    // because stopping the timer does not clear it.
                    mVideoDuration = integer;
                    mBinding.countdownText.setText(String.valueOf(integer));
                }, throwable -> {
                    mBinding.countdownText.setText(null);
                    mBinding.countdownText.setVisibility(View.GONE);
                });
    }


    private void stopTakenTimer() {
        Timber.i("stopTakenTimer " + mVideoDurationMillis + " mTimerDisposable " + mTimerDisposable);
        if (mTimerDisposable != null) mTimerDisposable.dispose();
        mBinding.countdownText.setText(null);
        mBinding.countdownText.setVisibility(View.GONE);
    }


    /**
     * Forwards camera errors to the base class and decides what happens with each finished clip.
     */
    private class SampleCameraListener extends CameraListener {
        // Notified when some error occurs.
        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            cameraError(mBinding.cameraView, exception);
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
            // Seconds times 1000 are compared with milliseconds, and the test is strict. Example:
            // stopping after tick 5 gives 5000, which is not greater than 5000, so the clip is
            // reshot; tick 6 gives 6000, so it plays. When onPause has set the counter to 0, the
            // clip is always reshot.
            if (mVideoDuration * 1000 > mVideoMinDuration) {
                playVideo(result.getFile().getAbsolutePath());
            } else {
                reShoot();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reopens the camera only when the camera view, not the review player, is showing.
            // Exceptions are swallowed, including those from touching mBinding before the delayed
            // layout inflation.
            if (ViewHelper.isVisible(mBinding.cameraView)) {
                reShoot();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // In camera mode, zeroing mVideoDuration makes onVideoTaken reject the interrupted
            // clip. In review mode, playback is only paused.
            if (ViewHelper.isVisible(mBinding.cameraView)) {
                stopTakenTimer();
                mVideoDuration = 0L;
                if (mBinding.cameraView.isTakingVideo()) {
                    Toaster.show("视频录制被中断，请重新录制！");
                    mBinding.cameraView.stopVideo();
                }
                mBinding.cameraView.close();
            } else {
                if (mExoPlayer != null && mExoPlayer.isPlaying()) {
                    mExoPlayer.pause();
                    mExoPlayer.setPlayWhenReady(false);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * playVideo removes this listener before adding it, so it stays registered once however often
     * a clip is played.
     */
    private final Player.Listener mPlayerEventListener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int i) {
            // Returning to any other state after the end, such as seeking back, clears the flag
            // again.
            forcedPlayEnded = i == Player.STATE_ENDED;
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException e) {
            Player.Listener.super.onPlayerError(e);
            Timber.e("onPlayerError：%s", e.getMessage());
            // Confirming the error dialog only clears the flag; the clip stays loaded.
            showAlertDialog("视频播放异常：" + e.getMessage(), () -> {
                forcedPlayEnded = false;
            });
        }
    };

    @Override
    protected void onCameraCreated(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes and mBinding is never created.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        final String phoneNumber = bundle
                .getString("phone_number", "");
        final boolean extra = bundle.getBoolean("extra", false);
        // The name is the time in yyyyMMddHHmmss, an underscore, then the phone number as returned
        // by parseRegPhone; the file is that name plus ".mp4" in the app files directory.
        mPaperlessFileName = DateHelper.getNow("yyyyMMddHHmmss") + "_" +
                RestConstant.parseRegPhone(phoneNumber, false);
        mVideoFile = new File(getFilesDir(), mPaperlessFileName + ".mp4");

        // The layout and every listener are set up 26 ms later; until then mBinding is null.
        uiHandler.postDelayed(() -> {
            mBinding = ActivityCertifiedVideoLiteBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());
            mBinding.cameraView.setMode(Mode.VIDEO);
            mBinding.cameraView.setAudio(Audio.ON);
            mBinding.cameraView.setVideoCodec(VideoCodec.H_264);
            setupCameraView(mBinding.cameraView);
            mBinding.cameraView.addCameraListener(new SampleCameraListener());
            // The switch button is hidden when the device has no front camera.
            if (!CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
                ViewHelper.setViewInvisible(mBinding.switchBtn);
            }

            // Both bottom panels are 284 plus the navigation bar height tall, with a bottom
            // padding of bar height plus 12, so their buttons sit above the navigation bar and
            // both panels occupy the same area.
            final int bars = ImmersionBar.getNavigationBarHeight(this);
            Timber.e("navBarSize %s", bars + 12);
            ConstraintLayout.LayoutParams actionViewParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    bars + 284);
            actionViewParams.bottomToBottom = ConstraintSet.PARENT_ID;
            mBinding.actionView.setLayoutParams(actionViewParams);
            mBinding.actionView.setPadding(0, 20, 0, bars + 12);

            ConstraintLayout.LayoutParams playBtnsParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    bars + 284);
            playBtnsParams.bottomToBottom = ConstraintSet.PARENT_ID;
            mBinding.playBtns.setLayoutParams(playBtnsParams);
            mBinding.playBtns.setPadding(0, 0, 0, bars + 12);

            // Must run before the first takenVideo; otherwise no seconds are counted and every
            // clip is reshot.
            setupVideoTakenTimer();

            // throttleFirst drops taps for 2 seconds after each accepted one, so a double tap
            // starts only one upload. The "extra" flag is sent as perusalFlag "Y" or "N".
            RxView.clicks(mBinding.completeBtn)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(unit -> submit(phoneNumber, extra ? "Y" : "N"));

            RxView.clicks(mBinding.cancelBtn)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(unit -> reShoot());

            RxView.clicks(mBinding.switchBtn)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(unit -> {
                        // Checked again at tap time, although the button is already hidden when
                        // there is no front camera.
                        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
                            Facing facing = mBinding.cameraView.toggleFacing();
                            Timber.d("Facing: %s", facing);
                            Toaster.show("摄像头切换成功");
                        } else {
                            Toaster.show("该设备不支持摄像头切换");
                        }
                    });

            // The taken button goes through ClickProxy with mVideoMinDuration and a fallback that
            // only warns while a recording is running.
            mBinding.takenBtn.setOnClickListener(new ClickProxy(v -> takenVideo(), mVideoMinDuration, () -> {
                if (mBinding.cameraView.isTakingVideo()) {
                    Toaster.show("录制时间太短，请按照规范录制！");
                }
            }));
        }, 26);
    }

    /**
     * Acts as a toggle. While recording, it stops the timer and the camera, and the clip then
     * arrives in onVideoTaken. Otherwise it starts a recording limited to 1000 ×
     * mVideoDurationMillis ms (60000 by default), starts the timer and switches the UI to
     * recording mode.
     */
    private void takenVideo() {
        Timber.d("takenVideo isTakingVideo " + mBinding.cameraView.isTakingVideo() + " mVideoDurationMillis "
                + mVideoDurationMillis + " mVideoDuration " + mVideoDuration);
        if (mBinding.cameraView.isTakingVideo()) {
            Toaster.show("您已结束录制，如需查看视频请手动播放。");
            stopTakenTimer();
            mBinding.cameraView.stopVideo();
        } else {
            Timber.d("VideoFile  " + mVideoFile.getAbsolutePath()
                    + " Duration " + mVideoDurationMillis);
            mBinding.cameraView.takeVideoSnapshot(mVideoFile, 1000 * mVideoDurationMillis);
            startTakenTimer();
            upTakenView(true);
            mBinding.cameraGroup.setVisibility(View.VISIBLE);
            mBinding.playGroup.setVisibility(View.GONE);
            // The watermark holds a label, the current time and the employee code from
            // parseEmpCode.
            String watermarkText = "四川移动大掌柜入网(A)" + DateHelper.getNow() +
                    " [ " + RestConstant.parseEmpCode() + " ]";
            mBinding.watermark.setText(watermarkText);
        }
    }

    private void playVideo(String filePath) {
        // Does nothing before the layout exists or when there is no path.
        if (mBinding == null || InputHelper.isEmpty(filePath)) {
            return;
        }
        stopTakenTimer();
        mBinding.cameraView.close();
        mBinding.cameraGroup.setVisibility(View.GONE);
        mBinding.playGroup.setVisibility(View.VISIBLE);

        try {
            uiHandler.post(() -> {
                Timber.e("playVideo %s", filePath);
                // The player is built on the first playback and reused for later clips.
                if (mExoPlayer == null) {
                    DefaultLoadControl lc = new DefaultLoadControl.Builder()
                            .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                            .setTargetBufferBytes(C.LENGTH_UNSET)
                            .setBufferDurationsMs(10000, 120000, 1000, 1000)
                            .setPrioritizeTimeOverSizeThresholds(true).build();
                    mExoPlayer = new ExoPlayer.Builder(this).setLoadControl(lc).build();
                }
                mExoPlayer.removeListener(mPlayerEventListener);
                mExoPlayer.addListener(mPlayerEventListener);

                mBinding.playerView.setPlayer(mExoPlayer);
                MediaItem mediaItem = MediaItem.fromUri(filePath);
                // Resetting the position makes each new clip start at 0. prepare only loads the
                // clip and does not start playback.
                mExoPlayer.setMediaItem(mediaItem, true);
                mExoPlayer.prepare();
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns to camera mode. Closing then opening the camera restarts the preview. Before the
     * first playback mExoPlayer is null, and the resulting exception is swallowed.
     */
    private void reShoot() {
        stopTakenTimer();
        upTakenView(false);
        mBinding.watermark.setText(null);
        mBinding.cameraView.close();
        mBinding.cameraView.open();
        mBinding.cameraGroup.setVisibility(View.VISIBLE);
        mBinding.playGroup.setVisibility(View.GONE);
        try {
            mExoPlayer.setPlayWhenReady(false);
        } catch (Exception ignore) {
        }
    }

    /**
     * true shows the stop icon and label and hides the switch button and the time tips; false
     * restores them.
     */
    private void upTakenView(boolean isTaking) {
        ViewHelper.setDrawableTopCompat(mBinding.takenBtn,
                ViewHelper.getDrawable(this,
                        isTaking ? R.drawable.ic_taken_stop : R.drawable.ic_taken_btn));
        mBinding.switchBtn.setVisibility(isTaking ? View.GONE : View.VISIBLE);
        int visibility = isTaking ? View.GONE : View.VISIBLE;
        mBinding.tipsTimeText.setVisibility(visibility);
        mBinding.takenBtn.setText(isTaking ? "停止录制" : "开始录制");
    }

    /**
     * With the global forced-play setting off, this always passes. With it on, a clip of at least
     * 10 s needs the position to be at 10 s or later, for example 12000 of 30000 passes. A shorter
     * clip, such as 8 s, needs the player to be in the ended state. An unknown duration is a
     * negative value, so it also falls to the ended check.
     */
    private boolean isMeetsForcedPlayback() {
        if (mExoPlayer == null) return false;
        long duration, mRealPlayerTimer;
        duration = mExoPlayer.getDuration();
        mRealPlayerTimer = mExoPlayer.getCurrentPosition();
        Timber.e("isMeetsForcedPlayback=" + duration
                + " mRealPlayerTimer=" + mRealPlayerTimer
                + " forcedPlayCompletion=" + forcedPlayEnded);
        if (DzgGlobal.get().certifiedVideoForcedPlay()) {
            if (duration >= 10_000) {
                return mRealPlayerTimer >= 10_000;
            } else {
                return forcedPlayEnded;
            }
        } else {
            return true;
        }
    }

    private void submit(String regPhone, String perusalFlag) {
        // The camera is closed first, even if a check below then returns early.
        mBinding.cameraView.close();
        if (mVideoFile == null || !mVideoFile.exists()) {
            // A missing file offers a reshoot or a cancel that finishes with RESULT_CANCELED.
            showAlertDialog("文件不存在或失效，请重新录制！", this::reShoot, "放弃",
                    () -> {
                        setResult(RESULT_CANCELED);
                        supportFinishAfterTransition();
                    });
            return;
        }
        if (!isMeetsForcedPlayback()) {
            Toaster.show("至少需要观看视频10秒钟");
            return;
        }
        try {
            mExoPlayer.setPlayWhenReady(false);
        } catch (Exception ignore) {
        }
        // Created once with a 0–100 scale; it cannot be dismissed by the user.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog2(this);
            mProgressDialog.setProgressMode(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMax2(100);
            mProgressDialog.setMessage2("视频上传中...");
        }
        mProgressDialog.show();

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("phoneNo", regPhone);
        builder.addFormDataPart("perusalFlag", perusalFlag);
        builder.addFormDataPart("isSupplement", "1");
        // Progress callbacks are posted to uiHandler before they update the dialog; the current
        // value is cast to int against the maximum of 100.
        builder.addPart(RestConstant.parseVideo(mVideoFile, (Progress progress) -> {
            uiHandler.post(() -> {
                if (mProgressDialog != null && progress != null) {
                    mProgressDialog.setMessage2("视频上传中...");
                    mProgressDialog.setProgress2((int) progress.getCurrent());
                }
            });
        }));
        RestProvider.createApiService(RestConstants.getWzhBaseUrl())
                .uploadVideo(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> submitOnDispose(regPhone, perusalFlag))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<JsonObject>() {
                    @Override
                    public void successfully(final JsonObject m) {
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        StringBuilder sb = new StringBuilder();
                        // Success needs retCode "0000" and a non-empty fileName. Only then is the
                        // local file deleted, and the fileName is returned under "extra" with
                        // CERTIFIED_VIDEO_OK.
                        if (InputHelper.equals("0000", JsonHelper.getString(m, "retCode"))) {
                            String fileName = JsonHelper.getString(m, "fileName");
                            if (InputHelper.isEmpty(fileName)) {
                                sb.append("无纸化返回文件名无效！\n入网号码：");
                                sb.append(regPhone).append("\n办理时间：");
                                sb.append(DateHelper.getNow())
                                        .append("\n信息来源：一点通-无纸化\n");
                                sb.append("请求接口：").append("wzhFile/uploadVideoFile\n");
                                sb.append("是否重试？");
                                showAlertDialog(sb, () -> submit(regPhone, perusalFlag), "放弃",
                                        () -> {
                                            setResult(RESULT_CANCELED);
                                            supportFinishAfterTransition();
                                        });
                            } else {
                                FileHelper.deleteFile(mVideoFile);
                                mVideoFile = null;
                                showAlertDialog("视频上传成功，请继续!", () -> {
                                    Intent intent = new Intent();
                                    intent.putExtra("extra", fileName);
                                    setResult(Constants.CERTIFIED_VIDEO_OK, intent);
                                    supportFinishAfterTransition();
                                });
                            }
                        } else {
                            // Any other retCode shows the whole response and offers a retry or a
                            // reshoot.
                            sb.append(m).append("\n入网号码：");
                            sb.append(regPhone).append("\n办理时间：");
                            sb.append(DateHelper.getNow())
                                    .append("\n信息来源：无纸化\n");
                            sb.append("请求接口：").append("wzhFile/uploadVideoFile\n");
                            sb.append("是否重试？");
                            showAlertDialog(sb, () -> submit(regPhone, perusalFlag), "重录",
                                    () -> reShoot());
                        }
                    }

                    @Override
                    public void failed(final Throwable m) {
                        // A transport failure shows its message and offers a retry or a cancel
                        // with RESULT_CANCELED.
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        StringBuilder sb = new StringBuilder();
                        sb.append(m.getMessage()).append("\n入网号码：");
                        sb.append(regPhone).append("\n办理时间：");
                        sb.append(DateHelper.getNow()).append("\n信息来源：")
                                .append("无纸化\n");
                        sb.append("请求接口：").append("wzhFile/uploadVideoFile\n");
                        sb.append("是否重试？");
                        showAlertDialog(sb, () -> submit(regPhone, perusalFlag), "放弃",
                                () -> {
                                    setResult(RESULT_CANCELED);
                                    supportFinishAfterTransition();
                                });
                    }
                });
    }

    private void submitOnDispose(String regPhone, String perusaFlag) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // After destruction no retry dialog is shown; only the progress dialog is dismissed.
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        showAlertDialog("上传视频中段或取消，是否立即重试上传？",
                () -> submit(regPhone, perusaFlag), getString(R.string.cancel),
                null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the recording unless a successful upload has already cleared mVideoFile.
        FileHelper.deleteFile(mVideoFile);
        if (mBinding != null) stopTakenTimer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The player is stopped, detached from the view and released before the camera is
        // destroyed; any exception, such as one from a null mBinding, is swallowed.
        try {
            if (mExoPlayer != null) {
                mExoPlayer.stop();
                mExoPlayer.setPlayWhenReady(false);
                mExoPlayer.clearMediaItems();
                mBinding.playerView.setPlayer(null);
                mExoPlayer.release();
                mExoPlayer = null;
            }
            mBinding.cameraView.destroy();
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back is blocked while recording. Otherwise playback is paused and a confirmation dialog
        // can finish the activity with RESULT_CANCELED. Both paths return false; true is returned
        // only when an exception is caught.
        if (mBinding.cameraView.isTakingVideo()) {
            Toaster.show("拍摄期间不可返回！");
            return false;
        }
        try {
            if (mExoPlayer != null && mExoPlayer.isPlaying()) {
                mExoPlayer.setPlayWhenReady(false);
            }
            showAlertDialog("确认是否放弃录制？", () -> {
                Toaster.show("已放弃");
                setResult(RESULT_CANCELED);
                supportFinishAfterTransition();
            }, null);
            return false;
        } catch (Exception ignore) {
            return true;
        }
    }

    @Override
    protected boolean isRecordVideo() {
        return true;
    }
}
