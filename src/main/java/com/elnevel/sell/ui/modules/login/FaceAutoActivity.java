/*
 * Runs a face capture screen that either registers the user's face or logs in with it. Each camera
 * snapshot is cropped, scaled to 400x400 and sent as a Base64 string. Intent extras read in init
 * choose the mode and supply the user data: login mode snapshots after a three-second countdown,
 * while register mode waits for the register button. A snapshot goes from the camera listener to
 * capture and then to login, which calls faceBound or faceLogin; a successful login check hands
 * its body to loginResponse, which picks the next screen. captureTimer and pauseTimer are shared
 * by almost every path, and each restart cancels the timer first.
 */
package com.elnevel.sell.ui.modules.login;

import android.content.Intent;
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
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.App;
import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityFaceAutoBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameCameraActivity;
import com.elnevel.sell.ui.modules.addlocation.AddBdGpsActivity;
import com.elnevel.sell.ui.modules.addlocation.AddGPSActivity;
import com.elnevel.sell.ui.modules.cloud.CloudActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.main.YdtActivity;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.BitmapHelper;
import com.lorritia.core.helper.BundleConstant;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DeviceHelper;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import static com.uber.autodispose.AutoDispose.autoDisposable;
import static com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from;

public class FaceAutoActivity extends BaseFrameCameraActivity {
    /**
     * Filled from intent extras in init and kept across recreation by the generated state saver.
     */
    @State
    String username, mUserEmpCode, mUniquePsuedoId, znzToken;

    @State
    boolean autoLogin, isRegister, oneLogin, hasYdtLogin, hasZnzLogin;

    /**
     * Assigned in init, so it stays null until onCameraCreated has run.
     */
    private ActivityFaceAutoBinding mBinding;

    // 当前拍出来的图像，Base64编码
    private String faceB64;
    /**
     * captureTimer counts down three seconds and then takes a snapshot; pauseTimer closes the
     * camera after 250 seconds. Both are created in init, which is why the lifecycle callbacks
     * null-check them.
     */
    private CountDownTimer captureTimer, pauseTimer;

    /**
     * Set from the first location fix in faceLogin and read again when the check request is built.
     */
    @State
    LocationDao mLocationDao;

    @Override
    protected void onCameraCreated() {
        // Argument parsing and all view setup run here rather than in onCreate, which only checks
        // for a camera and reads the device id.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A device with no camera gets a toast and the screen finishes; the return also skips
        // reading the device id.
        if (!DeviceHelper.hasCamera(getPackageManager())) {
            toast("当前设备不支持拍照功能，无法使用人脸识别功能！");
            supportFinishAfterTransition();
            return;
        }
        // The device id is sent as imei and also feeds signDevice in both the bind request and the
        // login request.
        mUniquePsuedoId = DzgGlobal.get().getDeviceOaId();
    }

    private void init() {
        Bundle args = getIntent().getExtras();
        // Every mode flag comes from the launching intent, so an intent without extras closes the
        // screen instead.
        if (args == null) {
            toast("启动人脸识别功能失败，缺少必要参数！");
            supportFinishAfterTransition();
            return;
        }
        // Missing keys give empty strings and false flags, so extras without any of these keys
        // start login mode with empty user data.
        username = args.getString(BundleConstant.FACE_USER_NAME, "");
        autoLogin = args.getBoolean(BundleConstant.FACE_AUTO_LOGIN, false);
        isRegister = args.getBoolean(BundleConstant.FACE_REGISTER, false);
        oneLogin = args.getBoolean(BundleConstant.FACE_ONE_LOGIN, false);
        mUserEmpCode = args.getString(BundleConstant.FACE_USER_EMPCODE, "");
        // These three extras use literal keys. They decide isYdt and whether the third-party token
        // is attached in faceLogin.
        hasYdtLogin = args.getBoolean("ydt_login", false);
        hasZnzLogin = args.getBoolean("znz_login", false);
        znzToken = args.getString("znz_token", "");

        mBinding = ActivityFaceAutoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .fullScreen(true)
                .init();

        RxView.clicks(mBinding.closeBtn)
                .throttleFirst(10L, TimeUnit.MILLISECONDS)
                .as(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    // When the screen was opened for auto login, closing it goes through goLogin
                    // before finishing.
                    if (autoLogin) goLogin();
                    supportFinishAfterTransition();
                });

