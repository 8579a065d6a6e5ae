/*
 * Shows the first-charge payment QR code for an OAO order. onCreate reads "order_no" and
 * "phone_number", builds the screen, and requests a pay URL for that pair, which is then drawn as
 * a QR bitmap. The title bar and the back key both go home instead of returning to earlier
 * screens.
 */
package com.elnevel.sell.ui.modules.oao;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.ActivityOaoResultBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.QrCodeHelper;

public class OAOResultActivity extends BaseFrameActivity {

    /**
     * Package-private so the state saver in this package can reach it.
     */
    String mOaoOrderId;

    private ActivityOaoResultBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity closes before any layout is set.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        // Missing keys default to empty strings, which are still passed to the pay URL request.
        mOaoOrderId = bundle.getString("order_no", "");
        String phoneNumber = bundle.getString("phone_number", "");

        mBinding = ActivityOaoResultBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle("OAO首充", v -> ActivityHelper.goHome(this));

        // The tip uses HTML so that one phrase is shown in a different color.
        CharSequence style = InputHelper.fromHtml("您还可以到&nbsp;<font color='#0089C8'>我的-消费记录</font>&nbsp;查看返回结果");
        mBinding.handlingTips.setText(style);


        getQrUrl(phoneNumber);
    }

    /**
     * Must run after mOaoOrderId is set, because the request pairs it with the phone number. The
     * wait dialog is dismissed on both result paths, and the request is disposed on ON_DESTROY.
     */
    private void getQrUrl(String phoneNumber) {
        showWaitDialog();

        RestProvider.getNormalApiService()
                .getOaoPayUrl(phoneNumber, mOaoOrderId)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> jsonObjectDzgResponse) {
                        dismissWaitDialog();

                        Bitmap bitmap = QrCodeHelper.generate(
                                JsonHelper.getString(jsonObjectDzgResponse.getBody(), "url")
                        );
                        // A null bitmap means no QR code could be built from the "url" value, so
                        // an alert is shown instead of an empty image.
                        if (bitmap == null) {
                            showAlertDialog("支付二维码生成失败！");
                        } else {
                            mBinding.qrImage.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        showErrorDialog(error);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        // Back goes straight home rather than returning to the payment screen.
        ActivityHelper.goHome(this);

        return false;
    }
}
