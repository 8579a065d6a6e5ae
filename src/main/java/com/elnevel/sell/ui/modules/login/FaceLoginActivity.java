/*
 * Runs face capture on a camera preview, either to enrol a user's face or to log in with it, then
 * sends the user on according to the login result. onCameraCreated reads the mode and account data
 * from the intent extras and sets up the views and camera. In login mode it starts a 3-second
 * countdown that takes a picture snapshot when it ends; in register mode the snapshot comes from
 * the register button. Each snapshot goes through onPictureTaken to capture, which crops a centred
 * square, shrinks it to 400x400 and stores its base64 in faceB64, and then to action. action calls
 * faceBound, which gets a register token and then enrols the face, or faceLogin, which checks the
 * face, reads the location and submits an encrypted login whose result loginResponse turns into
 * navigation. A 250-second freeze timer closes the camera, and the countdown is cancelled and
 * restarted around the retry dialogs so no capture fires while the user decides.
 */
package com.elnevel.sell.ui.modules.login;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.elnevel.sell.App;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityFaceAutoBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.modules.addlocation.AddGPSActivity;
import com.elnevel.sell.ui.modules.cloud.CloudActivity;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.BitmapHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.BaseCameraActivity;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.obmemex.enums.LoginMode;
import com.obmemex.message.VerifiedMessage;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.SampleCountDownTimer;
import com.obmemex.shared.helper.prefs.SpHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 人脸识别登录页面
 */
public class FaceLoginActivity extends BaseCameraActivity {

    @State boolean isAutoLogin;
    @State String switchMode;
    @State boolean isLoginOnly;
    @State String mUserEmpCode;
    @State String mUsername;
    @State boolean isRegisterFace;
    /**
     * Set by the first step of faceLogin when the face check returns code "1000", and sent as
     * faceLoginToken in the second step's login body.
     */
    @State String mFaceLoginToken;
    /**
     * Device id from DzgGlobal, sent as the "imei" value in both the face-binding and the login
     * requests.
     */
    @State String mUniquePsuedoId;
    @State boolean hasYdtLogin;
    @State boolean hasZnzLogin;
    @State String znzToken;

    private ActivityFaceAutoBinding mBinding;

    /**
     * 人像base64
     */
    private String faceB64;
    private final float bgImgH = 1334;
    /**
     * Crop rectangle in pixels. capture computes it from the decoded bitmap and showValid from the
     * camera view size, so these fields hold whichever of the two ran last.
     */
    private int cropHeight;
    private int cropWidth;
    private int newX;
    private int newY;

