/*
 * Keeps the payment bill whose id comes in the extras until the customer finishes an electronic
 * signature, then commits the campus card order. onCreate reads the bill id, phone, submit JSON,
 * sign JSON and secret, and sets up two throttled buttons. Signing runs electronicSign, which
 * registers the sign data, opens the signing page, and on success sets electronicSignSuccess and
 * mSignAccept. Submitting is allowed only after that flag is set and runs submit, which first
 * advances the bill step and then commits the order with the signature values. Leaving by the
 * title bar or back asks for confirmation and deletes the bill through cleanBill.
 */
package com.elnevel.sell.ui.modules.opencard.campus;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityOpenCardStoreBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.lorritia.core.data.dao.BossPortraitRecord;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.obmemex.shared.Constants;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 存储支付订单，待电子签名后再提交
 */
public class OpenCardStoreActivity extends BaseFrame2Activity {

    //region View Start
    private ActivityOpenCardStoreBinding mBinding;
    /**
     * Created in onCreate and used by electronicSign to open the signing page and receive its
     * result code.
     */
    private StartActivityLauncher mStartLauncher;
    //endregion

    //region Argument Start
    String mPayBillId;
    /**
     * These fields and the state fields below are package-private because the state saver in this
     * package reads and writes them directly.
     */
    String mRegPhone;
    //endregion

    //region State Start
    boolean electronicSignSuccess = false;//电子签名是否成功
    /**
     * Set from the signing page's "extra" result on success, cleared on any other result, and sent
     * as SIGN_ACCEPT in submit.
     */
    String mSignAccept = "";//电子签名凭证
    /**
     * Set from the eleToken field of the sign-info response, even if its URL is then rejected, and
     * sent as eleToken in submit.
     */
    String mEleToken = "";//电子凭证Token
    //endregion

    //返回
    private void doFinish() {
        // Confirming runs cleanBill, and the activity finishes only after the server reports the
        // bill deleted, so a failed delete keeps the user here.
        showAlertDialog("返回后支付单业务将被删除，是否返回？", this::cleanBill, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes at once, with no layout.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        // Absent keys fall back to empty strings. An empty submitJson later blocks both signing
        // and submitting, and an empty secret makes electronicSign use
        // saveElectronicInfoByPhoneAndIccid.
        mPayBillId = bundle.getString("id", "");
        mRegPhone = bundle.getString("phone_number", "");
        String submitJson = bundle.getString("campus_submit_json", "");
        String signJson = bundle.getString("campus_sign_json", "");
        String secret = bundle.getString("secret", "");
        setContentView((mBinding = ActivityOpenCardStoreBinding.inflate(getLayoutInflater())).getRoot());
        mBinding.topbar.setTitle("支付单", v -> doFinish());
        mBinding.topPhone.setText(mRegPhone);
        // The shown total is fixed at zero, which matches the orderAmount of "0" that submit
        // sends.
        mBinding.feeText.setText(ViewHelper.setPriceColor("应收总额：0.00元", 5));

        //Activity Result Start Launcher
        mStartLauncher = new StartActivityLauncher(this);

        //开始签名
        RxView.clicks(mBinding.goSign)
                .throttleFirst(3, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ignore -> {
                    // Signing is refused while there is no order JSON to submit later.
                    if (InputHelper.isEmpty(submitJson)) {
                        showAlertDialog("数据异常，无法签字！" + submitJson);
                    } else {
                        electronicSign(signJson, secret);
                    }
                });

        //提交订单
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ignore -> {
                    if (InputHelper.isEmpty(submitJson)) {
                        showAlertDialog("数据异常，无法提交订单！" + submitJson);
                    } else {
                        // Submit goes ahead only after a signing succeeded in this activity or the
                        // flag was restored by the state saver.
                        if (electronicSignSuccess) {
                            submit(submitJson);
                        } else {
                            showAlertDialog("还未电子签名，请核查！");
                        }
                    }
                });
    }

