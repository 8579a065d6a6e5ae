/*
 * Runs the clerk face check. It opens a camera preview and takes a picture snapshot on a throttled
 * button press. It then crops a centred face region, scales it to about 400 by 400 and sends it as
 * Base64 to a face login service. On code "1000" it commits the clerk check to a second service.
 * Every outcome leaves the screen through an EventBus MessageVerified post followed by
 * supportFinishAfterTransition. In DIFFERENT_NUMBER mode, pushCmccState also reports pass ("1") or
 * cancel ("0") to a business state endpoint.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.lorritia.core.R;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.databinding.ActivityCertifiedClerkBinding;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.BitmapHelper;
import com.lorritia.core.helper.DeviceHelper;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageVerified;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.ui.base.CoreCameraActivity;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.jraska.falcon.Falcon;
import com.obmemex.shared.Constants;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 店员核验页面
 */
public class CertifiedClerkActivity extends CoreCameraActivity {

    @SuppressWarnings("FieldCanBeLocal")
    private final float bgImgH = 1334F;
    /**
     * Face crop rectangle in pixels. showValid fills it from the camera view size, and capture
     * recomputes it from the bitmap size just before cropping.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int newY, newX, cropWidth, cropHeight;
    @State
    String mRegNumber;
    @State
    VerifiedExtra mVerifiedExtra;
    @State
    VerifiedMode mVerifiedMode;
    @State
    boolean smallPer;
    private ActivityCertifiedClerkBinding mBinding;

    /**
     * Base64 of the scaled face crop. It is cleared in onPictureTaken, set in capture, and sent by
     * both requests in certified.
     */
    private String mFaceBase64;

    /**
     * Created in onCameraCreated. Each path that reopens the camera cancels and restarts it, so
     * the idle countdown begins again from the full time.
     */
    private CountDownTimer mPauseTimer;                     //暂停计时器