    @Override
    protected void onCameraCreated(Bundle savedInstanceState) {
        // Without extras the screen has no account data, so it closes before inflating any views
        // or starting the camera.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        mUniquePsuedoId = DzgGlobal.get().getDeviceOaId();
        mUsername = extras.getString("face_user_name", "");
        isAutoLogin = extras.getBoolean("face_auto_login", false);
        isRegisterFace = extras.getBoolean("face_register", false);
        isLoginOnly = extras.getBoolean("face_one_login", false);
        mUserEmpCode = extras.getString("face_user_empcode", "");

        hasYdtLogin = extras.getBoolean("ydt_login");
        hasZnzLogin = extras.getBoolean("znz_login");
        znzToken = extras.getString("znz_token", "");
        // switchMode defaults to "0". It is sent in the login body and stored with
        // UserPrefs.setLoginMode after a successful login.
        switchMode = extras.getString("login_switch_mode", "0");

        mBinding = ActivityFaceAutoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // 修改状态栏文字颜色
        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .fullScreen(true)
                .init();

        // Register mode shows the register button and waits for a tap. Login mode hides that
        // button and starts the auto-capture countdown, cancelling it first so a countdown already
        // running restarts from 3 s.
        if (isRegisterFace) {
            mBinding.tvHint.setText("请进行人像采集");
            mBinding.placeholderView.setImageResource(R.drawable.ic_face_register_bg);
            mBinding.rlRegister.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvHint.setText("请进行人脸登录");
            mBinding.placeholderView.setImageResource(R.drawable.ic_face_login_bg);
            mBinding.rlLogin.setVisibility(View.VISIBLE);
            mBinding.rlRegister.setVisibility(View.INVISIBLE);
            mCaptureTimer.cancel();
            mCaptureTimer.start();
        }
        // 动画效果
        AlphaAnimation alphaAnimation01 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation01.setDuration(1300);
        // 无限重复，往返播放
        alphaAnimation01.setRepeatCount(Animation.INFINITE);
        alphaAnimation01.setRepeatMode(Animation.REVERSE);
        mBinding.imgAnim01.setAnimation(alphaAnimation01);
        alphaAnimation01.start();

        // Runs opposite to the first animation (1 to 0 against 0 to 1), with the same 1300 ms
        // cycle reversing forever, so the two overlay images fade in turn.
        AlphaAnimation alphaAnimation02 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation02.setDuration(1300);
        // 无限重复，往返播放
        alphaAnimation02.setRepeatCount(Animation.INFINITE);
        alphaAnimation02.setRepeatMode(Animation.REVERSE);
        mBinding.imgAnim02.setAnimation(alphaAnimation02);
        alphaAnimation02.start();

        // 开始自动关闭摄像头倒计时 定时释放摄像头
        mFreezeCameraTimer.start();
        // 绑定相机到View
        setupCameraView(mBinding.cameraView);
        // 计算裁剪区域
        mBinding.cameraView.addFrameProcessor(new SampleCameraProcessor());
        // 添加相机回调 take picture.
        mBinding.cameraView.addCameraListener(new SampleCameraListener());

        // Uses the front camera when AppHelper reports one, otherwise the back camera.
        if (AppHelper.isSupportCameraFront()) {
            mBinding.cameraView.setFacing(Facing.FRONT);
        } else {
            mBinding.cameraView.setFacing(Facing.BACK);
        }
        // 关闭
        RxView.clicks(mBinding.closeBtn)
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(unit -> {
                    // When isAutoLogin is set, closing first opens the login screen through
                    // ActivityHelper.goLogin and then finishes this screen.
                    if (isAutoLogin) ActivityHelper.goLogin(this);
                    supportFinishAfterTransition();
                });
        // 切换镜头
        RxView.clicks(mBinding.toggleBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(unit -> {
                    // In login mode the countdown restarts here and again 800 ms later in
                    // toggleCamera, so the next auto capture comes about 3.8 s after the tap. If
                    // toggleCamera returns early because the camera is busy, only this restart
                    // applies.
                    mCaptureTimer.cancel();
                    if (!isRegisterFace) mCaptureTimer.start();
                    toggleCamera();
                });
        // 采集
        RxView.clicks(mBinding.btnRegister)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(unit -> capturePictureSnapshot());
    }

    /**
     * 拍摄快照
     */
    private void capturePictureSnapshot() {
        // Ignores the call while a picture is in progress, so a countdown finish and a button tap
        // that land together produce one capture.
        if (mBinding.cameraView.isTakingPicture()) return;
        // Snapshots need the GL_SURFACE preview. Otherwise only a toast is shown, and in login
        // mode the countdown is not restarted, so auto capture stays stopped until a toggle or a
        // dialog restarts it.
        if (mBinding.cameraView.getPreview() != Preview.GL_SURFACE) {
            Toaster.show("Picture snapshots are only allowed with the GL_SURFACE preview.");
            return;
        }
        mBinding.cameraView.takePictureSnapshot();
    }

    private void toggleCamera() {
        // Does nothing while a picture or a video is being taken.
        if (mBinding.cameraView.isTakingPicture() || mBinding.cameraView.isTakingVideo()) return;
        //前后相机切换
        switch (mBinding.cameraView.toggleFacing()) {
            case BACK: {
                if (!isRegisterFace) {
                    mBinding.timerCount.setText(null);
                    mCaptureTimer.cancel();
                    uiHandler.postDelayed(mCaptureTimer::start, 800);
                }
                Timber.e("Switched to back camera!");
                break;
            }
            case FRONT: {
                if (!isRegisterFace) {
                    mBinding.timerCount.setText(null);
                    mCaptureTimer.cancel();
                    uiHandler.postDelayed(mCaptureTimer::start, 800);
                }
                Timber.e("Switched to front camera!");
                break;
            }
        }
    }

    /**
     * 拍摄处理
     *
     * @param jpeg 拍摄信息获得二进制流
     */
    private void capture(byte[] jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decodes the snapshot JPEG into a full-colour ARGB_8888 bitmap before any cropping.
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        // 是否为横拍情况
        if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
            // Reached when the decoded image is wider than tall. faceB64 stays null and no request
            // is sent. Retry recomputes the crop with showValid, reopens the camera and restarts
            // the countdown in login mode; Cancel leaves the screen. A square image passes this
            // check.
            dismissWaitDialog();
            showAlertDialog("请在相机竖直情况下完成刷脸",
                    () -> {
                        showValid();
                        mBinding.cameraView.open();
                        if (!isRegisterFace) {
                            mCaptureTimer.cancel();
                            mCaptureTimer.start();
                        }
                    },
                    getString(R.string.cancel),
                    () -> {
                        if (isAutoLogin) ActivityHelper.goLogin(this);
                        supportFinishAfterTransition();
                    });
            return;
        }
        int prevWidth = ((View) mBinding.cameraView.getParent()).getWidth();
        int prevHeight = ((View) mBinding.cameraView.getParent()).getHeight();
        // 设置图片宽度跟控件对应
        Matrix matrix = new Matrix();
        matrix.postScale(prevWidth / (originalBitmap.getWidth() + 0f), prevHeight / (originalBitmap.getHeight() + 0f));
        Timber.d("raw size [%d, %d], view size [%d, %d], scale [%f, %f]", originalBitmap.getWidth(), originalBitmap
                .getHeight(), prevWidth, prevHeight, prevWidth / (originalBitmap.getWidth() + 0f), prevHeight / (originalBitmap.getHeight() + 0f));

        // Worked example for a 1080x1920 bitmap: newY = (int)(1920*0.17991005) = 345, cropHeight =
        // (int)(1920*0.4347826) = 834, cropWidth = min(834, 1080) = 834 and newX = 540 - 417 =
        // 123. That gives an 834 px square centred horizontally and starting 345 px down.
        newY = (int) (originalBitmap.getHeight() * 0.17991005f);
        cropWidth = cropHeight = (int) (originalBitmap.getHeight() * 0.4347826f);

        // The width is capped at the bitmap width so the crop stays inside the image. The two
        // height ratios add up to about 0.615, so newY + cropHeight never exceeds the bitmap
        // height.
        cropWidth = Math.min(cropHeight, originalBitmap.getWidth());
        newX = originalBitmap.getWidth() / 2 - cropWidth / 2;
        // 最终裁剪的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, newX, newY, cropWidth, cropHeight);

        Matrix compressMatrix = new Matrix();
        // Scales each axis on its own to reach exactly 400x400. An 834 px square uses a factor of
        // about 0.48 on both axes; a crop narrowed by the width cap is stretched horizontally.
        compressMatrix.postScale(400f / (resizedBitmap.getWidth() + 0f), 400f / (resizedBitmap.getHeight() + 0f));

        // The last argument true turns on filtering, which smooths the downscaled pixels.
        Bitmap bit = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(),
                compressMatrix, true);
        // The full-size decode is recycled only after the crop and the scaled copy have been made
        // from it.
        originalBitmap.recycle();

