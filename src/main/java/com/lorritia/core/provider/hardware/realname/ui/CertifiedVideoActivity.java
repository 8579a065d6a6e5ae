/*
 * Runs a video identity check for a phone-number registration. The customer records a clip while
 * reading a generated script, one face snapshot from the clip is compared against a stored
 * portrait, and the clip's audio goes to a speech check. The video is then uploaded, and the flow
 * either moves on to signing or returns to the caller. Input arrives as the "verified_extra"
 * parcelable, and results leave through EventBus MessageVerified posts and verification flags
 * written into that same extra. Control runs onCreate, requestPermission, needsPermission,
 * takenVideo/goTaken, then the CameraView callbacks, extractAudio, playVideo and submit. Mode
 * flags and timers are shared fields changed by click handlers, camera callbacks and Rx
 * subscribers, while face inference runs on frame-processing threads and hands its UI work to
 * uiHandler.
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
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmediartcbase.oauth.AuthStateHelper;
import com.melvera.cmallmediartccommon.ApplicationMonitor;
import com.melvera.cmallmediartccommon.BasicChannalInfo;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.service.AudioFloatViewService;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.BossPortraitRecord;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.databinding.ActivityVideoSnapshotBinding;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.ClickProxy;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.extract.ExtractAudio2;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageVerified;
import com.lorritia.core.provider.hardware.tts.SpeechTts;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.provider.rest.progress.UploadProgressRequestBody;
import com.lorritia.core.provider.rtcim.RtcOauthCallback;
import com.lorritia.core.ui.base.CoreActivity;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding3.view.RxView;
import com.jraska.falcon.Falcon;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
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

/**
 * 视频实名认证
 */
public class CertifiedVideoActivity extends CoreActivity {

    /**
     * mRegNumber is the registration number as given in the extra and may hold several numbers
     * joined by '|', which is what turns on multi-number mode. mName is the customer name from the
     * Realname result, or an empty string when the extra carries no result.
     */
    String mRegNumber, mName;
    /**
     * Realname result carried by the extra. When it is null, mName is empty, no script is built
     * during setup, and BossPortraitRecord gets an empty identification number.
     */
    Realname mRealname;
    //视频时长
    int mVideoDurationMillis = 60;
    //最短录制时长(毫秒)、已录制秒数
    long mVideoMinDuration = 5000L, mVideoDuration;
    /**
     * runFaceDetect gates cameraProcessor, and waitingPortraitVerification blocks the record
     * button while a comparison request is pending. hasElderlyModel and hasHelpReadModel select
     * the two landscape reading modes, and useOrientationAct marks that the activity switched to
     * landscape for them. hasMultiplePhone is set when the number contains '|'.
     * hasSmallSkipPortrait turns portrait comparison off when no stored portrait exists.
     */
    boolean runFaceDetect = false, waitingPortraitVerification = false,
            hasElderlyModel = false, hasHelpReadModel = false,
            useOrientationAct = false, hasMultiplePhone = false,
            hasSmallSkipPortrait = false;
    //播报
    String[] mTtsStrings;
    /**
     * mTtsSize is the number of script segments after splitting on '&'. mTtsPlayIndex is the next
     * segment to speak in elderly mode, and it is reset to 0 whenever recording stops or fails.
     */
    int mTtsSize, mTtsPlayIndex;
    private ActivityVideoSnapshotBinding mBinding;
    private FaceDetector mFaceDetector;
    VerifiedExtra mVerifiedExtra;
    private File mVideoFile;
    VerifiedMode mVerifiedMode;
    private ProgressDialog mProgressDialog;
    private Drawable failureDrawable, successDrawable;
    String mVideoTtsString, mSerialNumber, mPaperlessFileName;
    /**
     * Snapshot JPEG files gathered during a multi-number recording. Only the first four are
     * attached to the upload, and reShoot empties the list.
     */
    private final List<File> mVideoImages = new ArrayList<>();
    /**
     * The subscription is held so stopTakenTimer can cancel the countdown before ON_DESTROY.
     * mTimerObservable is rebuilt whenever the recording limit changes.
     */
    private Disposable mTimerDisposable;
    private Observable<Long> mTimerObservable;
    private File mAudioFile;
    /**
     * First face snapshot of the current take. It stays null until onPictureTaken fills it, and a
     * null value near the end of the countdown marks the take as showing no customer.
     */
    private Bitmap mFaceDetectBitmap;
    private SpeechTts mSpeechTts;
    /**
     * mForcedPlayDuration holds the elapsedRealtime mark of the latest play start,
     * mRealPlayerTimer accumulates watched milliseconds, and mPlayerVideoDuration holds the clip
     * length reported by the player. checkForcedPlay reads the last two. mDurationPropsBeginTime
     * is the wall-clock start used by the duration analytics event.
     */
    long mDurationPropsBeginTime, mForcedPlayDuration, mRealPlayerTimer, mPlayerVideoDuration;
    /**
     * Set in onPrepared. The lifecycle methods touch the player only after this flag is set.
     */
    private boolean isVideoPlay;

