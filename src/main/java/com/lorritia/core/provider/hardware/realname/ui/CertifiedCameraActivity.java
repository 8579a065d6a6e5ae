/*
 * Runs the selfie step of a real-name verification flow. On creation it reads "verified_extra"
 * from the intent, finishes at once if that is missing, lays out the camera and wires throttled
 * click streams. A snapshot reaches compressPhoto through SampleCameraListener.onPictureTaken;
 * compressPhoto compresses the image, stores it Base64-encoded in mPortraitComparisonBase64 and
 * switches to the preview through restore(false). Submit sends that string with mVerifiedExtra to
 * the portrait comparison endpoint. On success it either posts VERIFIED_OK or starts the next
 * activity chosen by getDraftBoxFirstStepClass and getSmallClass. Every Rx subscription here is
 * bound to ON_DESTROY through AutoDispose.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.lorritia.core.R;
import com.lorritia.core.databinding.ActivityCertifiedCameraBinding;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.BitmapHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.BaseCameraActivity;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.message.VerifiedMessage;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.Constants;
import com.obmemex.shared.provider.image.compress.body.CompressArgs;
import com.obmemex.shared.provider.image.compress.body.RxLight;
import com.obmemex.shared.provider.image.compress.core.Utils.MemoryComputeUtil;
import com.jakewharton.rxbinding4.view.RxView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 自拍
 */
public class CertifiedCameraActivity extends BaseCameraActivity {

  /**
   * Inflated in onCameraCreated only after both early-return checks pass, so the click handlers
   * and callbacks that use it run only once it is set.
   */
  private ActivityCertifiedCameraBinding mBinding;

  @State String mRegNumber;
  @State String mUseSmallPerJson;
  /**
   * Wall-clock milliseconds taken in onCameraCreated and passed to DurationProps on a successful
   * comparison, so the reported span starts at camera creation.
   */
  @State long mDurationPropsBeginTime;

  String mPortraitComparisonBase64;

  @State String mBusinessCodeString;

  @State VerifiedExtra mVerifiedExtra;

  @State float mZoomValue;

  @Override
  protected void onCameraCreated(Bundle savedInstanceState) {
    // Without extras the activity finishes before any layout is inflated, so none of the views or
    // listeners below exist on that path.
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      supportFinishAfterTransition();
      return;
    }

    // The parcelable is converted through VerifiedExtra.newer; a null result also ends the screen
    // before any view is set up.
    mVerifiedExtra = com.lorritia.core.provider.hardware.realname.VerifiedExtra.newer(extras.getParcelable("verified_extra"));
    if (null == mVerifiedExtra) {
      supportFinishAfterTransition();
      return;
    }

    ImmersionBar.with(this)
        .transparentStatusBar()
        .transparentNavigationBar()
        .statusBarDarkFont(true)
        .navigationBarDarkIcon(true)
        .init();

    mRegNumber = mVerifiedExtra.getRegPhone();
    // This stored copy is saved to state, but getSmallClass reads the value again from
    // mVerifiedExtra instead of using this field.
    mUseSmallPerJson = mVerifiedExtra.getBusinessExtra().getUseSmallPer();
    mBusinessCodeString = mVerifiedExtra.getTariffCode();

    Timber.d("VerifiedExtra=\n%s", JsonHelper.toJson(mVerifiedExtra));

    mDurationPropsBeginTime = System.currentTimeMillis();

    mBinding = ActivityCertifiedCameraBinding.inflate(getLayoutInflater());
    setContentView(mBinding.getRoot());

    // The navigation bar height plus 20 px sets both the shutter button's right margin and the
    // preview group's right padding; a 48 px bar gives 68 px for each.
    int num = ImmersionBar.getNavigationBarHeight(this) + 20;
    ConstraintLayout.LayoutParams cameraBtn = (ConstraintLayout.LayoutParams) mBinding.cameraBtn.getLayoutParams();
    cameraBtn.rightMargin = num;
    mBinding.cameraBtn.setLayoutParams(cameraBtn);
    mBinding.previewGroup.setPadding(0, 0, num, 0);

    // The facing toggle is made visible only in debuggable builds.
    if (AppHelper.isDebuggable()) {
      ViewHelper.setViewVisible(mBinding.cameraFacing);
    }