        // faceB64 is what action checks and what both requests send as photoBase64.
        faceB64 = BitmapHelper.convert(bit);
        // Debug builds also show the final 400x400 crop in the temp image view.
        if (AppHelper.isDebuggable()) {
            ImageView temp = findViewById(R.id.temp);
            temp.setImageBitmap(bit);
        }
        action();
    }

    /**
     * Applies the same ratios as capture, but to the camera view's size instead of a bitmap. It
     * runs 700 ms after the first preview frame and from the landscape retry dialog, and it only
     * updates the crop fields.
     */
    private void showValid() {

        try {
            // Example for a 1080x2160 view: newY = 388, cropHeight = cropWidth = 939 and newX =
            // 540 - 469 = 71.
            newY = (int) (mBinding.cameraView.getHeight() * 0.17991005f);
            cropWidth = cropHeight = (int) (mBinding.cameraView.getHeight() * 0.4347826f);

            cropWidth = Math.min(cropHeight, mBinding.cameraView.getWidth());
            newX = mBinding.cameraView.getWidth() / 2 - cropWidth / 2;
        } catch (Exception e) {

        }
    }

    /**
     * 根据拍摄的二进制转成的base64预计行动
     */
    private void action() {
        // An empty or null image closes the screen with a toast instead of offering a retry.
        if (InputHelper.isEmpty(faceB64)) {
            Toaster.show("登录失败，请重新拍摄人像！");
            supportFinishAfterTransition();
            return;
        }
        // The same isRegisterFace flag that set up the views chooses enrolment or login.
        // faceBound's success dialog clears it, so the next capture logs in.
        if (isRegisterFace) // 人像 采集
            faceBound(faceB64);
        else// 人像 登录
            faceLogin(faceB64);
    }

    /**
     * 人脸绑定请求 验证令牌 人像
     *
     * @param faceBase64 人像base64
     */
    private void faceBound(String faceBase64) {
        // The camera is closed during the network calls, so no frames or captures happen until a
        // dialog reopens it.
        showWaitDialog("注册人像中...");
        mBinding.cameraView.close();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", mUsername);// 手机号码
        jsonObject.addProperty("ptag", String.valueOf(1));
        jsonObject.addProperty("signDevice", AppHelper.getDeviceDescription());
        // deviceType is "0" on tablets and "1" otherwise, the same values faceLogin sends.
        jsonObject.addProperty("deviceType", AppHelper.isTablet() ? "0" : "1");
        jsonObject.addProperty("imei", mUniquePsuedoId);
        jsonObject.addProperty("ip", RestConstant.getHostIP());
        Map<String, Object> param = new ArrayMap<>();
        // The whole JSON is DES-encoded, upper-cased and sent as the single "data" parameter. The
        // login request in faceLogin is built the same way.
        param.put("data", DESCrypt.encode(jsonObject.toString()).toUpperCase());

        // Two chained calls. The body of the token verification becomes registerToken for faceJoin
        // at the face base URL. An error in the first call skips the second and goes to failed.
        RestProvider.getNormalApiService().verifyFaceToken(param)
                .flatMap(verifyResponse -> {
                    Map<String, Object> requestParams = new ArrayMap<>();
                    requestParams.put("userAccount", mUserEmpCode);
                    requestParams.put("phoneNo", mUsername);
                    requestParams.put("appType", "1");
                    requestParams.put("photoBase64", faceBase64);
                    requestParams.put("registerToken", verifyResponse.getBody());
                    return RestProvider.createApiService(RestConstants.getFaceBaseUrl()).faceJoin(requestParams);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(new ResponseObserver<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject jsonResult) {
                        dismissWaitDialog();
                        // Only the code string "1000" counts as a successful enrolment. Every
                        // other code goes to the retry dialog.
                        if (InputHelper.equals("1000", JsonHelper.getString(jsonResult, "code"))) {
                            mBinding.cameraView.open();
                            mCaptureTimer.cancel();
                            mBinding.cameraView.close();
                            String msg = "人像采集成功,即将再次采集人像,即可登录示例助手!";
                            // Confirming switches the screen to login mode: it clears
                            // isRegisterFace, swaps the register views for the login views,
                            // reopens the camera and starts the countdown, so the next capture
                            // goes to faceLogin.
                            showAlertDialog(msg, () -> {
                                mBinding.tvHint.setText("请进行人脸登录");
                                isRegisterFace = false;
                                mBinding.timerCount.setText(null);//取消倒计时提示文字
                                mBinding.rlRegister.setVisibility(View.INVISIBLE);
                                mBinding.placeholderView.setImageResource(R.drawable.ic_face_login_bg);
                                mBinding.rlLogin.setVisibility(View.VISIBLE);
                                mBinding.cameraView.open();
                                mCaptureTimer.cancel();
                                mCaptureTimer.start();
                            });
                        } else {
                            // On other codes the server's msg is shown with Retry and Cancel.
                            // Retry reopens the camera and, since isRegisterFace is still true
                            // here, waits for the register button instead of restarting the
                            // countdown.
                            mCaptureTimer.cancel();
                            mBinding.timerCount.setText(null);
                            mBinding.cameraView.close();
                            String msg = "人脸识别：" + jsonResult.get("msg").getAsString() + "。是否重试？";
                            showAlertDialog(msg,
                                    () -> {
                                        mBinding.cameraView.open();
                                        if (!isRegisterFace) {
                                            mCaptureTimer.cancel();
                                            mCaptureTimer.start();
                                        }
                                    },
                                    getString(R.string.cancel),
                                    () -> {
                                        if (isAutoLogin) ActivityHelper.goLogin(mActivity);
                                        supportFinishAfterTransition();
                                    });
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        String msg = ErrorHelper.formatThrowable(e);
                        mCaptureTimer.cancel();
                        mBinding.timerCount.setText(null);
                        mBinding.cameraView.close();
                        // Falls back to a fixed retry prompt when ErrorHelper gives an empty
                        // message.
                        msg = InputHelper.isEmpty(msg) ? "人像采集绑定失败，是否重试？" : msg;
                        showAlertDialog(msg,
                                () -> {
                                    mBinding.cameraView.open();
                                    if (!isRegisterFace) {
                                        mCaptureTimer.cancel();
                                        mCaptureTimer.start();
                                    }
                                },
                                getString(R.string.cancel),
                                () -> {
                                    if (isAutoLogin) ActivityHelper.goLogin(mActivity);
                                    supportFinishAfterTransition();
                                });
                    }
                });

    }

    private void faceLogin(String faceBase64) {
        // Cleared at the start of every attempt, so the login body never carries a token left over
        // from an earlier attempt.
        mFaceLoginToken = "";
        mBinding.cameraView.close();
        showWaitDialog("人像核验中...");
        Map<String, Object> param = new ArrayMap<>();
        param.put("userAccount", mUserEmpCode);
        param.put("phoneNo", mUsername);
        param.put("appType", "1");
        param.put("photoBase64", faceBase64);
        param.put("bzType", "facelogin");

        // Three chained steps: the face check, then a location lookup, then the encrypted login.
        // Each later step runs only after the earlier one emits, and any error goes to failed.
        RestProvider.createApiService(RestConstants.getFaceBaseUrl()).faceLogin(param)
                .flatMap(jsonObject -> {
                    String code = JsonHelper.getString(jsonObject, "code");
                    // Code "1000" stores the token and moves on to the location lookup. Codes
                    // "1006" and "1003" fail with an extra hint to line the face up with the
                    // frame. Any other code fails with the server msg alone.
                    if (InputHelper.equals("1000", code)) {
                        mFaceLoginToken =
                                JsonHelper.getString(JsonHelper.getJsonObject(jsonObject, "data"), "faceLoginToken");
                        showWaitDialog("获取位置中...");
                        return RxLocation.get().retrieveCurrentLocation();
                    } else if (InputHelper.equals("1006", code) || InputHelper.equals("1003", code)) {
                        String errorMsg = "人脸识别：" + JsonHelper.getString(jsonObject, "msg") + "【请确认人脸对准人相框】";
                        return Observable.error(new Throwable(errorMsg));
                    } else {
                        String errorMsg = "人脸识别：" + JsonHelper.getString(jsonObject, "msg");
                        return Observable.error(new Throwable(errorMsg));
                    }
                })
                .flatMap(location -> {
                    // Runs only after RxLocation emits. The body combines the device details, the
                    // token from the first step and every location field.
                    showWaitDialog("人像登录中...");
                    JsonObject loginBody = new JsonObject();
                    loginBody.addProperty("username", mUsername);
                    loginBody.addProperty("signDevice", AppHelper.getDeviceDescription());
                    loginBody.addProperty("deviceType", AppHelper.isTablet() ? "0" : "1");
                    loginBody.addProperty("imei", mUniquePsuedoId);
                    loginBody.addProperty("ip", RestConstant.getHostIP());
                    loginBody.addProperty("faceLoginToken", mFaceLoginToken);
                    loginBody.addProperty("appid", "1");
                    loginBody.addProperty("province", location.getProvince());
                    loginBody.addProperty("latitude", location.getLatitude());
                    loginBody.addProperty("longitude", location.getLongitude());
                    loginBody.addProperty("cityname", location.getCity());
                    loginBody.addProperty("citycode", location.getCityCode());
                    loginBody.addProperty("address", location.getAddress());
                    loginBody.addProperty("district", location.getDistrict());
                    loginBody.addProperty("adCode", location.getAdCode());

                    // isYdt is sent as "Y" or "N". fromType and thirdToken are added only when
                    // hasZnzLogin is set.
                    loginBody.addProperty("isYdt", hasYdtLogin ? "Y" : "N");
                    loginBody.addProperty("switchMode", switchMode);
                    if (hasZnzLogin) {
                        loginBody.addProperty("fromType", "znz");
                        loginBody.addProperty("thirdToken", znzToken);
                    }

                    Map<String, Object> loginParam = new ArrayMap<>();
                    loginParam.put("data", DESCrypt.encode(loginBody).toUpperCase());
                    return RestProvider.getNormalApiService().verifyFace(loginParam);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // Code 1000 passes the body to loginResponse with the wait dialog still
                        // open. Code 2025 shows a one-button dialog that leaves the screen with no
                        // retry. Any other code shows the message and restarts capture on OK.
                        if (response.getCode() == 1000) {
                            loginResponse(response.getBody());
                        } else if (response.getCode() == 2025) {
                            mCaptureTimer.cancel();
                            mBinding.timerCount.setText(null);
                            mBinding.cameraView.close();
                            dismissWaitDialog();
                            showAlertDialog(response.getMessage(), () -> {
                                if (isAutoLogin) ActivityHelper.goLogin(mActivity);
                                supportFinishAfterTransition();
                            });
                        } else {
                            mCaptureTimer.cancel();
                            mBinding.timerCount.setText(null);
                            mBinding.cameraView.close();
                            dismissWaitDialog();
                            showAlertDialog(response.getMessage(), () -> {
                                mBinding.cameraView.open();
                                mCaptureTimer.cancel();
                                mCaptureTimer.start();
                            });
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // Gets network errors and also the Throwables built in the first step, so
                        // the face-check messages reach the dialog here.
                        String err = ErrorHelper.formatThrowable(e);
                        mCaptureTimer.cancel();
                        mBinding.timerCount.setText(null);
                        mBinding.cameraView.close();
                        dismissWaitDialog();
                        showAlertDialog(InputHelper.isEmpty(err) ? "登录失败，是否重试？" : err,
                                () -> {
                                    mBinding.cameraView.open();
                                    mCaptureTimer.cancel();
                                    mCaptureTimer.start();
                                },
                                getString(R.string.cancel),
                                () -> {
                                    if (isAutoLogin) ActivityHelper.goLogin(mActivity);
                                    supportFinishAfterTransition();
                                });
                    }
                });
    }

    private void loginResponse(JsonObject body) {
        // UserPrefs.login runs on the io scheduler and emits a LoginMode. The branches below map
        // each mode to a destination, and most of them finish this screen.
        showWaitDialog("数据处理中...");
        UserPrefs.login(body, mUsername, hasYdtLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(mode -> {
                    mCaptureTimer.cancel();
                    // Navigation runs 32 ms after the mode arrives, after the countdown has been
                    // cancelled so no further capture starts.
                    uiHandler.postDelayed(() -> {
                        dismissWaitDialog();
                        App.getInstance().useActivity();
                        UserPrefs.setNeedPasswordLogin(false);
                        UserPrefs.setLoginMode(switchMode);
                        if (LoginMode.CLOUD == mode) {
                            ActivityHelper.go(mActivity, CloudActivity.class);
                            supportFinishAfterTransition();
                        } else if ((LoginMode.EMPTY == mode)
                                || (LoginMode.NO_REAL == mode)) {
                            // EMPTY and NO_REAL both open NoClerkPerActivity. Its "extra" flag is
                            // true only for NO_REAL.
                            ActivityHelper.go(mActivity, NoClerkPerActivity.class,
                                    Bundler.start().put("extra", LoginMode.NO_REAL == mode).end());
                            supportFinishAfterTransition();
                        } else if (LoginMode.SUCCESS == mode) {
                            // 如果开启一账号专用则，保存登录账号名称
                            if (isLoginOnly) {
                                // The phone number is saved under "local_phone_number" only when
                                // the one-account option isLoginOnly is set.
                                SpHelper.put("local_phone_number", mUsername);
                            }
                            // Unlike the other branches, this one does not call
                            // supportFinishAfterTransition itself.
                            ActivityHelper.goHome(this);
                        } else if (LoginMode.PARTNER == mode) {
                            // Opens the server's redirect_url in the web screen with "&return=0"
                            // appended.
                            String data = JsonHelper.getString(body, "redirect_url") + "&return=0";
                            ActivityHelper.goWeb(mActivity, data);
                            supportFinishAfterTransition();
                            // 门店没有采集位置
                        } else if (LoginMode.LOCATION_NOT_CAPTURED == mode) {
                            // After the dialog, AddGPSActivity gets storeMasterId as "id". Its
                            // "extra" is true only when hasModules is present and true.
                            showAlertDialog(getString(R.string.store_location_not_collected), () -> {
                                ActivityHelper.go(mActivity, AddGPSActivity.class,
                                        Bundler.start().put("id", body.get("storeMasterId").getAsLong())
                                                .put("extra", (JsonHelper.has(body, "hasModules") &&
                                                        body.get("hasModules").getAsBoolean()))
                                                .end());
                                supportFinishAfterTransition();
                            });
                        } else {
                            // Any other mode shows the raw response body in the alert.
                            showAlertDialog("登录失败：\n" + body);
                        }
                    }, 32);
                }, e -> {
                    // When UserPrefs.login fails, the camera is reopened right away and the
                    // countdown restarts only after the user dismisses the error.
                    dismissWaitDialog();
                    mCaptureTimer.cancel();
                    mBinding.cameraView.open();
                    showAlertDialog(e.getMessage(), () -> {
                        mCaptureTimer.cancel();
                        mCaptureTimer.start();
                    });
                });
    }

    /**
     * 收到首帧后延时计算人像裁剪区域
     */
    private class SampleCameraProcessor implements FrameProcessor {
        /**
         * One-shot flag: only the first frame schedules the crop computation, and later frames
         * return at once.
         */
        private boolean cropFace = false;

        @Override
        public void process(@NonNull Frame frame) {
            if (cropFace) return;

            cropFace = true;

            // showValid runs on the UI handler 700 ms after the first frame.
            uiHandler.postDelayed(FaceLoginActivity.this::showValid, 700);
        }
    }

    @Override
    protected boolean isRecordVideo() {
        return false;
    }

    private class SampleCameraListener extends CameraListener {
        @Override
        public void onCameraError(@NonNull CameraException exception) {
            // Both timers stop before the dialog. cameraError decides whether OK gives up or
            // reopens the camera and restarts both timers.
            super.onCameraError(exception);
            mCaptureTimer.cancel();
            mFreezeCameraTimer.cancel();
            boolean canFinish = cameraError(mBinding.cameraView, exception);
            showAlertDialog("调用相机失败，请重试！" + exception.getMessage(),
                    () -> {
                        if (canFinish) {
                            // Giving up posts VERIFIED_CANCELED on EventBus and sets
                            // RESULT_CANCELED before finishing.
                            EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                            setResult(Activity.RESULT_CANCELED);
                            supportFinishAfterTransition();
                        } else {
                            mBinding.cameraView.open();
                            mCaptureTimer.cancel();
                            mCaptureTimer.start();
                            mFreezeCameraTimer.cancel();
                            mFreezeCameraTimer.start();
                        }
                    });
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // faceB64 is cleared before each capture, so an image taken earlier is never sent
            // again.
            faceB64 = null;
            capture(result.getData());
        }
    }

    // 拦截返回键
    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCaptureTimer != null) mCaptureTimer.cancel();
        if (mFreezeCameraTimer != null) mFreezeCameraTimer.cancel();
    }

    /**
     * 3秒拍摄一次
     */
    private final CountDownTimer mCaptureTimer = new SampleCountDownTimer(3_000, 1_000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // A 3000 ms countdown with 1000 ms ticks, restarted from its full length on every
            // start.
            super.onTick(millisUntilFinished);
            // Rounds to whole seconds for display: ticks near 2990, 1990 and 990 ms show 3, 2 and
            // 1.
            long timer = Math.round(millisUntilFinished / 1_000d);
            mBinding.timerCount.setText(String.valueOf(timer));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mBinding.timerCount.setText(null);
            // Each finish takes one snapshot. The countdown restarts only from the dialogs or
            // paths that follow the request, not here.
            capturePictureSnapshot();
        }
    };

    /**
     * 250 秒后相机休眠 点击继续后开启倒计时
     */
    private final CountDownTimer mFreezeCameraTimer = new SampleCountDownTimer(250_000, 1_000) {

        @Override
        public void onFinish() {
            super.onFinish();
            // Fires 250 s after its last start. Captures do not reset it; only its own dialog and
            // the camera-error retry restart it. It closes the camera and stops the countdown
            // until the user confirms.
            mBinding.cameraView.close();
            mFreezeCameraTimer.cancel();
            mCaptureTimer.cancel();
            showAlertDialog("由于您长时间未使用相机，为了节约系统资源，已为您暂停相机，点击[确定]即可继续使用！", () -> {
                // Confirming restarts both timers and reopens the camera.
                mFreezeCameraTimer.start();
                mCaptureTimer.start();
                mBinding.cameraView.open();
            });
        }
    };
}
