/*
 * Full-height, non-cancellable dialog that asks the server for the results of a batch of orders
 * and lists them. newInstance passes the order-ids string through the arguments into mOrders.
 * onViewCreated wires the buttons and calls orderQuery, which sends {"orderIds": mOrders}, keeps
 * the returned items that carry a pay status code, and records a paid item's number in mPayPhone.
 * mPayPhone then decides whether the web-entry button shows and supplies its URL. Refresh reruns
 * the query; Done, the title bar and Back all go home.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.elnevel.sell.databinding.FragmentMultiplePayResultBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.lorritia.core.data.dao.MultiplePayResult;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.CoreDialogFragment;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MultiplePayResultFragment extends CoreDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Package-private so the state saver can reach it; it is sent unchanged as the orderIds
     * property.
     */
    String mOrders;

    private FragmentMultiplePayResultBinding mBinding;
    private MultiplePayResultAdapter mAdapter;

    /**
     * Set only from a query result whose pay status is "2"; the web-entry button's visibility
     * check and its URL both read it.
     */
    String mPayPhone;

    public static MultiplePayResultFragment newInstance(String orders) {
        MultiplePayResultFragment fragment = new MultiplePayResultFragment();
        Bundle args = new Bundle();
        args.putString("extra", orders);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back can't dismiss the dialog; onKey sends it home instead.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogPayStyle);

        if (getArguments() == null) {
            return;
        }

        // A missing "extra" key yields an empty string.
        mOrders = getArguments().getString("extra", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setOnKeyListener(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = FragmentMultiplePayResultBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.topbar.setTitle("办理结果", v -> closeDialog());
        // Characters 6 to 12 spell 我的-消费记录 and index 13 is a space, so the colour lands on that
        // menu path whether the end index is inclusive or not.
        mBinding.paymentTips.setText(ViewHelper.setSpanColor("您还可以到 我的-消费记录 查看返回结果", 6, 13, Color.parseColor("#0089C8")));

        mAdapter = new MultiplePayResultAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);

        // Each tap reruns orderQuery, at most once per 2 seconds, and the subscription ends at
        // ON_DESTROY.
        RxView.clicks(mBinding.refreshBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> orderQuery());

        RxView.clicks(mBinding.doneBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> closeDialog());

        // The URL is built from mPayPhone as it stands at tap time. The button is made visible
        // only once a paid number is known.
        RxView.clicks(mBinding.rhBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> ActivityHelper.goWeb(mActivity, H5Helper.parseWebUrl("/mixBusinessAcceptance?qryType=b2&phoneNo=" + mPayPhone)));

        // Every time the view is created, a query starts, including after recreation.
        orderQuery();
    }

    private void orderQuery() {
        // The wait dialog is closed in both successfully and failed.
        showWaitDialog("查询结果中...");
        JsonObject object = new JsonObject();
        // The ids string is sent as a single property and is neither split nor parsed here.
        object.addProperty("orderIds", mOrders);
        RestProvider.getNormalApiService().queryOrderList(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<MultiplePayResult>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<MultiplePayResult>> response) {
                        dismissWaitDialog();

                        List<MultiplePayResult> data = new ArrayList<>();

                        for (MultiplePayResult item : response.getBody()) {
                            // Items with no pay status code are dropped, so the adapter never sees
                            // them.
                            if (InputHelper.isEmpty(item.getPayStatusCode())) {continue;}

                            data.add(item);
                            // If several items have code "2", the last one in response order wins.
                            // mPayPhone isn't cleared first, so a query with no paid item keeps
                            // any earlier value. For example, [A(""), B("2"), C("3")] lists B and
                            // C and sets mPayPhone to B's number.
                            if (InputHelper.equals(item.getPayStatusCode(), "2")) {
                                mPayPhone = item.getHandleNumber();
                            }
                        }

                        mAdapter.setNewInstance(data);
                        // The web-entry button shows only when a paid number is known.
                        mBinding.rhBtn.setVisibility(InputHelper.isEmpty(mPayPhone) ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // On failure the list keeps its previous contents and the error goes to
                        // the shared error dialog.
                        showErrorDialog(throwable);
                    }
                });
    }

    private void closeDialog() {
        // Goes to the home screen for the title bar, Done and Back alike.
        ActivityHelper.goHome(mActivity);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the key-down of Back is consumed and sent home; key-up and other keys return
            // false.
            closeDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding with the view; it is valid again only after onCreateView.
        mBinding = null;
    }
}
