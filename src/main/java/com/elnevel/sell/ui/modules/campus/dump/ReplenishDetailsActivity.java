/*
 * Shows one replenishment order and lets the user either request a refund or redo the real-name
 * verification, reporting each outcome in a dialog. onCreate reads the order id from the extras,
 * wires both buttons with a one-second click throttle, then calls loadDetails. loadDetails fills
 * the text views, decides which buttons are visible and stores mRegPhone and
 * mVerIdentificationNumber. The verification button reads those two fields, so it has data only
 * after loadDetails succeeds. A refund confirmation leads to stopOpen and a finished verification
 * leads to updateSerialNumber; both offer a retry that repeats the call with the same arguments.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityReplenishDetailsBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.obmemex.enums.VerifiedMode;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

//补录详情

public class ReplenishDetailsActivity extends BaseFrameActivity {
    private ActivityReplenishDetailsBinding mBinding;
    /**
     * Phone number from the detail response, handed to the verification reader; package-private so
     * the StateSaver can reach it.
     */
    String mRegPhone;
    /**
     * Identity number the verification must match; which response field it comes from depends on
     * moduleCode.
     */
    String mVerIdentificationNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getIntent().getExtras();
        // Without extras there is no order id, so the screen closes before inflating any view.
        if (arguments == null) {
            supportFinishAfterTransition();
            return;
        }

        final String moduleName = arguments.getString("module_name", "");
        // A missing id becomes an empty string, which is still sent to the server by loadDetails.
        final String orderId = arguments.getString("id", "");

        mBinding = ActivityReplenishDetailsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle(moduleName, v -> supportFinishAfterTransition());

        // One VerifiedView is created per screen and reused for every verification attempt.
        final VerifiedView verifiedView = new VerifiedView(this);

        //退费
        RxView.clicks(mBinding.stopBtn).throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> showAlertDialog("确认退费吗？", () -> stopOpen(orderId), getString(R.string.cancel), null));


        //补录
        RxView.clicks(mBinding.replenishBtn).throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Stops the verification when no identity number is known, for example before
                    // loadDetails has filled it or after its failure set it to an empty string.
                    if (InputHelper.isEmpty(mVerIdentificationNumber)) {
                        showAlertDialog("证件号为空，无法补录！" + mVerIdentificationNumber);
                        return;
                    }

                    // The reader gets the stored identity number to match, the phone number and
                    // the READER_PORTRAIT_VIDEO mode; its callback passes the portrait and video
                    // results to updateSerialNumber.
                    verifiedView
                            .setVerifyIdentityNumber(mVerIdentificationNumber)
                            .setDisabledSmallPer(true)
                            .emitRead(this, mRegPhone, acceptance -> {
                                updateSerialNumber(orderId, acceptance.getPortraitAccept(), acceptance.getVideoAccept());
                                // The callback is a Kotlin function type, so the Java lambda has
                                // to return Unit.INSTANCE.
                                return Unit.INSTANCE;
                            }, "", VerifiedMode.READER_PORTRAIT_VIDEO);
                });


        loadDetails(orderId);
    }

    /**
     * Fetches the order by type and id, then turns the response into display text, button
     * visibility and the two stored fields.
     */
    private void loadDetails(String orderId) {
        showWaitDialog();
        JsonObject object = new JsonObject();
        object.addProperty("orderType", "bzsd");
        object.addProperty("orderId", orderId);
        RestProvider.getNormalApiService().findReplenishDetails(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();

                        JsonObject body = response.getBody();
                        // For moduleCode bzsd_db the identity number is read from contact_idiccid
                        // instead of id_iccid.
                        boolean isBzsdDb = InputHelper.equals("bzsd_db", JsonHelper.getString(body, "moduleCode"));

                        mRegPhone = JsonHelper.getString(body, "phone_no");
                        mVerIdentificationNumber = JsonHelper.getString(body, isBzsdDb ? "contact_idiccid" : "id_iccid");

                        SpannableString phone = new SpannableString("办理号码：" + mRegPhone);
                        // The span from 0 to 5 covers exactly the five characters of the label
                        // prefix, so the label turns grey and the value keeps the default colour.
                        phone.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mBinding.phoneText.setText(phone);

                        // The number passes through idNumberDesensitization only for display; the
                        // field keeps the value as received for verification.
                        SpannableString iccid = new SpannableString("证件号码：" + InputHelper.idNumberDesensitization(mVerIdentificationNumber));
                        iccid.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mBinding.iccidText.setText(iccid);

                        String verifiedStatus = JsonHelper.getString(body, "realname_status");
                        // The verification button is visible only for realname_status 3, 4 or 5,
                        // the three non-compliant codes in getVerifiedStatus; 1, 2 or any other
                        // value hides it.
                        mBinding.replenishBtn.setVisibility(InputHelper.equals("3",verifiedStatus) || InputHelper.equals("4",verifiedStatus) || InputHelper.equals("5",verifiedStatus) ? View.VISIBLE : View.GONE);
                        String verifiedStatusText = "实名状态：" + getVerifiedStatus(verifiedStatus);
                        mBinding.verifiedStatusText.setText(verifiedStatusText);

                        String handleStatus = JsonHelper.getString(body, "open_card_status");
                        int isCanRefund = JsonHelper.getInt(body, "isCanRefund");
                        // The refund button is visible only when isCanRefund equals 1.
                        mBinding.stopBtn.setVisibility(1 == isCanRefund ? View.VISIBLE : View.GONE);
                        String handleStatusText = "办理状态：" + getHandleStatus(handleStatus);
                        mBinding.handleStatusText.setText(handleStatusText);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // Resetting both fields to empty strings makes the verification button's
                        // empty check stop any later tap.
                        mRegPhone = "";
                        mVerIdentificationNumber = "";
                        showErrorDialog(throwable, true);
                    }
                });
    }

    /**
     * Maps realname_status codes 1 to 5 to their labels; any other value gives the unknown label.
     */
    private String getVerifiedStatus(String verifiedStatus) {
        if (InputHelper.equals("1", verifiedStatus)) return "未处理";
        if (InputHelper.equals("2", verifiedStatus)) return "合规";
        if (InputHelper.equals("3", verifiedStatus)) return "人像不合规";
        if (InputHelper.equals("4", verifiedStatus)) return "视频不合规";
        if (InputHelper.equals("5", verifiedStatus)) return "人像和视频不合规";
        return "未知";
    }

    //A预登记，M受理中，Y开户成功，C已撤单，D终止（大掌柜）TF退费
    private String getHandleStatus(String handleStatus) {
        // The checks ignore case, so "tf" also matches; they run in order, the first match wins,
        // and any other value gets the query-failed label.
        if (InputHelper.equalsIgnoreCase("A", handleStatus)) return "预登记";
        if (InputHelper.equalsIgnoreCase("M", handleStatus)) return "受理中";
        if (InputHelper.equalsIgnoreCase("Y", handleStatus)) return "开户成功";
        if (InputHelper.equalsIgnoreCase("C", handleStatus)) return "已撤单";
        if (InputHelper.equalsIgnoreCase("D", handleStatus)) return "终止（大掌柜）";
        if (InputHelper.equalsIgnoreCase("TF", handleStatus)) return "已退费";
        return "查询失败";
    }

    /**
     * Asks the server to refund the order; on failure the dialog's confirm action calls stopOpen
     * again with the same id, which reopens the wait dialog and resends the request.
     */
    private void stopOpen(String orderId) {
        showWaitDialog();

        JsonObject object = new JsonObject();
        object.addProperty("orderType", "bzsd");
        object.addProperty("orderId", orderId);
        RestProvider.getNormalApiService().replenishRefund(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        showAlertDialog("操作成功！", true);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage() + "是否重试？", () -> stopOpen(orderId), null);
                    }
                });
    }


    /**
     * Reports a verification's portrait and video results for the order; a retry after failure
     * reuses the same three arguments.
     */
    private void updateSerialNumber(String orderId, String portraitId, String videoId) {
        showWaitDialog("更新状态中...");

        JsonObject object = new JsonObject();
        object.addProperty("orderType", "bzsd");
        object.addProperty("orderId", orderId);
        object.addProperty("portraitId", portraitId);
        object.addProperty("videoId", videoId);
        RestProvider.getNormalApiService().replenishUpSerial(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        showAlertDialog("操作成功！", true);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // Confirming the retry repeats the whole update, including the wait
                        // dialog.
                        showAlertDialog(throwable.getMessage() + "是否重试？", () -> updateSerialNumber(orderId, portraitId, videoId), null);
                    }
                });
    }


    @Override
    public boolean handleBackPress() {
        return true;
    }
}