    /**
     * 录制最大录制时长
     */
    private void setupVideoTakenTimer() {
        // The limit is held in seconds here: goTaken multiplies the same field by 1000 for
        // CameraView.
        Timber.i("setupVideoTakenTimer %s", mVideoDurationMillis);
        // Emits 1, 2, … up to mVideoDurationMillis, with the first value immediately and then one
        // per second; a 60-second limit gives ticks 1 to 60. The count is captured when the
        // observable is built, so every change to the limit must be followed by this method.
        mTimerObservable = Observable.intervalRange(1, mVideoDurationMillis, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * 开始计时
     */
    private void startTakenTimer() {
        Timber.i("startTakenTimer " + mVideoDurationMillis + " mTimerObservable " + mTimerObservable);
        // Reset before the null check so a stale count from the previous take cannot reach
        // onVideoTaken's length check or start cameraProcessor early, since detection waits for
        // tick 2.
        mVideoDuration = 0;
        if (mTimerObservable == null) return;
        mBinding.countdownText.setVisibility(View.VISIBLE);
        mBinding.countdownText.setText(null);
        // Ticks are observed on the main thread because the countdown view is updated. AutoDispose
        // ends the subscription at ON_DESTROY, and stopTakenTimer can end it earlier.
        mTimerDisposable = mTimerObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(l -> {
                    // onVideoTaken uses this count to decide whether the take is long enough, so
                    // the count must advance for the whole recording.
                    mVideoDuration = l;
                    mBinding.countdownText.setText(String.valueOf(l));
                    // With a 60-second limit this fires at tick 56, and with 120 seconds at tick
                    // 116. If no face snapshot has arrived by then, setNotCertified flags the take
                    // as having no customer.
                    if (mFaceDetectBitmap == null && mVideoDurationMillis - 4 == l) {
                        setNotCertified();
                    }
                }, e -> {
                    // An error in the timer only clears and hides the countdown; recording itself
                    // continues.
                    mBinding.countdownText.setText(null);
                    mBinding.countdownText.setVisibility(View.GONE);
                });
    }

    /**
     * 停止计时
     */
    private void stopTakenTimer() {
        Timber.i("stopTakenTimer " + mVideoDurationMillis + " mTimerDisposable " + mTimerDisposable);
        // Wrapped in try because onDestroy also calls this, and there mBinding is still null when
        // permissions were refused before needsPermission ran.
        try {
            if (mTimerDisposable != null) {
                mTimerDisposable.dispose();
            }
            mBinding.countdownText.setText(null);
            mBinding.countdownText.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen stays awake through recording and playback.
        // onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .fullScreen(true)
                .init();
        // Orientation follows the mode flags. Elderly or help-read with useOrientationAct gives
        // landscape, and everything else gives portrait. doScreenSwitch and the normal-mode button
        // change it later.
        if (useOrientationAct) {
            if (hasElderlyModel || hasHelpReadModel) {
                orientationLandscape();
            } else {
                orientationPortrait();
            }
        } else {
            orientationPortrait();
        }
        // A missing extras bundle or a missing "verified_extra" ends the flow as cancelled. The
        // caller receives VERIFIED_CANCELED, and the activity finishes before any layout exists.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            toast("启动相机失败，缺少必要参数！");
            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
            supportFinishAfterTransition();
            return;
        }
        mVerifiedExtra = extras.getParcelable("verified_extra");
        if (mVerifiedExtra == null) {
            toast("启动相机失败，缺少必要参数！");
            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
            supportFinishAfterTransition();
            return;
        }
        // Makes GSYVideoPlayer use the Exo-based player before playVideo builds any playback.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        mVerifiedMode = mVerifiedExtra.getVerifiedMode();
        mRegNumber = mVerifiedExtra.getRegPhone();
        mRealname = mVerifiedExtra.getResult();
        Timber.d("VerifiedExtra hasElderlyModel- " + hasElderlyModel + " -hasHelpReadModel- " + hasHelpReadModel);
        mName = mRealname != null ? mRealname.getName() : "";
        // Layout inflation and all camera work wait for the permission result, so mBinding stays
        // null until needsPermission runs.
        requestPermission();
    }

    private void requestPermission() {
        // Both camera and microphone are required. If either is refused, the activity finishes
        // without posting any MessageVerified event.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.RECORD_AUDIO)
                .request((permissions, allGranted) -> {
                    if (allGranted) {
                        needsPermission();
                    } else {
                        toast("未允许麦克风和相机权限，无法使用此功能");
                        supportFinishAfterTransition();
                    }
                });
    }

    private void needsPermission() {
        // Layout inflation happens here, after permissions, not in onCreate. Every method that
        // touches mBinding depends on this having run.
        mBinding = ActivityVideoSnapshotBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Different-number flows switch to the front camera when the layout starts on the back
        // one.
        if (hasDifferentNumber() && mBinding.cameraView.getFacing() == Facing.BACK) {
            mBinding.cameraView.setFacing(Facing.FRONT);
        }
        // The video chat button exists only in some layout variants, hence the null check. It is
        // shown only in DIFFERENT_NUMBER mode, and pressing it closes the camera, posts result
        // code 319 and finishes.
        if (mBinding.videoChatBtn != null) {
            mBinding.videoChatBtn.setVisibility(mVerifiedMode == VerifiedMode.DIFFERENT_NUMBER ? View.VISIBLE : View.GONE);
            RxView.clicks(mBinding.videoChatBtn).throttleFirst(2L, TimeUnit.SECONDS)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(unit -> {
                        mBinding.cameraView.close();
                        EventBus.getDefault().post(new MessageVerified(319));
                        supportFinishAfterTransition();
                    });
        }
        mBinding.cameraView.setLifecycleOwner(this);
        // Any '|' in the number turns on multi-number mode. That mode keeps taking snapshots
        // during recording and uploads them alongside the video.
        hasMultiplePhone = InputHelper.contains(mRegNumber, "|");
        mDurationPropsBeginTime = System.currentTimeMillis();
        // Base name is a yyyyMMddHHmmss timestamp, an underscore and the parsed number. The same
        // base prefixes the snapshot part names in getVideoObservable.
        mPaperlessFileName = DateHelper.getNow("yyyyMMddHHmmss") + "_"
                + RestConstant.parseRegPhone(mRegNumber, false);
        mVideoFile = new File(getFilesDir(), mPaperlessFileName + ".mp4");
        // The serial identifies this session in the portrait and audio requests. When the extra
        // has none, it falls back to the parsed number, an underscore and the employee code.
        mSerialNumber = mVerifiedExtra.getSecret();
        if (InputHelper.isEmpty(mSerialNumber)) {
            mSerialNumber = RestConstant.parseRegPhone(mRegNumber, true) + "_" + UserCache.get().getUserEmpCode();
        }
        setupCamera();
        failureDrawable = ViewHelper.getDrawable(this, R.drawable.ic_video_ver_failure);
        successDrawable = ViewHelper.getDrawable(this, R.drawable.ic_video_ver_success);
        // Target for the audio track extracted from the recording. onDestroy deletes it together
        // with the video file.
        mAudioFile = new File(getFilesDir(), FileHelper.getFileNameByDate(RestConstant.parseRegPhone(mRegNumber, false), "aac"));
        // With an empty name, neither the script nor SpeechTts is created here. setupTTS then
        // reports an engine failure until reShoot calls setTtsTxt again.
        if (!InputHelper.isEmpty(mName)) {
            setTtsTxt(mName);
        }
        // Bottom inset used by the action bars: navigation bar height plus 12 pixels.
        int navBarSize = ImmersionBar.getNavigationBarHeight(this) + 12;
        Timber.e("navBarSize %s", navBarSize);
        // Each branch sets the layout padding, the mode code written to the extra ('2' elderly,
        // '3' help-read, '1' normal), the recording limit in seconds, and the script text size.
        if (hasElderlyModel) {
            mBinding.actionView.setPadding(0, 48, navBarSize, 48);
            mBinding.playBtns.setPadding(0, 0, navBarSize, 0);
            mVerifiedExtra.setVerVideoMode("2");
            mVideoDurationMillis = 120;
            mBinding.voiceTtsText.setTextSize(24F);
        } else if (hasHelpReadModel) {
            mBinding.actionView.setPadding(0, 48, navBarSize, 48);
            mBinding.playBtns.setPadding(0, 0, navBarSize, 0);
            mVerifiedExtra.setVerVideoMode("3");
            mVideoDurationMillis = 60;
            mBinding.voiceTtsText.setTextSize(20F);
        } else {
            // The portrait layout pins both button bars to the bottom with a height of the inset
            // plus 272. Anonymous LayoutParams subclasses do this, their initialiser setting
            // bottomToBottom to the parent.
            mBinding.actionView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    navBarSize + 272) {{
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }});
            mBinding.actionView.setPadding(0, 20, 0, navBarSize);
            mBinding.playBtns.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    navBarSize + 272) {{
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }});
            mBinding.playBtns.setPadding(0, 0, 0, navBarSize);
            mVerifiedExtra.setVerVideoMode("1");
            mVideoDurationMillis = 60;
            mBinding.voiceTtsText.setTextSize(20F);
        }
        // Must follow the branch above, which has just settled mVideoDurationMillis for the
        // current mode.
        setupVideoTakenTimer();
        // Every button below is throttled to one accepted click per two seconds, which keeps
        // double taps from starting two uploads or reshoots.
        RxView.clicks(mBinding.completeBtn).throttleFirst(2L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> submit());
        RxView.clicks(mBinding.cancelBtn).throttleFirst(2L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> reShoot());
        RxView.clicks(mBinding.switchBtn).throttleFirst(2L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Toggling is offered only when a front camera exists. setupCamera hides the
                    // button on devices without one.
                    if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
                        Timber.d("Facing: %s", mBinding.cameraView.toggleFacing());
                        toast("摄像头切换成功");
                    } else {
                        toast("该设备不支持摄像头切换");
                    }
                });
        // takenBtn toggles recording through takenVideo. ClickProxy also receives
        // mVideoMinDuration and a second callback, which warns only while a video is being
        // recorded.
        mBinding.takenBtn.setOnClickListener(new ClickProxy(v -> takenVideo(), mVideoMinDuration, () -> {
            if (mBinding.cameraView.isTakingVideo()) {
                toast("录制时间太短，请按照规范录制！");
            }
        }));
        // Each method returns early for the orientation it does not serve, so only the buttons
        // present in the current layout are wired.
        setupPortrait();
        setupLandscape();
    }

    private void setupPortrait() {
        // Portrait layouts carry the elderly and help-read buttons. requireNonNull makes a layout
        // without them fail here at once, not on a later click.
        if (hasOrientationLandscape()) return;
        //老年人模式
        RxView.clicks(Objects.requireNonNull(mBinding.agedBtn)).throttleFirst(2L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // With the dyslexia tip enabled, switching needs the user to confirm the
                    // dialog; otherwise the engine starts at once. setupTTS(true) selects elderly
                    // mode and setupTTS(false) selects help-read mode.
                    if (DzgGlobal.get().videoDyslexiaTipsEnabled()) {
                        showAlertDialog("本功能只针对阅读困难的客户使用（原则上未满60岁的客户不允许帮读/代读），请确认是否使用？",
                                () -> setupTTS(true), null);
                    } else {
                        setupTTS(true);
                    }
                });
        //帮读模式
        RxView.clicks(Objects.requireNonNull(mBinding.helpReadBtn)).throttleFirst(2L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (DzgGlobal.get().videoDyslexiaTipsEnabled()) {
                        showAlertDialog("本功能只针对阅读困难的客户使用（原则上未满60岁的客户不允许帮读/代读），请确认是否使用？",
                                () -> setupTTS(false), null);
                    } else {
                        setupTTS(false);
                    }
                });
    }

    private void setupLandscape() {
        // Landscape layouts carry the next-segment and back-to-normal buttons, again checked by
        // requireNonNull.
        if (hasOrientationPortrait()) return;
        RxView.clicks(Objects.requireNonNull(mBinding.ttsNextBtn)).throttleFirst(2L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Next hides itself before speaking. speakWords' callback shows it again only
                    // when another segment remains.
                    mBinding.ttsNextBtn.setVisibility(View.GONE);
                    speakWords();
                });
        RxView.clicks(Objects.requireNonNull(mBinding.normalBtn)).throttleFirst(2L, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Returning to normal clears both mode flags, drops back to portrait and
                    // rebuilds the timer for 60 seconds. In portrait it only tells the user no
                    // switch is needed.
                    if (hasOrientationLandscape()) {
                        useOrientationAct = false;
                        orientationPortrait();
                        mVideoDurationMillis = 60;
                        setupVideoTakenTimer();
                        hasElderlyModel = false;
                        hasHelpReadModel = false;
                        toast("已切换为正常模式");
                    } else {
                        toast("当前已是正常模式，无需切换！");
                    }
                });
    }

    //配置相机
    private void setupCamera() {
        // Different-number flows cannot use the elderly or help-read modes, so both entry buttons
        // are hidden. reShoot repeats this rule.
        if (mBinding.helpReadBtn != null && mBinding.agedBtn != null && hasDifferentNumber()) {
            mBinding.helpReadBtn.setVisibility(View.GONE);
            mBinding.agedBtn.setVisibility(View.GONE);
        }
        // The camera records video with sound in H.264, and the audio track is later extracted for
        // the speech check.
        mBinding.cameraView.setMode(Mode.VIDEO);
        mBinding.cameraView.setAudio(Audio.ON);
        //设置视频编码格式
        mBinding.cameraView.setVideoCodec(VideoCodec.H_264);
        //相机日志转发到 Timber
        CameraLogger.setLogLevel(3);
        // CameraView logs are forwarded to Timber under a tag built from "CameraView-" and the
        // library's own tag.
        CameraLogger.registerLogger((level, tag, message, throwable)
                -> Timber.tag("CameraView-" + tag).d(message));
        if (!CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            mBinding.switchBtn.setVisibility(View.INVISIBLE);
        }
        // Frames are processed on two executor threads from a pool of three. cameraProcessor can
        // therefore run off the main thread and posts its UI work through uiHandler.
        mBinding.cameraView.setFrameProcessingExecutors(2);
        mBinding.cameraView.setFrameProcessingPoolSize(3);
        mBinding.cameraView.setUseDeviceOrientation(true);
        // An empty stored portrait ("picture_base64") disables comparison for the session. No
        // comparison snapshot is taken, setNotCertified does nothing, and submit does not require
        // a match.
        hasSmallSkipPortrait = InputHelper.isEmpty(MMKV.getString("picture_base64", ""));
        if (hasSmallSkipPortrait) {
            hasPortraitCertified = false;
            waitingPortraitVerification = false;
        }
        // The detector is created asynchronously. Until onSucceeded stores it, cameraProcessor
        // returns at its first check.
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
                // Only the first snapshot of a take is compared, because goTaken clears
                // mFaceDetectBitmap and this branch fills it. The bitmap is scaled to at most 720
                // by 1280 before encoding.
                if (!hasSmallSkipPortrait && mFaceDetectBitmap == null) {
                    result.toBitmap(720, 1280, bitmap -> {
                        mFaceDetectBitmap = bitmap;
                        portraitVerification(bitmap);
                    });
                }
                // In multi-number mode every snapshot is also written to its own cache JPEG. Each
                // file joins mVideoImages only when the write callback fires.
                if (hasMultiplePhone) {
                    String filename = "video_" + System.currentTimeMillis() + ".jpg";
                    File file = new File(getCacheDir(), filename);
                    result.toFile(file, mVideoImages::add);
                }
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                Timber.e("onVideoTaken " + mVideoDuration + " getMaxDuration " + result.getMaxDuration());
                // For example, stopping after 5 ticks gives 5000, which is not above 5000, so the
                // take is discarded through reShoot. Six or more ticks go on to audio extraction.
                if (mVideoDuration * 1000L > mVideoMinDuration) {
                    extractAudio(result);
                } else {
                    reShoot();
                }
            }
        });
    }

    private void cameraProcessor(@NonNull Frame frame) {
        // Frames are skipped until the detector exists, the countdown has reached tick 2, and
        // goTaken has set runFaceDetect.
        if (mFaceDetector == null || frame == null || mVideoDuration < 2 || !runFaceDetect) return;
        try {
            // Only NV21 frames backed by byte arrays are passed to the detector, and other frames
            // are ignored.
            if (frame.getFormat() == ImageFormat.NV21 && frame.getDataClass() == byte[].class) {
                byte[] data = frame.getData();
                // The frame's rotation-to-user angle is passed as both input and output rotation,
                // with no flip.
                FaceDetectionReport[] report = mFaceDetector.inference(data, frame.getSize().getWidth(),
                        frame.getSize().getHeight(), MNNCVImageFormat.YUV_NV21, 62, frame.getRotationToUser(),
                        frame.getRotationToUser(), MNNFlipType.FLIP_NONE);
                // Only frames with exactly one face act. Frames with none or several faces are
                // ignored, and detection keeps running.
                if (report != null && report.length == 1) {
                    // Snapshot and flag changes are posted to the main thread because this method
                    // runs on a frame-processing thread.
                    uiHandler.post(() -> {
                        try {
                            if (hasMultiplePhone) {
                                // Multi-number mode keeps scheduling snapshots 85 ms after each
                                // single-face frame until the list holds four files. The list
                                // grows only as file writes finish, which is later than when
                                // snapshots are requested.
                                if (mVideoImages.size() < 4) {
                                    uiHandler.postDelayed(() -> mBinding.cameraView.takePictureSnapshot(), 85);
                                } else {
                                    runFaceDetect = false;
                                }
                            } else {
                                // Single-number mode needs one snapshot, so detection stops at the
                                // first single-face frame. When comparison is disabled, no
                                // snapshot is taken at all.
                                runFaceDetect = false;
                                if (hasSmallSkipPortrait) return;
                                mBinding.cameraView.takePictureSnapshot();
                            }
                        } catch (Exception ignored) {
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void cameraError(@NonNull CameraException exception) {
        Timber.tag("CameraView").e(exception);
        // Reasons 0 to 3 end the activity through a dialog, and reason 6 switches camera facing.
        // Any other reason stops speech, resets the segment index and stops recording so the user
        // can try again.
        switch (exception.getReason()) {
            //无法恢复的相机错误
            case 0:
            case 1:
            case 2:
            case 3: {
                showAlertDialog("相机启动异常，即将退出！", true);
                break;
            }
            case 6: {
                toast("找不到对应摄像头，正尝试切换！");
                mBinding.cameraView.toggleFacing();
                break;
            }
            default: {
                toast("无法拍摄视频，正尝试切换...");
                if (mSpeechTts != null) {
                    mSpeechTts.stop();
                }
                mTtsPlayIndex = 0;
                runFaceDetect = false;
                mBinding.cameraView.stopVideo();
            }
        }
    }

    /**
     * 提取录制视频中的音频
     *
     * @param result VideoResult
     */
    private void extractAudio(@Nullable VideoResult result) {
        // The VideoResult is checked for null before its file path is read.
        if (result == null) return;
        // The wait dialog stays up until a later step dismisses it: playVideo, a voice failure, or
        // the delayed playback on error.
        showWaitDialog("语音合成中...");
        String filePath = result.getFile().getAbsolutePath();
        // ExtractAudio2.run executes on the io scheduler. Its return value is read as an error
        // text, where empty means the audio file was written.
        Observable.just(result)
                .map(x -> new ExtractAudio2().run(filePath, mAudioFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(audioResult -> {
                    Timber.d("语音合成是否成功：%s", InputHelper.isEmpty(audioResult));
                    // The camera closes once extraction ends. On success the audio is sent for
                    // checking, and the clip is played back whatever the outcome.
                    mBinding.cameraView.close();
                    if (InputHelper.isEmpty(audioResult)) {
                        submitAudio(mAudioFile);
                    } else {
                        voiceVerificationFailure();
                    }
                    playVideo(filePath);
                }, e -> {
                    // If extraction throws, the voice check is marked failed, and playback is
                    // delayed by 1200 ms behind a wait dialog.
                    voiceVerificationFailure();
                    showWaitDialog();
                    uiHandler.postDelayed(() -> {
                        playVideo(filePath);
                        dismissWaitDialog();
                    }, 1200);
                });
    }

    //语音播报启动完毕后回调
    private void doScreenSwitch(boolean isHasElderlyModel) {
        // Runs once the speech engine is ready. It toggles between normal portrait mode and a
        // landscape reading mode, chosen by isHasElderlyModel.
        dismissWaitDialog();
        // From landscape it returns to normal: mode code '1', 60 seconds, flags cleared, and the
        // buttons rotated back to portrait angles.
        if (hasOrientationLandscape()) {
            orientationPortrait();
            mVerifiedExtra.setVerVideoMode("1");
            mVideoDurationMillis = 60;
            hasElderlyModel = false;
            hasHelpReadModel = false;
            useOrientationAct = false;
            if (mBinding.agedBtn != null) {
                mBinding.agedBtn.animate().rotation(180);
                mBinding.switchBtn.animate().rotation(90);
            }
            toast("已切换为正常模式");
        } else if (hasOrientationPortrait()) {
            orientationLandscape();
            useOrientationAct = true;
            // Elderly mode uses code '2' and a 120-second limit, while help-read uses code '3' and
            // 60 seconds. Both rotate the buttons to landscape angles.
            if (isHasElderlyModel) {
                mVerifiedExtra.setVerVideoMode("2");
                hasElderlyModel = true;
                hasHelpReadModel = false;
                mVideoDurationMillis = 120;
                if (mBinding.agedBtn != null) {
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
                if (mBinding.agedBtn != null) {
                    mBinding.agedBtn.animate().rotation(90);
                    mBinding.switchBtn.animate().rotation(90);
                }
                toast("已切换为帮读模式");
            }
        } else {
            orientationPortrait();
            useOrientationAct = false;
        }
        // The timer is rebuilt last because every branch above may have changed the recording
        // limit.
        setupVideoTakenTimer();
    }

    //TTS拼接
    private void setTtsTxt(String name) {
        // Several numbers are formatted one by one and joined with '和'. For example, "a|b" becomes
        // formatted a, '和', formatted b. The loop leaves a trailing '和', which the check below
        // removes.
        String regNumber = RestConstant.parseRegPhone(mRegNumber, true);
        if (InputHelper.contains(regNumber, "|")) {
            String[] regPhones = regNumber.split("\\|");
            StringBuilder phoneBuilder = new StringBuilder();
            for (String phone : regPhones) {
                phoneBuilder.append(InputHelper.formatPhone(phone)).append("和");
            }
            regNumber = phoneBuilder.toString();
            if (regNumber.endsWith("和")) {
                regNumber = phoneBuilder.substring(0, phoneBuilder.length() - 1);
            }
        } else {
            regNumber = InputHelper.formatPhone(regNumber);
        }
        // The script template depends on the tariff code. isGoodNumberCard codes add the agreement
        // period and minimum monthly amount, isYouthCard codes name the student,
        // BUSINESS_CODE_SMBDJ uses the registration time in place of today's date, and all others
        // use the plain form.
        String tariffCode = mVerifiedExtra.getDzgTariffCode();
        if (DzgConstant.isGoodNumberCard(tariffCode, true)) {
            mVideoTtsString = "本人" + name + "于" + AppHelper.getCurrentDateZh() + "实名办理并领取了号码为" + regNumber
                    + "的电话卡&本人承诺保底时间" + mVerifiedExtra.getAgreementPeriod() + "月，月保底"
                    + mVerifiedExtra.getLowConsumptionAmount() + "元，若解约按协议支付违约金&营业员已告知号码转借和转售他人的法律风险";
        } else if (DzgConstant.isYouthCard(tariffCode)) {
            mVideoTtsString = "本人" + name + "于" + AppHelper.getCurrentDateZh() + "，为" + mVerifiedExtra.getStudentName()
                    + "实名代办并领取了号码为" + regNumber + "的电话卡&营业员已告知号码转借和转售他人的法律风险";
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_SMBDJ, tariffCode)) {
            mVideoTtsString = "本人" + name + "于" + mVerifiedExtra.getPhoneRegTime() + "&实名办理并领取了号码为"
                    + regNumber + "的电话卡&营业员已告知号码转借和转售他人的法律风险";
        } else {
            mVideoTtsString = "本人" + name + "于" + AppHelper.getCurrentDateZh() + "实名办理并领取了号码为"
                    + regNumber + "的电话卡&营业员已告知号码转借和转售他人的法律风险";
        }
        // '&' marks segment breaks. The plain and isYouthCard forms give two segments, while the
        // isGoodNumberCard and BUSINESS_CODE_SMBDJ forms give three.
        mTtsStrings = mVideoTtsString.split("&");
        // Elderly mode hides the full text because speakWords shows one segment at a time. Other
        // modes join the segments with '，' and end with '。', so segments A and B become "A，B。".
        if (hasElderlyModel) {
            mBinding.voiceTtsText.setText(null);
            mBinding.voiceTtsText.setVisibility(View.GONE);
        } else {
            mTtsSize = mTtsStrings.length;
            mTtsSb.setLength(0);
            for (int i = 0; i < mTtsSize; i++) {
                String words = mTtsStrings[i];
                Timber.i("段落 " + i + " 内容 " + words);
                int next = i + 1;
                if (next == mTtsSize) {
                    mTtsSb.append(words).append("。");
                } else {
                    mTtsSb.append(words).append("，");
                }
            }
            // Help-read mode shows the bare joined text. Normal mode prefixes an instruction line
            // asking the customer to read aloud.
            if (hasHelpReadModel) {
                mBinding.voiceTtsText.setText(mTtsSb.toString());
            } else {
                String voiceText = "请大声朗读以下内容：\n" + mTtsSb;
                mBinding.voiceTtsText.setText(voiceText);
                mBinding.voiceTtsText.setVisibility(View.VISIBLE);
            }
        }
        // A new SpeechTts is created on every call and bound to this activity's lifecycle, so
        // reShoot always replaces the engine object.
        mSpeechTts = new SpeechTts(this, getLifecycle());
    }

    private void submitAudio(File audio) {
        // The serial, employee code, business type and parsed number go with the audio. Help-read
        // mode uses helpAudio, and every other mode uses audio.
        showWaitDialog("语音处理中...");
        OthProvider.clearHttpClient();
        (hasHelpReadModel ? OthProvider.getFaceRestService().helpAudio(RestConstant.parseAudio(audio),
                RestConstant.parseData(mSerialNumber), RestConstant.parseData(UserCache.get().getUserEmpCode()),
                RestConstant.parseData("DZG_AUDIO_TO_TXT"), RestConstant.parseData(RestConstant.parseRegPhone(mRegNumber, true)))
                : OthProvider.getFaceRestService().audio(RestConstant.parseAudio(audio),
                RestConstant.parseData(mSerialNumber), RestConstant.parseData(UserCache.get().getUserEmpCode()),
                RestConstant.parseData("DZG_AUDIO_TO_TXT"), RestConstant.parseData(RestConstant.parseRegPhone(mRegNumber, true))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject response) {
                        Timber.i("OkHttpClient: %s", response);
                        // Only code '1000' with a JSON data object holding searchNo opens
                        // VerVoiceDialog. The dialog reports the final result through its
                        // callback, and any other response counts as a voice failure.
                        if (InputHelper.equals("1000", response.get("code").getAsString())) {
                            if (response.has("data") && JsonHelper.isJson(response.get("data").toString())) {
                                VerVoiceDialog verVoiceDialog = VerVoiceDialog.newInstance(response.get("data").getAsJsonObject().get("searchNo").getAsString());
                                verVoiceDialog.addVerVoiceInquireCallBack((success, result) -> {
                                    dismissWaitDialog();
                                    if (success) {
                                        // The 'Y' value is later sent with saveRecordedVideo as
                                        // videoVoiceVerification.
                                        mVerifiedExtra.setVoiceVerification("Y");
                                    } else {
                                        voiceVerificationFailure();
                                    }
                                });
                                if (!verVoiceDialog.isAdded()) {
                                    verVoiceDialog.show(getSupportFragmentManager(), VerVoiceDialog.class.getName());
                                }
                            } else {
                                voiceVerificationFailure();
                            }
                        } else {
                            voiceVerificationFailure();
                        }
                    }

                    @Override
                    public void failed(int code, Throwable error) {
                        voiceVerificationFailure();
                    }
                });
    }

    /**
     * 人像算法实例
     */
    private void createKitInstance() {
        // Video detect mode is chosen because the detector receives a continuous stream of preview
        // frames.
        FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
        config.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        FaceDetector.createInstanceAsync(this, config, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onSucceeded(FaceDetector detector) {
                mFaceDetector = detector;
            }

            @Override
            public void onFailed(int errorCode, Error error) {
                Timber.e(error, "create face detetector failed: ");
            }
        });
    }


    //设置拍摄控件样式
    private void upTakenView(boolean isTaking) {
        // Reading modes swap between landscape icons and hide the time tip. Normal mode uses
        // portrait icons and shows the tip only while idle.
        if (hasElderlyModel || hasHelpReadModel) {
            if (mBinding.tipsTimeText != null) {
                mBinding.tipsTimeText.setVisibility(View.GONE);
            }
            ViewHelper.setDrawableTopCompat(mBinding.takenBtn,
                    ViewHelper.getDrawable(this, isTaking ? R.drawable.ic_taken_land_stop : R.drawable.ic_taken_land_btn));
        } else {
            ViewHelper.setDrawableTopCompat(mBinding.takenBtn,
                    ViewHelper.getDrawable(this, isTaking ? R.drawable.ic_taken_stop : R.drawable.ic_taken_btn));
            if (mBinding.tipsTimeText != null) {
                mBinding.tipsTimeText.setVisibility(isTaking ? View.GONE : View.VISIBLE);
            }
        }
        mBinding.takenBtn.setText(isTaking ? "停止录制" : "开始录制");
    }

    //开始录制按钮事件
    private void takenVideo() {
        Timber.d("takenVideo isTakingVideo " + mBinding.cameraView.isTakingVideo()
                + " mVideoDurationMillis " + mVideoDurationMillis + " mVideoDuration " + mVideoDuration);
        // The record button has three states: blocked while a portrait comparison is pending, stop
        // while recording, and start otherwise.
        if (waitingPortraitVerification) {
            toast("人像核验未完成，请稍后...");
        } else if (mBinding.cameraView.isTakingVideo()) {
            // Stopping silences speech, resets the segment index and runs setNotCertified. After
            // 1200 ms behind a wait dialog, it then stops the timer, detection and the camera.
            if (mSpeechTts != null) {
                mSpeechTts.stop();
            }
            mTtsPlayIndex = 0;
            toast("您已结束录制，如需查看视频请手动播放。");
            setNotCertified();
            showWaitDialog();
            uiHandler.postDelayed(() -> {
                stopTakenTimer();
                runFaceDetect = false;
                mBinding.cameraView.stopVideo();
                dismissWaitDialog();
            }, 1200);
        } else {
            // Reading modes first show instructions. After confirmation, recording starts and
            // speech follows 500 ms later.
            if (hasElderlyModel) {
                //老年人
                showAlertDialog("点击[确定]后请跟着所播放的语音大声朗读，每段播放结束后请点击[下一步]可继续播放下一段！\n温馨提示：请将当前设备音量调大，方便客户能清晰听到所播放的内容！", () -> {
                    goTaken();
                    uiHandler.postDelayed(this::speakWords, 500);
                });
            } else if (hasHelpReadModel) {
                showAlertDialog("点击[确定]后请仔细聆听所播放的语音，播放结束后请客户清晰说出【确定】后即可手动结束录制！\n温馨提示：请将当前设备音量调大，方便客户能清晰听到所播放的内容！", () -> {
                    showWaitDialog("语音准备中...");
                    goTaken();
                    uiHandler.postDelayed(this::speakWords, 500);
                });
            } else {
                goTaken();
            }
        }
    }

    private void goTaken() {
        // A successful submit nulls mVideoFile, so the next take gets a new timestamped name. A
        // reshoot reuses the same file.
        if (mVideoFile == null) {
            mPaperlessFileName = DateHelper.getNow("yyyyMMddHHmmss") + "_"
                    + RestConstant.parseRegPhone(mRegNumber, false);
            mVideoFile = new File(getFilesDir(), mPaperlessFileName + ".mp4");
        }
        Timber.d("VideoFile  " + mVideoFile.getAbsolutePath() + " Duration " + mVideoDurationMillis);
        // Seconds times 1000 gives the snapshot limit in milliseconds, for example 120 × 1000 =
        // 120000 in elderly mode.
        mBinding.cameraView.takeVideoSnapshot(mVideoFile, mVideoDurationMillis * 1000);
        startTakenTimer();
        // Re-arms portrait comparison and drops the previous face bitmap, so onPictureTaken
        // compares a fresh snapshot from this take.
        portraitVerificationing = false;
        mFaceDetectBitmap = null;
        upTakenView(true);
        mBinding.cameraGroup.setVisibility(View.VISIBLE);
        mBinding.playGroup.setVisibility(View.GONE);
        mBinding.portraitVerificationRes.setText(null);
        ViewHelper.clearCompoundDrawables(mBinding.portraitVerificationRes);
        mBinding.portraitVerificationRes.setVisibility(View.GONE);
        if (mBinding.agedBtn != null) {
            mBinding.agedBtn.setVisibility(View.INVISIBLE);
        }
        if (mBinding.helpReadBtn != null) {
            mBinding.helpReadBtn.setVisibility(View.GONE);
        }
        if (mBinding.normalBtn != null) {
            mBinding.normalBtn.setVisibility(View.INVISIBLE);
        }
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            mBinding.switchBtn.setVisibility(View.INVISIBLE);
        }
        //水印文案
        String watermark = "四川移动入网类业务(A)" + DateHelper.getNow() + " "
                + RestConstant.parseEmpCode();
        // The same watermark, built from the current time and the employee code, sits at the top
        // and bottom while recording.
        mBinding.watermarkTop.setText(watermark);
        mBinding.watermarkBot.setText(watermark);
        // Detection is enabled only after the UI is prepared. cameraProcessor still waits for tick
        // 2.
        runFaceDetect = true;
    }

    private void setNotCertified() {
        // Without a face bitmap, and with comparison enabled, this records failure 'N' and shows a
        // no-customer notice. With a bitmap it only recycles and clears it, leaving any comparison
        // result in place.
        if (mFaceDetectBitmap == null) {
            if (hasSmallSkipPortrait) return;
            hasPortraitCertified = false;
            mBinding.portraitVerificationRes.setVisibility(View.VISIBLE);
            mBinding.portraitVerificationRes.setText("未发现办理人");
            ViewHelper.setDrawableEndCompat(mBinding.portraitVerificationRes, failureDrawable);
            mVerifiedExtra.setPortraitVerification("N");
        } else {
            if (!mFaceDetectBitmap.isRecycled()) {
                mFaceDetectBitmap.recycle();
            }
            mFaceDetectBitmap = null;
        }
    }

    @Override
    protected void onResume() {
        try {
            // The player is touched only after onPrepared. Exceptions are swallowed so lifecycle
            // calls do not crash on a missing binding.
            if (isVideoPlay) {
                mBinding.playerView.onVideoResume();
            }
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            if (isVideoPlay) {
                mBinding.playerView.onVideoPause();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    //播放视频
    private void playVideo(String videoFilePath) {
        // Returns early when the layout does not exist yet or the path is empty.
        if (mBinding == null || InputHelper.isEmpty(videoFilePath)) return;
        stopTakenTimer();
        // The camera preview is replaced by the player, and all recording and mode buttons are
        // hidden until reShoot.
        mBinding.cameraView.close();
        mBinding.cameraGroup.setVisibility(View.GONE);
        mBinding.playGroup.setVisibility(View.VISIBLE);
        if (mBinding.agedBtn != null) {
            mBinding.agedBtn.setVisibility(View.INVISIBLE);
        }
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            mBinding.switchBtn.setVisibility(View.INVISIBLE);
        }
        if (mBinding.normalBtn != null) {
            mBinding.normalBtn.setVisibility(View.INVISIBLE);
        }
        if (mBinding.ttsNextBtn != null) {
            mBinding.ttsNextBtn.setVisibility(View.GONE);
        }
        if (mBinding.helpReadBtn != null) {
            mBinding.helpReadBtn.setVisibility(View.GONE);
        }
        dismissWaitDialog();
        try {
            // Player setup is posted to the next main-loop pass. The surrounding try covers only
            // the posting, not the work inside the runnable.
            uiHandler.post(() -> {
                Timber.e("playVideo %s", videoFilePath);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is loaded from the local clip. A signature based on
                // elapsedRealtime keeps Glide from reusing a cached thumbnail when a reshoot
                // writes to the same path.
                RequestOptions options = new RequestOptions().signature(new ObjectKey(SystemClock.elapsedRealtime()));
                Glide.with(this).applyDefaultRequestOptions(options).load(videoFilePath).into(imageView);
                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                gsyVideoOption
                        .setThumbImageView(imageView)
                        .setIsTouchWiget(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setAutoFullWithSize(false)
                        .setShowFullAnimation(false)
                        .setNeedLockFull(false)
                        .setCacheWithPlay(false)
                        .setPlayTag(String.valueOf(SystemClock.elapsedRealtime()))
                        .setUrl(videoFilePath)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                super.onClickStartIcon(url, objects);
                                // Marks the start of play. onClickStop adds the elapsed span, so a
                                // start at 1000 and a stop at 13000 add 12000 ms to
                                // mRealPlayerTimer.
                                mForcedPlayDuration = SystemClock.elapsedRealtime();
                            }

                            @Override
                            public void onClickResume(String url, Object... objects) {
                                super.onClickResume(url, objects);
                                mForcedPlayDuration = SystemClock.elapsedRealtime();
                            }

                            @Override
                            public void onClickStop(String url, Object... objects) {
                                super.onClickStop(url, objects);
                                mRealPlayerTimer += SystemClock.elapsedRealtime() - mForcedPlayDuration;
                            }

                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // Resets the watch counters for this clip and records its length.
                                // checkForcedPlay compares these values against 10 × 1000, that
                                // is, milliseconds.
                                long duration = mBinding.playerView.getDuration();
                                mForcedPlayDuration = SystemClock.elapsedRealtime();
                                mPlayerVideoDuration = duration;
                                mRealPlayerTimer = 0;
                                isVideoPlay = true;
                                forcedPlayCompletion = false;
                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                                // Reaching the end counts as fully watched, so mRealPlayerTimer
                                // becomes the whole clip length. The immersive bar settings are
                                // applied again afterwards.
                                forcedPlayCompletion = true;
                                mRealPlayerTimer = mBinding.playerView.getDuration();
                                ImmersionBar.with(CertifiedVideoActivity.this)
                                        .transparentBar()
                                        .transparentNavigationBar()
                                        .statusBarDarkFont(false)
                                        .navigationBarDarkIcon(true)
                                        .fullScreen(true)
                                        .init();
                            }

                            @Override
                            public void onPlayError(String url, Object... objects) {
                                super.onPlayError(url, objects);
                                // A playback error clears the completion flag, so short clips
                                // cannot satisfy the forced-viewing rule.
                                forcedPlayCompletion = false;
                                showAlertDialog("视频播放失败！");
                            }
                        })
                        .build(mBinding.playerView);
            });
        } catch (Exception ignored) {
        }
    }

    //重拍
    private void reShoot() {
        // Returns the screen to a fresh recording state: the timer stops, the script and SpeechTts
        // are rebuilt, snapshots and watermarks are cleared, and the mode buttons are restored.
        stopTakenTimer();
        setTtsTxt(mName);
        upTakenView(false);
        mVideoImages.clear();
        mBinding.watermarkBot.setText(null);
        mBinding.watermarkTop.setText(null);
        if (mBinding.ttsNextBtn != null) {
            mBinding.ttsNextBtn.setVisibility(View.GONE);
        }
        // Closing then opening restarts the camera, which playVideo and extractAudio had closed.
        mBinding.cameraView.close();
        mBinding.cameraView.open();
        if (mBinding.agedBtn != null && mBinding.helpReadBtn != null) {
            if (hasDifferentNumber()) {
                mBinding.agedBtn.setVisibility(View.GONE);
                mBinding.helpReadBtn.setVisibility(View.GONE);
            } else {
                mBinding.agedBtn.setVisibility(View.VISIBLE);
                mBinding.helpReadBtn.setVisibility(View.VISIBLE);
            }
        }
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            mBinding.switchBtn.setVisibility(View.VISIBLE);
        }
        if (mBinding.normalBtn != null) {
            mBinding.normalBtn.setVisibility(View.VISIBLE);
        }
        mBinding.portraitVerificationRes.setText(null);
        ViewHelper.clearCompoundDrawables(mBinding.portraitVerificationRes);
        mBinding.portraitVerificationRes.setVisibility(View.GONE);
        mBinding.cameraGroup.setVisibility(View.VISIBLE);
        mBinding.playGroup.setVisibility(View.GONE);
        try {
            // Resetting the player is wrapped because the player may never have been set up.
            mBinding.playerView.onVideoReset();
        } catch (Exception ignored) {
        }
    }

    /**
     * Set true once a comparison response or failure arrives, and false again in goTaken. Together
     * with the bitmap check in onPictureTaken, it stops further comparison requests for the same
     * take.
     */
    boolean portraitVerificationing;
    //已经通过人像
    boolean hasPortraitCertified;

    /**
     * 人像比对
     *
     * @param pictureBitmap Bitmap
     */
    private void portraitVerification(Bitmap pictureBitmap) {
        // Skipped entirely when no stored portrait exists.
        if (hasSmallSkipPortrait) return;
        if (portraitVerificationing) return;
        // Blocks the record button until the success or failure branch clears this flag.
        waitingPortraitVerification = true;
        // Base64 encoding runs on the io scheduler together with the request. The stored portrait
        // is sent as photoA and this snapshot as photoB.
        Observable.create(emitter -> {
                    String base64 = Base64Helper.base64Encode(pictureBitmap);
                    emitter.onNext(base64);
                })
                .flatMap(o -> {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("portraitNo", mSerialNumber);
                    jsonObject.addProperty("userAccount", UserCache.get().getUserEmpCode());
                    jsonObject.addProperty("phoneNo", RestConstant.parseRegPhone(mRegNumber, true));
                    // operationNo is the number, the employee code and a millisecond timestamp
                    // joined by underscores, so each request carries a distinct value.
                    jsonObject.addProperty("operationNo", RestConstant.parseRegPhone(mRegNumber, true)
                            + "_" + UserCache.get().getUserEmpCode()
                            + "_" + AppHelper.getCurrentDate("yyyy-MM-dd HH:mm:ss.SSS"));
                    jsonObject.addProperty("photoA", MMKV.getString("picture_base64", ""));
                    jsonObject.addProperty("photoB", (String) o);
                    jsonObject.addProperty("bizType", "DZG_PHOTO_COMPARE");
                    OthProvider.clearHttpClient();
                    return OthProvider.getFaceRestService().compare(RestConstant.parseJson(jsonObject));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject object) {
                        Timber.i("OkHttpClient: %s", object);
                        portraitVerificationing = true;
                        waitingPortraitVerification = false;
                        dismissWaitDialog();
                        // A pass needs code '1000', a JSON data object and result '1'. Every other
                        // outcome records 'N' through portraitVerificationFailure, with a message
                        // naming where it failed.
                        if (InputHelper.equals("1000", object.get("code").getAsString())) {
                            if (object.has("data") && JsonHelper.isJson(object.get("data").toString())) {
                                JsonObject dataJson = object.get("data").getAsJsonObject();
                                hasPortraitCertified = InputHelper.equals("1", JsonHelper.getString(dataJson, "result"));
                                if (hasPortraitCertified) {
                                    mBinding.portraitVerificationRes.setText("人像比对通过");
                                    ViewHelper.setDrawableEndCompat(mBinding.portraitVerificationRes, successDrawable);
                                    mVerifiedExtra.setPortraitVerification("Y");
                                    mBinding.portraitVerificationRes.setVisibility(View.VISIBLE);
                                } else {
                                    portraitVerificationFailure("人像比对未通过");
                                }
                            } else {
                                portraitVerificationFailure("人像比对失败");
                            }
                        } else {
                            portraitVerificationFailure("人像比对失败");
                        }
                    }

                    @Override
                    public void failed(int code, Throwable error) {
                        // A network or service error is handled like a failed match, and the
                        // record button is unblocked.
                        dismissWaitDialog();
                        hasPortraitCertified = false;
                        portraitVerificationing = true;
                        waitingPortraitVerification = false;
                        portraitVerificationFailure("人像比对异常");
                    }
                });
    }

    private void portraitVerificationFailure(String msg) {
        // Shared failure path. It clears the certified flag, shows the message with the failure
        // icon and writes 'N' into the extra for submit and saveRecordedVideo.
        Timber.e("portraitVerificationFailure:  %s", msg);
        hasPortraitCertified = false;
        mBinding.portraitVerificationRes.setVisibility(View.VISIBLE);
        mBinding.portraitVerificationRes.setText(msg);
        ViewHelper.setDrawableEndCompat(mBinding.portraitVerificationRes, failureDrawable);
        mVerifiedExtra.setPortraitVerification("N");
    }

    /**
     * 语音校验失败
     */
    private void voiceVerificationFailure() {
        dismissWaitDialog();
        // In help-read mode with the confirm setting on, a failed voice check forces a new
        // recording. Otherwise it only records 'N', and submission may still go ahead.
        if (hasHelpReadModel && DzgGlobal.get().videoHelpModeConfirmEnabled()) {
            showAlertDialog("所朗读的【确认】语音识别未通过，请重新录制视频！", this::reShoot);
        } else {
            mVerifiedExtra.setVoiceVerification("N");
        }
    }

    /**
     * Joined script text built by setTtsTxt, read by speakWords when the whole script is spoken at
     * once.
     */
    private final StringBuilder mTtsSb = new StringBuilder();

    /**
     * 语音播报
     */
    private void speakWords() {
        dismissWaitDialog();
        String speak;
        // Elderly mode speaks and shows the segment at mTtsPlayIndex. Other modes speak the joined
        // text in a single call.
        if (hasElderlyModel) {
            speak = mTtsStrings[mTtsPlayIndex];
            mBinding.voiceTtsText.setText(getString(R.string.video_tts_txt, speak));
            mBinding.voiceTtsText.setVisibility(View.VISIBLE);
            Timber.i("分段播放：  " + speak + " -Index- " + mTtsPlayIndex);
        } else {
            speak = mTtsSb.toString();
            Timber.i("整段播放：  %s", speak);
        }
        // With no engine object, the text is still shown, but nothing is spoken.
        if (mSpeechTts == null) return;
        mSpeechTts.speak(speak, success -> {
            // After a successful elderly segment, the last one hides the controls; otherwise the
            // index advances and Next appears. With three segments, indices 0 and 1 each show
            // Next, and index 2 ends playback.
            if (success && hasElderlyModel) {
                if (mTtsPlayIndex + 1 == mTtsSize) {
                    if (mBinding.ttsNextBtn != null) {
                        mBinding.ttsNextBtn.setVisibility(View.GONE);
                        mBinding.voiceTtsText.setVisibility(View.GONE);
                        toast("播报结束，请继续后续步骤！");
                    }
                } else {
                    mTtsPlayIndex++;
                    if (mBinding.ttsNextBtn != null) {
                        mBinding.ttsNextBtn.setVisibility(View.VISIBLE);
                        mBinding.ttsNextBtn.setText(" 下一步 > ");
                    }
                }
            }
        });
    }

    /**
     * 是否为 DIFFERENT_NUMBER 模式
     */
    private boolean hasDifferentNumber() {
        return mVerifiedMode == VerifiedMode.DIFFERENT_NUMBER;
    }

    /**
     * 向异地业务回传实名环节状态，失败时先上传当前截图
     *
     * @param state 0 失败，1 成功
     */
    private void pushCmccState(String state) {
        // Does nothing outside DIFFERENT_NUMBER mode, so callers in other modes may call it
        // freely.
        if (mVerifiedMode != VerifiedMode.DIFFERENT_NUMBER) return;
        Observable observable;
        // Any state other than '0' is reported directly with the business serial.
        if (!InputHelper.equals(state, "0")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
            jsonObject.addProperty("stateCode", "certification");
            jsonObject.addProperty("stateValue", state);
            observable = DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(jsonObject));
        } else {
            // For '0', the method waits 240 ms, screenshots the activity with Falcon into a cache
            // file and uploads it. Only after a successful upload is the state reported. A failed
            // upload becomes an error that is only logged.
            observable = Observable.timer(240, TimeUnit.MILLISECONDS)
                    .flatMap(aLong -> {
                        String imgName = "IMG_" + System.currentTimeMillis() + ".jpg";
                        File bmpFile = new File(getCacheDir(), imgName);
                        Falcon.takeScreenshot(CertifiedVideoActivity.this, bmpFile);
                        return Observable.just(bmpFile);
                    })
                    .flatMap(file -> DzgProvider.getDzgRestService().diffUploadImage(RestConstant.parseFile("filedata", file),
                            RestConstant.parseData(DzgGlobal.get().getDifferentBusinessSerial()),
                            RestConstant.parseData("certification"),
                            RestConstant.parseData(mRegNumber)))
                    .flatMap(baseResponse -> {
                        if (baseResponse.successfully()) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
                            jsonObject.addProperty("stateCode", "certification");
                            jsonObject.addProperty("stateValue", state);
                            return DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(jsonObject));
                        }
                        return Observable.error(new Throwable(baseResponse.error()));
                    });
        }
        ((ObservableSubscribeProxy) observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY)))).subscribe(o -> {
        }, throwable -> Timber.e((Throwable) throwable, "pushCmccState error"));
    }

    boolean forcedPlayCompletion;

    /**
     * 是否已满足强制观看视频的要求
     */
    private boolean checkForcedPlay() {
        // With forced play off, this always passes. For example, a 30000 ms clip needs at least
        // 10000 ms of tracked play, while an 8000 ms clip must be played to the end.
        boolean mForcedPlay = DzgGlobal.get().certifiedVideoForcedPlay();
        if (!mForcedPlay) return true;
        if (mPlayerVideoDuration >= 10 * 1000) {
            return mRealPlayerTimer >= 10 * 1000;
        } else {
            return forcedPlayCompletion;
        }
    }

    private void submit() {
        // The camera is closed first because submission starts from the playback screen.
        mBinding.cameraView.close();
        // Checks run in order: the file must exist; a portrait match is required when the setting
        // is on and comparison is not skipped; then the viewing rule. The first two failures
        // report state '0' and offer reshoot or abandon.
        if (mVideoFile == null || !mVideoFile.exists()) {
            pushCmccState("0");
            showAlertDialog("文件不存在或失效，请重新录制！", this::reShoot, "放弃", () -> {
                EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
                supportFinishAfterTransition();
            });
            return;
        } else if (!hasSmallSkipPortrait && DzgGlobal.get().portraitVerificationVideoEnabled() && !hasPortraitCertified) {
            //已开启且未通过人像比对则不允许提交
            pushCmccState("0");
            showAlertDialog("视频中的人像与持证人不一致，是否重新录制？", this::reShoot, "放弃", () -> {
                EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
                supportFinishAfterTransition();
            });
            return;
        } else if (!checkForcedPlay()) {
            toast("至少需要观看视频10秒钟");
            return;
        }
        try {
            mBinding.playerView.onVideoReset();
        } catch (Exception ignored) {
        }
        // The progress dialog is created once and reused on retries. Upload progress reaches it
        // through uiHandler.
        if (mProgressDialog == null) {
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
        // Multi-number mode passes portraitAccept so snapshots are attached. An empty id falls
        // through to the video-only upload.
        if (hasMultiplePhone) {
            String portraitId = mVerifiedExtra.getPortraitAccept();
            Timber.d("hasMultiplePhone:  " + hasMultiplePhone + " -portraitId- " + portraitId + " -RegNumber- " + mRegNumber);
            videoObservable = getVideoObservable(portraitId);
        } else {
            videoObservable = getVideoObservable("");
        }
        videoObservable
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject object) {
                        Timber.i("OkHttpClient: %s", object);
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        StringBuilder errorBuilder = new StringBuilder();
                        // Success needs retCode '0000' and a fileName field. Otherwise the raw
                        // response and context go into a dialog whose retry calls submit again.
                        if (!InputHelper.equals("0000", JsonHelper.getString(object, "retCode")) || !object.has("fileName")) {
                            pushCmccState("0");
                            errorBuilder.append(object).append("\n办理工号：");
                            errorBuilder.append(UserCache.get().getUserEmpCode()).append("\n入网号码：");
                            errorBuilder.append(mRegNumber).append("\n办理时间：");
                            errorBuilder.append(DateHelper.getNow()).append("\n信息来源：无纸化\n请求接口：wzhFile/uploadVideoFile\n是否重试？");
                            showErrorDialog(errorBuilder, () -> submit(), "放弃", null);
                            return;
                        }
                        String fileName = object.get("fileName").getAsString();
                        // An empty returned file name leads to a reshoot, not a resubmit.
                        if (InputHelper.isEmpty(fileName)) {
                            pushCmccState("0");
                            errorBuilder.append("无纸化返回文件名无效\n办理工号：");
                            errorBuilder.append(UserCache.get().getUserEmpCode()).append("\n入网号码：");
                            errorBuilder.append(mRegNumber).append("\n办理时间：");
                            errorBuilder.append(DateHelper.getNow()).append("\n信息来源：无纸化\n请求接口：wzhFile/uploadVideoFile\n是否重试？");
                            showErrorDialog(errorBuilder, () -> reShoot(), "放弃", () -> {
                                EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
                                supportFinishAfterTransition();
                            });
                            return;
                        }
                        // The server file name goes into the extra and to any draft order. The
                        // local file is then deleted, and clearing mVideoFile makes goTaken create
                        // a new file next time.
                        mVerifiedExtra.setVideoAccept(fileName);
                        saveRecordedVideo(fileName);
                        FileHelper.deleteFile(mVideoFile);
                        mVideoFile = null;
                        //流程埋点
                        Analytics.with(CertifiedVideoActivity.this).process(new ProcessProps(mVerifiedExtra.getRegPhone(),
                                mVerifiedExtra.getDzgTariffCode(), 50, 8,
                                mVerifiedExtra.getBusinessCode(), mVerifiedExtra.getBusinessName()));
                        //操作时长
                        Analytics.with(CertifiedVideoActivity.this).duration(
                                new DurationProps(mDurationPropsBeginTime, mVerifiedExtra.getDzgTariffCode(),
                                        mVerifiedExtra.getRegPhone(), "拍摄视频")
                        );
                        // Skip modes hand the extra back. Otherwise a portrait record is added
                        // first: DIFFERENT_NUMBER goes to remote signing after 1050 ms, a 'c006'
                        // match returns to the caller, and everything else opens electronic
                        // signing.
                        if (skipElectronicSign()) {
                            showAlertDialog("视频上传成功，请点[确定]继续后续操作", () -> {
                                EventBus.getDefault().post(new MessageVerified(mVerifiedExtra));
                                supportFinishAfterTransition();
                            });
                        } else {
                            DzgGlobal.get().addBossPortraitRecords(
                                    new BossPortraitRecord(mRegNumber, fileName.replace(".mp4", ""), "E",
                                            mRealname != null ? mRealname.getIdentification_number() : "", mVerifiedExtra.getUseSmallPer())
                            );
                            if (hasDifferentNumber()) {
                                pushCmccState("1");
                                MaterialAlertDialog materialAlertDialog = new MaterialAlertDialog(CertifiedVideoActivity.this);
                                materialAlertDialog.show("\n视频拍摄成功，即将进入电子签名页面...\n");
                                uiHandler.postDelayed(() -> {
                                    materialAlertDialog.hide();
                                    goDiffElectronicSign(fileName);
                                }, 1050);
                            } else {
                                showAlertDialog("视频处理完成，请继续。", () -> {
                                    if (VerifiedConstant.matchSmallPer(mVerifiedExtra.getUseSmallPer(), "c006")) {
                                        EventBus.getDefault().post(new MessageVerified(mVerifiedExtra));
                                        supportFinishAfterTransition();
                                    } else {
                                        goElectronicSign();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void failed(int code, Throwable error) {
                        // Upload errors report state '0' and offer retry or abandon, where
                        // abandoning posts VERIFIED_CANCELED.
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        pushCmccState("0");
                        StringBuilder errorBuilder = new StringBuilder();
                        errorBuilder.append(error.getMessage()).append("\n办理工号：");
                        errorBuilder.append(UserCache.get().getUserEmpCode()).append("\n入网号码：");
                        errorBuilder.append(mRegNumber).append("\n办理时间：");
                        errorBuilder.append(DateHelper.getNow()).append("\n信息来源：无纸化\n请求接口：wzhFile/uploadVideoFile\n是否重试？");
                        showErrorDialog(errorBuilder, () -> submit(), "放弃", () -> {
                            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
                            supportFinishAfterTransition();
                        });
                    }
                });
    }

    //读卡人像视频或跳过电子签名模式下不进入电子签名
    private boolean skipElectronicSign() {
        return mVerifiedMode == VerifiedMode.READER_PORTRAIT_VIDEO
                || mVerifiedMode == VerifiedMode.SKIP_ELECTRONIC_SIGN;
    }

    private Observable<JsonObject> getVideoObservable(String portraitId) {
        // bzsd is 'Y' only for the two BZSD tariff codes and 'N' for everything else.
        String bzsd = "N";
        if (InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_PT, mVerifiedExtra.getDzgTariffCode())
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_DB, mVerifiedExtra.getDzgTariffCode())) {
            bzsd = "Y";
        }
        if (!InputHelper.isEmpty(portraitId)) {
            // The array always has four slots, and slots past the captured snapshots stay null.
            // Parts are keyed facePic1 to facePic4 and named after the video base name, for
            // example <base>_1.jpg.
            MultipartBody.Part[] bodyParts = new MultipartBody.Part[4];
            int imgSize = Math.min(mVideoImages.size(), 4);
            Timber.d("hasMultiplePhone:  " + hasMultiplePhone + " -mVideoImages- " + JsonHelper.toJson(mVideoImages));
            for (int i = 0; i < imgSize; i++) {
                File image = mVideoImages.get(i);
                UploadProgressRequestBody imageRequestBody = new UploadProgressRequestBody(image, progress -> uiHandler.post(() -> {
                    if (mProgressDialog == null || progress == null) return;
                    mProgressDialog.setMessage("图片上传中...");
                    mProgressDialog.setProgress((int) progress.getCurrent());
                }));
                String fileName = mPaperlessFileName + "_" + (i + 1) + ".jpg";
                String fileKey = "facePic" + (i + 1);
                Timber.d("hasMultiplePhone:  " + i + " -FileKey- " + fileKey + " -AbsolutePath- "
                        + image.getAbsolutePath() + " -fileName- " + fileName + " -videoFileName- " + mVideoFile.getName());
                MultipartBody.Part part = MultipartBody.Part.createFormData(fileKey, fileName, imageRequestBody);
                bodyParts[i] = part;
            }
            // Video progress shares the dialog with image progress, switching the message as each
            // request body reports.
            return OthProvider.getUploadBossRestService().uploadVideoFileMultiples(RestConstant.parseVideo(mVideoFile, progress -> uiHandler.post(() -> {
                        if (mProgressDialog == null || progress == null) return;
                        mProgressDialog.setMessage("视频上传中...");
                        mProgressDialog.setProgress((int) progress.getCurrent());
                    })),
                    RestConstant.parseData(portraitId),
                    RestConstant.parseData(mRegNumber),
                    bodyParts,
                    RestConstant.parseData(bzsd),
                    RestConstant.parseData("0"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(this::submitVideoOnDispose);
        } else {
            // The video-only upload sends the number, bzsd and '0' without snapshot parts.
            return OthProvider.getUploadBossRestService().uploadVideoFile(RestConstant.parseVideo(mVideoFile, progress -> uiHandler.post(() -> {
                        if (mProgressDialog == null || progress == null) return;
                        mProgressDialog.setProgress((int) progress.getCurrent());
                    })),
                    RestConstant.parseData(mRegNumber),
                    RestConstant.parseData(bzsd),
                    RestConstant.parseData("0"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(this::submitVideoOnDispose);
        }
    }

    /**
     * Runs when the upload subscription is disposed, which AutoDispose does at ON_DESTROY. It
     * closes the progress dialog and offers an immediate retry.
     */
    private void submitVideoOnDispose() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        showAlertDialog("上传视频中段或取消，是否立即重试上传？", this::submit, getString(R.string.cancel), null);
    }

    //进入电子签名页面，多号码进入多号码签名
    private void goElectronicSign() {
        // Multi-number flows open the multi-number signing screen. Both screens receive the same
        // extra, and this activity finishes.
        ActivityHelper.go(this, hasMultiplePhone ? MultipleElectronicSignActivity.class : ElectronicSignActivity.class,
                Bundler.start()
                        .put("verified_extra", mVerifiedExtra).end()
        );
        supportFinishAfterTransition();
    }

    //视频上传成功保存返回数据
    private void saveRecordedVideo(String fileName) {
        // Saving happens only when the flow came from a draft. It sends the file name, mode code
        // and both verification fields, and errors are only logged.
        String orderId = mVerifiedExtra.getDraftBoxSerialNumber();
        if (InputHelper.isEmpty(orderId)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("draftsOrderId", orderId);
        JsonObject extraJsonObject = new JsonObject();
        extraJsonObject.addProperty("videoName", fileName);
        extraJsonObject.addProperty("verificationVideoMode", mVerifiedExtra.getVerVideoMode());
        extraJsonObject.addProperty("videoVoiceVerification", mVerifiedExtra.getVoiceVerification());
        extraJsonObject.addProperty("videoPortraitVerification", mVerifiedExtra.getPortraitVerification());
        jsonObject.add("extra", extraJsonObject);
        DzgProvider.getDzgRestService().saveRecordedVideo(RestConstant.parseJson(jsonObject))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> {
                }, throwable -> Timber.e(throwable, "saveRecordedVideo error"));
    }

    /**
     * 进入异地视频客服
     *
     * @param resName 其实就是视频文件名
     */
    private void goDiffElectronicSign(String resName) {
        // When the service is not yet authorised, authorisation runs first behind a wait dialog.
        // The callback result is moved onto uiHandler before any dialog is touched.
        if (AuthStateHelper.getInstance().isAuthOk(this)) {
            goDifferentVideo(resName);
        } else {
            //未鉴权时先完成鉴权后进入
            showWaitDialog("客服初始化中...");
            ApplicationMonitor.getInstance().initOauth(CertifiedVideoActivity.this,
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    "business_auth",
                    DzgGlobal.get().getDifferentBusinessSerial(),
                    new RtcOauthCallback() {
                        @Override
                        public void callback(boolean b) {
                            uiHandler.post(() -> {
                                dismissWaitDialog();
                                if (b) {
                                    goDifferentVideo(resName);
                                } else {
                                    showAlertDialog("视频客服初始化失败！");
                                }
                            });
                        }
                    });
        }
    }

    private void goDifferentVideo(String resName) {
        // Stores the file name, sets the activity and service classes for the call library, builds
        // staff and channel info with the extra as custom data, starts the call and finishes.
        mVerifiedExtra.setVideoAccept(resName);
        //异地发起视频客服
        CMAVMediaHelper.INSTANCE.setVoIPActivityClass(DiffElectronicSignActivity.class);
        CMAVMediaHelper.INSTANCE.setVideoFloatServiceClass(AudioFloatViewService.class);
        //构建客户数据实体信息
        InterfaceServiceUserInfo voipStaffInfo = new InterfaceServiceUserInfo();
        voipStaffInfo.setAppKey("YOUR_APP_KEY");
        voipStaffInfo.setCompanyId("YOUR_COMPANY_ID");
        voipStaffInfo.setPhoneNum(UserHelper.getNikeName());
        voipStaffInfo.setUserName(UserCache.get().getUserEmpCode());
        voipStaffInfo.setNickName(UserHelper.getNikeName());
        voipStaffInfo.setProvinceCode("280");
        //发送视频请求
        BasicChannalInfo channalInfo = new BasicChannalInfo();
        channalInfo.withActivity(this)
                .setVoiceCallUseOnline(false)
                .setUseOneScreen(false)
                .setAssociateData("")
                .setNeedShowGuide(false)
                .setUseGonetoneUserFlag(false)
                .setSource("280_dzg")
                .setScence("01D")
                .setPermissionScene("sp00")
                .setPermissionContent(getString(R.string.permission_video_contacts_message))
                .setCustomData(Bundler.start().put("verified_extra", mVerifiedExtra).end());
        VoipVideoVoiceUtil.startVoipVideo(channalInfo, voipStaffInfo);
        supportFinishAfterTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 asks whether the microphone permission was granted and reruns the
        // permission flow. Cancelling reports state '0' and finishes.
        if (requestCode == 1025) {
            showAlertDialog("是否已授予了麦克风权限？", this::requestPermission,
                    getString(R.string.cancel), () -> {
                        pushCmccState("0");
                        toast("未授予麦克风权限，无法使用此功能");
                        supportFinishAfterTransition();
                    });
        }
    }

    //启动语音引擎
    private void setupTTS(boolean isHasElderlyModel) {
        Timber.e("setupTTS " + isHasElderlyModel + " hasBindModel " +
                AppHelper.hasBindModel() + " getModel " + AppHelper.getModel() + " mSpeechTts " + mSpeechTts);
        // Engine callback codes, handled 40 ms later: 0 switches mode, 101 offers an engine
        // download, 102 opens the system TTS settings, and any other code reports state '0' with
        // the error message.
        if (mSpeechTts != null) {
            Toaster.show("语音初始化中...");
            mSpeechTts.engine(this, (code, errorInfo) -> uiHandler.postDelayed(() -> {
                if (code == 0) {
                    doScreenSwitch(isHasElderlyModel);
                } else if (code == 101) {
                    showAlertDialog(errorInfo.getMessage(), () -> mSpeechTts.downloadEngine(this));
                } else if (code == 102) {
                    showAlertDialog(errorInfo.getMessage(), () -> {
                        Toaster.show("请选择并启用中文引擎！");
                        Intent intent = new Intent();
                        intent.setAction("com.android.settings.TTS_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    });
                } else {
                    pushCmccState("0");
                    showAlertDialog(errorInfo.getMessage());
                }
            }, 40));
        } else {
            dismissWaitDialog();
            pushCmccState("0");
            toast("语音引擎初始化失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: timer, player, camera, detector, pending posts and files, then the
        // keep-awake flag.
        super.onDestroy();
        stopTakenTimer();
        waitingPortraitVerification = false;
        try {
            if (isVideoPlay) {
                mBinding.playerView.release();
            }
            if (mBinding != null) {
                mBinding.cameraView.destroy();
            }
        } catch (Exception ignored) {
        }
        if (mFaceDetector != null) {
            // The field is cleared before release, so a frame callback reading it afterwards sees
            // null, not a released detector.
            FaceDetector detector = mFaceDetector;
            mFaceDetector = null;
            detector.release();
        }
        if (uiHandler != null) {
            // Drops pending delayed work such as snapshots, the delayed stop and delayed playback,
            // so nothing runs against a destroyed activity.
            uiHandler.removeCallbacksAndMessages(null);
        }
        // After a successful upload mVideoFile is already null; otherwise the local clip and audio
        // are removed here.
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
        // Back is refused while recording so a take cannot be abandoned halfway.
        if (mBinding.cameraView.isTakingVideo()) {
            toast("拍摄期间不可返回！");
        } else {
            try {
                // The first back press leaves the full-screen player. After that, quitting needs
                // confirmation, because leaving abandons the verification.
                if (GSYVideoManager.backFromWindowFull(this)) {
                    ImmersionBar.with(this)
                            .transparentBar()
                            .transparentNavigationBar()
                            .statusBarDarkFont(false)
                            .navigationBarDarkIcon(true)
                            .fullScreen(true)
                            .init();
                    toast("再次点击返回键即可退出播放");
                    return;
                }
                showAlertDialog("实名流程未完成，是否确认退出？退出将会放弃实名！",
                        this::supportFinishAfterTransition, null);
            } catch (Exception ex) {
                // If anything in the block above throws, the default back handling runs.
                super.onBackPressed();
            }
        }
    }
}