        if (AppHelper.isDebuggable())
            CameraLogger.setLogLevel(CameraLogger.LEVEL_ERROR);

        mBinding.cameraView.setAudio(Audio.OFF);

        // The front camera is preferred; the back camera is used only when no front camera is
        // reported.
        if (DeviceHelper.hasCameraFront(getPackageManager())) {
            mBinding.cameraView.setFacing(Facing.FRONT);
        } else {
            mBinding.cameraView.setFacing(Facing.BACK);
        }
        mBinding.cameraView.setLifecycleOwner(this);
        mBinding.cameraView.addCameraListener(new Listener());
        // Reacts only to the first frame. cropFace flips to true and 700 ms later showValid
        // computes the crop box from the view size; every later frame returns at once.
        mBinding.cameraView.addFrameProcessor(new FrameProcessor() {
            private boolean cropFace = false;

            @Override
            public void process(@NonNull Frame frame) {
                if (cropFace) return;
                cropFace = true;
                uiHandler.postDelayed(() -> showValid(), 700);
            }
        });

        // Ticks once a second for three seconds. When it finishes, the tip text is cleared and a
        // snapshot is taken.
        captureTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mBinding != null && mBinding.collectionTips != null) {
                    // Rounding rather than truncating keeps the display on whole seconds: about
                    // 1990 ms left shows 2, not 1.
                    long s = Math.round(millisUntilFinished / 1000.0);
                    mBinding.collectionTips.setText(String.valueOf(s));
                }
            }

            @Override
            public void onFinish() {
                if (mBinding != null && mBinding.collectionTips != null) {
                    mBinding.collectionTips.setText(null);
                    capturePictureSnapshot();
                }
            }
        };
        // Idle guard of 250 seconds with no per-tick work. It starts right here and gets a fresh
        // start in every onResume.
        pauseTimer = new CountDownTimer(250000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mBinding != null && mBinding.cameraView != null) {
                    // On expiry the camera closes and both timers stop. Confirming the dialog
                    // restarts both timers, whatever the mode, and reopens the camera.
                    mBinding.cameraView.close();
                    pauseTimer.cancel();
                    captureTimer.cancel();
                    showAlertDialog("由于您长时间未使用相机，为了节约系统资源，已为您暂停相机，点击[确定]即可继续使用！", () -> {
                        pauseTimer.start();
                        captureTimer.start();
                        mBinding.cameraView.open();
                    });
                }
            }
        }.start();

        // Register mode shows the register layout and leaves the countdown off, so capture waits
        // for btnRegister. Login mode hides that layout and starts the countdown.
        if (isRegister) {
            mBinding.tvHint.setText("请进行人像采集");
            mBinding.placeholderView.setImageResource(R.drawable.ic_face_register_bg);
            mBinding.rlRegister.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvHint.setText("请进行人脸登录");
            mBinding.placeholderView.setImageResource(R.drawable.ic_face_login_bg);
            mBinding.rlLogin.setVisibility(View.VISIBLE);
            mBinding.rlRegister.setVisibility(View.INVISIBLE);
            // Cancelling before start resets a timer that may already be running; the same pairing
            // is used throughout the file.
            captureTimer.cancel();
            captureTimer.start();
        }

        RxView.clicks(findViewById(R.id.toggle_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    // The countdown restarts only in login mode. toggleCamera restarts it again if
                    // the facing actually flips.
                    captureTimer.cancel();
                    if (!isRegister) captureTimer.start();
                    toggleCamera();
                });
        // Manual capture for register mode. The two-second throttle drops repeated taps.
        RxView.clicks(mBinding.btnRegister)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> capturePictureSnapshot());

        // Two endless fades in opposite phase: one goes from 0 to 1 while the other goes from 1 to
        // 0, each reversing every 1300 ms.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1300);
        fadeIn.setRepeatCount(Animation.INFINITE);
        fadeIn.setRepeatMode(Animation.REVERSE);

        mBinding.imgAnim01.setAnimation(fadeIn);
        fadeIn.start();

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1300);
        fadeOut.setRepeatCount(Animation.INFINITE);
        fadeOut.setRepeatMode(Animation.REVERSE);

        mBinding.imgAnim02.setAnimation(fadeOut);
        fadeOut.start();
    }

    private void capturePictureSnapshot() {
        // A snapshot already in progress is not started again. Snapshots need the GL surface
        // preview; with any other preview only a toast is shown.
        if (mBinding.cameraView.isTakingPicture()) return;
        if (mBinding.cameraView.getPreview() != Preview.GL_SURFACE) {
            toast("Picture snapshots are only allowed with the GL_SURFACE preview.");
            return;
        }
        // The result arrives in Listener.onPictureTaken, which passes the JPEG bytes to capture.
        mBinding.cameraView.takePictureSnapshot();
    }

    private void toggleCamera() {
        // No flip while a picture or video is being taken. Both facings restart the countdown in
        // login mode, and the returned facing only chooses the log message.
        if (mBinding.cameraView.isTakingPicture() || mBinding.cameraView.isTakingVideo()) return;
        switch (mBinding.cameraView.toggleFacing()) {
            case BACK:
                if (!isRegister) {
                    captureTimer.cancel();
                    captureTimer.start();
                }
                Timber.e("Switched to back camera!");
                break;
            case FRONT:
                if (!isRegister) {
                    captureTimer.cancel();
                    captureTimer.start();
                }
                Timber.e("Switched to front camera!");
                break;
        }
    }

    /**
     * Crop box in pixels. showValid first sets it from the view size, and capture overwrites it
     * from the picture size.
     */
    private int newX, newY;
    private int cropWidth, cropHeight;

    /**
     * 背景图高度；裁剪比例都是相对于此高度
     */
    private final float bgImgH = 1334f;

    /**
     * Proportional box: the top sits at about 18% of the height, the box is about 43% of the
     * height tall, its width equals that height but never exceeds the width, and it is centred
     * horizontally. For a 1000x2000 view: newY 359, cropHeight 869, cropWidth 869, newX 500 - 434
     * = 66.
     */
    private void showValid() {
        try {
            newY = (int) (mBinding.cameraView.getHeight() * 0.17991005f);
            cropHeight = (int) (mBinding.cameraView.getHeight() * 0.4347826f);
            cropWidth = Math.min(cropHeight, mBinding.cameraView.getWidth());
            newX = (mBinding.cameraView.getWidth() / 2 - cropWidth / 2);
        } catch (Exception e) {

        }
    }

    private void capture(final byte[] jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 decodes to a full-colour bitmap for the crop and scale below.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap original = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);

        // A landscape picture, wider than it is tall, is rejected. Retry recomputes the crop box,
        // reopens the camera and restarts the countdown in login mode; cancel goes to goLogin.
        if (original.getWidth() > original.getHeight()) {
            dismissWaitDialog();
            showAlertDialog("请在相机竖直情况下完成刷脸", () -> {
                showValid();
                mBinding.cameraView.open();
                if (!isRegister) {
                    captureTimer.cancel();
                    captureTimer.start();
                }
            }, getString(R.string.cancel), this::goLogin);
            return;
        }

        int viewWidth = ((View) mBinding.cameraView.getParent()).getWidth();
        int viewHeight = ((View) mBinding.cameraView.getParent()).getHeight();
        Matrix matrixChanges = new Matrix();
        matrixChanges.postScale((float) viewWidth / (original.getWidth() + 0.0f),
                (float) viewHeight / (original.getHeight() + 0.0f));

        // Logs the picture size next to the parent view size and the ratio between them.
        Timber.d("raw size [%d, %d], view size [%d, %d], scale [%f, %f]",
                original.getWidth(),
                original.getHeight(),
                viewWidth,
                viewHeight,
                (float) viewWidth / (original.getWidth() + 0.0f),
                (float) viewHeight / (original.getHeight() + 0.0f));

        // 裁剪头像
        newY = (int) (original.getHeight() * 0.17991005f);
        // Same ratios as showValid, applied to picture pixels. A 720x1280 picture gives newY 230,
        // cropHeight 556, cropWidth 556 and newX 360 - 278 = 82.
        cropHeight = (int) (original.getHeight() * 0.4347826f);
        cropWidth = Math.min(cropHeight, original.getWidth());
        newX = (original.getWidth() / 2 - cropWidth / 2);
        // createBitmap throws when the box leaves the source. The top plus the height reach only
        // about 61% of the height, and the capped, centred width keeps newX between 0 and the
        // right edge, so a portrait picture stays in bounds.
        Bitmap cropped = Bitmap.createBitmap(original, newX, newY, cropWidth, cropHeight);

        // 缩放图片
        Matrix matrix = new Matrix();
        // Separate x and y factors bring any crop to 400x400; a 556-pixel side, for example,
        // scales by about 0.72. The final true turns on filtering for smoother downscaling.
        matrix.postScale(400f / (cropped.getWidth() + 0.0f),
                400f / (cropped.getHeight() + 0.0f));
        Bitmap scaled = Bitmap.createBitmap(cropped,
                0,
                0,
                cropped.getWidth(),
                cropped.getHeight(),
                matrix,
                true);

        // Only the decoded original is recycled. The scaled bitmap is still needed for encoding
        // and for the debug preview.
        original.recycle();
        // login reads this field. onPictureTaken clears it before each capture, so a capture that
        // throws earlier leaves it null.
        faceB64 = BitmapHelper.convert(scaled);
        if (AppHelper.isDebuggable())
            ((ImageView) findViewById(R.id.temp)).setImageBitmap(scaled);
        DzgProvider.clearHttpClient();
        login();
    }

    private void login() {
        // With no face image, the screen ends instead of sending a request.
        if (InputHelper.isEmpty(faceB64)) {
            toast("登录失败，请重新拍摄人像！");
            supportFinishAfterTransition();
            return;
        }
        DzgProvider.clearHttpClient();
        // isRegister picks the flow. It becomes false after a successful bind, so the next
        // snapshot logs in.
        if (isRegister) {
            // 人脸绑定
            faceBound(faceB64);
        } else {
            // 人脸登录
            faceLogin(faceB64);
        }
    }

    /**
     * Two chained calls. First, the user fields are DES-encoded, upper-cased and sent as data to
     * obtain a register token. If that succeeds, the token, account, phone and photo go to the
     * face service's bind call. An unsuccessful first response turns into an error carrying its
     * message, which ends up in failed.
     */
    private void faceBound(String base64) {
        showWaitDialog("注册人像中...");
        // The camera stays closed while the request runs, and each result branch decides whether
        // to reopen it.
        mBinding.cameraView.close();

        JsonObject parameters = new JsonObject();
        parameters.addProperty("username", username);
        parameters.addProperty("ptag", String.valueOf(1));
        parameters.addProperty("signDevice", AppHelper.getModelInfo(mUniquePsuedoId));
        parameters.addProperty("imei", mUniquePsuedoId);
        parameters.addProperty("ip", RestConstant.getHostIP());
        // spectype 1 is added only for this one fixed username; faceLogin applies the same check.
        if (InputHelper.equals(username, "13800000000"))
            parameters.addProperty("spectype", String.valueOf(1));

        try {
            final Map<String, Object> args = new ArrayMap<>();
            args.put("data", DESCrypt.encode(parameters.toString()).toUpperCase());

            DzgProvider.getDzgRestService()
                    .dzgverifyAndBuildToken(args)
                    .flatMap(response -> {
                        if (response.successfully()) {
                            Map<String, Object> params = new ArrayMap<>();
                            params.put("userAccount", mUserEmpCode);
                            params.put("phoneNo", username);
                            params.put("appType", "1");
                            params.put("photoBase64", base64);
                            params.put("registerToken", response.body());

                            return OthProvider.getFaceRestService().facebound(params);
                        } else {
                            return Observable.error(new Throwable(response.message()));
                        }
                    })
                    .as(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new SubscribeResponse<JsonObject>(false) {
                @Override
                public void successfully(JsonObject response) {
                    dismissWaitDialog();
                    // On code 1000, confirming the dialog switches the screen to login mode:
                    // isRegister becomes false, the login layout appears, and the camera and
                    // countdown restart, so the next snapshot runs faceLogin.
                    if (InputHelper.equals("1000", JsonHelper.getString(response, "code"))) {
                        mBinding.cameraView.open();
                        captureTimer.cancel();
                        mBinding.cameraView.close();
                        showAlertDialog("人像采集成功,即将再次采集人像,以登录大掌柜!", () -> {
                            mBinding.tvHint.setText("请进行人脸登录");
                            isRegister = false;
                            mBinding.collectionTips.setText(null);
                            mBinding.rlRegister.setVisibility(View.INVISIBLE);
                            mBinding.placeholderView.setImageResource(R.drawable.ic_face_login_bg);
                            mBinding.rlLogin.setVisibility(View.VISIBLE);
                            mBinding.cameraView.open();
                            captureTimer.cancel();
                            captureTimer.start();
                        });
                    } else {
                        // Any other code shows the server msg. Retry reopens the camera, but since
                        // isRegister is still true the countdown stays off; cancel finishes the
                        // screen.
                        captureTimer.cancel();
                        mBinding.collectionTips.setText(null);
                        mBinding.cameraView.close();
                        showAlertDialog("人脸识别：" + response.get("msg").getAsString() + "。是否重试？", () -> {
                            mBinding.cameraView.open();
                            if (!isRegister) {
                                captureTimer.cancel();
                                captureTimer.start();
                            }
                        }, getString(R.string.cancel), () -> supportFinishAfterTransition());
                    }
                }

                @Override
                public void failed(Throwable t) {
                    dismissWaitDialog();
                    String message = ErrorHelper.formatThrowable(t);
                    captureTimer.cancel();
                    mBinding.collectionTips.setText(null);
                    mBinding.cameraView.close();
                    // Uses the generic retry text when the formatted error is empty.
                    showAlertDialog(InputHelper.isEmpty(message) ? "人像采集绑定失败，是否重试？" : "" + message, () -> {
                        mBinding.cameraView.open();
                        if (!isRegister) {
                            captureTimer.cancel();
                            captureTimer.start();
                        }
                    }, getString(R.string.cancel), () -> supportFinishAfterTransition());
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Chain: one location fix, then face login with the photo, then on code 1000 an encrypted
     * check request that carries the face login token plus device and location fields. Any step
     * can become an error that reaches failed, which offers a retry or a switch to Login2Activity.
     */
    private void faceLogin(final String base64) {
        mBinding.cameraView.close();
        showWaitDialog("获取位置中...");
        // take(1) keeps only the first fix, so the chain runs once per capture. Location is
        // listened for on io and handled on the main thread, because the next step updates
        // dialogs.
        Observable.fromPublisher(RxLocation.get().listenForUpdates().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(dao -> {
                    mLocationDao = dao;
                    // A missing location ends the chain with an error asking the user to turn on
                    // system location.
                    if (mLocationDao != null) {
                        showWaitDialog("人像登录中...");

                        Map<String, Object> params = new ArrayMap<>();
                        params.put("userAccount", mUserEmpCode);
                        params.put("phoneNo", username);
                        params.put("appType", "1");
                        params.put("photoBase64", base64);

                        return OthProvider.getFaceRestService().facelogin(params);
                    } else {
                        return Observable.error(new Throwable("定位失败，请检查是否开启系统定位功能！"));
                    }
                })
                .flatMap(response -> {
                    // Codes 1006 and 1003 add a hint to line the face up with the frame. Any other
                    // non-1000 code passes the server msg through as the error.
                    String code = JsonHelper.getString(response, "code");
                    if (InputHelper.equals("1000", code)) {
                        if (mLocationDao == null)
                            return Observable.error(new Throwable("定位失败，请检查是否开启系统定位功能。"));
                        // The token is read from the data object of the face response. A missing
                        // data object throws inside flatMap and becomes a stream error.
                        String faceLoginToken = JsonHelper.getString(response.get("data").getAsJsonObject(), "faceLoginToken");

                        JsonObject args = new JsonObject();
                        args.addProperty("username", username);
                        args.addProperty("signDevice", AppHelper.getModelInfo(mUniquePsuedoId));
                        args.addProperty("imei", mUniquePsuedoId);
                        args.addProperty("ip", RestConstant.getHostIP());
                        args.addProperty("faceLoginToken", faceLoginToken);
                        args.addProperty("appid", "1");

                        args.addProperty("province", mLocationDao.getProvince());
                        args.addProperty("latitude", mLocationDao.getLatitude());
                        args.addProperty("longitude", mLocationDao.getLongitude());
                        args.addProperty("cityname", mLocationDao.getCity());
                        args.addProperty("citycode", mLocationDao.getCityCode());
                        args.addProperty("address", mLocationDao.getAddress());
                        args.addProperty("district", mLocationDao.getDistrict());
                        args.addProperty("adCode", mLocationDao.getAdCode());
                        // Sent as Y or N, depending on the ydt_login extra.
                        args.addProperty("isYdt", hasYdtLogin ? "Y" : "N");

                        if (InputHelper.equals(username, "13800000000"))
                            args.addProperty("spectype", String.valueOf(1));

                        // The third-party token is attached only when the znz_login extra was
                        // true.
                        if (hasZnzLogin) {
                            args.addProperty("fromType", "znz");
                            args.addProperty("thirdToken", znzToken);
                        }

                        final Map<String, Object> encodedArgs = new ArrayMap<>();
                        // Same encoding as faceBound: the JSON text is DES-encoded, upper-cased
                        // and sent as the single data field.
                        encodedArgs.put("data", DESCrypt.encode(args.toString()).toUpperCase());

                        return DzgProvider.getDzgRestService().faceChecked(encodedArgs);
                    } else if (InputHelper.equals("1006", code) || InputHelper.equals("1003", code)) {
                        return Observable.error(new Throwable("人脸识别：" + response.get("msg").getAsString() + " [ 请确认人脸对准人相框 ]"));
                    } else {
                        return Observable.error(new Throwable("人脸识别：" + response.get("msg").getAsString()));
                    }
                })
                .as(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // Code 1000 goes on to loginResponse. Code 2025 shows the message and
                        // finishes on confirm. Any other code shows the message, then reopens the
                        // camera and restarts the countdown.
                        if (response.code() == 1000) {
                            loginResponse(response.body());
                        } else if (response.code() == 2025) {
                            captureTimer.cancel();
                            mBinding.collectionTips.setText(null);
                            mBinding.cameraView.close();
                            dismissWaitDialog();
                            showAlertDialog(response.message(), () -> supportFinishAfterTransition());
                        } else {
                            captureTimer.cancel();
                            mBinding.collectionTips.setText(null);
                            mBinding.cameraView.close();
                            dismissWaitDialog();
                            showAlertDialog(response.message(), () -> {
                                mBinding.cameraView.open();
                                captureTimer.cancel();
                                captureTimer.start();
                            });
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        String message = ErrorHelper.formatThrowable(t);
                        captureTimer.cancel();
                        mBinding.collectionTips.setText(null);
                        mBinding.cameraView.close();
                        dismissWaitDialog();
                        // Uses the generic retry text when the formatted error is empty.
                        showAlertDialog(InputHelper.isEmpty(message) ? "登录失败，是否重试？" : message, () -> {
                                    mBinding.cameraView.open();
                                    captureTimer.cancel();
                                    captureTimer.start();
                                },
                                getString(R.string.cancel),
                                () -> {
                                    // Cancel leaves face login and opens Login2Activity.
                                    ActivityHelper.go(FaceAutoActivity.this, Login2Activity.class);
                                    supportFinishAfterTransition();
                                });
                    }
                });

    }

    private void loginResponse(JsonObject object) {
        showWaitDialog("数据处理中...");
        // Runs on io and emits one tag string that picks the next step; the branch below runs on
        // uiHandler 220 ms after the tag arrives.
        UserHelper.response(object, username, false, hasYdtLogin)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(tag -> {
                    captureTimer.cancel();
                    uiHandler.postDelayed(() -> {
                        dismissWaitDialog();
                        App.getInstance().useActivity();
                        // 判断登录进入哪个界面
                        if (InputHelper.equals("TYPE_CLOUD", tag)) {
                            ActivityHelper.go(this, CloudActivity.class);
                            supportFinishAfterTransition();
                        } else if (InputHelper.equals("NULL_MODULES", tag)) {
                            ActivityHelper.go(this, NoClerkPerActivity.class);
                            supportFinishAfterTransition();
                        } else if (InputHelper.equals("SUCCESS", tag)) {
                            // Only a oneLogin launch stores the phone number and sets login method
                            // 3.
                            if (oneLogin) {
                                MMKV.put("local_phone_number", username);
                                UserHelper.setLoginMethod(3);
                            }

                            Intent intent = new Intent(this, hasYdtLogin ? YdtActivity.class : MainActivity.class);
                            // With CLEAR_TOP plus SINGLE_TOP, an existing instance of the target
                            // screen is reused and the activities above it are cleared, instead of
                            // stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            ActivityCompat.startActivity(this, intent, null);
                            supportFinishAfterTransition();
                        } else if (InputHelper.contains(tag, "&return=0")) {
                            ActivityHelper.goWeb(this, tag);
                            supportFinishAfterTransition();
                        } else if (InputHelper.equals(tag, "existsGpsInfo")) {
                            showAlertDialog(
                                    getString(R.string.store_location_not_collected),
                                    () -> {
                                        ActivityHelper.go(this,
                                                DzgGlobal.get().isAMapSdkEnable()
                                                        ? AddGPSActivity.class
                                                        : AddBdGpsActivity.class,
                                                Bundler.start()
                                                        .put("id", object.get("storeMasterId").getAsLong())
                                                        .put("extra", JsonHelper.has(object, "hasModules") && object.get("hasModules").getAsBoolean())
                                                        .end()
                                        );
                                        supportFinishAfterTransition();
                                    }
                            );
                        } else {
                            // Any other tag becomes the dialog text.
                            showAlertDialog(tag);
                        }
                    }, 220);
                }, throwable -> {
                    // On error the camera reopens, but the countdown restarts only after the
                    // dialog is confirmed.
                    dismissWaitDialog();
                    captureTimer.cancel();
                    mBinding.cameraView.open();
                    showAlertDialog(ErrorHelper.formatThrowable(throwable), () -> captureTimer.start());
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping both timers keeps a background snapshot or a camera close from firing while
        // paused; onResume restarts them.
        if (captureTimer != null) captureTimer.cancel();
        if (pauseTimer != null) pauseTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume gives pauseTimer a fresh 250 seconds, while the countdown restarts only in
        // login mode. The null checks cover a resume that comes before init has created the
        // timers.
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer.start();
        }
        if (captureTimer != null && !isRegister) {
            captureTimer.cancel();
            captureTimer.start();
        }
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    /**
     * Turns camera errors into messages. Connection, preview and disconnection failures are fatal
     * and lead to goLogin once the dialog is confirmed; other reasons reopen the camera and
     * restart the countdown.
     */
    private class Listener extends CameraListener {
        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            String message = exception.getMessage();
            boolean fatal = false;
            if (exception.getReason() == CameraException.REASON_UNKNOWN) {
                message = "相机运行失败，未知错误！";
            } else if (exception.getReason() == CameraException.REASON_FAILED_TO_CONNECT) {
                message = "无法连接到相机服务【相机可能被占用】，即将退出！";
                fatal = true;
            } else if (exception.getReason() == CameraException.REASON_FAILED_TO_START_PREVIEW) {
                message = "无法启动相机预览，即将退出！";
                fatal = true;
            } else if (exception.getReason() == CameraException.REASON_DISCONNECTED) {
                message = "相机被系统强制断开连接，即将退出！";
                fatal = true;
            } else if (exception.getReason() == CameraException.REASON_PICTURE_FAILED) {
                message = "无法拍摄照片或照片快照！";
            } else if (exception.getReason() == CameraException.REASON_VIDEO_FAILED) {
                message = "无法拍摄视频或视频快照！";
            } else if (exception.getReason() == CameraException.REASON_NO_CAMERA) {
                // When no camera matches the facing, the facing flips to the other camera before
                // the reopen below.
                mBinding.cameraView.toggleFacing();
                message = "找不到对应摄像头，正尝试切换！";
            }

            // Every mapped reason sets a message, so this returns only for an unmapped reason
            // whose exception has no message.
            if (InputHelper.isEmpty(message)) return;
            if (fatal) showAlertDialog(message, () -> goLogin());
            else {
                // Non-fatal errors reopen the camera and restart the countdown without a dialog,
                // in either mode.
                mBinding.cameraView.open();
                captureTimer.cancel();
                captureTimer.start();
            }
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // Cleared before capture, so a capture that fails early leaves nothing for login to
            // send.
            faceB64 = null;
            capture(result.getData());
        }
    }
}
