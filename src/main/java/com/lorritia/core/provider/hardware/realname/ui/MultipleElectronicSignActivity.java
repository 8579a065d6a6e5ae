/*
 * Runs the multi-business electronic signature step of real-name verification inside a WebView.
 * onCreate reads a VerifiedExtra from the intent, sets up the page, the top bar and the JS bridge,
 * then calls getWebHttpUrl. getWebHttpUrl builds a request from the VerifiedExtra, the user prefs
 * and the global list of businesses, and asks the server for a signing URL and token. A valid URL
 * is loaded into the WebView, and any failure goes through failureRetry, which offers retry or
 * exit. Completion, cancel and back all end by posting a VerifiedMessage on EventBus, setting a
 * matching result code and finishing.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.lorritia.core.data.dao.MultipleElectronicSign;
import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.Web2AppInterface;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.CoreActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.message.VerifiedMessage;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.webview.SimpleWebViewListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MultipleElectronicSignActivity extends CoreActivity {
  /** 多业务电子签名地址 */
  String mElectronicBillUrl;

  /**
   * Token returned together with the URL; it is copied into mVerifiedExtra when the page reports
   * acceptance, and failureRetry clears it.
   */
  String mEleToken;

  /**
   * Taken from mVerifiedExtra in onCreate; its name, address and ID number are written onto every
   * business in the request.
   */
  IdentityCard mRealname;

  /** 调用前设值 */
  VerifiedExtra mVerifiedExtra;

  /**
   * These fields are package-private because the state saver in the same package reads and writes
   * them directly.
   */
  private ActivityWebViewBinding mBinding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle argument = getIntent().getExtras();
    if (argument == null) {
      supportFinishAfterTransition();
      return;
    }

    // The parcelable extra goes through newer(); a null result ends the activity before any view
    // is built, so code past this point can rely on mVerifiedExtra and mBinding being set.
    mVerifiedExtra = com.lorritia.core.provider.hardware.realname.VerifiedExtra.newer(argument.getParcelable("verified_extra"));
    if (mVerifiedExtra == null) {
      supportFinishAfterTransition();
      return;
    }
    mRealname = mVerifiedExtra.getIdentityCard();

    Timber.d("VerifiedExtra:\n%s", JsonHelper.toJson(mVerifiedExtra));

    mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
    setContentView(mBinding.getRoot());

    // When the page reports acceptance, the token and accept value are stored on mVerifiedExtra
    // first, so the VERIFIED_OK message posted after the dialog carries them.
    mBinding.webView.addJsInterface(new Web2AppInterface(this, mBinding.webView, null, accept -> {
      if (mVerifiedExtra != null) {
        mVerifiedExtra.setEleToken(mEleToken);
        mVerifiedExtra.setSignAccept(accept);
      }

      showAlertDialog("恭喜您！电子签名成功。", () -> {
        EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra));

        setResult(Constants.VERIFIED_OK);
        supportFinishAfterTransition();
      });
    }));

    mBinding.webView.setListener(this, new SimpleWebViewListener() {
      @Override
      public void onReceivedTitle(String title) {
        mBinding.topBar.setTitle(title);
      }

      @Override
      public void onPageStarted(String url, Bitmap favicon) {
        super.onPageStarted(url, favicon);
        mBinding.topBar.setRefresh(true);
      }

      @Override
      public void onPageFinished(String url) {
        super.onPageFinished(url);
        mBinding.topBar.setRefresh(false);
        // Closes the wait dialog opened by the refresh button once the reload finishes.
        dismissWaitDialog();
      }
    });

    // Clicking the title bar asks whether to cancel signing; confirming ends the page with
    // VERIFIED_CANCELED.
    mBinding.topBar.setTitle(getString(com.lorritia.core.R.string.loading), new OnThrottleClickListener() {
      @Override
      public void onSingleClick(View v) {
        showAlertDialog("是否取消电子签名？", () -> {
          EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
          setResult(Constants.VERIFIED_CANCELED);
          supportFinishAfterTransition();
        }, null);
      }
    });

    mBinding.topBar.setRefreshListener(new OnThrottleClickListener() {
      @Override
      public void onSingleClick(View v) {
        showWaitDialog("刷新中...");
        mBinding.webView.reLoad();
      }
    });

    getWebHttpUrl();
  }

  /**
   * Builds the request inside Observable.create so the JSON is assembled only when subscribed,
   * then flatMaps into the REST call. Results are delivered on the main thread and the
   * subscription is disposed at ON_DESTROY, so no callback reaches a destroyed activity's views.
   */
  private void getWebHttpUrl() {
    showWaitDialog("获取链接中...");

    Observable.<JsonObject>create(emitter -> {
      JsonObject data = new JsonObject();
      data.addProperty("agreementMode", "Y");
      data.addProperty("WORKNO", UserPrefs.getEmpCode());

      data.addProperty("verifyMode", mVerifiedExtra.getVerifyModeValue());
      data.addProperty("videoName", mVerifiedExtra.getVideoAccept());
      data.addProperty("workNoPortraitId", mVerifiedExtra.getBusinessExtra().getWorkNoPortraitId());
      data.addProperty("USE_SMALL_PER", mVerifiedExtra.getBusinessExtra().getUseSmallPer());
      data.addProperty("SECRET", mVerifiedExtra.getSecret());
      data.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
      data.addProperty("dzg_tariff_code", mVerifiedExtra.getTariffCode());
      data.addProperty("noYztcCheck", mVerifiedExtra.getBusinessExtra().getIdFirstBus());

      // The business objects in DzgGlobal are changed in place with the customer data before each
      // one is serialized.
      List<MultipleElectronicSign> multipleBusinesses = DzgGlobal.get().getMultipleBusinesses();
      JsonArray array = new JsonArray();

      for (MultipleElectronicSign business : multipleBusinesses) {
        business.setCustName(mRealname.getName());
        business.setCustAddress(mRealname.getAddress());
        business.setIdIccid(mRealname.getIdentityNumber());
        business.setPortraitId(mVerifiedExtra.getPortraitAccept());
        business.setSpecial(mVerifiedExtra.getBusinessExtra().getSpecialExtra());

        // Round-trips the business through JSON to get a JsonObject that can take the extra
        // property.
        JsonObject item = JsonHelper.parse(JsonHelper.toJson(business)).getAsJsonObject();

        String evidenceType = mVerifiedExtra.getBusinessExtra().getEvidenceType();
        JsonObject extra = new JsonObject();
        // extra is added only for a non-empty evidenceType, and it is stored as a JSON string, not
        // a nested object: evidenceType "A" gives "extra": "{\"evidenceType\":\"A\"}".
        if (!InputHelper.isEmpty(evidenceType)) {
          extra.addProperty("evidenceType", evidenceType);
          item.addProperty("extra", JsonHelper.toJson(extra));
        }

        array.add(item);
      }
      data.add("businesses", array);

      emitter.onNext(data);
    }).flatMap(it -> RestProvider.getNormalApiService().electronicSignForMultiple(RestConstant.parseJson(it)))
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
          @Override
          public void successfully(DzgResponse<JsonObject> it) {
            dismissWaitDialog();

            JsonObject body = it.getBody();
            // A JSON-null body counts as a failure and leads to the retry prompt.
            if (JsonHelper.isJsonNull(body)) {
              failureRetry("获取签名链接失败，是否立即重试？【" + body + "】");
            } else {
              mElectronicBillUrl = JsonHelper.getString(body, "url");

              mEleToken = JsonHelper.getString(body, "eleToken");

              // Only a URL that InputHelper accepts as a network URL is loaded; anything else,
              // including a missing url field, leads to the retry prompt.
              if (InputHelper.isNetworkUrl(mElectronicBillUrl)) {
                mBinding.webView.goUrl(mElectronicBillUrl);
              } else {
                failureRetry("无效的签名地址，是否立即重试？");
              }
            }
          }

          @Override
          public void failed(Throwable it) {
            dismissWaitDialog();

            failureRetry("获取签名链接异常，是否立即重试？【" + ErrorHelper.formatThrowable(it) + "】");
          }
        });
  }

  /**
   * Clears the URL and token so nothing from an earlier response survives a failure. Retrying
   * calls getWebHttpUrl again, while "退出" cancels the same way as the other exits.
   */
  private void failureRetry(String message) {
    mElectronicBillUrl = "";
    mEleToken = "";

    showAlertDialog(message, this::getWebHttpUrl, "退出", () -> {
      EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
      setResult(Constants.VERIFIED_CANCELED);
      supportFinishAfterTransition();
    });
  }

  @Override
  public boolean handleBackPress() {
    showAlertDialog("是否放弃实名流程？", () -> {
      EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
      setResult(Constants.VERIFIED_CANCELED);
      supportFinishAfterTransition();
    }, null);

    // 返回 false，由对话框决定是否结束页面
    return false;
  }
}
