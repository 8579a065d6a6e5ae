/*
 * Full-height, non-cancellable dialog that lists the outcome of a multi-number request, built from
 * a JSON string handed to newInstance. The string travels through the arguments Bundle into
 * mBodyJson in onCreate, and the state saver keeps it across recreation. onViewCreated turns each
 * array entry into a MultiplePayResult and hands the list to MultiplePayResultAdapter. No network
 * call is made, so the shared layout's refresh button and payment tip are hidden. The title bar,
 * the Done button and the Back key all leave through closeDialog, which goes to the home screen.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.ui.base.CoreDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MultipleCardResultFragment extends CoreDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Package-private so the state saver in this package can read and write it. It stays unset
     * when the fragment has no arguments.
     */
    String mBodyJson;

    private FragmentMultiplePayResultBinding mBinding;

    public static MultipleCardResultFragment newInstance(String bodyJson) {
        MultipleCardResultFragment fragment = new MultipleCardResultFragment();
        Bundle args = new Bundle();
        args.putString("extra", bodyJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not cancellable, so Back and outside taps don't dismiss the dialog; onKey sends Back to
        // the home screen instead.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogPayStyle);

        if (getArguments() == null) {
            return;
        }

        // A missing "extra" key yields an empty string, not null.
        mBodyJson = getArguments().getString("extra", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This runs in onStart, once getDialog() is non-null; attaching the key listener here
            // is what lets Back reach onKey.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setOnKeyListener(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding lives from here until onDestroyView clears it, and its root becomes the
        // fragment's view.
        mBinding = FragmentMultiplePayResultBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.topbar.setTitle("办理结果", v -> closeDialog());

        // The results are fixed by the JSON passed in, so the refresh action and payment tip of
        // the shared layout stay hidden.
        mBinding.paymentTips.setVisibility(View.GONE);
        mBinding.refreshBtn.setVisibility(View.GONE);

        final MultiplePayResultAdapter adapter = new MultiplePayResultAdapter();
        mBinding.recyclerView.setAdapter(adapter);

        // 返回结果封装
        JsonArray jsonArray = JsonHelper.parse(mBodyJson).getAsJsonArray();

        // mBodyJson must hold a JSON array of objects. Gson's getAsJsonArray and getAsJsonObject
        // throw IllegalStateException for any other shape, which aborts view creation.
        List<MultiplePayResult> resultList = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            JsonObject object = element.getAsJsonObject();
            final String status = JsonHelper.getString(object, "status");

            // Status "0" maps to code "0" with the failure text 办理失败; any other status maps to "5"
            // with the success text 办理成功. For example,
            // {"phoneNo":"p1","status":"1","statusMsg":"ok"} becomes ("p1", "5", "ok", 办理成功).
            MultiplePayResult result = new MultiplePayResult(
                    JsonHelper.getString(object, "phoneNo"),
                    InputHelper.equals(status, "0") ? "0" : "5",
                    JsonHelper.getString(object, "statusMsg"),
                    InputHelper.equals(status, "0") ? "办理失败" : "办理成功"
            );
            resultList.add(result);
        }
        // Replaces the adapter's list with the parsed results, in array order.
        adapter.setNewInstance(resultList);

        // throttleFirst drops further taps for 2 seconds after one gets through, so a double tap
        // calls closeDialog once. AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(mBinding.doneBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> closeDialog());
    }

    private void closeDialog() {
        // Goes to the home screen instead of just dismissing, so the title bar, Done and Back all
        // end the flow the same way.
        ActivityHelper.goHome(mActivity);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the key-down of Back is consumed and sent home. Returning true keeps the dialog
            // from handling it, while key-up and all other keys fall through with false.
            closeDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding along with the view so it isn't held past the view's lifetime; it is
        // valid again only after onCreateView.
        mBinding = null;
    }
}
