/*
 * Records a customer's identity-confirmation video. It reads the verification extra from the
 * intent, builds the statement the customer must say, and records a video snapshot under a
 * countdown. While recording, it samples frames to capture one face picture for portrait
 * comparison, or up to four pictures when the registration number holds several numbers. A
 * finished take is replayed in an ExoPlayer while its audio is extracted and sent for speech
 * recognition. Submitting uploads a multipart form, then posts a VerifiedMessage on EventBus or
 * opens an electronic-sign screen, with flags such as isFaceDetection and isPortraitCertified
 * linking camera callbacks, timer and upload checks.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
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

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.lorritia.core.R;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.databinding.ActivityCertifiedVideoBinding;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.ClickProxy;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.extract.ExtractAudio2;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.tts.SpeechTts;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.provider.rest.progress.UploadProgressRequestBody;
import com.lorritia.core.ui.base.BaseCameraActivity;
import com.lorritia.core.ui.dialog.ProgressDialog2;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.message.VerifiedMessage;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.SampleCountDownTimer;
import com.jakewharton.rxbinding4.view.RxView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 用户实名认证:视频录制
 * <ul>
 *     <li>1、设备喇叭播放TTS语音，由客户跟读并朗读出相应文案</li>
 *     <li>2、照片录制（前置摄像头采集照片，与客户人像做比对）</li>
 *     <li>3、语音录制（客户跟读的语音，上传后做语音识别）</li>
 * </ul>
 */
public class CertificationVideoActivity extends BaseCameraActivity {

    /**
     * 多卡功能的照片（录制过程中从视频中连续抓拍，最多4张）
     */
    private final List<File> mMultipleCardImages = new ArrayList<>();
    /**
     * Bridges camera library events into this flow. A camera error stops face sampling and the
     * video. Each snapshot picture feeds either the single portrait comparison or the multi-card
     * list. A finished video is processed or thrown away depending on how long it ran.
     */
    private final CameraListener mCameraListener = new CameraListener() {
        @Override
        public void onCameraError(CameraException exception) {
            super.onCameraError(exception);
            // cameraError comes from the base activity; clearing isFaceDetection afterwards stops
            // the frame processor from asking for more snapshots while the video is being stopped.
            cameraError(mBinding.cameraView, exception);
            isFaceDetection = false;
            mBinding.cameraView.stopVideo();
        }

        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            // Only the first picture is compared: mFaceDetectBitmap stays non-null until
            // updatePortraitResultsUi recycles and clears it, so later snapshots in the same take
            // skip this branch. The picture is scaled to fit 720 by 1280 before the comparison
            // request starts.
            if (isNeedPortraitComparison() && mFaceDetectBitmap == null) {
                result.toBitmap(720, 1280, bitmap -> {
                    mFaceDetectBitmap = bitmap;
                    portraitComparison(mFaceDetectBitmap);
                });
            }
            if (isMultipleCard) {
                // Each multi-card picture gets a millisecond-stamped name in the cache directory.
                // The file joins the list only when toFile reports back, so the size checked in
                // the frame processor counts pictures already written, not pending ones.
                String fileName = "video_" + DateHelper.getNowMillis() + ".jpg";
                result.toFile(new File(getCacheDir(), fileName), mFile -> mMultipleCardImages.add(mFile));
            }
        }

