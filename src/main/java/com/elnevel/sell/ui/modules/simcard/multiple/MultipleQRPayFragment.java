/*
 * Steps through a list of payments one at a time inside a full-height, non-cancelable dialog. It
 * shows a QR code for each payment URL and lets the user query whether the shown order was paid.
 * generatePay draws the entry at mPaymentIndex and then advances the index, skipping entries that
 * have no URL. Each query result opens a dialog whose continue action shows the next payment or,
 * after the last one, opens MultiplePayResultFragment with all order numbers. Back and the toolbar
 * ask for confirmation before going to the home screen.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentQrpayBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.CoreDialogFragment;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.QrCodeHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

public class MultipleQRPayFragment extends CoreDialogFragment implements DialogInterface.OnKeyListener {

    @State
    MultiplePayment mMultiplePayment;
    private FragmentQrpayBinding mBinding;

    /**
     * Index of the next payment to draw; once a QR code is shown it sits one past the payment on
     * screen.
     */
    private int mPaymentIndex = 0;
    private ArrayList<MultiplePayment> mMultiplePayments = new ArrayList<>();

    public static MultipleQRPayFragment newInstance(ArrayList<MultiplePayment> multiplePayments) {
        MultipleQRPayFragment fragment = new MultipleQRPayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra", multiplePayments);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogPayStyle);
        // The saved index is read before the arguments, so generatePay resumes at the same payment
        // after recreation.
        if (savedInstanceState != null) mPaymentIndex = savedInstanceState.getInt("payment_index", 0);

        Bundle arguments = getArguments();
        if (arguments == null) return;
        mMultiplePayments = arguments.getParcelableArrayList("extra");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index of the payment on screen is kept, so the same QR code is shown again after
        // recreation.
        int shown = (mPaymentIndex > 0 && mMultiplePayments.get(mPaymentIndex - 1) == mMultiplePayment)
                ? mPaymentIndex - 1 : mPaymentIndex;
        // Example: with payments A, B and C and A on screen, the index is 1 and entry 0 is A, so 0
        // is saved and A is drawn again.
        outState.putInt("payment_index", shown);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and in that case
        // sizing and the back-key listener are skipped.
        if (dialog == null) return;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = FragmentQrpayBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.toolbar.setTitle("多号卡扫码支付", view1 -> closeDialog());
        generatePay();

        // The check button queries the order of the payment last drawn, at most once every 2
        // seconds.
        RxView.clicks(mBinding.checkBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> orderQuery(mMultiplePayment.getOrderNo()));
    }

    private void generatePay() {
        Timber.i("generatePay: " + " " + mPaymentIndex + " " + "-Size- " + mMultiplePayments.size());
        mMultiplePayment = mMultiplePayments.get(mPaymentIndex);
        final String alipayTitle = "请使用支付宝扫一扫后支付";
        final String wechatTitle = "请使用微信扫一扫后支付";
        // Payment ids 30 and 41 get the WeChat scan prompt; any other id gets the Alipay prompt.
        mBinding.titleTxt.setText((mMultiplePayment.getPaymentId() == 30 || mMultiplePayment.getPaymentId() == 41) ? wechatTitle : alipayTitle);

        String payPkgInfo = "您正在办理：" + mMultiplePayment.getPhoneNo() + "-" + mMultiplePayment.getPackageName();
        mBinding.payInfo.setText(ViewHelper.setPriceColor(payPkgInfo, 6));

        String payAmount = getString(R.string.qr_je, mMultiplePayment.getPreFee());
        mBinding.payAmount.setText(ViewHelper.setPriceColor(payAmount, 3));

        String payUrl = mMultiplePayment.getPayUrl();
        // A payment without a URL gets no QR code and is skipped by recursing to the next index;
        // if it is the last one, the result view opens instead. Example: for [A without URL, B] at
        // index 0, the index becomes 1, B is drawn and the index becomes 2.
        if (InputHelper.isEmpty(payUrl)) {
            if ((mPaymentIndex + 1) == mMultiplePayments.size()) {
                goPayResult();
            } else {
                mPaymentIndex++;
                generatePay();
            }
            return;
        }
        Bitmap code = QrCodeHelper.generate(payUrl);
        // If the QR bitmap cannot be built the index is not advanced, so continuing in the dialog
        // calls generatePay on the same payment again.
        if (code == null) paymentDialog(true, "支付二维码生成异常！");
        else {
            mBinding.qrImage.setImageBitmap(code);
            mPaymentIndex++;
        }
    }

    private void orderQuery(String orderId) {
        showWaitDialog("查询支付结果中...");
        RestProvider.getNormalApiService()
                .orderQuery(orderId)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject orderData = response.getBody();
                        // Only status "2" gives a dialog without a cancel button. Any other
                        // status, and any request failure, gives a dialog with cancel, and
                        // continuing from either one still moves on.
                        if (InputHelper.equals(orderData.get("status").getAsString(), "2")) {
                            paymentDialog(false, mMultiplePayment.getPhoneNo() + "-" + "支付成功！请继续。");
                            return;
                        }
                        paymentDialog(true, mMultiplePayment.getPhoneNo() + "-" + "未支付或支付失败！可以到【我的-消费记录】查看支付结果。（注意：如果继续将会显示下一张号卡的支付二维码，不可返回当前号码进行支付！）");
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        paymentDialog(true, e.getMessage());
                    }
                });
    }

    private void paymentDialog(boolean showCancel, String msg) {
        SharedDialog.show(msg, "继续", () -> {
            // The index equals the size only after the last payment's QR code was drawn, so
            // continuing then opens the result view. For example, with 2 payments and the second
            // one shown, the index is 2.
            if (mPaymentIndex == mMultiplePayments.size()) {
                goPayResult();
            } else {
                generatePay();
            }
            return Unit.INSTANCE;
        }, showCancel ? getString(R.string.cancel) : null, null, this);
    }

    private void goPayResult() {
        StringBuilder sb = new StringBuilder();
        // Every order number is joined, including skipped ones without a URL. Orders O1 and O2
        // give "O1|O2" once the trailing separator is dropped.
        for (MultiplePayment multiplePayment : mMultiplePayments) {
            sb.append(multiplePayment.getOrderNo()).append("|");
        }
        String orderId = InputHelper.toString(sb);
        if (orderId.endsWith("|")) orderId = orderId.substring(0, orderId.length() - 1);
        MultiplePayResultFragment.newInstance(orderId)
                .show(getChildFragmentManager(), MultiplePayResultFragment.class.getName());
    }

    private void closeDialog() {
        String msg = "关闭当前页面前请确认【是否已全部支付成功】或确认【是否需要放弃未支付的订单】";
        // Confirming the prompt goes to the home screen through ActivityHelper.
        SharedDialog.show(msg, "放弃", () -> {
            ActivityHelper.goHome(mActivity);
            return Unit.INSTANCE;
        }, mActivity);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is handled only on key down and is consumed, so closeDialog runs once per press and
        // back never dismisses the dialog. Other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding along with the view, so code that uses mBinding must run between
        // onCreateView and onDestroyView.
        mBinding = null;
    }
}
