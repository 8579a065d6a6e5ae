/*
 * Collects three photos (a portrait and two document images) by opening a camera screen, encodes
 * each to Base64 and submits them for portrait comparison before routing to the next verification
 * step. onCameraCreated reads the VerifiedExtra from the intent, labels the slots by ID type and
 * wires throttled click streams. take records the slot being filled in mActionIndex, and the
 * shared result callback uses that index to store and preview the image. idCheck validates all
 * three strings, sends the request, copies the reply into mVerifiedExtra, then either posts a
 * VERIFIED_OK event or opens the video or electronic-sign activity.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorritia.core.R;
import com.lorritia.core.databinding.ActivityCertifiedPhotosBinding;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.BaseCameraActivity;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.message.VerifiedMessage;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.Constants;
import com.obmemex.shared.ui.CameraActivity;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 照片采集界面
 *
 */
public class CertifiedPhotosActivity extends BaseCameraActivity {

    /**
     * Carried through the whole flow: filled in onCameraCreated, enriched with the comparison
     * result, then forwarded to the next activity or posted on the EventBus; kept across
     * recreation by the generated state saver.
     */
    @State
    VerifiedExtra mVerifiedExtra;
    /**
     * Slot being captured (1 portrait, 2 and 3 document images), set just before the camera opens;
     * kept in saved state so a result arriving after recreation still lands in the right slot.
     */
    @State
    int           mActionIndex;
    /**
     * Base64 of each captured photo; null or empty until that slot is captured, and idCheck
     * refuses to submit while any is empty; not part of saved state.
     */
    private String                          mPortraitBase64;
    private String                          mFrontBase64;
    private String                          mBackBase64;
    /**
     * 控件
     */
    private ActivityCertifiedPhotosBinding  mBinding;
    /**
     * 界面跳转
     */
    private final ActivityResultLauncher<Intent> mCameraCaptureLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), result -> {
            // A result without data, such as a camera screen closed without a capture, leaves
            // every slot unchanged.
            if (result != null && result.getData() != null) {
                String path = result.getData().getStringExtra("capture_path");
                Timber.d("ActivityResultContracts:" + mActionIndex + " path:" + path);
                // The index chosen in take decides which field and preview receive the image; any
                // value outside 1 to 3 is ignored.
                if (mActionIndex == 1) {
                    mPortraitBase64 = Base64Helper.encode(path);
                    // Only the portrait is also published through DzgGlobal; the two document
                    // images stay local to this screen.
                    DzgGlobal.get().setPictureBase64(mPortraitBase64);
                    Glide.with(mContext)
                        .load(path)
                        .transform(new CenterCrop(), new RoundedCorners(6))
                        .into(mBinding.image1);
                } else if (mActionIndex == 2) {
                    mFrontBase64 = Base64Helper.encode(path);
                    Glide.with(mContext)
                        .load(path)
                        .transform(new CenterCrop(), new RoundedCorners(6))
                        .into(mBinding.image2);
                } else if (mActionIndex == 3) {
                    mBackBase64 = Base64Helper.encode(path);
                    Glide.with(mContext)
                        .load(path)
                        .transform(new CenterCrop(), new RoundedCorners(6))
                        .into(mBinding.image3);
                }
            }
        });

    @Override
    protected boolean isRecordVideo() {
        return false;
    }

    @Override
    protected void onCameraCreated(Bundle savedInstanceState) {
        Bundle arguments = getIntent().getExtras();
        // Without extras, or when no usable VerifiedExtra can be built from them, the screen
        // closes before the layout is inflated.
        if (arguments == null) {
            supportFinishAfterTransition();
            return;
        }
        mVerifiedExtra = com.lorritia.core.provider.hardware.realname.VerifiedExtra.newer(arguments.getParcelable("verified_extra"));
        if (mVerifiedExtra == null) {
            supportFinishAfterTransition();
            return;
        }
        Timber.d("VerifiedExtra:\n%s", JsonHelper.toJson(mVerifiedExtra));

        ImmersionBar.with(this).transparentStatusBar()
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init();
        mBinding = ActivityCertifiedPhotosBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle("手输办理", view -> supportFinishAfterTransition());

        String idType = mVerifiedExtra.getIdentityCard()
            .getIdType();
        // idType selects the titles for slots 2 and 3: "1" and "7" each get their own titles, and
        // every other value also replaces all three placeholder images.
        if (InputHelper.equals("1", idType)) {
            mBinding.image2Title.setText("身份证国徽面照（点击照片可更换）：");
            mBinding.image3Title.setText("身份证人像面照（点击照片可更换）：");
        } else if (InputHelper.equals("7", idType)) {
            mBinding.image2Title.setText("户口簿户主页（点击照片可更换）：");
            mBinding.image3Title.setText("户口簿本人页（点击照片可更换）：");
        } else {
            mBinding.image2Title.setText("护照证件照1（点击照片可更换）：");
            mBinding.image3Title.setText("护照证件照2（点击照片可更换）：");

            mBinding.image1.setImageResource(R.drawable.certified_photos_img1_1);
            mBinding.image2.setImageResource(R.drawable.certified_photos_img1_2);
            mBinding.image3.setImageResource(R.drawable.certified_photos_img1_3);
        }

        // throttleFirst passes the first tap and drops further taps for two seconds, so a double
        // tap cannot open the camera twice; AutoDispose ends each subscription at ON_DESTROY.
        RxView.clicks(mBinding.image1)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> take(1));
        RxView.clicks(mBinding.image2)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> take(2));
        RxView.clicks(mBinding.image3)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> take(3));
        // Submit is throttled the same way, which keeps a quick double tap from sending two
        // comparison requests.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> idCheck());
    }

    /**
     * 采集照片
     */
    private void take(int actionIndex) {
        // The slot index is recorded only inside the granted branch, so a denied request never
        // changes mActionIndex.
        XXPermissions.with(this)
            .permission("android.permission.CAMERA")
            .request((permissions, all) -> {
                if (all) {
                    mActionIndex = actionIndex;
                    Intent intent = new Intent(mContext, CameraActivity.class);
                    // Only slot 1 asks for the face camera; the document slots do not.
                    intent.putExtra("face_camera", actionIndex == 1);
                    mCameraCaptureLauncher.launch(intent);
                } else {
                    Toaster.show("未允许相机权限，无法使用此功能");
                    // Refusing the camera permission closes the whole screen, not just this
                    // capture attempt.
                    supportFinishAfterTransition();
                }
            });
    }

    private void idCheck() {
        // Checks run in slot order and only the first missing photo is reported; for example, with
        // the portrait present but slot 2 empty, the slot-2 message shows and nothing is sent.
        if (InputHelper.isEmpty(mPortraitBase64)) {
            Toaster.show("本人免冠照不能为空！");
        } else if (InputHelper.isEmpty(mFrontBase64)) {
            Toaster.show("照片不能为空！");
        } else if (InputHelper.isEmpty(mBackBase64)) {
            Toaster.show("照片不能为空！");
        } else {
            showWaitDialog("人证合一对比...");
            // The request runs on the IO scheduler and its callbacks on the main thread, so
            // dialogs and mVerifiedExtra updates happen on the UI thread; disposal at ON_DESTROY
            // drops a late reply.
            RestProvider.getNormalApiService()
                    .portraitComparison(
                        getPortraitRequestBody(true, mVerifiedExtra, mPortraitBase64, mFrontBase64, mBackBase64))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                        @Override
                        public void successfully(DzgResponse<JsonObject> response) {
                            dismissWaitDialog();
                            JsonObject data = response.getBody();
                            // portraitId and SECRET are stored on mVerifiedExtra before any
                            // routing, so whichever path follows carries them.
                            String accept = JsonHelper.getString(data, "portraitId");
                            String secret = JsonHelper.getString(data, "SECRET");
                            mVerifiedExtra.setPortraitAccept(accept);
                            mVerifiedExtra.setSecret(secret);
                            Analytics.with(mContext)
                                    .process(new ProcessProps(60));
                            showAlertDialog("人像对比成功，请继续！", () -> {
                                // Read-portrait modes end here by reporting success; every other
                                // mode goes on to a follow-up activity when one applies.
                                if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.READ_PORTRAIT
                                    || mVerifiedExtra.getVerifiedMode() == VerifiedMode.READ_VERIFIED_PORTRAIT) {
                                    readResultOK();
                                } else {
                                    Class<? extends AppCompatActivity> smallClass = getSmallClass();
                                    Class<? extends AppCompatActivity> classItem =
                                        getDraftBoxFirstStepClass();
                                    // A draft-box step takes precedence, and only when it yields
                                    // no class is the video-then-sign rule used; for example,
                                    // draftBoxFirstStep "paperless_sign" with mode
                                    // SKIP_ELECTRONIC_SIGN yields null, so getSmallClass is
                                    // consulted and may return the video screen.
                                    if (classItem == null) {
                                        classItem = smallClass;
                                    }
                                    // When neither source gives a class, the flow finishes as a
                                    // success from this screen.
                                    if (classItem == null) {
                                        readResultOK();
                                    } else {
                                        // skip_portrait travels with the extra, and this screen is
                                        // finished after navigating so it is not left behind the
                                        // next one.
                                        ActivityHelper.go(mActivity, classItem, Bundler.start()
                                            .put("verified_extra", mVerifiedExtra)
                                            .put("skip_portrait", true)
                                            .end());
                                        supportFinishAfterTransition();
                                    }
                                }
                            });
                        }

                        @Override
                        public void failed(Throwable throwable) {
                            dismissWaitDialog();
                            // The wait dialog is dismissed before the error alert shows; the
                            // captured photos are kept, so submitting again resends them.
                            showAlertDialog(throwable.getMessage());
                        }
                    });
        }
    }

    private Class<? extends AppCompatActivity> getSmallClass() {
        // Video is checked before electronic sign, so when both are enabled and usePer excludes
        // neither, video is returned; matchSmallPer decides whether usePer excludes a step.
        String usePer = mVerifiedExtra.getBusinessExtra()
            .getUseSmallPer();
        Timber.i("getSmallClass:%s", usePer);
        // 视频录制
        if (mVerifiedExtra.isVideoEnabled() && !VerifiedConstant.matchSmallPer(usePer, "4584a")) {
            return CertificationVideoActivity.class;
        }
        // 电子签
        if (mVerifiedExtra.isPaperlessSignEnabled() && !VerifiedConstant.matchSmallPer(usePer, "c006")) {
            return getElectronicSignClass();
        }
        // null means no further step here, and the caller then falls back to reporting success.
        return null;
    }

    private Class<? extends AppCompatActivity> getDraftBoxFirstStepClass() {
        String draftBoxFirstStep = mVerifiedExtra.getDraftBoxFirstStep();
        Timber.i("draftBoxFirstStep:%s", draftBoxFirstStep);
        // Each draft-box step applies only when its feature is also enabled; for example,
        // "make_video" with video disabled falls through and returns null.
        if (mVerifiedExtra.isVideoEnabled() && InputHelper.equals("make_video", draftBoxFirstStep)) {
            return CertificationVideoActivity.class;
        }
        if (mVerifiedExtra.isPaperlessSignEnabled() && InputHelper.equals("paperless_sign", draftBoxFirstStep)) {
            return getElectronicSignClass();
        }
        return null;
    }

    private Class<? extends AppCompatActivity> getElectronicSignClass() {
        // These two modes never open a signing screen, so null is returned and the caller falls
        // back.
        if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.SKIP_ELECTRONIC_SIGN
            || mVerifiedExtra.getVerifiedMode() == VerifiedMode.READER_PORTRAIT_VIDEO) {
            return null;
        }
        // A "|" in the registered phone selects the multi-signer screen; otherwise the
        // single-signer screen is used.
        if (InputHelper.contains(mVerifiedExtra.getRegPhone(), "|")) {
            return MultipleElectronicSignActivity.class;
        }
        return ElectronicSignActivity.class;
    }

    private void readResultOK() {
        // Success is reported through the EventBus rather than an activity result, carrying the
        // updated mVerifiedExtra.
        EventBus.getDefault()
            .post(new VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra));
        supportFinishAfterTransition();
    }

    private void restore() {
        if (isDetach()) {
            return;
        }
        // Clears the stored strings and the Glide loads on the three previews; any exception is
        // logged so teardown still completes.
        try {
            mPortraitBase64 = "";
            Glide.with(mBinding.image1)
                    .clear(mBinding.image1);
            mFrontBase64 = "";
            Glide.with(mBinding.image2)
                    .clear(mBinding.image2);
            mBackBase64 = "";
            Glide.with(mBinding.image3)
                    .clear(mBinding.image3);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), so clearing is the last step of teardown.
        restore();
    }

    @Override
    public boolean handleBackPress() {
        // Reports every back press as handled, whatever the capture state.
        return true;
    }

}