    //获取电子化签名需要的一些信息
    private void electronicSign(String signJson, String secret) {
        // An empty secret sends the sign JSON to saveElectronicInfoByPhoneAndIccid, and any other
        // secret sends it to saveInfoBySecret. Both responses are read for url and eleToken.
        showWaitDialog();
        (InputHelper.isEmpty(secret) ?
                DzgProvider.getDzgRestService().saveElectronicInfoByPhoneAndIccid(RestConstant.parseJson(signJson)) :
                DzgProvider.getDzgRestService().saveInfoBySecret(RestConstant.parseJson(signJson)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
            @Override
            public void successfully(DzgResponse<JsonObject> response) {
                dismissWaitDialog();
                if (response.successfully()) {
                    final JsonObject object = response.body();
                    final String url = JsonHelper.getString(object, "url");
                    mEleToken = JsonHelper.getString(object, "eleToken");
                    // Only a URL that passes isWebUrl opens the signing page, and it is passed in
                    // the extra "electronic_sign_url".
                    if (InputHelper.isWebUrl(url)) {
                        Bundle bundle = Bundler
                                .start()
                                .put("electronic_sign_url", url)
                                .end();
                        ActivityHelper.go(mStartLauncher, ElectronicSignActivity.class, bundle, (code, intent) -> {
                            // 317: 签名页返回的成功结果码
                            if (code == Constants.VERIFIED_OK) {
                                Bundle arg = intent.getExtras();
                                if (arg != null) mSignAccept = arg.getString("extra", "");
                                Timber.e("SignAccept %s", mSignAccept);
                                // After a successful signing the button is disabled and gets the
                                // selected end drawable, so a finished signing cannot be started
                                // again.
                                electronicSignSuccess = true;
                                mBinding.goSign.setEnabled(false);
                                ViewHelper.setDrawableEndCompat(mBinding.goSign,
                                        ViewHelper.getDrawable(OpenCardStoreActivity.this, R.drawable.ic_hk_selected));
                            } else {
                                // Any other result code clears the earlier signature and enables
                                // the button again, so the user can retry.
                                mSignAccept = "";
                                electronicSignSuccess = false;
                                mBinding.goSign.setEnabled(true);
                                ViewHelper.clearCompoundDrawables(mBinding.goSign);
                            }
                        });
                    } else {
                        // This path and every failure path below reset the flag, so a failed
                        // attempt leaves submitting blocked.
                        electronicSignSuccess = false;
                        showAlertDialog("电子签名链接无效，请重新实名认证！" + url);
                    }
                } else {
                    electronicSignSuccess = false;
                    showAlertDialog(response.error());
                }
            }

            @Override
            public void failed(Throwable e) {
                dismissWaitDialog();
                electronicSignSuccess = false;
                showAlertDialog(ErrorHelper.formatThrowable(e));
            }
        });
    }

    //提交订单
    private void submit(String json) {
        // Chains two requests: updatePayBillStep for the bill, then saveOrderAndCommit only if the
        // first succeeds. A failed first response becomes an error whose message reaches failed(),
        // and the commit is never sent.
        showWaitDialog("提交中...");
        JsonObject obj = new JsonObject();
        obj.addProperty("PAYBILL_ID", mPayBillId);
        DzgProvider.getDzgRestService()
                .updatePayBillStep(RestConstant.parseJson(obj))
                .flatMap(response -> {
                    if (response.successfully()) {
                        // Sets the same tariff code and portrait user type that OpenCardActivity
                        // sets for its A-type fragments, before the commit is sent.
                        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);
                        DzgGlobal.get().setPortraitRecordUserType("A");

                        // submitJson must parse to an object with a BODY object, otherwise the
                        // exception thrown inside flatMap goes to failed(). With the phone deposit
                        // checked and the advance deposit unchecked, machinefeeFlag is "Y" and
                        // prefeeFlag is "N".
                        JsonObject object = JsonHelper.parse(json).getAsJsonObject();
                        JsonObject body = object.get("BODY").getAsJsonObject();
                        body.addProperty("payPlat", "10");
                        body.addProperty("orderAmount", "0");
                        body.addProperty("machinefeeFlag", mBinding.phoneDepositYes.isChecked() ? "Y" : "N");
                        body.addProperty("prefeeFlag", mBinding.advanceDepositYes.isChecked() ? "Y" : "N");
                        body.addProperty("payBillId", mPayBillId);
                        body.addProperty("SIGN_ACCEPT", mSignAccept);
                        body.addProperty("eleToken", mEleToken);

                        return DzgProvider.getDzgRestService().saveOrderAndCommit(RestConstant.parseJson(object));
                    }
                    return Observable.error(new Throwable(response.error()));
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        dismissWaitDialog();

                        // Portrait records are reported without waiting for that request before
                        // the success dialog appears.
                        if (response.successfully()) {
                            //老板头像记录
                            portraitRecord();

                            showAlertDialog("恭喜，校园实名开卡成功。", true);
                        } else {
                            showErrorDialog(response.message());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                    }
                });
    }

    //清理支付单
    private void cleanBill() {
        // Deletes the bill by its id. Only a successful response finishes the activity, and a
        // failure shows a dialog and keeps it open.
        showWaitDialog("删除中...");
        JsonObject obj = new JsonObject();
        obj.addProperty("PAYBILL_ID", mPayBillId);
        DzgProvider.getDzgRestService().cleanBill(RestConstant.parseJson(obj))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            toast("删除支付单成功！");
                            supportFinishAfterTransition();
                        } else {
                            showAlertDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    //上报老板头像记录
    private void portraitRecord() {
        // Serializes the global boss portrait records as a JSON array under PORTRAIT_LIST. The
        // response is ignored and errors are only logged, so a failure here never changes the
        // order's success dialog.
        JsonObject obj = new JsonObject();
        obj.add("PORTRAIT_LIST", new Gson().toJsonTree(DzgGlobal.get().getBossPortraitRecords(), new TypeToken<List<BossPortraitRecord>>() {
        }.getType()).getAsJsonArray());
        DzgProvider.getDzgRestService().portraitRecord(RestConstant.parseJson(obj))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ignore -> {
                }, throwable -> Timber.e(throwable));
    }

    @Override
    public void onBackPressed() {
        // Back uses the same delete confirmation as the title bar.
        doFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared here; every request subscription in this activity is tied to ON_DESTROY through
        // AutoDispose.
        mBinding = null;
    }
}
