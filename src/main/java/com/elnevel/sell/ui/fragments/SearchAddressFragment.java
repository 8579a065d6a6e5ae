package com.elnevel.sell.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elnevel.sell.data.model.SearchAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the installation addresses found by a search (argument
 * "SEARCH_ADDRESS_PARAM"). The pick goes to the {@link SelectedAddressCallBack}.
 */
public class SearchAddressFragment extends DialogFragment {

    private SelectedAddressCallBack mCallBack;

    public interface SelectedAddressCallBack {
        void callback(SearchAddress.OUTDATA.Param result);
    }

    public void setOnSelectedAddressCallBack(SelectedAddressCallBack callBack) {
        mCallBack = callBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<SearchAddress.OUTDATA.Param> params = new ArrayList<>();
        if (getArguments() != null) {
            ArrayList<SearchAddress.OUTDATA.Param> list = getArguments().getParcelableArrayList("SEARCH_ADDRESS_PARAM");
            if (list != null) {
                params.addAll(list);
            }
        }
        String[] names = new String[params.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = params.get(i).getAddressName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(params.isEmpty() ? "未查询到地址" : "请选择安装地址")
                .setNegativeButton("取消", (dialog, which) -> dismissAllowingStateLoss());
        if (names.length > 0) {
            builder.setItems(names, (dialog, which) -> {
                if (mCallBack != null) {
                    mCallBack.callback(params.get(which));
                }
                dismissAllowingStateLoss();
            });
        }
        return builder.create();
    }
}
