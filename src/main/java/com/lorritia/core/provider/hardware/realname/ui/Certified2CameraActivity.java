/*
 * Runs the camera step of a real-name check: it takes a portrait, compresses it, shows a preview,
 * then sends it with the ID chip photo and encrypted order and customer data for a portrait
 * comparison. onCreate reads a VerifiedExtra from the intent into @State fields, and
 * onCameraCreated builds the view and wires throttled click streams. A capture flows from
 * onPictureTaken through compressPhoto into mPictureBitmap, restore(false) shows the preview, and
 * the submit button runs processPhotos and then idCheck. On a successful comparison the extra gets
 * the portrait id and secret. It is then either posted on the EventBus or passed to the next
 * activity, chosen from the draft-box step or the small-permission data.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.BossPortraitRecord;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.databinding.ActivityCertifiedCameraBinding;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.BitmapHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESASHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RealnameConstant;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.SunDes;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageVerified;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.OthProvider;
import com.lorritia.core.ui.base.CoreCameraActivity;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.light.body.CompressArgs;
import com.light.body.RxLight;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Engine;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class Certified2CameraActivity extends CoreCameraActivity {

	private ActivityCertifiedCameraBinding mBinding;

	@NonNull
	@State
	String mBusinessCodeString;

	@Nullable
	@State
	Realname mRealname;
	Bitmap mPictureBitmap;

	@NonNull
	@State
	String mRegNumber;

	@NonNull
	@State
	String mUseSmallPerJson;

	@Nullable
	@State
	VerifiedExtra mVerifiedExtra;

	@State
	VerifiedMode mVerifiedMode;

	private Vibrator mVibrator;

	/**
	 * Zoom read right after camera setup and set again after each compressed photo, so capture
	 * returns to the starting zoom.
	 */
	private float mZoomValue;

	@Override
	protected void onCameraCreated() {
		mBinding = ActivityCertifiedCameraBinding.inflate(getLayoutInflater());
		setContentView(mBinding.getRoot());
		int navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);

		// Lifts the shutter button and bottom bar 20 px above the navigation bar. For example, a
		// 48 px bar gives 68 px of margin and padding.
		int padding = navigationBarHeight + 20;

		ConstraintLayout.LayoutParams cameraParams = (ConstraintLayout.LayoutParams) mBinding.cameraBtn.getLayoutParams();
		cameraParams.bottomMargin = padding;
		mBinding.cameraBtn.setLayoutParams(cameraParams);

		mBinding.bottomLayout.setPadding(0, 0, 0, padding);

		// The video chat button is shown only in DIFFERENT_NUMBER mode.
		mBinding.videoChatBtn.setVisibility(mVerifiedMode == VerifiedMode.DIFFERENT_NUMBER ? View.VISIBLE : View.GONE);
		mBinding.cameraView.setLifecycleOwner(this);
		mBinding.cameraView.setAudio(Audio.OFF);
		mBinding.cameraView.setFrameProcessingExecutors(2);
		mBinding.cameraView.setFrameProcessingPoolSize(3);
		mBinding.cameraView.setEngine(Engine.CAMERA1);

		mZoomValue = mBinding.cameraView.getZoom();

		mBinding.cameraView.addCameraListener(new CameraListener() {
			@Override
			public void onCameraError(@NonNull CameraException exception) {
				super.onCameraError(exception);
				cameraError(mBinding.cameraView, exception);
			}

			@Override
			public void onPictureTaken(@NonNull PictureResult result) {
				super.onPictureTaken(result);
				// Buzzes for 120 ms as shutter feedback when the device has a vibrator; onPause
				// cancels any running vibration.
				if (mVibrator != null && mVibrator.hasVibrator()) mVibrator.vibrate(120);
				// Decodes the picture scaled to fit within 1024 by 768 and passes the Bitmap to
				// compressPhoto.
				result.toBitmap(1024, 768, Certified2CameraActivity.this::compressPhoto);
			}
		});

		// Each button stream keeps only the first click in any 2-second window. AutoDispose ends
		// each subscription with the lifecycle, so no click handler runs on a destroyed activity.
		RxView.clicks(mBinding.videoChatBtn).throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(unit -> {
					// Closes the camera and posts a MessageVerified carrying the code 319 instead
					// of the extra, then leaves the screen.
					mBinding.cameraView.close();
					EventBus.getDefault().post(new MessageVerified(Integer.valueOf(319)));
					supportFinishAfterTransition();
				});

		RxView.clicks(mBinding.cameraFacing).throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> {
					// toggleFacing returns the new facing, so the icon always shows the side a
					// further tap would switch to.
					switch (mBinding.cameraView.toggleFacing()) {
						case BACK:
							mBinding.cameraFacing.setImageResource(R.drawable.ic_camera_front);
							break;
						case FRONT:
							mBinding.cameraFacing.setImageResource(R.drawable.ic_camera_rear);
							break;
					}
				});
		RxView.clicks(mBinding.cameraBtn).throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> mBinding.cameraView.takePictureSnapshot());

		RxView.clicks(mBinding.retakeBtn).throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> restore(true));

		RxView.clicks(mBinding.submitBtn).throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> processPhotos());
	}

	private void compressPhoto(Bitmap result) {
		// Closes the camera while the photo is processed. Compression runs on the io scheduler and
		// its result is handled on the main thread.
		uiHandler.post(() -> {
			mBinding.cameraView.close();
			showWaitDialog("处理照片中...");
			// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the bitmap's
			// memory.
			CompressArgs args = new CompressArgs.Builder()
					.quality(100)
					.ignoreSize(true)
					.autoRotation(true)
					.autoRecycle(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.compressFileSize(200)
					.build();

			// Flowable.just evaluates its argument at once, so BitmapHelper.imageCompress runs on
			// the uiHandler thread; only the RxLight step runs on io.
			Flowable.just(BitmapHelper.imageCompress(result))
					.compose(RxLight.compress(args))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
					.subscribe(mPictureBitmap -> {
						dismissWaitDialog();
						this.mPictureBitmap = mPictureBitmap;
						mBinding.cameraView.setZoom(mZoomValue);
						// Shows the preview with the retake and submit bar, and reopens the
						// camera.
						restore(false);
					}, e -> {
						Timber.e(e);
						dismissWaitDialog();
						mBinding.cameraView.close();
						// On failure the camera stays closed, and the dialog's action returns to
						// capture mode.
						showAlertDialog("照片处理失败或丢失，请重新拍照！", () -> restore(true));
					});
		});
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Without extras, or without a verified_extra parcel, the activity toasts and finishes.
		// super.onCreate is still called on every path before returning.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			super.onCreate(savedInstanceState);
			toast("启动实名相机失败，缺少必要参数！");
			supportFinishAfterTransition();
			return;
		}
		super.onCreate(savedInstanceState);
		mVerifiedExtra = bundle.getParcelable("verified_extra");
		if (mVerifiedExtra == null) {
			toast("启动实名相机失败，缺少必要参数！");
			supportFinishAfterTransition();
			return;
		}
		// Copies the extra's values into the @State fields that idCheck and the state saver read.
		mRealname = mVerifiedExtra.getResult();
		mRegNumber = mVerifiedExtra.getRegPhone();
		mVerifiedMode = mVerifiedExtra.getVerifiedMode();
		mUseSmallPerJson = mVerifiedExtra.getUseSmallPer();
		mBusinessCodeString = mVerifiedExtra.getDzgTariffCode();
		Timber.d("VerifiedExtra Bundle: %s", JsonHelper.toJson(mVerifiedExtra));
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * With open true, the face guide and shutter are shown and the preview hidden; with false, the
	 * compressed photo is shown with the bottom bar. Either way the camera is reopened if closed,
	 * after any Glide load into the preview is cleared.
	 */
	private void restore(boolean open) {
		Glide.with(this).clear(mBinding.previewImage);
		if (open) {
			mBinding.faceImage.setVisibility(View.VISIBLE);
			mBinding.cameraTips.setVisibility(View.VISIBLE);
			mBinding.previewImage.setVisibility(View.GONE);
			mBinding.cameraBtn.setVisibility(View.VISIBLE);
			mBinding.bottomLayout.setVisibility(View.GONE);
		} else {
			mBinding.faceImage.setVisibility(View.GONE);
			mBinding.cameraTips.setVisibility(View.GONE);
			mBinding.previewImage.setVisibility(View.VISIBLE);
			Glide.with(this).load(mPictureBitmap).fitCenter().into(mBinding.previewImage);
			mBinding.cameraBtn.setVisibility(View.GONE);
			mBinding.bottomLayout.setVisibility(View.VISIBLE);
		}
		if (!mBinding.cameraView.isOpened()) {
			mBinding.cameraView.open();
		}
	}

	/**
	 * Runs on submit. With no photo, it shows an alert whose action returns to capture. Otherwise
	 * it keeps the preview, stores the photo as Base64 in MMKV under picture_base64, and starts
	 * idCheck.
	 */
	private void processPhotos() {
		mBinding.cameraView.close();
		mBinding.faceImage.setVisibility(View.GONE);
		mBinding.cameraTips.setVisibility(View.GONE);
		if (mPictureBitmap == null) {
			dismissWaitDialog();
			showAlertDialog("人像照获取失败或丢失，请重试！", () -> restore(true));
			return;
		}
		mBinding.faceImage.setVisibility(View.GONE);
		mBinding.cameraTips.setVisibility(View.GONE);
		mBinding.previewImage.setVisibility(View.VISIBLE);
		Glide.with(this).load(mPictureBitmap).fitCenter().into(mBinding.previewImage);

		MMKV.put("picture_base64", Base64Helper.base64Encode(mPictureBitmap));

		idCheck();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVibrator != null && mVibrator.hasVibrator())
			mVibrator.cancel();
	}

	/**
	 * Builds one JSON body and sends it with idCheck2. requestData holds a SunDes-encrypted
	 * reqInfo and both photos in Base64; paperlessReqData holds the encrypted ORDER_INFO and
	 * CUST_INFO. Needs mRealname, mVerifiedExtra and mPictureBitmap to be set.
	 */
	private void idCheck() {
		OthProvider.clearHttpClient();
		showWaitDialog("人证合一对比...");
		User user = UserCache.get().getUserCache();
		final String identification_number = mRealname.getIdentification_number();

		JsonObject jsonObject = new JsonObject();
		JsonObject requestData = new JsonObject();
		JsonObject reqInfo = new JsonObject();
		reqInfo.addProperty("isHandleCard", "0");
		reqInfo.addProperty("busiType", mVerifiedExtra.getBusiType());
		reqInfo.addProperty("BASE64_FTP", "N");
		reqInfo.addProperty("NFC_SNO", "");

		Timber.d("reqInfo：%s", reqInfo);

		try {
			// Whitespace is stripped before encryption. If encryption throws, reqInfo is sent as
			// an empty string.
			String encrypt = new SunDes().encrypt(InputHelper.clearSpace(reqInfo.toString()));
			requestData.addProperty("reqInfo", encrypt);
		} catch (Exception e) {
			requestData.addProperty("reqInfo", "");
		}

		JsonObject images = new JsonObject();
		images.addProperty("picNameR", Base64Helper.base64Encode(mPictureBitmap));   //现场照片
		images.addProperty("picNameT", Base64Helper.base64EncodeFile(mRealname.getChip_photo()));  //证件芯片照片
		requestData.add("images", images);

		JsonObject paperlessReqData = new JsonObject();
		JsonObject orderInfo = new JsonObject();
		orderInfo.addProperty("WORKNO", UserCache.get().getUserEmpCode());
		orderInfo.addProperty("WORKNAME", user.name);
		orderInfo.addProperty("ORGINFO", UserCache.get().getCityChannelId());
		orderInfo.addProperty("PHONENO", RestConstant.parseRegPhone(mRegNumber, true));
		// OPCODE comes from the business code. GHSM and KSGHSQ share one value, and BZSD_PT and
		// BZSD_DB share another and also set PERUSALFLAG. Any other business code falls back to
		// 1895.
		if (InputHelper.equals(DzgConstant.BUSINESS_CODE_GHSM, mBusinessCodeString) || InputHelper.equals(DzgConstant.BUSINESS_CODE_KSGHSQ, mBusinessCodeString)) {
			orderInfo.addProperty("OPCODE", "2984");
		} else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_TFJ, mBusinessCodeString)) {
			orderInfo.addProperty("OPCODE", "1726");
		} else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_YXHD, mBusinessCodeString)) {
			orderInfo.addProperty("OPCODE", "4035");
		} else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_ZDXS, mBusinessCodeString)) {
			orderInfo.addProperty("OPCODE", "9000");
		} else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_PT, mBusinessCodeString)
				|| InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_DB, mBusinessCodeString)) {
			orderInfo.addProperty("OPCODE", "1006");
			orderInfo.addProperty("PERUSALFLAG", "Y");
		} else {
			orderInfo.addProperty("OPCODE", "1895");
		}
		orderInfo.addProperty("BUINFO", "");
		orderInfo.addProperty("BUSINESSDETAIL", mVerifiedExtra.getBusinessDetail());
		orderInfo.addProperty("PWD_AUTHENTICATION", "");
		orderInfo.addProperty("LOGIN_ROLE", "A");
		orderInfo.addProperty("TYPE", String.valueOf(DzgGlobal.get().getElectronicSignType()));
		orderInfo.addProperty("WORKNOPORTRAITID", mVerifiedExtra.getWorkNoPortraitId());
		orderInfo.addProperty("moduleCode", mVerifiedExtra.getDzgTariffCode());

		Timber.d("ORDER_INFO：%s", orderInfo);

		try {
			// The DESASHelper output is upper-cased. If encoding throws, ORDER_INFO is sent empty;
			// CUST_INFO below follows the same rule.
			String order = DESASHelper.encode(InputHelper.clearSpace(orderInfo.toString()), "YOUR_DES_KEY").toUpperCase();
			paperlessReqData.addProperty("ORDER_INFO", order);
		} catch (Exception e) {
			paperlessReqData.addProperty("ORDER_INFO", "");
		}

		JsonObject custInfo = new JsonObject();
		custInfo.addProperty("CUSTNAME", mRealname.getName());
		// CUSTENAME is the DzgConstant.getPinYin output for the customer name, upper-cased.
		String nameEn = DzgConstant.getPinYin(mRealname.getName()).toUpperCase();
		custInfo.addProperty("CUSTENAME", nameEn);
		custInfo.addProperty("SEX", mRealname.getGender());
		custInfo.addProperty("NATION", "中国");
		custInfo.addProperty("ETHNIC", mRealname.getNational());
		custInfo.addProperty("BIRTHDAY", RealnameConstant.getBirthday(identification_number, mRealname.getBirthday()));
		custInfo.addProperty("ADDRESS", mRealname.getAddress());
		custInfo.addProperty("CARDNO", identification_number);
		custInfo.addProperty("ISSUEORG", mRealname.getIssued());
		// ISSUEDATE and BVALIDDATE both come from getValidityPeriod with true, while EVALIDDATE
		// uses false, all from the same validity period string.
		custInfo.addProperty("ISSUEDATE", VerifiedConstant.getValidityPeriod(true, mRealname.getValidity_period()));
		custInfo.addProperty("BVALIDDATE", VerifiedConstant.getValidityPeriod(true, mRealname.getValidity_period()));
		custInfo.addProperty("EVALIDDATE", VerifiedConstant.getValidityPeriod(false, mRealname.getValidity_period()));
		custInfo.addProperty("IDTYPE", mRealname.getInputFlag());
		custInfo.addProperty("USE_SMALL_PER", mUseSmallPerJson);

		Timber.d("CUST_INFO：%s", custInfo);

		try {
			String cust = DESASHelper.encode(InputHelper.clearSpace(custInfo.toString()), "YOUR_DES_KEY").toUpperCase();
			paperlessReqData.addProperty("CUST_INFO", cust);
		} catch (Exception e) {
			paperlessReqData.addProperty("CUST_INFO", "");
		}

		jsonObject.add("requestData", requestData);
		jsonObject.add("paperlessReqData", paperlessReqData);

		DzgProvider.getDzgRestService()
				.idCheck2(RestConstant.parseJson(jsonObject.toString()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {

					@Override
					public void successfully(DzgResponse<JsonObject> jsonObjectDzgResponse) {
						dismissWaitDialog();
						// The response's own successfully() flag decides the outcome. On false,
						// only its error is shown, with no action attached.
						if (jsonObjectDzgResponse.successfully()) {
							JsonObject body = jsonObjectDzgResponse.body();
							String portraitId = JsonHelper.getString(body, "portraitId");
							String secret = JsonHelper.getString(body, "SECRET");
							mVerifiedExtra.setPortraitAccept(portraitId);
							mVerifiedExtra.setSecret(secret);

							// Stores the new portrait id in DzgGlobal with the registration
							// number, ID number and small-permission data.
							DzgGlobal.get().addBossPortraitRecords(new BossPortraitRecord(mRegNumber, portraitId, DzgGlobal.get().getPortraitRecordUserType(), mRealname.getIdentification_number(), mUseSmallPerJson));

							showAlertDialog("人像对比成功，请继续！", () -> {
								// READ_PORTRAIT mode ends here. Otherwise a draft-box step that
								// names a screen overrides getSmallClass, and a null target also
								// ends here through readResultOK.
								if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.READ_PORTRAIT) {
									readResultOK();
								} else {
									Class<? extends AppCompatActivity> targetClass = getSmallClass();

									Class<? extends AppCompatActivity> draftBoxClass = getDraftBoxFirstStepClass();
									if (draftBoxClass != null)
										targetClass = draftBoxClass;

									if (targetClass == null) {
										readResultOK();
									} else {
										ActivityHelper.go(Certified2CameraActivity.this, targetClass, Bundler.start().put("verified_extra", mVerifiedExtra).end());
										supportFinishAfterTransition();
									}
								}
							});
						} else {
							showAlertDialog(jsonObjectDzgResponse.error());
						}
					}

					@Override
					public void failed(int errorCode, Throwable throwable) {
						dismissWaitDialog();
						// Retry returns to capture mode. Cancel calls FileHelper.delete on
						// mRealname, sets RESULT_CANCELED and finishes.
						showAlertDialog(throwable.getMessage(), () -> restore(true), getString(R.string.cancel), () -> {
							FileHelper.delete(mRealname, getContentResolver());
							setResult(RESULT_CANCELED);
							supportFinishAfterTransition();
						});
					}
				});
	}

	private void goToCertifiedVideo() {
		ActivityHelper.go(Certified2CameraActivity.this, CertifiedVideoActivity.class, Bundler.start().put("verified_extra", mVerifiedExtra).end());
		supportFinishAfterTransition();
	}

	private void goToElectronicSign() {
		ActivityHelper.go(Certified2CameraActivity.this, getElectronicSignClass(), Bundler.start().put("verified_extra", mVerifiedExtra).end());
		supportFinishAfterTransition();
	}

	/**
	 * If the small-permission data does not match 4584a, the video screen is next. If it matches
	 * 4584a but not c006, the electronic sign screen is next, which may itself be null. Matching
	 * both gives null.
	 */
	private Class<? extends AppCompatActivity> getSmallClass() {
		String smallPerJson = mVerifiedExtra.getUseSmallPer();

		Timber.i("getSmallClass %s", smallPerJson);

		boolean isMakeVideo = VerifiedConstant.matchSmallPer(smallPerJson, "4584a");
		if (!isMakeVideo) {
			return CertifiedVideoActivity.class;
		} else {
			boolean isPaperSign = VerifiedConstant.matchSmallPer(smallPerJson, "c006");
			if (!isPaperSign) {
				return getElectronicSignClass();
			} else {
				return null;
			}
		}
	}

	/**
	 * make_video maps to the video screen and paperless_sign to the electronic sign screen. Any
	 * other value gives null, so getSmallClass's choice stands.
	 */
	private Class<? extends AppCompatActivity> getDraftBoxFirstStepClass() {
		String draftBoxFirstStep = mVerifiedExtra.getDraftBoxFirstStep();

		Timber.i("draftBoxFirstStep %s", draftBoxFirstStep);

		if (InputHelper.equals("make_video", draftBoxFirstStep)) {
			return CertifiedVideoActivity.class;
		} else if (InputHelper.equals("paperless_sign", draftBoxFirstStep)) {
			return getElectronicSignClass();
		} else {
			return null;
		}
	}

	private Class<? extends AppCompatActivity> getElectronicSignClass() {
		// The SKIP_ELECTRONIC_SIGN and READER_PORTRAIT_VIDEO modes get no sign screen. Callers
		// then treat the null as the end of the flow.
		if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.SKIP_ELECTRONIC_SIGN || mVerifiedExtra.getVerifiedMode() == VerifiedMode.READER_PORTRAIT_VIDEO)
			return null;

		// several registration numbers are joined with "|"
		if (InputHelper.contains(mVerifiedExtra.getRegPhone(), "|"))
			return MultipleElectronicSignActivity.class;
		else
			return ElectronicSignActivity.class;
	}

	/**
	 * Resets the camera screen, posts the extra, now holding the portrait id and secret, to
	 * EventBus subscribers, and finishes.
	 */
	private void readResultOK() {
		mBinding.cameraView.close();

		mBinding.previewImage.setVisibility(View.GONE);
		mBinding.faceImage.setVisibility(View.VISIBLE);
		mBinding.cameraTips.setVisibility(View.VISIBLE);

		Glide.with(this).clear(mBinding.previewImage);

		EventBus.getDefault().post(new MessageVerified(mVerifiedExtra));
		supportFinishAfterTransition();
	}

	@Override
	protected void onDestroy() {
		// Recycles the photo so its pixel memory is freed now; the isRecycled check keeps it from
		// being recycled twice.
		if (mPictureBitmap != null && !mPictureBitmap.isRecycled()) {
			mPictureBitmap.recycle();
			mPictureBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean handleBackPress() {
		return true;
	}

	@Override
	public void onBackPressed() {
		showAlertDialog("实名流程还未完成，是否终止？", () -> {
			FileHelper.delete(mRealname, getContentResolver());
			setResult(RESULT_CANCELED);
			supportFinishAfterTransition();
		}, null);
	}
}