        @Override
        public void onVideoTaken(VideoResult result) {
            super.onVideoTaken(result);
            // mCurrentRecordDuration is whole seconds from the timer, while mVideoRecordMinTime is
            // milliseconds, so a take must run strictly past 5 seconds. At 5 s, 5000 > 5000 is
            // false and the camera is reset; at 6 s, 6000 > 5000 and audio extraction starts.
            if ((mCurrentRecordDuration * 1000) > mVideoRecordMinTime) {
                extractAudio(result);
            } else {
                reRecordVideo();
            }
        }
    }; //视频摄像头监听
    /**
     * Runs on each camera frame but works only while isFaceDetection is set, a detector exists and
     * at least two seconds have been recorded. A frame with exactly one detected face triggers a
     * snapshot; frames with no face or several faces are ignored.
     */
    private final FrameProcessor mCameraProcessor = new FrameProcessor() {
        @Override
        public void process(Frame frame) {
            if (mFaceDetector != null && isFaceDetection && mCurrentRecordDuration >= 2) { //录制2秒后开始检测人脸；多卡最多抓拍4张，否则只抓拍一张进行比对
                FaceDetectionReport[] faceDetReports = toFaceDetection(frame);
                if (faceDetReports != null && faceDetReports.length == 1) {
                    if (isMultipleCard) {
                        // In multi-card mode, every qualifying frame posts a snapshot one second
                        // later until four pictures are stored, and then detection is switched
                        // off. In single mode, detection is switched off before the snapshot, so
                        // only one picture is requested per take.
                        if (mMultipleCardImages.size() < 4) {
                            uiHandler.postDelayed(() -> mBinding.cameraView.takePictureSnapshot(), 1000);
                        } else isFaceDetection = false;
                    } else if (isNeedPortraitComparison()) {
                        isFaceDetection = false;
                        mBinding.cameraView.takePictureSnapshot();
                    }
                }
            }
        }
    }; //视频摄像头算法处理（人脸识别）
    /**
     * Whole statement joined into one sentence; rebuilt by setVoiceTipsText and spoken in one
     * piece outside elderly mode.
     */
    private final StringBuilder mVoiceTipsSb = new StringBuilder(); //整段提示文本
    private ActivityCertifiedVideoBinding mBinding;
    //tips
    String[] mVoiceTipsStrings; //分段落播放，当老人模式下
    /**
     * Number of "&"-separated segments; speakVoiceTips compares the play index against it to
     * detect the last segment in elderly mode.
     */
    int mVoiceTipsSize; //分段落播放总数
    int mVoiceTipsPlayIndex; //当前播放段落
    /**
     * Whole seconds elapsed in the current take, written by the countdown tick and reset to 0 in
     * onPause; read by the frame processor and by onVideoTaken.
     */
    int mCurrentRecordDuration; //当前录制时长
    //video
    private Bitmap mFaceDetectBitmap;
    /**
     * True while a comparison request is in flight; recordVideo refuses to start or stop a take
     * until a response or failure clears it.
     */
    boolean isPortraitCertifieding;//是否正在进行人像比对
    /**
     * Result of the latest portrait check; reset to false for every new take and read by
     * uploadVideoFile and createVideoObservable.
     */
    boolean isPortraitCertified; //人像比对结果
    /**
     * Both files are created lazily by createFile and deleted in onDestroy; the video file is also
     * deleted and nulled after a successful upload, so the next take gets a fresh name.
     */
    private File mVideoFile, mAudioFile;
    //tts
    private SpeechTts mSpeechTts;
    //player
    boolean forcedPlayEnded = false;
    //drawable
    private Drawable successDrawable;
    private Drawable failureDrawable;
    /**
     * Rebuilt for every take because its total length depends on mVideoRecordMaxTime, which
     * changes with the selected mode.
     */
    private CountDownTimer mRecordDownTimer;
    /**
     * Created on the first upload and reused for retries; shows the percentage fed by the
     * multipart progress callbacks.
     */
    private ProgressDialog2 mProgressDialog;
    /**
     * 相关参数
     */
    boolean isFaceDetection,
            isMultipleCard = false,
            isYdtRecordVideo,
            isYdtVideoSupplement,
            isLandscapeOrientation,
            isElderlyModel,
            isHelpReadModel;
    /**
     * 最大录制时长（秒，默认60秒）/最短录制时长（毫秒）
     */
    int mVideoRecordMaxTime = 60,
            mVideoRecordMinTime = 5000;
    /**
     * Start time for the duration analytics event sent after a successful non-Ydt upload.
     */
    long mDurationPropsBeginTime;
    /**
     * mRegNumber may contain several numbers separated by "|", which switches the activity into
     * multi-card mode.
     */
    String mRegNumber,      //入网号码
            mName,          //客户信息
            mCreateTime,    //当前时间
            mEmpCode,       //当前工号
            mPaperlessFileName, //无纸化文件标识（时间戳+入网号）
            mYdtPortraitId, //人像ID
            perusalFlag = "N";  //套餐详情是否阅读
    /**
     * Carries business data in and results out. The activity writes video mode, portrait and voice
     * verification, portrait id, secret and the uploaded file name into it before passing it on.
     */
    VerifiedExtra mVerifiedExtra;
    /**
     * Starts as the face_id intent extra and is replaced by the body returned from
     * getPortraitBase64, so what it holds changes once that query succeeds.
     */
    private String mYdtPortraitBase64;
    /**
     * 校验错误信息
     * <li>人像比对失败和人像核验失败需要单独处理（只返回一个字符串）！</li>
     */
    private final String mPortraitComparisonDefError = "未发现办理人";
    /**
     * Built on the first playback in setupPlayer and released in onDestroy; null before any take
     * has finished.
     */
    protected ExoPlayer mExoPlayer;
    /**
     * The error text is what uploadVideoFile shows when it blocks submission. mSerialNumber is set
     * in onCameraCreated. Both liveness flags use "0" for pass and "1" for fail, and stay at fail
     * until a comparison response says otherwise.
     */
    String mPortraitComparisonError = mPortraitComparisonDefError, mSerialNumber,//SECRET
            aliveResultImgA = "1", aliveResultImgB = "1";

    @Override
    protected boolean isRecordVideo() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each return to the screen while the camera view is visible starts the take over. The
            // try/catch also absorbs the case where mBinding is still null because the delayed
            // setup block has not run yet.
            if (ViewHelper.isVisible(mBinding.cameraView)) {
                reRecordVideo();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving during a take stops it with a warning, and the camera is closed whenever it
            // is showing; onResume reopens it through reRecordVideo.
            if (ViewHelper.isVisible(mBinding.cameraView)) {
                mCurrentRecordDuration = 0;
                if (mBinding.cameraView.isTakingVideo()) {
                    Toaster.show("视频录制被中断，请重新录制！");
                    mBinding.cameraView.stopVideo();
                }
                mBinding.cameraView.close();
            } else if (mExoPlayer != null && mExoPlayer.isPlaying()) {
                mExoPlayer.pause();
                mExoPlayer.setPlayWhenReady(false);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The employee code from the intent wins; an empty one falls back to the stored user
     * preference.
     */
    private String getEmpCode() {
        return InputHelper.isEmpty(mEmpCode) ? UserPrefs.getEmpCode() : mEmpCode;
    }

    /**
     * Decides whether a face picture must be compared. With small-per "a890" and neither a Ydt
     * picture nor a global picture, it returns false. With either picture present, or when none of
     * the three triggers apply, it returns true unless this is a Ydt supplementary recording.
     */
    private boolean isNeedPortraitComparison() {
        String smallPers = "";
        if (mVerifiedExtra != null) {
            smallPers = mVerifiedExtra.getBusinessExtra().getUseSmallPer();
        }
        String portraitAccept = "";
        if (mVerifiedExtra != null) {
            portraitAccept = mVerifiedExtra.getPortraitAccept();
        }
        // Under a891, a890 or an existing portrait-accept id, comparison needs picture data from
        // one of the two sources; without any, it is skipped.
        if ((VerifiedConstant.matchSmallPer(smallPers, "a891"))
                || (VerifiedConstant.matchSmallPer(smallPers, "a890") || !InputHelper.isEmpty(portraitAccept))
        ) {
            if (InputHelper.isEmpty(mYdtPortraitBase64) && InputHelper.isEmpty(DzgGlobal.get().getPictureBase64())) {
                return false;
            }
        }
        //一点通补录视频不进行人像比对
        return !isYdtVideoSupplement;
    }

    /**
     * Used for every comparison outcome, including the timeout in the countdown. It records the
     * flag and the "Y"/"N" field on the extra, shows the matching icon and frees the captured
     * bitmap.
     */
    private void updatePortraitResultsUi(String result, boolean passed) {
        isPortraitCertified = passed;
        ViewHelper.setViewVisible(mBinding.portraitResults);
        mBinding.portraitResults.setText(result);
        ViewHelper.setDrawableEndCompat(mBinding.portraitResults, passed ? successDrawable : failureDrawable);
        mVerifiedExtra.setPortraitVerification(passed ? "Y" : "N");
        //释放人脸截图
        if (mFaceDetectBitmap != null) {
            if (!mFaceDetectBitmap.isRecycled()) {
                mFaceDetectBitmap.recycle();
            }
            mFaceDetectBitmap = null;
        }
    }

    /**
     * Final step of the voice path. In help-read mode, with the global confirm setting on, a
     * failed result forces a new take because the spoken confirmation was not recognised.
     */
    private void updateAudioResultsUi(boolean passed) {
        dismissWaitDialog();
        mVerifiedExtra.setVoiceVerification(passed ? "Y" : "N");
        if (!passed && isHelpReadModel && DzgGlobal.get().videoHelpModeConfirmEnabled()) {
            showAlertDialog("所朗读的【确认】语音识别未通过，请重新录制视频！", this::reRecordVideo);
        }
    }

    /**
     * 提取视频中的声音
     */
    private void extractAudio(VideoResult result) {
        // The player is set up before extraction, so the operator can review the take while the
        // audio is processed on an io thread.
        if (result == null) return;
        showWaitDialog("音频提取中...");
        String videoPath = result.getFile().getAbsolutePath();
        setupPlayer(videoPath);
        mBinding.cameraView.close();
        // ExtractAudio2 writes into mAudioFile. An empty return value is treated as success and
        // leads to the upload; any non-empty value or an error marks the voice check as failed.
        Observable.just(result)
                .map(videoResult -> new ExtractAudio2().run(videoPath, mAudioFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(b -> {
                    Timber.d("语音提取是否成功：%s", InputHelper.isEmpty(b));
                    if (InputHelper.isEmpty(b)) {
                        uploadAudioFile();
                    } else updateAudioResultsUi(false);
                }, throwable -> updateAudioResultsUi(false));
    }

    private void setupRecordDownTimer() {
        // Counts down from the maximum, so the label shows elapsed seconds: with 60 s and 42 500
        // ms left, second is 42 and the label shows 18.
        mRecordDownTimer = new SampleCountDownTimer(mVideoRecordMaxTime * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                long second = millisUntilFinished / 1000;
                long elapsedSeconds = mVideoRecordMaxTime - second;
                mCurrentRecordDuration = (int) elapsedSeconds;
                mBinding.recordTimeText.setText(String.valueOf(mCurrentRecordDuration));
                //未检测到人脸，直接判定为未通过
                if (mFaceDetectBitmap == null && !isPortraitCertified && mVideoRecordMaxTime - 4 == elapsedSeconds) {
                    updatePortraitResultsUi(mPortraitComparisonDefError, false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only clears the counter; the recording itself ends at the length passed to
                // takeVideoSnapshot.
                mBinding.recordTimeText.setText(null);
            }
        };
    }

    /**
     * 创建文件
     */
    private void createFile() {
        // Each name is fixed once per file. A Ydt recording with a portrait id uses that id;
        // otherwise the name is a timestamp plus the parsed number, which is also kept in
        // mPaperlessFileName for the multi-card picture names.
        if (mVideoFile == null) {
            if (isYdtRecordVideo && !InputHelper.isEmpty(mYdtPortraitId)) {
                mVideoFile = new File(getFilesDir(), mYdtPortraitId + ".mp4");
            } else {
                mPaperlessFileName = DateHelper.getNow("yyyyMMddHHmmss") + "_" + RestConstant.parseRegPhone(mRegNumber, false);
                mVideoFile = new File(getFilesDir(), mPaperlessFileName + ".mp4");
            }
            Timber.e("CreateVideoFile=%s", mVideoFile.getAbsolutePath());
        }
        if (mAudioFile == null) {
            // Audio file name comes from FileHelper, built from the date and the parsed number
            // with an aac extension.
            mAudioFile = new File(getFilesDir(), FileHelper.getFileNameByDate(RestConstant.parseRegPhone(mRegNumber, false), "aac"));
            Timber.e("CreateAudioFile=%s", mAudioFile.getAbsolutePath());
        }
    }

    @Override
    protected void onCameraCreated(Bundle savedInstanceState) {
        // Without extras or a verification extra there is nothing to record, so the screen closes
        // at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        mVerifiedExtra = bundle.getParcelable("verified_extra");
        if (mVerifiedExtra == null) {
            supportFinishAfterTransition();
            return;
        }

        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true) //导航栏图标是深色，false为白色
                .init();

        Timber.d("VerifiedExtra：\n%s", JsonHelper.toJson(mVerifiedExtra));

        // Ydt recording changes the file name, the upload endpoint and the form fields;
        // supplementary mode additionally skips portrait comparison.
        isYdtRecordVideo = bundle.getBoolean("ydt_record_video", false);

        isYdtVideoSupplement = bundle.getBoolean("ydt_video_supplement", false);

        //人像id
        mYdtPortraitBase64 = bundle.getString("face_id", "");

        //人像id
        mYdtPortraitId = bundle.getString("portrait_id", "");

        mEmpCode = bundle.getString("emp_code", "");

        // setVoiceTipsText parses this value as "yyyy-MM-dd HH:mm:ss", and the watermark shows it
        // as is.
        mCreateTime = bundle.getString("create_date", "");

        mRegNumber = mVerifiedExtra.getRegPhone();
        mName = mVerifiedExtra.getName();

        createFile();

        // These two tariff codes mark the package details as read through perusalFlag.
        if (InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_PT, mVerifiedExtra.getTariffCode()) ||
                InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_DB, mVerifiedExtra.getTariffCode())) {
            perusalFlag = "Y";
        }

        mDurationPropsBeginTime = DateHelper.getNowMillis();
        // A "|" in the registration number turns on capture of up to four face pictures.
        isMultipleCard = InputHelper.contains(mRegNumber, "|");
        mSerialNumber = mVerifiedExtra.getSecret();
        // Used as the portrait number in comparison and audio requests; when the extra has none,
        // it becomes the parsed number plus "_" plus the employee code.
        if (InputHelper.isEmpty(mSerialNumber))
            mSerialNumber = RestConstant.parseRegPhone(mRegNumber, true) + "_" + getEmpCode();
        // Landscape is kept only for elderly or help-read modes; every other combination starts in
        // portrait.
        if (isLandscapeOrientation) {
            if (isElderlyModel || isHelpReadModel) {
                orientationLandscape();
            } else {
                orientationPortrait();
            }
        } else {
            orientationPortrait();
        }

        // All view work waits for this posted block, so mBinding is null until it runs, which is
        // why onResume and onPause wrap their access in try/catch. The timer and camera listeners
        // are attached before the camera opens. The Ydt portrait query runs last because it may
        // close the camera.
        uiHandler.postDelayed(() -> {
            setContentView((mBinding = ActivityCertifiedVideoBinding.inflate(getLayoutInflater())).getRoot());

            setupView();

            setupRecordDownTimer();

            setupCameraView(mBinding.cameraView);

            mBinding.cameraView.addFrameProcessor(mCameraProcessor);

            mBinding.cameraView.addCameraListener(mCameraListener);

            mBinding.cameraView.open();

            setupListener();

            getPortraitBase64();

        }, 26);
    }

    /**
     * Called once from the delayed setup; caches the result icons, hides the result label and
     * applies the layout for the current mode.
     */
    private void setupView() {
        // Tips are built only when a name exists; with no name mSpeechTts stays null, and the mode
        // buttons report an engine failure.
        if (!InputHelper.isEmpty(mName)) {
            setVoiceTipsText(mName);
        }
        failureDrawable = ViewHelper.getDrawable(this, R.drawable.ic_video_ver_failure);
        successDrawable = ViewHelper.getDrawable(this, R.drawable.ic_video_ver_success);
        ViewHelper.setViewGone(mBinding.portraitResults);

        int navBarsHeight = ImmersionBar.getNavigationBarHeight(this);
        // Button padding is 12 plus the navigation bar height, so controls stay clear of it.
        int btnPadding = 12 + navBarsHeight;
        // Each branch sets the verification video mode ("2" elderly, "3" help-read, "1" normal),
        // the maximum length in seconds and the text size.
        if (isElderlyModel) {
            //老人模式（横屏）
            mBinding.recordGroup.setPadding(0, 48, btnPadding, 48);
            mBinding.playBtns.setPadding(0, 0, btnPadding, 0);
            //视频校验模式
            mVerifiedExtra.setVerVideoMode("2");
            //老人模式放开录制时长限制
            mVideoRecordMaxTime = 120;
            mBinding.voiceTtsText.setTextSize(24);
        } else if (isHelpReadModel) {
            //帮读模式（横屏）
            mBinding.recordGroup.setPadding(0, 48, btnPadding, 48);
            mBinding.playBtns.setPadding(0, 0, btnPadding, 0);
            //视频校验模式
            mVerifiedExtra.setVerVideoMode("3");
            mVideoRecordMaxTime = 60;
            mBinding.voiceTtsText.setTextSize(22);
        } else {
            //默认：竖屏模式
            //兼容全面屏
            ConstraintLayout.LayoutParams groupParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 284 + navBarsHeight);
            // In portrait, both control groups are pinned to the parent bottom with a height of
            // 284 plus the navigation bar height.
            groupParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mBinding.recordGroup.setLayoutParams(groupParams);
            mBinding.recordGroup.setPadding(0, 20, 0, btnPadding);
            ConstraintLayout.LayoutParams playPaddingParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 284 + navBarsHeight);
            playPaddingParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mBinding.playBtns.setLayoutParams(playPaddingParams);
            mBinding.playBtns.setPadding(0, 0, 0, btnPadding);
            //正常模式
            mVerifiedExtra.setVerVideoMode("1");
            mVideoRecordMaxTime = 60;
            mBinding.voiceTtsText.setTextSize(22);
        }
    }

    /**
     * Portrait and landscape buttons are wired by separate methods that return early for the other
     * orientation.
     */
    private void setupListener() {
        setupPortrait();
        setupLandscape();
        // Each button accepts one click per two seconds and is disposed on destroy. Complete
        // uploads, cancel resets the take, and switch toggles camera facing only when a front
        // camera exists.
        RxView.clicks(mBinding.completeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> uploadVideoFile());

        RxView.clicks(mBinding.cancelBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> reRecordVideo());

        RxView.clicks(mBinding.switchBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
                        Timber.d("Facing: %s", mBinding.cameraView.toggleFacing());
                        Toaster.show("摄像头切换成功");
                    } else {
                        Toaster.show("该设备不支持摄像头切换");
                    }
                });

        // The capture button both starts and stops a take. ClickProxy gets the 5000 ms minimum and
        // a callback that warns only while video is being taken.
        mBinding.takenBtn.setOnClickListener(new ClickProxy(view -> recordVideo(),
                mVideoRecordMinTime, () -> {
            if (mBinding.cameraView.isTakingVideo()) {
                Toaster.show("录制时间太短，请按照规范录制！");
            }
        }));
    }

    private void setupPortrait() {
        // The elderly and help-read buttons exist only in the portrait layout; requireNonNull
        // makes a missing button fail at setup.
        if (hasOrientationLandscape()) return;
        RxView.clicks(Objects.requireNonNull(mBinding.agedBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // When the global reading-difficulty notice is on, the operator must confirm
                    // before the engine check runs. true selects elderly mode; the help-read
                    // button below passes false.
                    if (DzgGlobal.get().videoDyslexiaTipsEnabled()) {
                        showAlertDialog("本功能只针对阅读困难的客户使用（原则上未满60岁的客户不允许帮读/代读），请确认是否使用？", () ->
                                setupVoiceTipsText(true), null);
                    } else setupVoiceTipsText(true);
                });
        RxView.clicks(Objects.requireNonNull(mBinding.helpReadBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (DzgGlobal.get().videoDyslexiaTipsEnabled()) {
                        showAlertDialog("本功能只针对阅读困难的客户使用（原则上未满60岁的客户不允许帮读/代读），请确认是否使用？", () ->
                                setupVoiceTipsText(false), null);
                    } else setupVoiceTipsText(false);
                });

    }

    private void setupLandscape() {
        // Landscape-only buttons. Next hides itself and plays the following elderly segment;
        // normal returns to portrait and resets the mode flags and the 60 s limit.
        if (hasOrientationPortrait()) return;
        RxView.clicks(Objects.requireNonNull(mBinding.ttsNextBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    ViewHelper.setViewGone(mBinding.ttsNextBtn);
                    speakVoiceTips();
                });
        RxView.clicks(Objects.requireNonNull(mBinding.normalBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (hasOrientationLandscape()) {
                        isLandscapeOrientation = false;
                        orientationPortrait();
                        mVideoRecordMaxTime = 60;
                        isElderlyModel = false;
                        isHelpReadModel = false;
                        Toaster.show("已切换为正常模式");
                    } else {
                        Toaster.show("当前已是正常模式，无需切换！");
                    }
                });
    }

    /**
     * From landscape it returns to normal mode. From portrait it enters elderly mode (120 s, mode
     * "2") or help-read mode (60 s, mode "3"). Any other state forces portrait without changing
     * the mode fields.
     */
    private void switchScreenOrientation(boolean isElderlyModelBtn) {
        boolean hasOrientationLandscape = hasOrientationLandscape();
        if (hasOrientationLandscape) {
            orientationPortrait();
            mVerifiedExtra.setVerVideoMode("1");
            mVideoRecordMaxTime = 60;
            isElderlyModel = false;
            isHelpReadModel = false;
            isLandscapeOrientation = false;
            Toaster.show("已切换为正常模式");
            if (mBinding.agedBtn != null) {
                mBinding.agedBtn.animate().rotation(180f);
                mBinding.switchBtn.animate().rotation(90f);
            }
        } else if (hasOrientationPortrait()) {
            orientationLandscape();
            isLandscapeOrientation = true;
            //在当前方向上进行翻转
            if (mBinding.agedBtn != null) {
                mBinding.agedBtn.animate().rotation(90f);
                mBinding.switchBtn.animate().rotation(90f);
            }
            Toaster.show(isElderlyModelBtn ? "已切换为老人模式" : "已切换为帮读模式");
            mVerifiedExtra.setVerVideoMode(isElderlyModelBtn ? "2" : "3");
            mVideoRecordMaxTime = isElderlyModelBtn ? 120 : 60;
            isElderlyModel = isElderlyModelBtn;
            isHelpReadModel = !isElderlyModelBtn;
        } else {
            orientationPortrait();
            isLandscapeOrientation = false;
        }
    }

    //语音引擎检测并更换模式
    private void setupVoiceTipsText(boolean isElderly) {
        Timber.e("setupTTS=" + isElderly + " hasBindModel=" + AppHelper.hasBindModel() + " getModel=" + AppHelper.getModel() + " mSpeechTts=" + mSpeechTts);
        // mSpeechTts is created at the end of setVoiceTipsText, so null here means no tips were
        // built yet.
        if (mSpeechTts == null) {
            dismissWaitDialog();
            Toaster.show("语音引擎初始化失败");
            return;
        }
        Toaster.show("语音初始化中...");
        // Engine check result codes: 0 switches the mode, 101 offers an engine download, 102 opens
        // the system TTS settings so a Chinese engine can be chosen, and any other code shows the
        // error. Each is posted to the UI handler with a 38 ms delay.
        mSpeechTts.engine(this, (code, error) -> {
            uiHandler.postDelayed(() -> {

                if (code == 0) {
                    switchScreenOrientation(isElderly);
                } else if (code == 101) {
                    showAlertDialog(error.getMessage(), () -> mSpeechTts.downloadEngine(this));
                } else if (code == 102) {
                    showAlertDialog(error.getMessage(), () -> {
                        Toaster.show("请选择并启用中文引擎！");
                        Intent intent = new Intent();
                        intent.setAction("com.android.settings.TTS_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    });
                } else {
                    showAlertDialog(error.getMessage());
                }
            }, 38);
        });
    }

    /**
     * Builds the statement the customer must say, stores it both as segments and as one sentence,
     * updates the on-screen text, and creates a fresh engine wrapper.
     */
    private void setVoiceTipsText(String userName) {
        // Multi-number example: "A|B" becomes formatTTS(A) + "和" + formatTTS(B); the loop adds "和"
        // after every number, and the trailing one is cut off.
        String regNumber = RestConstant.parseRegPhone(mRegNumber, true);
        if (InputHelper.contains(regNumber, "|")) {
            String[] regNumbers = regNumber.split("\\|");
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : regNumbers) {
                stringBuilder.append(InputHelper.formatTTS(s)).append("和");
            }
            regNumber = stringBuilder.toString();
            if (regNumber.endsWith("和")) {
                regNumber = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        } else {
            regNumber = InputHelper.formatTTS(regNumber);
        }

        String tariffCode = mVerifiedExtra.getTariffCode();
        String createDate;
        // The creation time from the intent is reformatted to a Chinese-style date; without it,
        // today's date is used.
        if (InputHelper.isEmpty(mCreateTime)) {
            createDate = DateHelper.getNow("yyyy年MM月dd日");
        } else {
            createDate = DateHelper.formatDate("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日", mCreateTime);
        }
        String tipsText;
        // Wording depends on the tariff. Good-number cards add the contract period, monthly
        // minimum and penalty; youth cards name the student; BUSINESS_CODE_SMBDJ uses the phone
        // registration time; all others use the default. "&" marks the segment boundaries.
        if (DzgConstant.isGoodNumberCard(tariffCode, true)) {
            //靓号卡：附带合约期、月保底及违约金
            tipsText =
                    "本人" + userName
                            + "于" + createDate + "实名办理并领取了号码为" + regNumber + "的电话卡&"
                            + "本人承诺保底时间" + mVerifiedExtra.getBusinessExtra().getAgreementPeriod() + "月，月保底" + mVerifiedExtra.getBusinessExtra().getLowConsumptionAmount() + "元，若解约按协议支付违约金&"
                            + "营业员已告知号码转借和转售他人的法律风险";
        } else if (DzgConstant.isYouthCard(tariffCode)) {
            //学生卡：为学生代办
            tipsText =
                    "本人" + userName
                            + "于" + createDate + "，"
                            + "为" + mVerifiedExtra.getBusinessExtra().getStudentName() + "实名代办并领取了号码为" + regNumber + "的电话卡&"
                            + "营业员已告知号码转借和转售他人的法律风险";
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_SMBDJ, tariffCode)) {
            tipsText =
                    "本人" + userName
                            + "于" + mVerifiedExtra.getBusinessExtra().getPhoneRegTime() + "&"
                            + "实名办理并领取了号码为" + regNumber + "的电话卡&"
                            + "营业员已告知号码转借和转售他人的法律风险";
        } else {
            //默认配置
            tipsText =
                    "本人" + userName
                            + "于" + createDate + "实名办理并领取了号码为" + regNumber + "的电话卡&营业员已告知号码转借和转售他人的法律风险";
        }

        // Example: the default text has one "&", so it splits into two segments and elderly
        // playback needs one "next" press.
        mVoiceTipsStrings = tipsText.split("&");

        //老人模式
        if (isElderlyModel) {
            // Elderly mode hides the text here; speakVoiceTips shows each segment as it plays.
            ViewHelper.setViewGone(mBinding.voiceTtsText);
        } else {
            // Segments are joined with "，" and the last one ends with "！", so ["A", "B"] becomes
            // "A，B！".
            mVoiceTipsSize = mVoiceTipsStrings.length;
            mVoiceTipsSb.setLength(0);
            for (int i = 0; i < mVoiceTipsSize; i++) {
                String voiceTips = mVoiceTipsStrings[i];
                Timber.i("段落=" + i + " 内容=" + voiceTips);
                if ((i + 1) == mVoiceTipsSize) {
                    mVoiceTipsSb.append(voiceTips).append("！"); //最后一段以感叹号结尾
                } else {
                    mVoiceTipsSb.append(voiceTips).append("，");
                }
            }

            //帮读模式不主动显示提示文本
            if (isHelpReadModel) {
                // Help-read sets the text but does not change its visibility; normal mode adds the
                // read-aloud prompt and shows it.
                mBinding.voiceTtsText.setText(InputHelper.clearSpace(mVoiceTipsSb));
            } else {
                String s = "请大声朗读以下内容：\n" + InputHelper.clearSpace(mVoiceTipsSb);
                mBinding.voiceTtsText.setText(s);
                ViewHelper.setViewVisible(mBinding.voiceTtsText);
            }
        }
        // A new engine wrapper bound to this lifecycle is created on every rebuild, including each
        // reRecordVideo.
        mSpeechTts = new SpeechTts(this, getLifecycle());
    }

    /**
     * 开始录制
     */
    private void recordVideo() {
        // One button with three roles: it is blocked while a comparison is pending, stops an
        // active take, and otherwise starts one. Elderly and help-read modes ask for confirmation
        // first and start speaking 500 ms after recording begins.
        if (isPortraitCertifieding) {
            Toaster.show("人像核验未完成，请稍后...");
        } else if (mBinding.cameraView.isTakingVideo()) {
            // A manual stop halts speech, face sampling and the timer, and resets the segment
            // index; onVideoTaken then decides between processing and reset.
            if (mSpeechTts != null) {
                mSpeechTts.stop();
            }
            isFaceDetection = false;
            mVoiceTipsPlayIndex = 0;
            mRecordDownTimer.cancel();
            mBinding.cameraView.stopVideo();
            Toaster.show("您已结束录制，请手动查阅视频");
            Timber.e("PortraitComparisonError=%s", mPortraitComparisonError);
        } else if (isElderlyModel) {
            showAlertDialog("点击[确定]后请跟着所播放的语音大声朗读，每段播放结束后请点击[下一步]可继续播放下一段！\n" +
                    "温馨提示：请将当前设备音量调大，方便客户能清晰听到所播放的内容！", () -> {
                runRecordVideo();
                uiHandler.postDelayed(this::speakVoiceTips, 500);
            });
        } else if (isHelpReadModel) {
            showAlertDialog("点击[确定]后请仔细聆听所播放的语音，播放结束后请客户清晰说出【确定】后即可手动结束录制！\n" +
                    "温馨提示：请将当前设备音量调大，方便客户能清晰听到所播放的内容！", () -> {
                runRecordVideo();
                uiHandler.postDelayed(this::speakVoiceTips, 500);
            });
        } else {
            runRecordVideo();
        }
    }

    private void runRecordVideo() {
        // createFile makes new names only after an upload has cleared mVideoFile; otherwise the
        // same file path is reused.
        createFile();
        Timber.d("runRecordVideo:\nMaxDuration=" + mVideoRecordMaxTime
                + "\nRegNumber=" + mRegNumber
                + "\nisMultipleCard=" + isMultipleCard
                + "\nisNeedPortraitComparison=" + isNeedPortraitComparison()
                + "\nVideoFile=" + mVideoFile.getAbsolutePath()
        );

        // The snapshot is capped at the mode's maximum in milliseconds, for example 120 000 in
        // elderly mode.
        mBinding.cameraView.takeVideoSnapshot(mVideoFile, mVideoRecordMaxTime * 1000); //按最大录制时长录制
        mPortraitComparisonError = mPortraitComparisonDefError; //重置为默认错误信息
        // The old timer is cancelled and a new one built, so a changed mVideoRecordMaxTime takes
        // effect.
        mRecordDownTimer.cancel();
        setupRecordDownTimer();
        mRecordDownTimer.start();
        // Face sampling restarts, and earlier results and pictures are cleared so nothing from a
        // previous take reaches the upload.
        isFaceDetection = true;
        isPortraitCertifieding = false;
        isPortraitCertified = false;
        mMultipleCardImages.clear();

        //Update Views
        updateRecordUi(true);
        mBinding.portraitResults.setText(null);
        ViewHelper.clearCompoundDrawables(mBinding.portraitResults);
        ViewHelper.setViewGone(mBinding.portraitResults);
        ViewHelper.setViewInvisible(mBinding.agedBtn);
        ViewHelper.setViewInvisible(mBinding.normalBtn);
        ViewHelper.setViewGone(mBinding.helpReadBtn);
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            ViewHelper.setViewInvisible(mBinding.switchBtn);
        }
        // The watermark combines a fixed business label, the creation time (or now) and the
        // employee code, shown on both overlays.
        String paperString = "四川移动入网类业务(A)" + (InputHelper.isEmpty(mCreateTime) ? DateHelper.getNow() : mCreateTime) + " " + getEmpCode();
        mBinding.watermark1.setText(paperString);
        mBinding.watermark2.setText(paperString);
    }

    private void reRecordVideo() {
        // Full reset for a new take: it rebuilds the tips (which also creates a new engine),
        // restores the recording UI, and closes and reopens the camera to restart its session.
        isPortraitCertified = false;
        mRecordDownTimer.cancel();
        mPortraitComparisonError = mPortraitComparisonDefError; //重置为默认错误信息
        setVoiceTipsText(mName);
        updateRecordUi(false);
        mBinding.cameraView.close(); //重新打开摄像头
        mBinding.cameraView.open();
        mMultipleCardImages.clear();
        mBinding.watermark1.setText(null);
        mBinding.watermark2.setText(null);
        mBinding.recordTimeText.setText(null);
        ViewHelper.setViewGoneRequest(mBinding.ttsNextBtn);
        ViewHelper.setViewVisible(mBinding.agedBtn);
        ViewHelper.setViewVisible(mBinding.helpReadBtn);
        ViewHelper.setViewVisible(mBinding.normalBtn);
        mBinding.portraitResults.setText(null);
        ViewHelper.clearCompoundDrawables(mBinding.portraitResults);
        ViewHelper.setViewGone(mBinding.portraitResults);
        if (CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            ViewHelper.setViewVisible(mBinding.switchBtn);
        }
    }

    /**
     * Returns to the camera view. The player may still be null here, so pausing it is guarded.
     */
    private void updateRecordUi(boolean isRecord) {
        //Update Views
        mBinding.takenBtn.setText(isRecord ? "停止录制" : "开始录制");
        ViewHelper.setViewVisible(mBinding.cameraGroup);
        ViewHelper.setViewGoneRequest(mBinding.playGroup);
        ViewHelper.setViewGoneRequest(mBinding.playerView);
        try {
            mExoPlayer.setPlayWhenReady(false);
        } catch (Exception ignored) {

        }
        // Landscape modes use the landscape icons and never show the time hint.
        if (isElderlyModel || isHelpReadModel) {
            ViewHelper.setViewGone(mBinding.tipsTimeText);
            ViewHelper.setDrawableTopCompat(mBinding.takenBtn, ViewHelper.getDrawable(this,
                    isRecord ? R.drawable.ic_taken_land_stop : R.drawable.ic_taken_land_btn));
        } else {
            ViewHelper.setDrawableTopCompat(mBinding.takenBtn, ViewHelper.getDrawable(this,
                    isRecord ? R.drawable.ic_taken_stop : R.drawable.ic_taken_btn));
            ViewHelper.setViewVisible(mBinding.tipsTimeText, isRecord);
        }
    }

    /**
     * 播放语音提示
     * 老人模式分段播放，每段结束后点击（下一步）继续播放下一段；其它模式整段播放
     */
    private void speakVoiceTips() {
        // Elderly mode speaks and shows the segment at the current index. The index advances only
        // in the finish callback, so each segment needs a "next" press. With three segments: after
        // index 0 finishes, the index becomes 1 and the button shows; after index 2, 2 + 1 == 3
        // ends playback.
        if (mSpeechTts == null) return;
        String speakContent;
        if (isElderlyModel) {
            speakContent = mVoiceTipsStrings[mVoiceTipsPlayIndex];
            mBinding.voiceTtsText.setText(getString(R.string.video_tts_txt, InputHelper.clearSpace(speakContent)));
            ViewHelper.setViewVisible(mBinding.voiceTtsText);
            Timber.i("分段播放=" + speakContent + " -Index- " + mVoiceTipsPlayIndex);
        } else {
            speakContent = mVoiceTipsSb.toString();
            Timber.i("整段播放=%s", speakContent);
        }
        mSpeechTts.speak(speakContent, finished -> {
            if (finished && isElderlyModel) {
                if ((mVoiceTipsPlayIndex + 1) == mVoiceTipsSize) {
                    ViewHelper.setViewGone(mBinding.ttsNextBtn);
                    ViewHelper.setViewGone(mBinding.voiceTtsText);
                    Toaster.show("播报结束，请继续后续步骤！");
                } else {
                    mVoiceTipsPlayIndex++;
                    if (mBinding.ttsNextBtn != null) {
                        ViewHelper.setViewVisible(mBinding.ttsNextBtn);
                        mBinding.ttsNextBtn.setText(" 下一步 > ");
                    }
                }
            }
        });
    }

    /**
     * Switches from camera to player and loads the recorded file; the player is built once and
     * reused for later takes.
     */
    private void setupPlayer(String videoPath) {
        if (InputHelper.isEmpty(videoPath)) return;
        mRecordDownTimer.cancel();
        mBinding.cameraView.close();//释放摄像头资源
        ViewHelper.setViewGoneRequest(mBinding.cameraGroup);
        ViewHelper.setViewVisible(mBinding.playGroup);
        ViewHelper.setViewVisible(mBinding.playerView);
        uiHandler.post(() -> {
            Timber.e("setupPlayer=%s", videoPath);
            if (mExoPlayer == null) {
                DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
                // Buffers between 10 s and 120 s of media, starts after 1 s is buffered, and
                // prioritises time over size because no byte target is set.
                DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                        .setAllocator(allocator)
                        .setTargetBufferBytes(C.LENGTH_UNSET)
                        //minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs
                        .setBufferDurationsMs(10000, 120000, 1000, 1000)
                        .setPrioritizeTimeOverSizeThresholds(true)
                        .build();
                mExoPlayer = new ExoPlayer.Builder(this).setLoadControl(loadControl).build();
            }
            // Removing before adding keeps exactly one registration of the listener across
            // repeated setups.
            mExoPlayer.removeListener(mPlayerEventListener);
            mExoPlayer.addListener(mPlayerEventListener);
            mBinding.playerView.setPlayer(mExoPlayer);
            // true resets the position, so each new take plays from the start.
            mExoPlayer.setMediaItem(MediaItem.fromUri(videoPath), true);
            mExoPlayer.prepare();
        });
    }

    /**
     * Tracks whether playback has ended, for the forced-playback rule; any later state change
     * clears the flag. A playback error shows a dialog and clears the flag on confirm.
     */
    private final Player.Listener mPlayerEventListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            forcedPlayEnded = playbackState == Player.STATE_ENDED;
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            Timber.e("onPlayerError：%s", error.getMessage());
            showAlertDialog("视频播放异常：" + error.getMessage(), () -> forcedPlayEnded = false);
        }
    };

    /**
     * 请求人像比对接口
     */
    private void portraitComparison(Bitmap bitmap) {
        // Without a891 and with picture data, the captured face is compared against the stored
        // picture on the face service. Otherwise, the portrait endpoint checks it against the
        // verification extra and returns a portrait id and secret.
        isPortraitCertifieding = true;
        String smallPers = "";
        if (mVerifiedExtra != null) {
            smallPers = mVerifiedExtra.getBusinessExtra().getUseSmallPer();
        }
        // The global picture takes precedence; the image loaded by getPortraitBase64 is only the
        // fallback.
        String pictureBase64 = DzgGlobal.get().getPictureBase64();
        //优先获取当前人证信息
        if (InputHelper.isEmpty(pictureBase64)) {
            pictureBase64 = mYdtPortraitBase64;
        }
        Timber.d("portraitComparison=" + bitmap + "\nUseSmallPer=" + smallPers);
        //非a891且存在人像数据时进行人像比对，否则进行人证合一
        if (!VerifiedConstant.matchSmallPer(smallPers, "a891") && !InputHelper.isEmpty(pictureBase64)) {
            Toaster.show("开始人像比对...");
            String photoA = pictureBase64;
            // Encoding runs on the io scheduler, because subscribeOn also applies to the create
            // block.
            Observable.create((ObservableOnSubscribe<String>) emitter -> emitter.onNext(Base64Helper.encode(bitmap)))
                    .flatMap(imgB -> {
                        JsonObject jObject = new JsonObject();
                        jObject.addProperty("portraitNo", mSerialNumber);
                        jObject.addProperty("userAccount", getEmpCode());
                        jObject.addProperty("phoneNo", RestConstant.parseRegPhone(mRegNumber, true));
                        // The operation number combines the number, the employee code and a
                        // millisecond timestamp, so each call gets its own value.
                        jObject.addProperty("operationNo", RestConstant.parseRegPhone(mRegNumber, true) + "_" + getEmpCode() + "_" + DateHelper.getNow("yyyy-MM-dd HH:mm:ss.SSS"));
                        jObject.addProperty("photoA", photoA);
                        jObject.addProperty("photoB", imgB);
                        jObject.addProperty("bizType", "DZG_PHOTO_COMPARE");
                        return RestProvider.createApiService(RestConstants.getFaceBaseUrl())
                                .photoCompare(RestConstant.parseJson(jObject));
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<JsonObject>() {
                        @Override
                        public void successfully(JsonObject jsonObject) {
                            dismissWaitDialog();
                            isPortraitCertifieding = false;
                            // Only code "1000" with a data object counts. result "1" passes, and
                            // each liveness flag becomes "0" only for "OK", ignoring case.
                            if (InputHelper.equals("1000", JsonHelper.getString(jsonObject, "code")) && jsonObject.has("data")) {
                                JsonObject data = JsonHelper.getJsonObject(jsonObject, "data");
                                aliveResultImgA = InputHelper.equalsIgnoreCase("OK", JsonHelper.getString(data, "aliveResultImgA")) ? "0" : "1";
                                aliveResultImgB = !InputHelper.equalsIgnoreCase("OK", JsonHelper.getString(data, "aliveResultImgB")) ? "1" : "0";
                                boolean passed = InputHelper.equals("1", JsonHelper.getString(data, "result"));
                                updatePortraitResultsUi(passed ? "人像比对通过" : "人像比对失败", passed);
                            } else {
                                updatePortraitResultsUi("人像比对失败", false);
                            }
                        }

                        @Override
                        public void failed(Throwable e) {
                            isPortraitCertifieding = false;
                            updatePortraitResultsUi("人像比对异常", false);
                        }
                    });
        } else {
            Toaster.show("开始人证合一...");
            RestProvider.getNormalApiService()
                    .portraitComparison(getPortraitRequestBody(mVerifiedExtra, bitmap))
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {

                        @Override
                        public void successfully(DzgResponse<JsonObject> response) {
                            // Stores the returned portraitId and SECRET on the extra;
                            // uploadVideoFile later requires both to be non-empty. The error text
                            // is cleared, so it no longer equals the default message.
                            String portraitId = JsonHelper.getString(response.getBody(), "portraitId");
                            String secret = JsonHelper.getString(response.getBody(), "SECRET");
                            mVerifiedExtra.setPortraitAccept(portraitId);
                            mVerifiedExtra.setSecret(secret);
                            isPortraitCertifieding = false;
                            mPortraitComparisonError = ""; //无错误清空
                            updatePortraitResultsUi("人像核验通过", true);
                            Analytics.with(CertificationVideoActivity.this).process(new ProcessProps(60));
                        }

                        @Override
                        public void failed(Throwable e) {
                            isPortraitCertifieding = false;
                            // The server's message replaces the default, so the upload dialog
                            // shows it with only the short closing question.
                            mPortraitComparisonError = e.getMessage(); //显示后台返回的错误信息
                            updatePortraitResultsUi("人像核验失败", false);
                        }
                    });
        }
    }

    /**
     * 请求音频识别接口
     */
    private void uploadAudioFile() {
        showWaitDialog("语音处理中...");
        Observable<JsonObject> audioObservable;
        // Help-read takes use a separate endpoint. Both calls send the audio, serial number,
        // employee code, business type and parsed number.
        if (isHelpReadModel) {
            audioObservable = RestProvider.createApiService(RestConstants.getFaceBaseUrl())
                    .uploadHelperAudio(
                            RestConstant.parseAudio(mAudioFile),
                            RestConstant.parseData(mSerialNumber),
                            RestConstant.parseData(getEmpCode()),
                            RestConstant.parseData("DZG_AUDIO_TO_TXT"),
                            RestConstant.parseData(RestConstant.parseRegPhone(mRegNumber, true))
                    );
        } else {
            audioObservable = RestProvider.createApiService(RestConstants.getFaceBaseUrl())
                    .uploadAudio(
                            RestConstant.parseAudio(mAudioFile),
                            RestConstant.parseData(mSerialNumber),
                            RestConstant.parseData(getEmpCode()),
                            RestConstant.parseData("DZG_AUDIO_TO_TXT"),
                            RestConstant.parseData(RestConstant.parseRegPhone(mRegNumber, true))
                    );
        }
        audioObservable.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject jsonObject) {
                        dismissWaitDialog();
                        // "1000" means the audio was accepted. The verdict comes from
                        // VerVoiceDialog, created with the returned searchNo, whose callback
                        // passes pass or fail to updateAudioResultsUi.
                        boolean passed = InputHelper.equals("1000", JsonHelper.getString(jsonObject, "code"));
                        if (passed) {
                            VerVoiceDialog dialog = VerVoiceDialog.newInstance(JsonHelper.getString(JsonHelper.getJsonObject(jsonObject, "data"), "searchNo"));
                            dialog.addVerVoiceInquireCallBack((b, txt) -> updateAudioResultsUi(b));
                            if (!dialog.isAdded()) {
                                dialog.show(getSupportFragmentManager(), VerVoiceDialog.class.getName());
                            }
                        } else {
                            updateAudioResultsUi(false);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        updateAudioResultsUi(false);
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Reads duration and position in milliseconds from the player; returns false when no player
     * exists.
     */
    private boolean isMeetsForcedPlayback() {
        if (mExoPlayer == null) return false;
        long mRealPlayerDuration = mExoPlayer.getDuration();
        long mRealPlayerTimer = mExoPlayer.getCurrentPosition();
        Timber.e("isMeetsForcedPlayback=" + mRealPlayerDuration + " mRealPlayerTimer=" + mRealPlayerTimer + " forcedPlayCompletion=" + forcedPlayEnded);
        if (DzgGlobal.get().certifiedVideoForcedPlay()) { //true 需要强制播放（至少观看10秒，不足10秒的视频须播放完毕）
            // With forced playback on, a video of 10 s or longer must be watched to at least 10
            // 000 ms, and a shorter one must have ended. A 25 s video at 9 s is refused; an 8 s
            // video passes only after STATE_ENDED. With the setting off, it always passes.
            return mRealPlayerDuration >= 10000L ? mRealPlayerTimer >= 10000L : forcedPlayEnded;
        } else return true;
    }

    /**
     * 视频上传（包含人证合一结果）
     */
    private void uploadVideoFile() {
        // Checks run in order, and each failure returns before any upload: missing file, failed
        // portrait check (non-Ydt), no multi-card pictures, failed Ydt portrait check, unmet
        // forced playback.
        mBinding.cameraView.close();//释放摄像头资源
        if (mVideoFile == null || !mVideoFile.exists()) {
            showAlertDialog("视频文件异常或已损坏，请重新录制！", this::reRecordVideo, "放弃",
                    () -> {
                        EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                        supportFinishAfterTransition();
                    });
            return;
        }
        Timber.i("uploadVideoFile:\ngetPortraitAccept=" + mVerifiedExtra.getPortraitAccept() + "\ngetSecret=" + mVerifiedExtra.getSecret() + "\nmPortraitComparisonError=" + mPortraitComparisonError
                + "\nisNeedPortraitComparison=" + isNeedPortraitComparison() + "\nisPortraitCertified=" + isPortraitCertified);
        if (!isYdtRecordVideo) { //一点通无需人像比对
            //需要人像比对但未通过
            if (isNeedPortraitComparison()) {
                // A required comparison needs the accept id, the secret and a pass; any missing
                // item blocks submission.
                if (InputHelper.isEmpty(mVerifiedExtra.getPortraitAccept()) ||
                        InputHelper.isEmpty(mVerifiedExtra.getSecret()) ||
                        !isPortraitCertified
                ) {
                    // The default message gains employee, number and time details; a server
                    // message gets only the closing question.
                    if (InputHelper.equals(mPortraitComparisonError, mPortraitComparisonDefError)) {
                        mPortraitComparisonError = mPortraitComparisonError + "\n办理工号：" + getEmpCode() + "\n入网号码：" + mRegNumber + "\n办理时间：" + DateHelper.getNow() + "\n信息来源：大掌柜\n人像比对未通过，无法提交视频，是否重新录制？";
                    } else {
                        mPortraitComparisonError = mPortraitComparisonError + "\n人像比对未通过，无法提交视频，是否重新录制？";
                    }

                    showAlertDialog(mPortraitComparisonError, this::reRecordVideo, "放弃", () -> {
                        EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                        supportFinishAfterTransition();
                    });
                    return;
                }
            }
        }

        // Multi-card uploads need at least one captured picture.
        if (isMultipleCard && mMultipleCardImages.isEmpty()) {
            showAlertDialog("视频中未发现办理人，请核实！", this::reRecordVideo);
            return;
        }
        // Ydt takes with portrait data are blocked on a failed check only when the global
        // portrait-verification setting is on.
        if (isYdtRecordVideo && !InputHelper.isEmpty(mYdtPortraitBase64) && DzgGlobal.get().portraitVerificationVideoEnabled() && !isPortraitCertified) { //人像核验未通过
            showAlertDialog("视频中的人像与持证人不一致，是否重新录制？", this::reRecordVideo,
                    "放弃", () -> supportFinishAfterTransition());
            return;
        }

        //检验是否符合强制播放状态
        if (!isMeetsForcedPlayback()) {
            Toaster.show("至少需要观看视频10秒钟");
            return;
        }
        try {
            mExoPlayer.setPlayWhenReady(false);
        } catch (Exception ignored) {

        }
        // Created once, cannot be cancelled, and uses a 0 to 100 scale.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog2(this);
            mProgressDialog.setProgressMode(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMax2(100);
            mProgressDialog.setMessage2("视频上传中...");
        }
        mProgressDialog.show();

        createVideoObservable()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject jsonObject) {
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        StringBuilder sb = new StringBuilder();
                        // "0000" with a non-empty file name is success. The name is stored on the
                        // extra and saved to the draft box, and the local video is deleted so a
                        // later take gets a new file.
                        if (InputHelper.equals("0000", JsonHelper.getString(jsonObject, "retCode"))) {
                            String fileName = JsonHelper.getString(jsonObject, "fileName");
                            if (InputHelper.isEmpty(fileName)) {
                                sb.append("无纸化返回文件名无效！\n入网号码：").append(mRegNumber)
                                        .append("\n信息来源：").append(isYdtRecordVideo ? "一点通-无纸化" : "无纸化")
                                        .append("\n请求接口：").append(isYdtRecordVideo ? "wzhFile/uploadPanoramaVideoFile" : "wzhFile/uploadVideoFile")
                                        .append("\n是否重试？");
                                // An empty file name offers a new take or quitting with a cancel
                                // message.
                                showAlertDialog(sb, () -> reRecordVideo(),
                                        "放弃", () -> {
                                            EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                                            supportFinishAfterTransition();
                                        });
                            } else {
                                //记录视频文件名
                                mVerifiedExtra.setVideoAccept(fileName);
                                saveRecordedVideo(fileName); //保存
                                Analytics.with(CertificationVideoActivity.this).process(new ProcessProps(70));
                                FileHelper.deleteFile(mVideoFile);
                                mVideoFile = null;
                                // Ydt takes finish here. Others log the duration, store the
                                // portrait record and then finish with VERIFIED_OK, unless
                                // paperless signing is on and neither the mode nor small-per
                                // "c006" skips it, in which case electronic signing opens.
                                if (isYdtRecordVideo) {
                                    showAlertDialog("一点通视频处理完成，请继续！", () -> supportFinishAfterTransition());
                                } else {
                                    Analytics.with(mContext).duration(new DurationProps(mDurationPropsBeginTime,
                                            mVerifiedExtra.getTariffCode(),
                                            mVerifiedExtra.getRegPhone(),
                                            "拍摄视频"));
                                    PortraitRecordBuilder.builderVerified(mRegNumber, mVerifiedExtra);
                                    showAlertDialog("视频上传完成，请继续！", () -> {
                                        if (mVerifiedExtra.isPaperlessSignEnabled()) {
                                            if (skipElectronicSign() || VerifiedConstant.matchSmallPer(mVerifiedExtra.getBusinessExtra().getUseSmallPer(), "c006")) {
                                                EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra));
                                                supportFinishAfterTransition();
                                            } else {
                                                goElectronicSign();
                                            }
                                        } else {
                                            EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra));
                                            supportFinishAfterTransition();
                                        }
                                    });
                                }
                            }
                        } else {
                            // Any other retCode offers to retry the same upload or record a new
                            // take.
                            sb.append(jsonObject).append("\n入网号码：").append(mRegNumber)
                                    .append("\n信息来源：").append(isYdtRecordVideo ? "一点通-无纸化" : "无纸化")
                                    .append("\n请求接口：").append(isYdtRecordVideo ? "wzhFile/uploadPanoramaVideoFile" : "wzhFile/uploadVideoFile")
                                    .append("\n是否重试？");
                            showAlertDialog(sb, () -> uploadVideoFile(), "重录", () -> reRecordVideo());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        mProgressDialog.dismiss();
                        dismissWaitDialog();
                        StringBuilder sb = new StringBuilder();
                        sb.append(e.getMessage()).append("\n入网号码：").append(mRegNumber)
                                .append("\n信息来源：").append(isYdtRecordVideo ? "一点通-无纸化" : "无纸化")
                                .append("\n请求接口：").append(isYdtRecordVideo ? "wzhFile/uploadPanoramaVideoFile" : "wzhFile/uploadVideoFile")
                                .append("\n是否重试？");
                        // A transport failure offers a retry or quitting with a cancel message.
                        showAlertDialog(sb, "重试", () -> uploadVideoFile(),
                                "放弃并退出", () -> {
                                    EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                                    supportFinishAfterTransition();
                                });
                    }
                });
    }

    /**
     * Builds the multipart body: source is "3" for supplements and "1" otherwise. Ydt sends
     * "0"/"1" result flags and the face number (empty for supplements); other flows send
     * perusalFlag as "0" and the portrait id when present.
     */
    private Observable<JsonObject> createVideoObservable() {
        String portraitAccept = mVerifiedExtra.getPortraitAccept();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //业务类型
        builder.addFormDataPart("source", isYdtVideoSupplement ? "3" : "1");
        builder.addFormDataPart("phoneNo", mRegNumber);
        //无纸化录制视频处理区别
        if (isYdtRecordVideo) {
            builder.addFormDataPart("videoFlag", isYdtVideoSupplement ? "Y" : "N"); //是否一点通补录视频
            // Uses the "Y"/"N" written by updateAudioResultsUi; anything but "Y", including no
            // value yet, sends "1".
            builder.addFormDataPart("voiceResults", InputHelper.equalsIgnoreCase("Y", mVerifiedExtra.getVoiceVerification()) ? "0" : "1"); //0 : 通过 1 : 未通过
            builder.addFormDataPart("faceResults", isPortraitCertified ? "0" : "1"); //0 : 通过 1 : 未通过
            builder.addFormDataPart("customerAliveResult", aliveResultImgA); //客户参数
            builder.addFormDataPart("videoAliveResult", aliveResultImgB); //视频参数(活体检测结果)0 : 通过 1 : 未通过
            builder.addFormDataPart("faceNo", isYdtVideoSupplement ? "" : portraitAccept);//照片档案流水号(补录视频不传递)
        } else {
            builder.addFormDataPart("perusalFlag", "0");
            if (!InputHelper.isEmpty(portraitAccept)) {
                builder.addFormDataPart("portraitId", portraitAccept);
            }
        }
        //视频
        builder.addPart(RestConstant.parseVideo(mVideoFile, progress -> uiHandler.post(() -> {
            // Progress is posted to the UI handler before touching the dialog, and the current
            // value is cast to int for the 0 to 100 scale.
            if (mProgressDialog != null && progress != null) {
                mProgressDialog.setMessage2("视频上传中...");
                mProgressDialog.setProgress2((int) progress.getCurrent());
            }
        })));

        //多卡
        if (isMultipleCard && !InputHelper.isEmpty(portraitAccept)) {
            //最大4张
            for (int i = 0; i < Math.min(mMultipleCardImages.size(), 4); i++) {
                // Pictures are sent only with a portrait id, at most four, as facePic1 to
                // facePic4, named after the video's base name; the second becomes "<name>_2.jpg".
                File imgFile = mMultipleCardImages.get(i);
                UploadProgressRequestBody requestBody = new UploadProgressRequestBody(imgFile, progress -> uiHandler.post(() -> {
                    if (mProgressDialog != null && progress != null) {
                        mProgressDialog.setMessage2("图片上传中...");
                        mProgressDialog.setProgress2((int) progress.getCurrent());
                    }
                }));
                String fileName = (isYdtRecordVideo && !InputHelper.isEmpty(mYdtPortraitId) ? mYdtPortraitId : mPaperlessFileName) + "_" + (i + 1) + ".jpg";
                String key = "facePic" + (i + 1);
                Timber.d("MultipleCard-Images" + (i + 1) + ":\nFileKey=" + key + " FileName=" + fileName + " ImagePath=" + imgFile.getAbsolutePath());
                builder.addPart(MultipartBody.Part.createFormData(key, fileName, requestBody));
            }
        }

        Timber.d("createVideoObservable:\nisMultipleCard=" + isMultipleCard + "\nportraitId=" + portraitAccept + "\nRegNumber=" + mRegNumber + "\nImages=" + mMultipleCardImages.size() + "\nSmallPer=" + mVerifiedExtra.getBusinessExtra().getUseSmallPer());

        // Ydt and regular uploads use different endpoints on the same base URL; disposing either
        // one triggers the retry prompt.
        if (isYdtRecordVideo) {
            return RestProvider.createApiService(RestConstants.getWzhBaseUrl())
                    .uploadYdtVideo(builder.build())
                    .doOnDispose(this::uploadVideoOnDispose);
        } else {
            return RestProvider.createApiService(RestConstants.getWzhBaseUrl())
                    .uploadVideo(builder.build())
                    .doOnDispose(this::uploadVideoOnDispose);
        }
    }

    //上传被中断或取消时提示重试
    private void uploadVideoOnDispose() {
        // Closes the progress dialog and offers to run uploadVideoFile again.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        showAlertDialog("上传视频中段或取消，是否立即重试上传？", this::uploadVideoFile, getString(R.string.cancel), null);
    }

    private boolean skipElectronicSign() {
        // These two verification modes skip the electronic-sign step.
        return mVerifiedExtra.getVerifiedMode() == VerifiedMode.READER_PORTRAIT_VIDEO || mVerifiedExtra.getVerifiedMode() == VerifiedMode.SKIP_ELECTRONIC_SIGN;
    }

    /**
     * 跳转电子签名（签署电子合同，需要人像比对/视频认证完成后）
     */
    private void goElectronicSign() {
        // Multi-card flows go to the multi-signature screen. The extra is passed on and this
        // screen finishes.
        ActivityHelper.go(this, isMultipleCard ?
                        MultipleElectronicSignActivity.class :
                        ElectronicSignActivity.class,
                Bundler.start()
                        .put("verified_extra", mVerifiedExtra)
                        .end()
        );
        supportFinishAfterTransition();
    }

    /**
     * 保存草稿箱的视频信息
     */
    private void saveRecordedVideo(String fileName) {
        String draftsOrderId = mVerifiedExtra.getDraftBoxSerialNumber();
        // Saves only for draft-box orders; the request is fire-and-forget, with no result
        // handling.
        if (InputHelper.isEmpty(draftsOrderId)) return;
        JsonObject jObject = new JsonObject();
        jObject.addProperty("draftsOrderId", draftsOrderId);
        JsonObject extra = new JsonObject();
        extra.addProperty("videoName", fileName);
        extra.addProperty("verificationVideoMode", mVerifiedExtra.getVerVideoMode());
        extra.addProperty("videoVoiceVerification", mVerifiedExtra.getVoiceVerification());
        extra.addProperty("videoPortraitVerification", mVerifiedExtra.getPortraitVerification());
        jObject.add("extra", extra);
        RestProvider.getNormalApiService()
                .saveVideoInfo(RestConstant.parseJson(jObject))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    //查询一点通人像数据
    private void getPortraitBase64() {
        // Sends the face_id value to getYdtImage and replaces it with the returned body. An empty
        // reply or an error closes the camera and asks to retry or leave.
        if (InputHelper.isEmpty(mYdtPortraitBase64)) return;
        showWaitDialog();
        RestProvider.getQueryApiService().getYdtImage(mYdtPortraitBase64)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(DzgResponse<String> response) {
                        dismissWaitDialog();
                        mYdtPortraitBase64 = response.getBody();
                        if (InputHelper.isEmpty(mYdtPortraitBase64)) {
                            mBinding.cameraView.close();
                            showAlertDialog("未查询到有效的人像数据！是否重试？【放弃】将终止并退出录制！",
                                    () -> getPortraitBase64(), "放弃", () -> supportFinishAfterTransition());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        mBinding.cameraView.close();
                        showAlertDialog(e.getMessage() + "\n是否重试？【放弃】将终止并退出录制！",
                                () -> getPortraitBase64(), "放弃", () -> supportFinishAfterTransition());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBinding != null) {
            // Detaches the frame processor and listener, then destroys the camera view. Afterwards
            // it cancels the timer, releases the player, deletes both local files and clears
            // keep-screen-on.
            mBinding.cameraView.removeFrameProcessor(mCameraProcessor);
            mBinding.cameraView.removeCameraListener(mCameraListener);
            mBinding.cameraView.destroy(); //activity 销毁方法中释放资源
        }
        if (mRecordDownTimer != null) {
            mRecordDownTimer.cancel();
        }
        // A player exists only after setupPlayer, which runs after inflation, so mBinding is set
        // here.
        if (mExoPlayer != null) {
            mExoPlayer.stop();
            mExoPlayer.setPlayWhenReady(false);
            mExoPlayer.clearMediaItems();
            mBinding.playerView.setPlayer(null);
            mExoPlayer.release();
            mExoPlayer = null;
        }
        FileHelper.deleteFile(mVideoFile);
        FileHelper.deleteFile(mAudioFile);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean handleBackPress() {
        // Back is blocked during a take. Otherwise playback pauses and a confirm dialog decides
        // whether to finish, with false returned in both cases; true is returned only if that work
        // throws.
        if (mBinding.cameraView.isTakingVideo()) {
            Toaster.show("录制期间不可返回！");
            return false;
        }
        try {
            if (mExoPlayer != null && mExoPlayer.isPlaying()) {
                mExoPlayer.setPlayWhenReady(false);
            }
            String msg = isYdtRecordVideo ? "录制未完成，是否确认退出？" : "实名流程未完成，是否确认退出？退出将会放弃实名！";
            showAlertDialog(msg, () -> supportFinishAfterTransition(), null);
            return false;
        } catch (Exception ignored) {
            return true;
        }
    }
}
