/*
 * Fragment that takes an 11-character phone number and, on a throttled submit tap, posts it as the
 * phoneNo field of a JSON body to submit1895, then shows a success alert or an error dialog. The
 * view binding is created in onCreateView and cleared in onDestroyView, so code that can run
 * outside the view's lifetime must check it for null, as selected() does. Tapping the input makes
 * it focusable and opens the keyboard, and an IME action makes it non-focusable again, so each tap
 * requests focus afresh. The Rx subscriptions are bound to ON_DESTROY so they are disposed with
 * the fragment.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentOpencard1895Binding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.ImeActionListener;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

public class OpenCard1895Fragment extends Base2Fragment {

    /**
     * View binding, non-null only between onCreateView and onDestroyView.
     */
    private FragmentOpencard1895Binding mBinding;

    /**
     * Creates the fragment with an empty arguments bundle; this class reads no arguments.
     */
    public static OpenCard1895Fragment newInstance() {

        Bundle args = new Bundle();

        OpenCard1895Fragment fragment = new OpenCard1895Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // itself may live on.
        mBinding = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentOpencard1895Binding.inflate(inflater);
        return mBinding.getRoot();
    }

    /**
     * Clears the phone input and may be called when no view exists; the null check returns early
     * then, and any exception from the input view is ignored.
     */
    public void selected() {
        try {
            if (mBinding == null) {
                return;
            }
            mBinding.inputView.setTextTxt(null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the phone shown by the input view each time the fragment comes back to the
        // foreground.
        mBinding.inputView.refreshPhone();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap makes the field focusable again, focuses it and opens the keyboard, which undoes
        // the IME listener below.
        mBinding.inputView.getInputView().setOnClickListener((clickedView) -> {
            mBinding.inputView.getInputView().setFocusable(true);
            mBinding.inputView.getInputView().setFocusableInTouchMode(true);
            mBinding.inputView.getInputView().requestFocus();
            mBinding.inputView.getInputView().findFocus();
            ViewHelper.showKeyboard(mBinding.inputView.getInputView());
        });

        mBinding.inputView.addOnImeActionListener(new ImeActionListener() {
            @Override
            public boolean actionListener(int actionId) {
                // After an IME action the field stops being focusable, which drops its focus until
                // the next tap restores it through the click listener.
                mBinding.inputView.getInputView().setFocusable(false);
                mBinding.inputView.getInputView().setFocusableInTouchMode(true);
                return false;
            }
        });

        // Only the first tap in each one-second window is handled, so rapid taps do not send
        // duplicate requests.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((unit) -> {
                    String value = mBinding.inputView.getInputValue();
                    // Only the length is checked: a 10-character value shows the phone-number
                    // error toast, while any 11-character value goes to submit().
                    if (InputHelper.isEmpty(value) || value.length() != 11)
                        Toaster.show(getString(R.string.error_phone_number));
                    else submit();
                });
    }

    private void submit() {

        // The wait dialog shown here is dismissed in both the success and the failure callback.
        showWaitDialog();
        JsonObject object = new JsonObject();
        // The input is read again here, so the body carries whatever the field holds when submit()
        // runs.
        object.addProperty("phoneNo", mBinding.inputView.getInputValue());
        RestProvider.getNormalApiService().submit1895(RestConstant.parseJson(object))
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse resp) {
                        dismissWaitDialog();

                        showAlertDialog("恭喜，激活成功。", true);
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t);
                    }
                });
    }

}