    @Override
    protected void onDestroy() {
        // The null check is needed because onCameraCreated returns before creating the timer when
        // the verified_extra extra is missing.
        if (mPauseTimer != null)
            mPauseTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without any camera the page cannot work, so it reports VERIFIED_CLERK_CANCELED and
        // finishes.
        if (!DeviceHelper.hasCamera(getPackageManager())) {
            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CLERK_CANCELED));
            supportFinishAfterTransition();
        }
    }

    @Override
    protected void onCameraCreated() {
        smallPer = getIntent().getBooleanExtra("small_per_json", false);
        mVerifiedExtra = getIntent().getParcelableExtra("verified_extra");
        // Without the extra this returns before setContentView. No binding, listeners or timer
        // exist afterwards.
        if (mVerifiedExtra == null) return;

        mVerifiedMode = mVerifiedExtra.getVerifiedMode();
        mRegNumber = mVerifiedExtra.getRegPhone();
        Timber.d("VerifiedExtra:  %s", JsonHelper.toJson(mVerifiedExtra));

        // mBinding is assigned here, and every later method reaches the views through it.
        setContentView((mBinding = ActivityCertifiedClerkBinding.inflate(getLayoutInflater())).getRoot());

        //immersion bar manager
        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .fullScreen(true)
                .init();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.takenBtn.getLayoutParams();
        // Lifts the shutter button above the navigation bar, since the full-screen bar setup lets
        // content run underneath it.
        layoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(this) + 16;
        mBinding.takenBtn.setLayoutParams(layoutParams);

        // The video chat way out is offered only in DIFFERENT_NUMBER mode.
        mBinding.videoChatBtn.setVisibility(mVerifiedMode == VerifiedMode.DIFFERENT_NUMBER ? View.VISIBLE : View.GONE);

        //core camera view manager
        mBinding.cameraView.setAudio(Audio.OFF);
        mBinding.cameraView.setLifecycleOwner(this);
        mBinding.cameraView.addCameraListener(new Listener());
        mBinding.cameraView.addFrameProcessor(new FrameProcessor() {
            // cropFace makes this processor act on the first frame only. It schedules showValid
            // 700 ms later on uiHandler, and every later frame returns at once.
            private boolean cropFace = false;

            @Override
            public void process(@NonNull Frame frame) {
                if (cropFace) return;
                cropFace = true;
                uiHandler.postDelayed(() -> showValid(), 700L);
            }
        });

        //camera view facing
        if (DeviceHelper.hasCameraFront(getPackageManager())) {
            mBinding.cameraView.setFacing(Facing.FRONT);
        } else {
            mBinding.cameraView.setFacing(Facing.BACK);
        }

        //拍照
        RxView.clicks(mBinding.takenBtn).throttleFirst(2, TimeUnit.SECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(unit -> {
            // throttleFirst lets through only the first click in each 2-second window.
            mPauseTimer.cancel();

            // A second request while a picture is still being taken is ignored.
            if (mBinding.cameraView.isTakingPicture()) {
                return;
            }
            // takePictureSnapshot needs the GL_SURFACE preview, so any other preview only shows a
            // toast.
            if (mBinding.cameraView.getPreview() != Preview.GL_SURFACE) {
                toast("Picture snapshots are only allowed with the GL_SURFACE preview.");
                return;
            }
            // The snapshot arrives asynchronously in Listener.onPictureTaken, which passes it to
            // capture.
            mBinding.cameraView.takePictureSnapshot();
        });

        RxView.clicks(mBinding.videoChatBtn).throttleFirst(2, TimeUnit.SECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(unit -> {
            mPauseTimer.cancel();

            // Leaves through the video chat path: it posts MessageVerified(319) and finishes
            // without any photo.
            EventBus.getDefault().post(new MessageVerified(319));
            supportFinishAfterTransition();
        });

        //长时间未操作时暂停相机
        mPauseTimer = new CountDownTimer(250 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On timeout the camera is closed and a dialog is shown. Confirming restarts the
                // countdown and reopens the camera.
                mBinding.cameraView.close();

                mPauseTimer.cancel();
                showAlertDialog("由于您长时间未使用相机，为了节约系统资源，已为您暂停相机，点击[确定]即可继续使用！", () -> {
                    mPauseTimer.start();
                    mBinding.cameraView.open();
                });
            }
        }.start();
    }

    private void showValid() {
        if (mBinding != null && mBinding.cameraView != null) {
            // Uses the same fractions that capture applies to the bitmap, here taken from the
            // view's current size. The guard skips the calculation while the binding or camera
            // view is missing.
            newY = (int) (mBinding.cameraView.getHeight() * 0.17991005F);
            cropHeight = (int) (mBinding.cameraView.getHeight() * 0.4347826F);
            cropWidth = Math.min(cropHeight, mBinding.cameraView.getWidth());
            newX = mBinding.cameraView.getWidth() / 2 - cropWidth / 2;
        }
    }


    /**
     * capture picture
     *
     * @param raw raw data
     */
    private void capture(final byte[] raw) {

        // decompose to bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length, options);
        // A landscape bitmap is rejected before anything is sent. The camera closes, and
        // confirming the dialog recomputes the crop, reopens the camera and restarts the idle
        // timer.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            dismissWaitDialog();
            mBinding.cameraView.close();
            showAlertDialog("请在相机竖直情况下完成刷脸", () -> {
                showValid();

                mBinding.cameraView.open();
                mPauseTimer.cancel();
                mPauseTimer.start();
            });
            return;
        }

        //捕捉 取景区域
        int cameraViewWidth = ((View) mBinding.cameraView.getParent()).getWidth();
        int cameraViewHeight = ((View) mBinding.cameraView.getParent()).getHeight();
        @SuppressWarnings("UnnecessaryLocalVariable") Matrix matrix = new Matrix();
        matrix.postScale(cameraViewWidth / (bitmap.getWidth() + 0.0F), cameraViewHeight / (bitmap.getHeight() + 0.0F));

        // Logs the bitmap size, the parent view size and the view-to-bitmap ratio on each axis.
        Timber.d("raw size [%d, %d], view size [%d, %d], scale [%f, %f]", bitmap.getWidth(), bitmap.getHeight(), cameraViewWidth, cameraViewHeight, cameraViewWidth / (bitmap.getWidth() + 0.0F), cameraViewHeight / (bitmap.getHeight() + 0.0F));

        // Example for a 1080x1920 bitmap: newY = 345, cropHeight = 834, cropWidth = min(834, 1080)
        // = 834, newX = 540 - 417 = 123. The two height fractions add up to less than one, and
        // cropWidth never exceeds the width. So the horizontally centred rectangle stays inside
        // the bitmap, as createBitmap requires.
        newY = (int) (bitmap.getHeight() * 0.17991005F);
        cropHeight = (int) (bitmap.getHeight() * 0.4347826F);
        cropWidth = Math.min(cropHeight, bitmap.getWidth());
        newX = bitmap.getWidth() / 2 - cropWidth / 2;

        Bitmap faceImage = Bitmap.createBitmap(bitmap, newX, newY, cropWidth, cropHeight);
        Matrix scaleMatrix = new Matrix();
        // Each axis gets its own factor, so an 834x834 crop becomes roughly 400x400 with
        // filtering. A non-square crop would also be stretched to that size.
        scaleMatrix.postScale(400.0F / (faceImage.getWidth() + 0.0F), 400.0F / (faceImage.getHeight() + 0.0F));
        Bitmap scaledFace = Bitmap.createBitmap(faceImage, 0, 0, faceImage.getWidth(), faceImage.getHeight(), scaleMatrix, true);

        // The full frame is released only after the cropped and scaled copies exist. The Base64 is
        // then built from the scaled copy alone.
        bitmap.recycle();
        mFaceBase64 = BitmapHelper.convert(scaledFace);

        DzgProvider.clearHttpClient();

        // The camera and the idle timer stay stopped while the request runs.
        // certifiedClerkResponse's retry action restarts both.
        mBinding.cameraView.close();
        mPauseTimer.cancel();

        certified();
    }

    /**
     * 店员核验
     */
    private void certified() {

        // The wait dialog is dismissed in both subscriber callbacks.
        showWaitDialog("店员核验中...");

        Map<String, String> params = new ArrayMap<>();
        // The face login request carries the clerk's employee code, the nickname as phone number,
        // appType "1" and the face Base64.
        params.put("userAccount", UserCache.get().getUserEmpCode());
        params.put("phoneNo", UserHelper.getNikeName());
        params.put("appType", "1");
        params.put("photoBase64", mFaceBase64);

        OthProvider.getFaceRestService()
                .facelogin(params)
                .flatMap(jsonObject -> {
                    String msg = jsonObject.get("msg").getAsString();
                    String code = jsonObject.get("code").getAsString();

                    String pass = "1000";
                    // On code "1000" the same photo is committed with opCode "1895" and the tariff
                    // code from the extra. That second response is what the subscriber receives.
                    if (InputHelper.equals(pass, code)) {

                        JsonObject json = new JsonObject();
                        json.addProperty("opCode", "1895");
                        json.addProperty("photoBase64", mFaceBase64);
                        json.addProperty("userName", UserHelper.getNikeName());
                        json.addProperty("empCode", UserCache.get().getUserEmpCode());
                        json.addProperty("moduleCode", mVerifiedExtra.getDzgTariffCode());

                        return DzgProvider.getDzgRestService().clerkCommit(RestConstant.parseJson(json));
                    } else if (InputHelper.equals("1000", code) || InputHelper.equals("1000", code)) {
                        return Observable.error(new Throwable("人脸识别：" + msg + " [ 请确认人脸对准人相框 ]"));
                    }

                    // Any other code becomes an error whose message carries the service's msg
                    // text.
                    return Observable.error(new Throwable("人脸识别：" + msg));
                }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new CoreSubscribeResponse<DzgResponse<String>>(false) {
            @Override
            public void successfully(DzgResponse<String> rep) {
                dismissWaitDialog();

                // A successful response still needs a non-empty body. That body is the value
                // handed on with VERIFIED_CLERK_OK.
                if (rep.successfully()) {
                    final String response = rep.body();
                    if (InputHelper.isEmpty(response)) {
                        certifiedClerkResponse("店员核验失败！【流水号为空】！是否重试？");
                    } else {
                        // OK is posted, and the page finished, only when the user confirms.
                        // pushCmccState("1") below runs right away, without waiting for the
                        // dialog.
                        showAlertDialog("店员核验成功，请继续后续步骤！", () -> {
                            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CLERK_OK, response, smallPer));
                            supportFinishAfterTransition();
                        });

                        //异网放号才需要通知移厅
                        pushCmccState("1");
                    }
                } else {
                    // A service-side failure offers a retry with the service's error text.
                    certifiedClerkResponse(rep.error() + "【立即重试？】");
                }
            }

            @Override
            public void failed(int errorCode, Throwable throwable) {
                dismissWaitDialog();
                // Request errors, including the face-check errors built above, show their message
                // with the same retry offer.
                certifiedClerkResponse(throwable.getMessage() + "【立即重试？】");
            }
        });
    }

    private void certifiedClerkResponse(String msg) {
        // Retry reopens the camera and restarts the idle timer. The user then takes a new picture.
        showErrorDialog(msg, () -> {
            mBinding.cameraView.open();
            mPauseTimer.cancel();
            mPauseTimer.start();
        }, getString(R.string.cancel), () -> {
            // Cancel first reports "0" to the state endpoint. That call does nothing outside
            // DIFFERENT_NUMBER mode.
            pushCmccState("0");
            // Debuggable builds post VERIFIED_CLERK_OK with a fixed value here instead of
            // VERIFIED_CLERK_CANCELED.
            if (AppHelper.isDebuggable()) {
                EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CLERK_OK, "28020210202165639000059", smallPer));
            } else {
                EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CLERK_CANCELED));
            }
            supportFinishAfterTransition();
        });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always counts as a cancel and finishes the page, without calling the superclass.
        EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CLERK_CANCELED));
        supportFinishAfterTransition();
    }

    private void pushCmccState(@NonNull String status) {
        // Status reports exist only for DIFFERENT_NUMBER mode, and every other mode returns at
        // once.
        if (mVerifiedMode != VerifiedMode.DIFFERENT_NUMBER) return;

        Observable observable;

        // For "0", the code waits 240 ms and then screenshots this activity into the cache
        // directory. It uploads the screenshot, and sends the state only if the upload succeeded.
        if (InputHelper.equals(status, "0")) {
            observable = Observable.timer(240, TimeUnit.MILLISECONDS)
                    .flatMap(aLong -> {
                        // The file name comes from the current time in milliseconds, so each
                        // attempt writes a new file.
                        String imgPath = "IMG_" + System.currentTimeMillis() + ".jpg";

                        File file = new File(getCacheDir(), imgPath);
                        Falcon.takeScreenshot(this, file);
                        return Observable.just(file);
                    })
                    .flatMap(file -> {
                        // The upload parts are the screenshot, the stored business serial, the
                        // state code "certification" and the registration number.
                        return DzgProvider.getDzgRestService().diffUploadImage(RestConstant.parseFile("filedata", file), RestConstant.parseData(DzgGlobal.get().getDifferentBusinessSerial()), RestConstant.parseData("certification"), RestConstant.parseData(mRegNumber));
                    })
                    .flatMap(stringDzgResponse -> {

                        // A failed upload becomes an error carrying the response's error text, so
                        // stateBack is skipped.
                        if (stringDzgResponse.successfully()) {
                            JsonObject json = new JsonObject();
                            json.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
                            json.addProperty("stateCode", "certification");
                            json.addProperty("stateValue", status);

                            return DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(json));
                        }

                        return Observable.error(new Throwable(stringDzgResponse.error()));
                    });

        } else {
            // Any status other than "0" sends only the state report, without a screenshot. In both
            // branches the result is ignored, and an error is only logged.
            JsonObject json = new JsonObject();
            json.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
            json.addProperty("stateCode", "certification");
            json.addProperty("stateValue", status);

            observable = DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(json));
        }
        ((ObservableSubscribeProxy) observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))).subscribe(o -> {
        }, throwable -> Timber.e((Throwable) throwable, "pushCmccState error"));
    }

    /**
     * Routes camera errors to a message. The camera then either reopens or the page exits as
     * cancelled. Taken pictures go to capture.
     */
    private class Listener extends CameraListener {
        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);

            String errMsg = exception.getMessage();
            boolean quitActivity = false;
            // The reason codes follow the messages below: 1 to 3 (cannot connect, preview cannot
            // start, disconnected) end the page. 0, 4 and 5 only inform.
            if (exception.getReason() == 0) {
                errMsg = "相机运行失败，未知错误！";
            } else if (exception.getReason() == 1) {
                errMsg = "无法连接到相机服务【相机可能被占用】，即将退出！";
                quitActivity = true;
            } else if (exception.getReason() == 2) {
                errMsg = "无法启动相机预览，即将退出！";
                quitActivity = true;
            } else if (exception.getReason() == 3) {
                errMsg = "相机被系统强制断开连接，即将退出！";
                quitActivity = true;
            } else if (exception.getReason() == 4) {
                errMsg = "无法拍摄照片或照片快照！";
            } else if (exception.getReason() == 5) {
                errMsg = "无法拍摄视频或视频快照！";
            } else if (exception.getReason() == 6) {
                // For reason 6 the camera switches to the other facing before reopening.
                mBinding.cameraView.toggleFacing();
                errMsg = "找不到对应摄像头，正尝试切换！";
            }

            // Reasons outside 0 to 6 keep the exception's own message. If that message is empty,
            // nothing happens.
            if (InputHelper.isEmpty(errMsg)) return;
            if (quitActivity) {
                EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CLERK_CANCELED));
                supportFinishAfterTransition();
            } else {
                // Recoverable errors reopen the camera and restart the idle countdown.
                mBinding.cameraView.open();
                mPauseTimer.cancel();
                mPauseTimer.start();
            }
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);

            // The previous Base64 is cleared before the new picture is processed.
            mFaceBase64 = null;
            capture(result.getData());
        }
    }
}