    setupCameraView(mBinding.cameraView);

    // The zoom is read after setupCameraView so the configured value is captured; compressPhoto
    // puts it back on the camera after a successful compression.
    mZoomValue = mBinding.cameraView.getZoom();

    mBinding.cameraView.addCameraListener(new SampleCameraListener());

    // throttleFirst lets the first tap through and drops any tap within the following second.
    // toggleFacing returns the new facing, and the icon is then set to the other side's drawable.
    RxView.clicks(mBinding.cameraFacing)
        .throttleFirst(1, TimeUnit.SECONDS)
        .to(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(
            (Unit unit) -> {
              Facing facing = mBinding.cameraView.toggleFacing();
              mBinding.cameraFacing.setImageResource(
                  facing == Facing.BACK ? R.drawable.ic_camera_front : R.drawable.ic_camera_rear);
            });
    // The 2-second throttle limits repeat snapshots; each result arrives asynchronously in
    // SampleCameraListener.onPictureTaken.
    RxView.clicks(mBinding.cameraBtn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .to(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe((Unit unit) -> mBinding.cameraView.takePictureSnapshot());

    RxView.clicks(mBinding.retakeBtn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .to(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(unit -> restore(true));

    // Submit sends whatever mPortraitComparisonBase64 holds at tap time.
    RxView.clicks(mBinding.submitBtn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .to(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(unit -> portraitComparison());
  }

  /**
   * b true reopens the camera if closed, false closes it. Closing it with no encoded photo leaves the
   * views unchanged and shows an alert instead.
   */
  private void restore(boolean b) {
    // The Glide request and any bitmap or resource are cleared before either branch, so neither
    // the retake path nor the early-return alert keeps showing the old photo.
    Glide.with(this).clear(mBinding.previewImage);
    mBinding.previewImage.setImageBitmap(null);
    mBinding.previewImage.setImageResource(0);

    // Only the close path is guarded: restore(true) always passes, and its alert action calls
    // restore(true) so the user can shoot again.
    if (!b && InputHelper.isEmpty(mPortraitComparisonBase64)) {
      dismissWaitDialog();
      showAlertDialog("人像照获取失败或丢失，请重试！", () -> restore(true));
      return;
    }
    // The three camera views get !b and the two preview views get b, so the groups always receive
    // opposite flags.
    ViewHelper.setViewVisible(mBinding.faceImage, !b);
    ViewHelper.setViewVisible(mBinding.cameraTips, !b);
    ViewHelper.setViewVisible(mBinding.cameraBtn, !b);

    ViewHelper.setViewVisible(mBinding.previewImage, b);
    ViewHelper.setViewVisible(mBinding.previewGroup, b);

    if (b) {
      if (!mBinding.cameraView.isOpened()) {
        mBinding.cameraView.open();
      }
    } else {
      mBinding.cameraView.close();
    }
  }

  /**
   * Called from PictureResult.toBitmap; the work is posted to uiHandler, where the camera is
   * closed first so no further frames or snapshots arrive while compressing.
   */
  private void compressPhoto(Bitmap bitmap) {
    Timber.e("Bitmap Memory size：%s", MemoryComputeUtil.getMemorySize(bitmap));
    uiHandler.post(
        () -> {
          mBinding.cameraView.close();

          showWaitDialog("处理照片中...");

          Bitmap croppedBitmap = BitmapHelper.to43(bitmap);

          Timber.e("croppedBitmap：%s", MemoryComputeUtil.getMemorySize(croppedBitmap));

          CompressArgs compressArgs =
              new CompressArgs.Builder()
                  .quality(100)
                  .ignoreSize(true)
                  .autoRotation(true)
                  .autoRecycle(true)
                  .bitmapConfig(Bitmap.Config.RGB_565)
                  .compressFileSize(200)
                  .build();

          // The Flowable.just argument is evaluated right away on the posted thread, so
          // imageCompress runs before subscribeOn applies; only the RxLight.compress stage moves
          // to the io scheduler.
          Flowable.just(BitmapHelper.imageCompress(croppedBitmap))
              .compose(RxLight.compress(compressArgs))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .to(
                  AutoDispose.autoDisposable(
                      AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
              .subscribe(
                  compressBitmap -> {
                    dismissWaitDialog();
                    Timber.e("compressBitmap Memory size：%s", MemoryComputeUtil.getMemorySize(compressBitmap));
                    // mBase64 is set before restore(false) so its empty-check passes. That call
                    // switches the views and closes the camera, and only afterwards is the
                    // compressed bitmap loaded into the preview.
                    mBinding.cameraView.setZoom(mZoomValue);
                    mPortraitComparisonBase64 = Base64Helper.encode(compressBitmap);

                    restore(false);
                    Glide.with(this).load(compressBitmap).into(mBinding.previewImage);
                  },
                  (Throwable throwable) -> {
                    Timber.e(throwable);

                    dismissWaitDialog();
                    mBinding.cameraView.close();
                    showAlertDialog("照片处理失败或丢失，请重新拍照！", () -> restore(true));
                  });
        });
  }

  /**
   * The request body is built by getPortraitRequestBody from mVerifiedExtra and the current Base64
   * photo; the response is observed on the main thread.
   */
  private void portraitComparison() {
    showWaitDialog("人证合一对比...");

    RestProvider.getNormalApiService()
        .portraitComparison(getPortraitRequestBody(mVerifiedExtra,mPortraitComparisonBase64))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .to(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(
            new ResponseObserver<DzgResponse<JsonObject>>(false) {

              @Override
              public void successfully(DzgResponse<JsonObject> response) {
                // portraitId and SECRET are read from the response body and written into
                // mVerifiedExtra, which is passed on to the next step or in the VERIFIED_OK
                // message.
                JsonObject jsonObject = response.getBody();
                String portraitId = JsonHelper.getString(jsonObject, "portraitId");
                String secret = JsonHelper.getString(jsonObject, "SECRET");

                mVerifiedExtra.setPortraitAccept(portraitId);
                mVerifiedExtra.setSecret(secret);
                DzgGlobal.get().setPictureBase64(mPortraitComparisonBase64);

                Analytics.with(mContext).process(new ProcessProps(60));
                // The duration event carries the tariff code and registration phone from
                // mVerifiedExtra together with the start time taken in onCameraCreated.
                Analytics.with(mContext)
                    .duration(
                        new DurationProps(
                            mDurationPropsBeginTime,
                            mVerifiedExtra.getTariffCode(),
                            mVerifiedExtra.getRegPhone(),
                            "人像比对"));
                dismissWaitDialog();
                showAlertDialog(
                    "人像对比成功，请继续！",
                    () -> {
                      // Both read-portrait modes end here with VERIFIED_OK. Otherwise a draft-box
                      // step class wins over getSmallClass, and if both are null it also ends with
                      // VERIFIED_OK. For example, with video enabled and draftBoxFirstStep
                      // "make_video", CertificationVideoActivity starts whatever getSmallClass
                      // returns.
                      if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.READ_PORTRAIT
                          || mVerifiedExtra.getVerifiedMode() == VerifiedMode.READ_VERIFIED_PORTRAIT) {
                        readResultOK();
                      } else {
                        Class<? extends AppCompatActivity> c = getSmallClass();
                        Class<? extends AppCompatActivity> dc = getDraftBoxFirstStepClass();
                        c = (dc != null ? dc : c);
                        if (c == null) {
                          readResultOK();
                        } else {
                          // The next activity gets the updated extra plus "skip_portrait" set to
                          // true, and this activity then finishes.
                          ActivityHelper.go(
                              mActivity,
                              c,
                              Bundler.start().put("verified_extra", mVerifiedExtra).put("skip_portrait", true).end());

                          supportFinishAfterTransition();
                        }
                      }
                    });
              }

              @Override
              public void failed(Throwable throwable) {
                dismissWaitDialog();
                // The failure alert shows the throwable's message. Its confirm action reopens the
                // camera for a retake; its cancel action posts VERIFIED_CANCELED, sets
                // RESULT_CANCELED and finishes.
                showAlertDialog(
                    throwable.getMessage(),
                    () -> restore(true),
                    getString(R.string.cancel),
                    () -> {
                      EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));

                      setResult(RESULT_CANCELED);
                      supportFinishAfterTransition();
                    });
              }
            });
  }

  /**
   * The video check comes first: with video enabled and useSmallPer not matching "4584a", the
   * video step is chosen. Otherwise, with paperless signing enabled and no "c006" match, the sign
   * class is returned, which can itself be null. In every other case it returns null.
   */
  private Class<? extends AppCompatActivity> getSmallClass() {
    String useSmallPer = mVerifiedExtra.getBusinessExtra().getUseSmallPer();
    Timber.i("getSmallClass:%s", useSmallPer);

    if (mVerifiedExtra.isVideoEnabled()) {
      if (!VerifiedConstant.matchSmallPer(useSmallPer, "4584a")) {
        return CertificationVideoActivity.class;
      }
    }
    if (mVerifiedExtra.isPaperlessSignEnabled()) {
      if (!VerifiedConstant.matchSmallPer(useSmallPer, "c006")) {
        return getElectronicSignClass();
      }
    }
    return null;
  }

  /**
   * Checks run in the same order as getSmallClass, but each branch is chosen only when
   * draftBoxFirstStep equals "make_video" or "paperless_sign".
   */
  private Class<? extends AppCompatActivity> getDraftBoxFirstStepClass() {
    String draftBoxFirstStep = mVerifiedExtra.getDraftBoxFirstStep();
    Timber.i("draftBoxFirstStep:%s", draftBoxFirstStep);

    if (mVerifiedExtra.isVideoEnabled()) {
      if (InputHelper.equals("make_video", draftBoxFirstStep)) {
        return CertificationVideoActivity.class;
      }
    }
    if (mVerifiedExtra.isPaperlessSignEnabled()) {
      if (InputHelper.equals("paperless_sign", draftBoxFirstStep)) {
        return getElectronicSignClass();
      }
    }
    return null;
  }

  /**
   * The two listed modes return null, so the caller falls back to readResultOK. Otherwise a
   * registration phone containing "|", such as two numbers joined by "|", selects the
   * multiple-signer activity.
   */
  private Class<? extends AppCompatActivity> getElectronicSignClass() {
    if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.SKIP_ELECTRONIC_SIGN
        || mVerifiedExtra.getVerifiedMode() == VerifiedMode.READER_PORTRAIT_VIDEO) return null;
    return InputHelper.contains(mVerifiedExtra.getRegPhone(), "|")
        ? MultipleElectronicSignActivity.class
        : ElectronicSignActivity.class;
  }

  /**
   * Resets the views to the camera layout and posts VERIFIED_OK with the updated extra before
   * finishing; setResult is not called on this path.
   */
  private void readResultOK() {
    mBinding.cameraView.close();
    ViewHelper.setViewGone(mBinding.previewImage);
    ViewHelper.setViewVisible(mBinding.faceImage);
    ViewHelper.setViewVisible(mBinding.cameraTips);
    Glide.with(this).clear(mBinding.previewImage);
    EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra));
    supportFinishAfterTransition();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // mFaceDetector is released after super.onDestroy and only when it was created.
    if (null != mFaceDetector) {
      mFaceDetector.release();
    }
  }

  @Override
  public boolean handleBackPress() {
    // Confirming sets RESULT_CANCELED and finishes. The second action is null, and the method
    // returns false whatever the user picks.
    showAlertDialog(
        "实名流程还未完成，是否终止？",
        () -> {
          setResult(RESULT_CANCELED);
          supportFinishAfterTransition();
        },
        null);
    return false;
  }

  @Override
  protected boolean isRecordVideo() {
    return false;
  }

  private class SampleCameraListener extends CameraListener {
    @Override
    public void onCameraError(CameraException exception) {
      super.onCameraError(exception);

      cameraError(mBinding.cameraView, exception);
    }

    @Override
    public void onPictureTaken(PictureResult result) {
      super.onPictureTaken(result);

      // toBitmap decodes asynchronously and hands the bitmap to compressPhoto.
      result.toBitmap(CertifiedCameraActivity.this::compressPhoto);
    }

    @Override
    public void onOrientationChanged(int orientation) {
      super.onOrientationChanged(orientation);
      // Orientation 0 shows the shutter label; any other value changes the button text and also
      // shows a toast asking for landscape shooting.
      String text = orientation == 0 ? "拍摄" : "请横屏拍摄";
      mBinding.cameraBtn.setText(text);
      if (orientation != 0) {
        Toaster.show("请在横屏模式下进行拍摄！");
      }
    }
  }
}
