/*
 * Runs a guided video recording in which a customer reads a generated statement aloud, then checks
 * the recording and uploads it together with verification flags. onCreate reads the extras and
 * requestPermission gates everything else; needsPermission then builds the layout, camera,
 * statement text and timer, and exchanges the portrait id for an image. During recording,
 * cameraProcessor watches frames for a single face and takes snapshots; onPictureTaken sends the
 * first one to portraitVerification. onVideoTaken hands the file to extractAudio, which sends the
 * audio to submitAudio and starts playVideo. submit checks the file, the portrait result and the
 * watched time, then uploads through getVideoObservable. The mode flags, the face bitmap and the
 * verification fields written into mVerifiedExtra are shared across these steps and read back at
 * upload time.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.databinding.ActivityVideoSnapshotBinding;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.ClickProxy;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.extract.ExtractAudio2;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageVerified;
import com.lorritia.core.provider.hardware.tts.SpeechTts;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.provider.rest.progress.UploadProgressRequestBody;
import com.lorritia.core.ui.base.CoreActivity;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding3.view.RxView;
import com.obmemex.shared.Constants;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.VideoCodec;
import com.otaliastudios.cameraview.frame.Frame;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import static com.lorritia.core.helper.AppHelper.hasBindModel;
import static com.lorritia.core.helper.Base64Helper.base64Encode;
import static com.lorritia.core.helper.DzgConstant.BUSINESS_CODE_BHKXK;
import static com.lorritia.core.helper.DzgConstant.BUSINESS_CODE_SMBDJ;
import static com.lorritia.core.helper.InputHelper.formatPhone;
import static com.lorritia.core.helper.RestConstant.parseAudio;
import static com.lorritia.core.helper.RestConstant.parseData;
import static com.lorritia.core.helper.RestConstant.parseEmpCode;
import static com.lorritia.core.helper.RestConstant.parseJson;
import static com.lorritia.core.helper.RestConstant.parseRegPhone;
import static com.lorritia.core.helper.RestConstant.parseVideo;
import static com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull;

public class YdtCertifiedVideoActivity extends CoreActivity {

    /**
     * Snapshot JPEGs saved to the cache directory while recording when several phones are
     * registered. cameraProcessor stops asking for snapshots once four are stored, and
     * getVideoObservable uploads at most the first four. reShoot clears the list.
     */
    private final List<File> mVideoImages = new ArrayList<>();
    private ActivityVideoSnapshotBinding mBinding;
    /**
     * Created on the first submit and reused by later submits; the upload progress callbacks
     * update it.
     */
    @Nullable
    private ProgressDialog mProgressDialog;
    /**
     * The video file is named after the verified extra's portraitAccept value. It is set to null
     * after a successful upload and recreated by goTaken. Both files are deleted in onDestroy.
     */
    @Nullable
    private File mVideoFile, mAudioFile;
    /**
     * Assigned asynchronously by createKitInstance and left null when there is no portrait id, so
     * cameraProcessor returns early until it exists.
     */
    private FaceDetector mFaceDetector;

    /**
     * The first face snapshot of the current recording. A non-null value means a face was captured
     * and sent for comparison, which setNotCertified and onPictureTaken both test.
     */
    private Bitmap mFaceDetectBitmap;
    /**
     * Built by setupVideoTakenTimer from the current mVideoDurationMillis. It must be rebuilt
     * after that value changes, because the tick count is fixed when the observable is created.
     */
    private Observable<Long> mTimerObservable;
    /**
     * Holds seconds: it is the tick count of the timer and is multiplied by 1000 to give
     * takeVideoSnapshot its limit in milliseconds.
     */
    int mVideoDurationMillis = 60;
    /**
     * In milliseconds. onVideoTaken compares it with mVideoDuration * 1000, and it is also passed
     * to ClickProxy for the record button.
     */
    long mVideoMinDuration = 5000L;
    @Nullable
    private Disposable mTimerDisposable;
    /**
     * The last timer tick in seconds, reset to 0 by startTakenTimer. cameraProcessor ignores
     * frames while it is below 2.
     */
    long mVideoDuration;

    String mSerialNumber, mRegNumber, mName;
    @Nullable
    Realname mRealname;
    VerifiedExtra mVerifiedExtra;
    private Drawable failureDrawable, successDrawable;
    /**
     * runFaceDetect gates cameraProcessor. waitingPortraitVerification makes takenVideo refuse
     * while a comparison is in flight. The model flags choose the orientation, time limit and
     * reading flow. isVideoPlay becomes true once the player is prepared, and the lifecycle
     * methods forward only after that.
     */
    boolean runFaceDetect = false, waitingPortraitVerification = false, hasElderlyModel = false, hasHelpReadModel = false, useOrientationAct = false,
            hasMultiplePhone = false, isVideoPlay;
    private String mPortraitBase64;
    String[] mTtsStrings;
    private final StringBuilder mTtsSb = new StringBuilder();
    /**
     * Playback timing in milliseconds: the player's reported duration, the watched time
     * accumulated so far, and the elapsedRealtime stamp of the last start or resume.
     * checkForcedPlay reads all three.
     */
    long mPlayerVideoDuration, mRealPlayerTimer, mForcedPlayDuration;
    /**
     * portraitVerificationing becomes true once a comparison finishes, so later snapshots in the
     * same recording are not compared again; goTaken resets it. hasPortraitCertified feeds the
     * submit check and the upload flag.
     */
    boolean forcedPlayCompletion = false, portraitVerificationing = false, hasPortraitCertified = false;
    /**
     * The alive-check flags default to "1" and become "0" only when the compare response reports
     * OK for that image; both are sent unchanged with the upload.
     */
    String mVideoTtsString, aliveResultImgA = "1", aliveResultImgB = "1";
    /**
     * mTtsPlayIndex is the segment being spoken in elderly mode. mTtsSize is assigned from the
     * segment count only in setTtsTxt's non-elderly branch.
     */
    int mTtsPlayIndex, mTtsSize;
    VerifiedMode mVerifiedMode;
    @Nullable
    private SpeechTts mSpeechTts;

    /**
     * intervalRange(1, n, 0, 1 s) emits 1, 2, …, n, with the first value at once and one per
     * second after. For n = 60 the last tick, 60, arrives about 59 s after subscription. The
     * observable is cold, so every subscription starts again from 1.
     */
    private void setupVideoTakenTimer() {
        Timber.i("setupVideoTakenTimer %s", mVideoDurationMillis);
        mTimerObservable = Observable.intervalRange(1, mVideoDurationMillis, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Resets the elapsed seconds before the null check, so onVideoTaken and cameraProcessor never
     * see a count left over from an earlier recording. Ticks are produced on the io scheduler,
     * handled on the main thread, and disposed automatically when the activity is destroyed.
     */
    private void startTakenTimer() {
        Timber.i("startTakenTimer " + mVideoDurationMillis + " mTimerObservable " + mTimerObservable);
        mVideoDuration = 0;
        if (mTimerObservable == null) return;
        mBinding.countdownText.setVisibility(View.VISIBLE);
        mBinding.countdownText.setText(null);
        mTimerDisposable = mTimerObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(seconds -> {
                    // onVideoTaken and cameraProcessor read this value to decide the minimum
                    // length and when face detection starts.
                    mVideoDuration = seconds;
                    mBinding.countdownText.setText(String.valueOf(seconds));
                    // No face captured shortly before the recording limit
                    if (mFaceDetectBitmap == null && (mVideoDurationMillis - 4) == seconds) setNotCertified();
                }, throwable -> {
                    // On a timer error the countdown is only hidden; recording itself is not
                    // stopped here.
                    mBinding.countdownText.setText(null);
                    mBinding.countdownText.setVisibility(View.GONE);
                });
    }

    /**
     * Disposes without clearing the reference, so it can be called repeatedly from takenVideo,
     * playVideo, reShoot and onDestroy. The catch also absorbs the NullPointerException raised
     * when onDestroy runs before the permissions were granted and mBinding is still null.
     */
    private void stopTakenTimer() {
        Timber.i("stopTakenTimer " + mVideoDurationMillis + " mTimerDisposable " + mTimerDisposable);
        try {
            if (mTimerDisposable != null) {
                mTimerDisposable.dispose();
            }
            mBinding.countdownText.setText(null);
            mBinding.countdownText.setVisibility(View.GONE);
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate so the screen stays on for the whole recording flow;
        // onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentBar().transparentNavigationBar().statusBarDarkFont(false).navigationBarDarkIcon(true).fullScreen(true).init();
        // On a new instance the mode flags are still at their false defaults, so this branch picks
        // portrait.
        if (useOrientationAct) {
            if (hasElderlyModel || hasHelpReadModel) orientationLandscape();
            else orientationPortrait();
        } else orientationPortrait();
        // Missing extras or a missing verified_extra produce the same result: a toast, a
        // VERIFIED_CANCELED event on the default EventBus for whoever started this screen, and
        // finishing.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            toast("启动相机失败，缺少必要参数！");
            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
            supportFinishAfterTransition();
            return;
        }
        mVerifiedExtra = bundle.getParcelable("verified_extra");
        if (mVerifiedExtra == null) {
            toast("启动相机失败，缺少必要参数！");
            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
            supportFinishAfterTransition();
            return;
        }
        // The "id" extra is a portrait id. getPortraitBase64 later replaces it in the same field
        // with the image data. An empty value disables face detection, comparison and the portrait
        // check in submit.
        mPortraitBase64 = bundle.getString("id", "");

        // Selects the Exo player manager before playVideo builds any player.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        mVerifiedMode = mVerifiedExtra.getVerifiedMode();
        mRegNumber = mVerifiedExtra.getRegPhone();
        mRealname = mVerifiedExtra.getResult();
        Timber.d("VerifiedExtra hasElderlyModel- " + hasElderlyModel + " -hasHelpReadModel- " + hasHelpReadModel + " -VerifiedExtra- " + JsonHelper.toJson(mVerifiedExtra));
        // With no realname result the name is empty, so needsPermission skips setTtsTxt.
        mName = null != mRealname ? mRealname.getName() : "";
        // Nothing else is set up until both permissions are granted, so mBinding stays null before
        // that.
        requestPermission();
    }

    /**
     * Asks for camera and microphone together. Denying either one finishes the screen.
     * onActivityResult also calls this method to retry.
     */
    private void requestPermission() {
        XXPermissions.with(this).permission("android.permission.CAMERA").permission("android.permission.RECORD_AUDIO").request((permissions, allGranted) -> {
            if (allGranted) needsPermission();
            else {
                toast("未允许麦克风和相机权限，无法使用此功能");
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Runs only after permissions are granted. The layout must be inflated first, because every
     * later step reads mBinding.
     */
    private void needsPermission() {
        setContentView((mBinding = ActivityVideoSnapshotBinding.inflate(getLayoutInflater())).getRoot());
        // View binding makes a view field nullable when that view is absent from some layout
        // variants, which is why several views here are null-checked.
        if (null != mBinding.videoChatBtn) mBinding.videoChatBtn.setVisibility(View.GONE);
        mBinding.cameraView.setLifecycleOwner(this);
        // A "|" in the registration number marks several phones, which switches snapshot
        // collection and the upload endpoint.
        hasMultiplePhone = InputHelper.contains(mRegNumber, "|");
        mVideoFile = new File(getFilesDir(), mVerifiedExtra.getPortraitAccept() + ".mp4");
        mSerialNumber = mVerifiedExtra.getSecret();
        // Without a secret, the serial is built from the parsed registration phone and the user's
        // employee code, joined by "_".
        if (InputHelper.isEmpty(mSerialNumber)) mSerialNumber = parseRegPhone(mRegNumber, true) + "_" + UserCache.get().getUserEmpCode();
        setupCamera();
        failureDrawable = ViewHelper.getDrawable(this, R.drawable.ic_video_ver_failure);
        successDrawable = ViewHelper.getDrawable(this, R.drawable.ic_video_ver_success);
        // The audio file name is built by FileHelper from the parsed phone and the date, with an
        // "aac" extension; extractAudio writes to it.
        mAudioFile = new File(getFilesDir(), FileHelper.getFileNameByDate(parseRegPhone(mRegNumber, false), "aac"));
        // setTtsTxt also creates mSpeechTts, so with an empty name no speech engine exists for the
        // elderly or help-read modes.
        if (!InputHelper.isEmpty(mName)) setTtsTxt(mName);
        // Space for the navigation bar plus 12 px, used as right padding in landscape and bottom
        // padding in portrait.
        int navBarSize = ImmersionBar.getNavigationBarHeight(this) + 12;
        Timber.e("navBarSize %s", navBarSize);
        // Elderly mode records up to 120 s with video mode "2", help-read records 60 s with mode
        // "3", and the normal branch records 60 s with mode "1" and gives both bottom bars a
        // height of navBarSize + 272.
        if (hasElderlyModel) {
            mBinding.actionView.setPadding(0, 48, navBarSize, 48);
            mBinding.playBtns.setPadding(0, 0, navBarSize, 0);
            mVerifiedExtra.setVerVideoMode("2");
            mVideoDurationMillis = 120;
            mBinding.voiceTtsText.setTextSize(24);
        } else if (hasHelpReadModel) {
            mBinding.actionView.setPadding(0, 48, navBarSize, 48);
            mBinding.playBtns.setPadding(0, 0, navBarSize, 0);
            mVerifiedExtra.setVerVideoMode("3");
            mVideoDurationMillis = 60;
            mBinding.voiceTtsText.setTextSize(20);
        } else {
            ConstraintLayout.LayoutParams actionViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    navBarSize + 272);
            actionViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mBinding.actionView.setLayoutParams(actionViewParams);
            mBinding.actionView.setPadding(0, 20, 0, navBarSize);
            ConstraintLayout.LayoutParams playBtnParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    navBarSize + 272);
            playBtnParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mBinding.playBtns.setLayoutParams(playBtnParams);
            mBinding.playBtns.setPadding(0, 0, 0, navBarSize);
            mVerifiedExtra.setVerVideoMode("1");
            mVideoDurationMillis = 60;
            mBinding.voiceTtsText.setTextSize(20);
        }
        // Rebuilt here because the branches above have just fixed mVideoDurationMillis.
        setupVideoTakenTimer();

        // throttleFirst drops further taps for 2 s after one is accepted, so a double tap cannot
        // start two uploads or two re-shoots.
        RxView.clicks(mBinding.completeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> submit());
        RxView.clicks(mBinding.cancelBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> reShoot());
        RxView.clicks(mBinding.switchBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Switching only when a front camera exists; setupCamera already hides this
                    // button otherwise.
                    if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
                        Timber.d("Facing: %s", mBinding.cameraView.toggleFacing());
                        toast("摄像头切换成功");
                    } else toast("该设备不支持摄像头切换");
                });
        // The callback passed with mVideoMinDuration only warns when a recording is running; when
        // ClickProxy calls it is decided there.
        mBinding.takenBtn.setOnClickListener(new ClickProxy(v -> takenVideo(), mVideoMinDuration, () -> {
            if (mBinding.cameraView.isTakingVideo())
                toast("录制时间太短，请按照规范录制！");
        }));
        // setupPortrait returns in landscape and setupLandscape returns in portrait, so only the
        // buttons of the current orientation get listeners.
        setupPortrait();
        setupLandscape();
        // Called last, so its wait dialog appears over the finished layout.
        getPortraitBase64();
    }

    /**
     * Exchanges the portrait id held in mPortraitBase64 for the image returned by getYdtImg and
     * stores that body in the same field. An empty body, an unsuccessful response or a request
     * error each show a dialog that either calls this method again or finishes the screen. A retry
     * still sends the id, because the field changes only on success.
     */
    private void getPortraitBase64() {
        if (InputHelper.isEmpty(mPortraitBase64)) return;
        showWaitDialog();
        DzgProvider.getDzgRestService().getYdtImg(mPortraitBase64)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(DzgResponse<String> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            final String body = response.body();
                            if (InputHelper.isEmpty(body))
                                showAlertDialog(response.message() + " 是否重试？【放弃】将终止并退出录制！", YdtCertifiedVideoActivity.this::getPortraitBase64, "放弃", () -> supportFinishAfterTransition());
                            else mPortraitBase64 = body;
                        } else showAlertDialog(response.message() + " 是否重试？【放弃】将终止并退出录制！", YdtCertifiedVideoActivity.this::getPortraitBase64, "放弃",
                                () -> supportFinishAfterTransition());
                    }

                    @Override
                    public void failed(final int code, final Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage() + " 是否重试？【放弃】将终止并退出录制！", YdtCertifiedVideoActivity.this::getPortraitBase64, "放弃", () -> supportFinishAfterTransition());
                    }
                });
    }

    /**
     * Both buttons go through setupTTS; true selects elderly mode and false selects help-read.
     * When videoDyslexiaTipsEnabled is set, a confirmation dialog comes first, and declining does
     * nothing. requireNonNull throws if the layout variant lacks the buttons.
     */
    private void setupPortrait() {
        if (hasOrientationLandscape()) return;
        RxView.clicks(Objects.requireNonNull(mBinding.agedBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    if (DzgGlobal.get().videoDyslexiaTipsEnabled())
                        showAlertDialog("本功能只针对阅读困难的客户使用（原则上未满60岁的客户不允许帮读/代读），请确认是否使用？", () -> setupTTS(true), null);
                    else setupTTS(true);
                });
        RxView.clicks(Objects.requireNonNull(mBinding.helpReadBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    if (DzgGlobal.get().videoDyslexiaTipsEnabled())
                        showAlertDialog("本功能只针对阅读困难的客户使用（原则上未满60岁的客户不允许帮读/代读），请确认是否使用？", () -> setupTTS(false), null);
                    else setupTTS(false);
                });
    }

    /**
     * ttsNextBtn hides itself and speaks the next segment; speakWords shows it again after each
     * segment that is not the last.
     */
    private void setupLandscape() {
        if (hasOrientationPortrait()) return;
        RxView.clicks(Objects.requireNonNull(mBinding.ttsNextBtn)).throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    mBinding.ttsNextBtn.setVisibility(View.GONE);
                    speakWords();
                });

        RxView.clicks(Objects.requireNonNull(mBinding.normalBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Acts only in landscape. It resets the mode flags and sets the limit back to
                    // 60 s.
                    if (hasOrientationLandscape()) {
                        useOrientationAct = false;
                        orientationPortrait();
                        mVideoDurationMillis = 60;
                        hasElderlyModel = false;
                        hasHelpReadModel = false;
                        toast("已切换为正常模式");
                    } else toast("当前已是正常模式，无需切换！");
                });
    }

    /**
     * Configures video capture with audio and H.264, and routes camera log messages at error level
     * and above to Timber.
     */
    private void setupCamera() {
        mBinding.cameraView.setMode(Mode.VIDEO);
        mBinding.cameraView.setAudio(Audio.ON);
        mBinding.cameraView.setVideoCodec(VideoCodec.H_264);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_ERROR);
        CameraLogger.registerLogger((level, tag, message, throwable) -> Timber.tag("CameraView-").d(message));
        if (!CameraUtils.hasCameraFacing(this, Facing.FRONT)) mBinding.switchBtn.setVisibility(View.INVISIBLE);
        // Frames go to two executors with a pool of three, so cameraProcessor runs off the main
        // thread and posts its UI work to uiHandler.
        mBinding.cameraView.setFrameProcessingExecutors(2);
        mBinding.cameraView.setFrameProcessingPoolSize(3);
        mBinding.cameraView.setUseDeviceOrientation(true);
        // The detector is created before the frame processor is added; cameraProcessor returns
        // early until the asynchronous creation finishes.
        createKitInstance();
        mBinding.cameraView.addFrameProcessor(this::cameraProcessor);

        mBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                cameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Only the first snapshot of a recording is scaled to fit 720 × 1280 and compared,
                // because the bitmap field is set in the callback and the check above needs it to
                // be null.
                if (!InputHelper.isEmpty(mPortraitBase64) && null == mFaceDetectBitmap)
                    result.toBitmap(720, 1280, bitmap -> {
                        mFaceDetectBitmap = bitmap;
                        portraitVerification(bitmap);
                    });
                // With several phones every snapshot is also written as a JPEG, and the file is
                // added to mVideoImages once it is saved.
                if (hasMultiplePhone) {
                    String jpgName = "video_" + System.currentTimeMillis() + ".jpg";
                    result.toFile(new File(getCacheDir(), jpgName), mVideoImages::add);
                }
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                Timber.e("onVideoTaken " + mVideoDuration + " getMaxDuration " + result.getMaxDuration());
                // The tick count must exceed the minimum in milliseconds. For example, 5 ticks
                // give 5000, which is not above 5000 and leads to reShoot, while 6 ticks give 6000
                // and go on to extractAudio.
                if (mVideoDuration * 1000 > mVideoMinDuration) extractAudio(result);
                else reShoot();
            }
        });
    }

    /**
     * Runs on the frame-processing executors. It returns early until there is a detector and a
     * frame, the timer has passed 2 s, and runFaceDetect is on. Only NV21 frames backed by a byte
     * array are passed to the detector. All exceptions are swallowed, so a failed frame is
     * skipped.
     */
    private void cameraProcessor(Frame frame) {
        if (null == mFaceDetector || null == frame || mVideoDuration < 2 || !runFaceDetect) return;
        try {
            if (frame.getFormat() == ImageFormat.NV21 && frame.getDataClass() == byte[].class) {
                byte[] data = (byte[]) frame.getData();
                FaceDetectionReport[] output = mFaceDetector.inference(data, frame.getSize().getWidth(), frame.getSize().getHeight(), MNNCVImageFormat.YUV_NV21, 62,
                        frame.getRotationToUser(), frame.getRotationToUser(), MNNFlipType.FLIP_NONE);
                // Exactly one face in the frame: take a snapshot for comparison
                if (null != output && 1 == output.length) {
                    // Snapshots must be requested on the main thread, so the decision is posted to
                    // uiHandler; runFaceDetect is written there and read on the frame threads.
                    uiHandler.post(() -> {
                        try {
                            // With several phones, snapshots keep coming 85 ms after each
                            // single-face frame until four files are stored. Otherwise detection
                            // stops after the first snapshot.
                            if (hasMultiplePhone) {
                                if (mVideoImages.size() < 4)
                                    uiHandler.postDelayed(() -> mBinding.cameraView.takePictureSnapshot(), 85L);
                                else runFaceDetect = false;
                            } else {
                                runFaceDetect = false;
                                mBinding.cameraView.takePictureSnapshot();
                            }
                        } catch (Exception ignored) {}
                    });
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Reasons 0 to 3 end with a dialog that leaves the screen, and reason 6 toggles the camera
     * facing. Any other reason stops speech, resets the segment index, stops detection and stops
     * the video, which then arrives in onVideoTaken.
     */
    private void cameraError(@NonNull CameraException exception) {
        Timber.tag("CameraView").e(exception);
        int reason = exception.getReason();
        if (reason == 0 || reason == 1 || reason == 2 || reason == 3) {
            showAlertDialog("相机启动异常，即将退出！", true);
        } else if (reason == 6) {
            toast("找不到对应摄像头，正尝试切换！");
            mBinding.cameraView.toggleFacing();
        } else {
            toast("无法拍摄视频，正尝试切换...");
            if (null != mSpeechTts) mSpeechTts.stop();
            mTtsPlayIndex = 0;
            runFaceDetect = false;
            mBinding.cameraView.stopVideo();
        }
    }

    /**
     * ExtractAudio2.run writes the audio track to mAudioFile on the io scheduler and returns an
     * error message, where an empty message means success. The video is played back in every case.
     * On an empty message the audio goes to submitAudio; otherwise voiceVerificationFailure runs.
     * A thrown error also runs voiceVerificationFailure and delays playback by 1200 ms behind a
     * wait dialog.
     */
    private void extractAudio(@Nullable VideoResult result) {
        if (null == result) return;
        showWaitDialog("语音合成中...");
        String path = result.getFile().getAbsolutePath();
        Observable.just(result).map(it -> new ExtractAudio2().run(path, mAudioFile)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(errorMsg -> {
                    Timber.d("语音合成是否成功：%s", InputHelper.isEmpty(errorMsg));
                    dismissWaitDialog();
                    mBinding.cameraView.close();
                    if (InputHelper.isEmpty(errorMsg)) submitAudio(mAudioFile);
                    else voiceVerificationFailure();
                    playVideo(path);
                }, throwable -> {
                    dismissWaitDialog();
                    voiceVerificationFailure();
                    showWaitDialog();
                    uiHandler.postDelayed(() -> {
                        playVideo(path);
                        dismissWaitDialog();
                    }, 1200L);
                });
    }

    /**
     * Toggles orientation. From landscape it returns to normal mode ("1", 60 s). From portrait it
     * enters elderly mode ("2", 120 s) or help-read mode ("3", 60 s), depending on the argument.
     * The button rotations follow the new orientation, and the timer is rebuilt at the end so the
     * new limit applies to the next recording.
     */
    private void doScreenSwitch(boolean elderlyMode) {
        dismissWaitDialog();
        if (hasOrientationLandscape()) {
            orientationPortrait();
            mVerifiedExtra.setVerVideoMode("1");
            mVideoDurationMillis = 60;
            hasElderlyModel = false;
            hasHelpReadModel = false;
            useOrientationAct = false;
            if (null != mBinding.agedBtn) {
                mBinding.agedBtn.animate().rotation(180);
                mBinding.switchBtn.animate().rotation(90);
            }
            toast("已切换为正常模式");
        } else if (hasOrientationPortrait()) {
            orientationLandscape();
            useOrientationAct = true;
            if (elderlyMode) {
                mVerifiedExtra.setVerVideoMode("2");
                hasElderlyModel = true;
                hasHelpReadModel = false;
                mVideoDurationMillis = 120;
                if (null != mBinding.agedBtn) {
                    mBinding.agedBtn.animate().rotation(90);
                    mBinding.switchBtn.animate().rotation(90);
                }
                toast("已切换为老年人模式");
            } else {
                mVerifiedExtra.setVerVideoMode("3");
                hasElderlyModel = false;
                hasHelpReadModel = true;
                useOrientationAct = true;
                mVideoDurationMillis = 60;
                if (null != mBinding.agedBtn) {
                    mBinding.agedBtn.animate().rotation(90);
                    mBinding.switchBtn.animate().rotation(90);
                }
                toast("已切换为帮读模式");
            }
        } else {
            orientationPortrait();
            useOrientationAct = false;
        }
        setupVideoTakenTimer();
    }

    /**
     * Builds the statement to be read. Several phones are formatted and joined with 和; for "a|b"
     * the builder holds fa和fb和, and the trailing separator is cut. The template is chosen from the
     * tariff code, with the first matching branch winning, and "&" marks where the text is split
     * into segments.
     */
    private void setTtsTxt(final String name) {
        String phone = parseRegPhone(mRegNumber, true);
        if (InputHelper.contains(phone, "|")) {
            String[] phones = phone.split("\\|");
            StringBuilder sb = new StringBuilder();
            for (String s : phones) sb.append(formatPhone(s)).append("和");
            phone = sb.toString();
            if (phone.endsWith("和")) phone = sb.substring(0, (sb.length() - 1));
        } else phone = formatPhone(phone);
        String tariffCode = mVerifiedExtra.getDzgTariffCode();
        if (InputHelper.equals(BUSINESS_CODE_BHKXK, tariffCode))
            mVideoTtsString = "本人对" + phone + "号码进行补换卡&并承诺号码不会出租或出售且本人正常使用";
        else if (DzgConstant.isGoodNumberCard(tariffCode, true))
            mVideoTtsString = "本人" + name + "于" + AppHelper.getCurrentDateZh() + "实名办理并领取了号码为" + phone + "的电话卡&本人承诺保底时间" + mVerifiedExtra.getAgreementPeriod() + "月，" +
                    "月保底" + mVerifiedExtra.getLowConsumptionAmount() + "元，若解约按协议支付违约金&营业员已告知号码转借和转售他人的法律风险";
        else if (DzgConstant.isYouthCard(tariffCode))
            mVideoTtsString = "本人" + name + "于" + AppHelper.getCurrentDateZh() + "，为" + mVerifiedExtra.getStudentName() + "实名代办并领取了号码为" + phone + "的电话卡&营业员已告知号码转借和转售他人的法律风险";
        else if (InputHelper.equals(BUSINESS_CODE_SMBDJ, tariffCode))
            mVideoTtsString = "本人" + name + "于" + mVerifiedExtra.getPhoneRegTime() + "&实名办理并领取了号码为" + phone + "的电话卡&营业员已告知号码转借和转售他人的法律风险";
        else mVideoTtsString = "本人" + name + "于" + AppHelper.getCurrentDateZh() + "实名办理并领取了号码为" + phone + "的电话卡&营业员已告知号码转借和转售他人的法律风险";
        mTtsStrings = mVideoTtsString.split("&");
        // Elderly mode hides the full text, because speakWords shows one segment at a time.
        if (hasElderlyModel) {
            mBinding.voiceTtsText.setText(null);
            mBinding.voiceTtsText.setVisibility(View.GONE);
        } else {
            mTtsSize = mTtsStrings.length;
            mTtsSb.setLength(0);
            // Segments are joined with a Chinese comma and the last one ends with a full stop; for
            // example, segments A and B become "A，B。", which is the text spoken in the non-elderly
            // modes.
            for (int i = 0; i < mTtsSize; i++) {
                final String item = mTtsStrings[i];
                Timber.i("段落 " + i + " 内容 " + item);
                if ((i + 1) == mTtsSize) {
                    mTtsSb.append(item).append("。");
                } else mTtsSb.append(item).append("，");
            }
            // Help-read shows the bare text; normal mode adds the read-aloud prompt above it.
            if (hasHelpReadModel) mBinding.voiceTtsText.setText(mTtsSb.toString());
            else {
                String text = "请大声朗读以下内容：\n" + mTtsSb;
                mBinding.voiceTtsText.setText(text);
                mBinding.voiceTtsText.setVisibility(View.VISIBLE);
            }
        }
        mSpeechTts = new SpeechTts(this, getLifecycle());
    }

    /**
     * The help-read flag chooses between the helpAudio and audio endpoints; both receive the same
     * fields. Only code "1000" with a JSON data object continues: its searchNo is given to
     * VerVoiceDialog, whose callback marks the voice check "Y" on success. Every other outcome,
     * including a request failure, goes to voiceVerificationFailure.
     */
    private void submitAudio(@NonNull File audioFile) {
        showWaitDialog("语音处理中...");
        OthProvider.clearHttpClient();
        Observable<JsonObject> audioObservable = hasHelpReadModel ?
                OthProvider.getFaceRestService().helpAudio(parseAudio(audioFile), parseData(mSerialNumber), parseData(UserCache.get().getUserEmpCode()), parseData("DZG_AUDIO_TO_TXT"),
                        parseData(parseRegPhone(mRegNumber, true))) :
                OthProvider.getFaceRestService().audio(parseAudio(audioFile), parseData(mSerialNumber), parseData(UserCache.get().getUserEmpCode()), parseData("DZG_AUDIO_TO_TXT"),
                        parseData(parseRegPhone(mRegNumber, true)));
        audioObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject result) {
                        Timber.i("OkHttpClient: %s", result);
                        if (InputHelper.equals("1000", result.get("code").getAsString())) {
                            if (result.has("data") && JsonHelper.isJson(result.get("data").toString())) {
                                VerVoiceDialog verVoiceDialog = VerVoiceDialog.newInstance(result.get("data").getAsJsonObject().get("searchNo").getAsString());
                                verVoiceDialog.addVerVoiceInquireCallBack((success, data) -> {
                                    if (success) mVerifiedExtra.setVoiceVerification("Y");
                                    else voiceVerificationFailure();
                                });
                                // isAdded guards against showing the same dialog instance twice.
                                if (!verVoiceDialog.isAdded()) verVoiceDialog.show(getSupportFragmentManager(), VerVoiceDialog.class.getName());
                            } else voiceVerificationFailure();
                        } else voiceVerificationFailure();
                    }

                    @Override
                    public void failed(final int code, final Throwable throwable) {
                        voiceVerificationFailure();
                    }
                });
    }

    /**
     * Skipped when there is no portrait id, which leaves mFaceDetector null and turns off face
     * detection. A creation failure is only logged, with the same result.
     */
    private void createKitInstance() {
        if (InputHelper.isEmpty(mPortraitBase64)) return;
        FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
        config.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        FaceDetector.createInstanceAsync(this, config, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onSucceeded(FaceDetector faceDetector) {
                mFaceDetector = faceDetector;
            }

            @Override
            public void onFailed(int errorCode, Error error) {
                Timber.e(error, "create face detetector failed: ");
            }
        });
    }

    /**
     * Landscape modes always hide the time tip and use the landscape icons. Portrait shows the tip
     * only while idle. The label switches between stop and start.
     */
    private void upTakenView(boolean isTaken) {
        if (hasElderlyModel || hasHelpReadModel) {
            if (null != mBinding.tipsTimeText) mBinding.tipsTimeText.setVisibility(View.GONE);
            ViewHelper.setDrawableTopCompat(mBinding.takenBtn, ViewHelper.getDrawable(this, isTaken ? R.drawable.ic_taken_land_stop : R.drawable.ic_taken_land_btn));
        } else {
            if (null != mBinding.tipsTimeText) mBinding.tipsTimeText.setVisibility(isTaken ? View.GONE : View.VISIBLE);
            ViewHelper.setDrawableTopCompat(mBinding.takenBtn, ViewHelper.getDrawable(this, isTaken ? R.drawable.ic_taken_stop : R.drawable.ic_taken_btn));
        }
        mBinding.takenBtn.setText(isTaken ? "停止录制" : "开始录制");
    }

    /**
     * Refused while a portrait comparison is pending. If a recording is running, it stops speech,
     * marks the portrait result, and after 1200 ms stops the timer, detection and video, which
     * leads to onVideoTaken. Otherwise elderly and help-read first show instructions and, once
     * confirmed, start recording and speak 500 ms later; normal mode starts at once.
     */
    private void takenVideo() {
        Timber.d("takenVideo isTakingVideo " + mBinding.cameraView.isTakingVideo() + " mVideoDurationMillis " + mVideoDurationMillis + " mVideoDuration " + mVideoDuration);
        if (waitingPortraitVerification) {
            toast("人像核验未完成，请稍后...");
            return;
        }
        if (mBinding.cameraView.isTakingVideo()) {
            if (null != mSpeechTts) mSpeechTts.stop();
            mTtsPlayIndex = 0;
            toast("您已结束录制，如需查看视频请手动播放。");
            // Before the stop: with a portrait id and no face captured, this records "N";
            // otherwise it recycles the captured bitmap.
            setNotCertified();
            showWaitDialog();
            uiHandler.postDelayed(() -> {
                stopTakenTimer();
                runFaceDetect = false;
                mBinding.cameraView.stopVideo();
                dismissWaitDialog();
            }, 1200L);
        } else if (hasElderlyModel) {
            showAlertDialog("点击[确定]后请跟着所播放的语音大声朗读，每段播放结束后请点击[下一步]可继续播放下一段！\n温馨提示：请将当前设备音量调大，方便客户能清晰听到所播放的内容！",
                    () -> {
                        goTaken();
                        uiHandler.postDelayed(this::speakWords, 500L);
                    });
        } else if (hasHelpReadModel) {
            showAlertDialog("点击[确定]后请仔细聆听所播放的语音，播放结束后请客户清晰说出【确定】后即可手动结束录制！\n温馨提示：请将当前设备音量调大，方便客户能清晰听到所播放的内容！",
                    () -> {
                        // This wait dialog is dismissed by speakWords when speech starts.
                        showWaitDialog("语音准备中...");
                        goTaken();
                        uiHandler.postDelayed(this::speakWords, 500L);
                    });
        } else goTaken();
    }

    private void goTaken() {
        // Recreated here because a successful upload sets the field to null.
        if (null == mVideoFile) mVideoFile = new File(getFilesDir(), mVerifiedExtra.getPortraitAccept() + ".mp4");
        Timber.d("VideoFile  " + mVideoFile.getAbsolutePath() + " Duration " + mVideoDurationMillis);
        // The limit is in milliseconds; for example, 60 gives 60000 and 120 gives 120000. The
        // timer starts right after, so its ticks track the recording.
        mBinding.cameraView.takeVideoSnapshot(mVideoFile, mVideoDurationMillis * 1000);
        startTakenTimer();
        // Cleared so a snapshot from this recording can be compared again.
        portraitVerificationing = false;
        upTakenView(true);
        mBinding.cameraGroup.setVisibility(View.VISIBLE);
        mBinding.playGroup.setVisibility(View.GONE);
        mBinding.portraitVerificationRes.setText(null);
        ViewHelper.clearCompoundDrawables(mBinding.portraitVerificationRes);
        mBinding.portraitVerificationRes.setVisibility(View.GONE);
        if (null != mBinding.agedBtn) mBinding.agedBtn.setVisibility(View.INVISIBLE);
        if (null != mBinding.helpReadBtn) mBinding.helpReadBtn.setVisibility(View.GONE);
        if (null != mBinding.normalBtn) mBinding.normalBtn.setVisibility(View.INVISIBLE);
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) mBinding.switchBtn.setVisibility(View.INVISIBLE);
        String watermark = "四川移动入网类业务(A)" + DateHelper.getNow() + " " + parseEmpCode();
        mBinding.watermarkTop.setText(watermark);
        mBinding.watermarkBot.setText(watermark);
        // Set last, so frame detection begins only after the views and watermark are in place;
        // cameraProcessor still waits for the 2 s tick.
        runFaceDetect = true;
    }

    /**
     * With a portrait id and no captured face it shows "no handler found" and records "N" in the
     * verified extra. Otherwise it recycles any captured bitmap and drops the reference, so a
     * later snapshot can be compared.
     */
    private void setNotCertified() {
        if (!InputHelper.isEmpty(mPortraitBase64) && null == mFaceDetectBitmap) {
            hasPortraitCertified = false;
            mBinding.portraitVerificationRes.setVisibility(View.VISIBLE);
            mBinding.portraitVerificationRes.setText("未发现办理人");
            ViewHelper.setDrawableEndCompat(mBinding.portraitVerificationRes, failureDrawable);
            mVerifiedExtra.setPortraitVerification("N");
        } else {
            if (null != mFaceDetectBitmap && !mFaceDetectBitmap.isRecycled()) mFaceDetectBitmap.recycle();
            mFaceDetectBitmap = null;
        }
    }

    @Override
    protected void onResume() {
        try {
            // isVideoPlay turns true only after the player is prepared; the catch also covers
            // mBinding being null before permissions are granted.
            if (isVideoPlay) mBinding.playerView.onVideoResume();
        } catch (Exception ignored) {}
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            if (isVideoPlay) mBinding.playerView.onVideoPause();
        } catch (Exception ignored) {}
        super.onPause();
    }

    /**
     * Switches from the camera to the playback view and builds a fresh player for the recorded
     * file.
     */
    private void playVideo(final String videoFile) {
        if (null == mBinding || InputHelper.isEmpty(videoFile)) return;
        stopTakenTimer();
        mBinding.cameraView.close();
        mBinding.cameraGroup.setVisibility(View.GONE);
        mBinding.playGroup.setVisibility(View.VISIBLE);
        if (null != mBinding.agedBtn) mBinding.agedBtn.setVisibility(View.INVISIBLE);
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) mBinding.switchBtn.setVisibility(View.INVISIBLE);
        if (null != mBinding.normalBtn) mBinding.normalBtn.setVisibility(View.INVISIBLE);
        if (null != mBinding.ttsNextBtn) mBinding.ttsNextBtn.setVisibility(View.GONE);
        if (null != mBinding.helpReadBtn) mBinding.helpReadBtn.setVisibility(View.GONE);
        dismissWaitDialog();
        try {
            uiHandler.post(() -> {
                Timber.e("playVideo %s", videoFile);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // An elapsedRealtime signature stops Glide from reusing a cached thumbnail, since
                // every recording reuses the same file path; the play tag is unique for the same
                // reason.
                RequestOptions requestOptions = new RequestOptions().signature(new ObjectKey(SystemClock.elapsedRealtime()));
                Glide.with(this).applyDefaultRequestOptions(requestOptions).load(videoFile).into(imageView);
                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                gsyVideoOption.setThumbImageView(imageView)
                        .setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setAutoFullWithSize(false)
                        .setShowFullAnimation(false).setNeedLockFull(false).setCacheWithPlay(false).setPlayTag(String.valueOf(SystemClock.elapsedRealtime())).setUrl(videoFile)
                        .setVideoAllCallBack(new GSYSampleCallBack() {

                            @Override
                            public void onClickStartIcon(final String url, final Object... objects) {
                                super.onClickStartIcon(url, objects);
                                // Each start or resume stamps the time; the stop click below adds
                                // the span since that stamp. For example, a start at 1000 and a
                                // stop at 7000 add 6000 ms to mRealPlayerTimer.
                                mForcedPlayDuration = SystemClock.elapsedRealtime();
                            }

                            @Override
                            public void onClickResume(final String url, final Object... objects) {
                                super.onClickResume(url, objects);
                                mForcedPlayDuration = SystemClock.elapsedRealtime();
                            }

                            @Override
                            public void onClickStop(final String url, final Object... objects) {
                                super.onClickStop(url, objects);
                                mRealPlayerTimer += (SystemClock.elapsedRealtime() - mForcedPlayDuration);
                            }

                            @Override
                            public void onPrepared(final String url, final Object... objects) {
                                super.onPrepared(url, objects);
                                // Preparing resets the watched total and the completion flag, so
                                // only playback of this video counts.
                                long duration = mBinding.playerView.getDuration();
                                mForcedPlayDuration = SystemClock.elapsedRealtime();
                                mPlayerVideoDuration = duration;
                                mRealPlayerTimer = 0L;
                                isVideoPlay = true;
                                forcedPlayCompletion = false;
                            }

                            @Override
                            public void onAutoComplete(final String url, final Object... objects) {
                                super.onAutoComplete(url, objects);
                                // Playing to the end counts as the whole duration and satisfies
                                // the short-video rule in checkForcedPlay.
                                forcedPlayCompletion = true;
                                mRealPlayerTimer = mBinding.playerView.getDuration();
                                ImmersionBar.with(YdtCertifiedVideoActivity.this).transparentBar().transparentNavigationBar().statusBarDarkFont(false).navigationBarDarkIcon(true)
                                        .fullScreen(true).init();
                            }

                            @Override
                            public void onPlayError(final String url, final Object... objects) {
                                super.onPlayError(url, objects);
                                forcedPlayCompletion = false;
                                showAlertDialog("视频播放失败！");
                            }
                        }).build(mBinding.playerView);
            });
        } catch (Exception ignored) {}
    }

    /**
     * Returns to the camera for a new recording. It rebuilds the statement, which also creates a
     * new speech engine, clears the snapshots, the face bitmap and the portrait result, and
     * reopens the camera. Errors from resetting the player are ignored.
     */
    private void reShoot() {
        stopTakenTimer();
        setTtsTxt(mName);
        upTakenView(false);
        mVideoImages.clear();
        mFaceDetectBitmap = null;
        hasPortraitCertified = false;
        mBinding.watermarkBot.setText(null);
        mBinding.watermarkTop.setText(null);
        if (null != mBinding.ttsNextBtn) mBinding.ttsNextBtn.setVisibility(View.GONE);
        mBinding.cameraView.close();
        mBinding.cameraView.open();
        if (null != mBinding.agedBtn && null != mBinding.helpReadBtn) {
            mBinding.agedBtn.setVisibility(View.VISIBLE);
            mBinding.helpReadBtn.setVisibility(View.VISIBLE);
        }
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) mBinding.switchBtn.setVisibility(View.VISIBLE);
        if (null != mBinding.normalBtn) mBinding.normalBtn.setVisibility(View.VISIBLE);
        mBinding.portraitVerificationRes.setText(null);
        ViewHelper.clearCompoundDrawables(mBinding.portraitVerificationRes);
        mBinding.portraitVerificationRes.setVisibility(View.GONE);
        mBinding.cameraGroup.setVisibility(View.VISIBLE);
        mBinding.playGroup.setVisibility(View.GONE);
        try {
            mBinding.playerView.onVideoReset();
        } catch (Exception ignored) {}
    }

    /**
     * Returns at once if this recording was already compared. waitingPortraitVerification blocks
     * takenVideo until a result arrives. The bitmap is Base64-encoded on the io scheduler and sent
     * with the portrait as photoA and the snapshot as photoB. operationNo joins the phone, the
     * employee code and a millisecond timestamp.
     */
    private void portraitVerification(@NonNull Bitmap bitmap) {
        if (portraitVerificationing) return;
        waitingPortraitVerification = true;
        Observable.create((ObservableEmitter<String> emitter) -> emitter.onNext(base64Encode(bitmap)))
                .flatMap(after -> {
                    final JsonObject data = new JsonObject();
                    data.addProperty("portraitNo", mSerialNumber);
                    data.addProperty("userAccount", UserCache.get().getUserEmpCode());
                    data.addProperty("phoneNo", parseRegPhone(mRegNumber, true));
                    data.addProperty("operationNo", parseRegPhone(mRegNumber, true) + "_" + UserCache.get().getUserEmpCode() + "_" + AppHelper.getCurrentDate("yyyy-MM-dd HH:mm:ss.SSS"));
                    data.addProperty("photoA", mPortraitBase64);
                    data.addProperty("photoB", after);
                    data.addProperty("bizType", "DZG_PHOTO_COMPARE");
                    OthProvider.clearHttpClient();
                    return OthProvider.getFaceRestService().compare(parseJson(data));
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(final JsonObject result) {
                        Timber.i("OkHttpClient: %s", result);
                        // Success and failure both mark the comparison done and clear the wait
                        // flag, so the record button works again whatever the result.
                        portraitVerificationing = true;
                        waitingPortraitVerification = false;
                        dismissWaitDialog();
                        if (InputHelper.equals("1000", result.get("code").getAsString())) {
                            if (result.has("data") && JsonHelper.isJson(result.get("data").toString())) {
                                JsonObject data = result.get("data").getAsJsonObject();
                                aliveResultImgA = InputHelper.equalsIgnoreCase("OK", JsonHelper.getString(data, "aliveResultImgA")) ? "0" : "1";
                                aliveResultImgB = InputHelper.equalsIgnoreCase("OK", JsonHelper.getString(data, "aliveResultImgB")) ? "0" : "1";
                                // Certified only when the code is "1000", data is JSON and its
                                // result is "1"; every other path records "N" through
                                // portraitVerificationFailure.
                                hasPortraitCertified = InputHelper.equals("1", JsonHelper.getString(data, "result"));
                                if (hasPortraitCertified) {
                                    mBinding.portraitVerificationRes.setText("人像比对通过");
                                    ViewHelper.setDrawableEndCompat(mBinding.portraitVerificationRes, successDrawable);
                                    mVerifiedExtra.setPortraitVerification("Y");
                                    mBinding.portraitVerificationRes.setVisibility(View.VISIBLE);
                                } else portraitVerificationFailure("人像比对未通过");
                            } else portraitVerificationFailure("人像比对失败");
                        } else portraitVerificationFailure("人像比对失败");
                    }

                    @Override
                    public void failed(final int code, final Throwable throwable) {
                        dismissWaitDialog();
                        hasPortraitCertified = false;
                        portraitVerificationing = true;
                        waitingPortraitVerification = false;
                        portraitVerificationFailure("人像比对异常");
                    }
                });
    }

    /**
     * Shows the message with the failure icon and records "N". hasPortraitCertified is cleared, so
     * submit blocks when portrait checking is enabled.
     */
    private void portraitVerificationFailure(final String failure) {
        Timber.e("portraitVerificationFailure:  %s", failure);
        hasPortraitCertified = false;
        mBinding.portraitVerificationRes.setVisibility(View.VISIBLE);
        mBinding.portraitVerificationRes.setText(failure);
        ViewHelper.setDrawableEndCompat(mBinding.portraitVerificationRes, failureDrawable);
        mVerifiedExtra.setPortraitVerification("N");
    }

    /**
     * When help-mode confirmation is enabled, a dialog sends the user to re-record and the voice
     * result is left as it was. Otherwise "N" is recorded and the flow continues.
     */
    private void voiceVerificationFailure() {
        if (DzgGlobal.get().videoHelpModeConfirmEnabled())
            showAlertDialog("所朗读的【确认】语音识别未通过，请重新录制视频！", this::reShoot);
        else mVerifiedExtra.setVoiceVerification("N");
    }

    /**
     * Applies only when forced play is configured. A video of 10 s or longer must have at least
     * 10000 ms of watched time in mRealPlayerTimer plus any playback still running. A shorter
     * video must have played to the end.
     * For example, an 8 s clip needs onAutoComplete, while a 30 s clip needs 10 s of counted
     * playback.
     */
    private boolean checkForcedPlay() {
        boolean flag = true;
        if (DzgGlobal.get().certifiedVideoForcedPlay()) {
            if (mPlayerVideoDuration >= 10L * 1000L) {
                long watched = mRealPlayerTimer;
                // Time since the last start is added only while playing, because it reaches
                // mRealPlayerTimer only on a stop click. For example, 4000 ms stored plus 7000 ms
                // of current playback gives 11000, which passes.
                if (mBinding.playerView.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) watched += SystemClock.elapsedRealtime() - mForcedPlayDuration;
                if (watched < 10L * 1000L) flag = false;
            } else flag = forcedPlayCompletion;
        } else flag = true;
        return flag;
    }

    /**
     * Runs three checks before uploading: the video file exists, the portrait matched when a
     * portrait id exists and portraitVerificationVideoEnabled is set, and checkForcedPlay passes.
     * Each failed check shows a message and returns. The player is reset before the progress
     * dialog opens.
     */
    private void submit() {
        mBinding.cameraView.close();
        if (null == mVideoFile || !mVideoFile.exists()) {
            showAlertDialog("文件不存在或失效，请重新录制！", this::reShoot, "放弃", () -> supportFinishAfterTransition());
            return;
        }
        if (!InputHelper.isEmpty(mPortraitBase64) && DzgGlobal.get().portraitVerificationVideoEnabled() && !hasPortraitCertified) {
            showAlertDialog("视频中的人像与持证人不一致，是否重新录制？", this::reShoot, "放弃", () -> supportFinishAfterTransition());
            return;
        }
        if (!checkForcedPlay()) {
            toast("至少需要观看视频10秒钟");
            return;
        }
        try {
            mBinding.playerView.onVideoReset();
        } catch (Exception ignored) {}
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this, R.style.Theme_AlertDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setMessage("视频上传中...");
        }
        mProgressDialog.show();
        OthProvider.clearHttpClient();
        Observable<JsonObject> videoObservable;
        // Several phones use the multi-file endpoint keyed by portraitAccept; otherwise the empty
        // id selects the single-video endpoint.
        if (hasMultiplePhone) {
            String portraitId = mVerifiedExtra.getPortraitAccept();
            Timber.d("hasMultiplePhone:  " + hasMultiplePhone + " -portraitId- " + portraitId + " -RegNumber- " + mRegNumber);
            videoObservable = getVideoObservable(portraitId);
        } else videoObservable = getVideoObservable("");
        videoObservable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(final JsonObject response) {
                        Timber.i("OkHttpClient: %s", response);
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        StringBuilder sb = new StringBuilder();
                        // Success requires retCode "0000" and a fileName field. An empty fileName
                        // offers a re-shoot; a non-empty one deletes the local video and leaves
                        // the screen after a confirmation. Any other response offers to resubmit,
                        // and its "give up" button passes no action.
                        if (InputHelper.equals("0000", JsonHelper.getString(response, "retCode")) && response.has("fileName")) {
                            if (InputHelper.isEmpty(response.get("fileName").getAsString())) {
                                sb.append("无纸化返回文件名无效\n办理工号：");
                                sb.append(UserCache.get().getUserEmpCode()).append("\n入网号码：");
                                sb.append(mRegNumber).append("\n办理时间：");
                                sb.append(DateHelper.getNow()).append("\n信息来源：一点通-无纸化\n");
                                sb.append("请求接口：wzhFile/uploadPanoramaVideoFile\n是否重试？");
                                showErrorDialog(sb, YdtCertifiedVideoActivity.this::reShoot, "放弃", () -> supportFinishAfterTransition());
                            } else {
                                FileHelper.deleteFile(mVideoFile);
                                mVideoFile = null;
                                showAlertDialog("一点通视频处理完成，请继续。", () -> supportFinishAfterTransition());
                            }
                        } else {
                            sb.append(response).append("\n办理工号：");
                            sb.append(UserCache.get().getUserEmpCode()).append("\n入网号码：");
                            sb.append(mRegNumber).append("\n办理时间：");
                            sb.append(DateHelper.getNow()).append("\n信息来源：一点通-无纸化\n");
                            sb.append("请求接口：wzhFile/uploadPanoramaVideoFile\n是否重试？");
                            showErrorDialog(sb, YdtCertifiedVideoActivity.this::submit, "放弃", null);
                        }
                    }

                    @Override
                    public void failed(final int code, final Throwable throwable) {
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        StringBuilder sb = new StringBuilder();
                        sb.append(throwable.getMessage()).append("\n办理工号：");
                        sb.append(UserCache.get().getUserEmpCode()).append("\n入网号码：");
                        sb.append(mRegNumber).append("\n办理时间：");
                        sb.append(DateHelper.getNow()).append("\n信息来源：一点通-无纸化\n");
                        sb.append("请求接口：wzhFile/uploadPanoramaVideoFile\n是否重试？");
                        showErrorDialog(sb, YdtCertifiedVideoActivity.this::submit, "放弃", () -> supportFinishAfterTransition());
                    }
                });
    }

    /**
     * An empty portraitId selects the single-video upload; otherwise up to four snapshot parts
     * named facePic1 to facePic4 go with the video. Verification flags are sent as "0" for passed
     * and "1" otherwise: voice "Y" gives "0", and a certified portrait gives "0". Both paths run
     * on io, deliver on the main thread, and call submitVideoOnDispose if disposed.
     */
    private Observable<JsonObject> getVideoObservable(final String portraitId) {
        if (InputHelper.isEmpty(portraitId))
            return OthProvider.getUploadBossRestService()
                    .uploadYdtVideoFile(parseVideo(mVideoFile, progress -> uiHandler.post(() -> {
                                if (null != mProgressDialog && null != progress) mProgressDialog.setProgress((int) progress.getCurrent());
                            })), parseData("1"), parseData(InputHelper.equalsIgnoreCase("Y", mVerifiedExtra.getVoiceVerification()) ? "0" : "1"), parseData(hasPortraitCertified ? "0" : "1"),
                            parseData(aliveResultImgA), parseData(aliveResultImgB), parseData(mRegNumber), parseData(mVerifiedExtra.getPortraitAccept()))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnDispose(this::submitVideoOnDispose);
        // The array always has four slots; slots past the stored images stay null.
        MultipartBody.Part[] filesPart = new MultipartBody.Part[4];
        final int size = Math.min(mVideoImages.size(), 4);
        Timber.d("hasMultiplePhone:  " + hasMultiplePhone + " -mVideoImages- " + JsonHelper.toJson(mVideoImages));
        for (int i = 0; i < size; i++) {
            final File file = mVideoImages.get(i);
            final UploadProgressRequestBody requestBody = new UploadProgressRequestBody(file, progress -> uiHandler.post(() -> {
                if (null != mProgressDialog && null != progress) {
                    mProgressDialog.setMessage("图片上传中...");
                    mProgressDialog.setProgress((int) progress.getCurrent());
                }
            }));
            // Image names are portraitAccept followed by _1.jpg to _4.jpg, matching the facePic
            // index.
            final String fileName = mVerifiedExtra.getPortraitAccept() + "_" + (1 + i) + ".jpg";
            final String fileKey = "facePic" + (1 + i);
            Timber.d("hasMultiplePhone:  " + i + " -FileKey- " + fileKey + " -AbsolutePath- " + file.getAbsolutePath() + " -fileName- " + fileName + " -videoFileName- " + mVideoFile.getName());
            filesPart[i] = MultipartBody.Part.createFormData(fileKey, fileName, requestBody);
        }
        return OthProvider.getUploadBossRestService()
                .uploadYdtVideoFileMultiples(parseVideo(mVideoFile, progress -> uiHandler.post(() -> {
                    if (null != mProgressDialog && null != progress) {
                        mProgressDialog.setMessage("视频上传中...");
                        mProgressDialog.setProgress((int) progress.getCurrent());
                    }
                })), filesPart, parseData("1"), parseData(InputHelper.equalsIgnoreCase("Y", mVerifiedExtra.getVoiceVerification()) ? "0" : "1"),
                        parseData(hasPortraitCertified ? "0" : "1"), parseData(aliveResultImgA), parseData(aliveResultImgB), parseData(mRegNumber), parseData(mVerifiedExtra.getPortraitAccept()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnDispose(this::submitVideoOnDispose);
    }

    /**
     * Runs when the upload subscription is disposed, which includes AutoDispose at destroy. It
     * closes the progress dialog and offers to submit again.
     */
    private void submitVideoOnDispose() {
        if (null != mProgressDialog) mProgressDialog.dismiss();
        showAlertDialog("上传视频中段或取消，是否立即重试上传？", this::submit, getString(R.string.cancel), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1025 it asks whether the microphone permission was granted and either
        // requests permissions again or finishes.
        if (requestCode == 1025) showAlertDialog("是否已授予了麦克风权限？", this::requestPermission, getString(R.string.cancel), () -> {
            toast("未授予麦克风权限，无法使用此功能");
            supportFinishAfterTransition();
        });
    }

    /**
     * Needs mSpeechTts, which exists only when setTtsTxt ran. The engine callback is handled on
     * uiHandler after 40 ms: code 0 switches to the chosen mode, 101 offers to download an engine,
     * 102 opens the system TTS settings, and any other code shows the error message.
     */
    private void setupTTS(final boolean elderlyMode) {
        Timber.e("setupTTS " + elderlyMode + " hasBindModel " + hasBindModel() + " getModel " + AppHelper.getModel() + " mSpeechTts " + mSpeechTts);
        if (null != mSpeechTts) {
            Toaster.show("语音初始化中...");
            mSpeechTts.engine(this, (code, e) -> uiHandler.postDelayed(() -> {
                if (code == 0) {
                    doScreenSwitch(elderlyMode);
                } else if (code == 101) {
                    showAlertDialog(e.getMessage(), () -> mSpeechTts.downloadEngine(this));
                } else if (code == 102) {
                    showAlertDialog(e.getMessage(), () -> {
                        Toaster.show("请选择并启用中文引擎！");
                        Intent intent = new Intent();
                        intent.setAction("com.android.settings.TTS_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    });
                } else showAlertDialog(e.getMessage());
            }, 40L));
        } else {
            dismissWaitDialog();
            toast("语音引擎初始化失败");
        }
    }

    /**
     * Elderly mode speaks and shows the current segment; the other modes speak the whole joined
     * text. On a completed segment in elderly mode, the index moves forward and the next button
     * appears, until the last one. For example, with three segments, finishing index 0 moves to 1,
     * and finishing index 2 matches 2 + 1 == 3 and ends the reading.
     */
    private void speakWords() {
        dismissWaitDialog();
        final String spak;
        if (hasElderlyModel) {
            spak = mTtsStrings[mTtsPlayIndex];
            mBinding.voiceTtsText.setText(getString(R.string.video_tts_txt, spak));
            mBinding.voiceTtsText.setVisibility(View.VISIBLE);
            Timber.i("分段播放：  " + spak + " -Index- " + mTtsPlayIndex);
        } else {
            spak = mTtsSb.toString();
            Timber.i("整段播放：  %s", spak);
        }
        if (null == mSpeechTts) return;
        mSpeechTts.speak(spak, status -> {
            if (status && hasElderlyModel) {
                if ((mTtsPlayIndex + 1) == mTtsSize) {
                    if (null != mBinding.ttsNextBtn) {
                        mBinding.ttsNextBtn.setVisibility(View.GONE);
                        mBinding.voiceTtsText.setVisibility(View.GONE);
                        toast("播报结束，请继续后续步骤！");
                    }
                } else {
                    mTtsPlayIndex++;
                    if (null != mBinding.ttsNextBtn) {
                        mBinding.ttsNextBtn.setVisibility(View.VISIBLE);
                        mBinding.ttsNextBtn.setText(" 下一步 > ");
                    }
                }
            }
        });
    }

    /**
     * Besides releasing the player and camera, it removes every pending uiHandler callback, such
     * as the delayed stop in takenVideo. It then deletes the video and audio files and clears
     * keep-screen-on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTakenTimer();
        waitingPortraitVerification = false;
        try {
            if (isVideoPlay) mBinding.playerView.release();
            if (null != mBinding) mBinding.cameraView.destroy();
        } catch (Exception ignored) {}
        if (null != uiHandler) uiHandler.removeCallbacksAndMessages(null);
        FileHelper.deleteFile(mVideoFile);
        FileHelper.deleteFile(mAudioFile);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while recording. Otherwise it first leaves full-screen playback,
        // restoring the bar styling, and then asks before leaving. An exception inside the try
        // falls back to the default back handling.
        if (mBinding.cameraView.isTakingVideo()) toast("拍摄期间不可返回！");
        else {
            try {
                if (backFromWindowFull(this)) {
                    ImmersionBar.with(this).transparentBar().transparentNavigationBar().statusBarDarkFont(false).navigationBarDarkIcon(true).fullScreen(true).init();
                    toast("再次点击返回键即可退出播放");
                } else showAlertDialog("录制未完成，是否确认退出？", () -> supportFinishAfterTransition(), null);
            } catch (Exception ignored) {
                super.onBackPressed();
            }
        }
    }
}
