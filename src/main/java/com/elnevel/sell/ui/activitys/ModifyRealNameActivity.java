/*
 * Performs a real-name re-registration for the phone number passed in the intent extras. The
 * activity finishes at once when there are no extras. The verified view reads the customer's
 * identity, and its callback stores the identity card, the verification extra and the
 * use-small-per value, enables the next button and records portrait data. The next button builds a
 * HEADER/BODY JSON request for sAppCustReal. On success it uploads the recorded portrait list,
 * logs a process event with Analytics and shows a success alert.
 */
package com.elnevel.sell.ui.activitys;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;
import static com.lorritia.core.provider.rest.kt.RestProvider.getNormalApiService;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityModifyRealNameBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.VerifiedExtra;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ModifyRealNameActivity extends BaseFrameActivity {

  private ActivityModifyRealNameBinding mBinding;
  /**
   * mResult, mUseSmallPerString and mVerifiedExtra are set together, and only in the read
   * callback; they stay null until a read succeeds.
   */
  private IdentityCard mResult;
  private String mUseSmallPerString, mRegNumber;
  private VerifiedExtra mVerifiedExtra;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    // Returning before inflating leaves mBinding unset, so nothing below may run without extras.
    if (bundle == null) {
      supportFinishAfterTransition();
      return;
    }

    mBinding = ActivityModifyRealNameBinding.inflate(getLayoutInflater());
    setContentView(mBinding.getRoot());

    mBinding.toolbar.setTitle(getString(R.string.fill_register), view -> supportFinishAfterTransition());

    mRegNumber = bundle.getString("phone_number");
    // Defaults to an empty string when absent and is handed to the verified view twice.
    final String extra = bundle.getString("extra", "");

    mBinding.title.setText(getString(R.string.phone_hint2) + mRegNumber);

    mBinding.verifiedView.setPhoneCreateTime("业务名称：实名补登记\n业务详情：实名补登记", extra);
    // The callback is a Kotlin function type, which is why it returns Unit.INSTANCE.
    mBinding.verifiedView.setReadCallback(this, mRegNumber, extra1 -> {
      mVerifiedExtra = extra1;
      mResult = mVerifiedExtra.getIdentityCard();
      mUseSmallPerString = extra1.getBusinessExtra().getUseSmallPer();
      // The next button becomes usable only after an identity read.
      mBinding.nextBtn.setEnabled(true);
      // Builds the portrait data for this number; portraitRecord later sends whatever
      // PortraitRecordBuilder.get() returns.
      PortraitRecordBuilder.builderPortrait(mRegNumber, mVerifiedExtra);
      return Unit.INSTANCE;
    });

    // A two-second throttle stops repeated taps from submitting the registration twice.
    RxView.clicks(mBinding.nextBtn)
      .throttleFirst(2, TimeUnit.SECONDS)
      .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
      .subscribe((unit) -> {
        if (mResult == null) {
          Toaster.show(getString(R.string.first_realname_verify));
          return;
        }
        showWaitDialog();

        final JsonObject data = new JsonObject();
        JsonObject HEADER = new JsonObject();
        // HEADER routes by the logged-in user's name, while BODY's PHONE_NO is the number being
        // registered.
        HEADER.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        data.add("HEADER", HEADER);

        JsonObject BODY = new JsonObject();
        BODY.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        BODY.addProperty("PHONE_NO", mRegNumber);
        BODY.addProperty("CUST_NAME", mResult.getName());
        BODY.addProperty("ID_ICCID", mResult.getIdentityNumber());
        BODY.addProperty("ID_ADDRESS", mResult.getAddress());
        // The card's validity period is converted through getValidityPeriod with false before it
        // is sent.
        BODY.addProperty("ID_VALIDDATE", VerifiedConstant.getValidityPeriod(false, mResult.getValidityPeriod()));
        BODY.addProperty("FEE_FALG", "5");
        BODY.addProperty("ID_TYPE", mResult.getIdType());
        BODY.addProperty("SOURCE_FLAG", "96");
        BODY.addProperty("remark", VerifiedConstant.getVerifiedRemark(mResult));
        BODY.addProperty("USE_SMALL_PER", mUseSmallPerString);

        BODY.addProperty("video_voice_verification", mVerifiedExtra.getVoiceVerification());
        BODY.addProperty("verification_video_mode", mVerifiedExtra.getVerVideoMode());
        BODY.addProperty("video_portrait_verification", mVerifiedExtra.getPortraitVerification());

        data.add("BODY", BODY);

        // The JSON is serialized to a string and passed to RestConstant.parseJson to form the
        // request body.
        getNormalApiService()
          .sAppCustReal(RestConstant.parseJson(data.toString()))
          .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
          .subscribe(new ResponseSingle<ApiResponse>(false) {
            @Override
            public void successfully(ApiResponse response) {
              // The portrait upload is started only after the registration call succeeds.
              portraitRecord();
              Analytics.with(ModifyRealNameActivity.this).process(new ProcessProps(100, "提交订单"));
              showAlertDialog("实名补登记成功！", true);
            }

            @Override
            public void failed(Throwable e) {
              dismissWaitDialog();
              // ErrorHelper.formatThrowable turns the error into the dialog text.
              showAlertDialog(ErrorHelper.formatThrowable(e));
            }
          });
      });
  }

  /**
   * Uploads the portrait list in the background; subscribe() has no callbacks, so its result is
   * not observed here.
   */
  private void portraitRecord() {
    final JsonObject obj = new JsonObject();
    obj.add("PORTRAIT_LIST", JsonHelper.toJsonTree(PortraitRecordBuilder.get()));
    getNormalApiService()
      .portraitRecord(RestConstant.parseJson(obj))
      .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
      .subscribe();
  }

  @Override
  public boolean handleBackPress() {
    return true;
  }
}
