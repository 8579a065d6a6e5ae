/*
 * Shows a bottom dialog with two fee choices: a zero amount formatted through fee_unit, and the
 * fee passed to newInstance. That fee travels in the arguments bundle under "extra" and is read in
 * onCreate, before onViewCreated builds the list. Tapping a row makes it the only selected one and
 * remembers it. Confirm passes that item's fee, and whether it equals the zero amount, to the
 * ReduceFreeSelected set through addReduceFreeCallBack, then dismisses.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.BottomFeeFragmentBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.ui.base.BottomDialogFragment;
import com.obmemex.model.FeeItem;

import java.util.ArrayList;
import java.util.List;

public class BottomFeeFragment extends BottomDialogFragment {

    private BottomFeeFragmentBinding mBinding;
    /**
     * Fee text from the arguments; it stays null if no arguments were set.
     */
    private String mPreFee;
    /**
     * The last tapped row; it is null until the user taps one, and in that case confirm only
     * dismisses.
     */
    private FeeItem mSelectItem;
    private ReduceFreeSelected mReduceFreeSelected;

    public static BottomFeeFragment newInstance(@NonNull String fee) {
        BottomFeeFragment feeFragment = new BottomFeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra", fee);
        feeFragment.setArguments(bundle);
        return feeFragment;
    }

    public void addReduceFreeCallBack(ReduceFreeSelected callBack) {
        this.mReduceFreeSelected = callBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        mPreFee = getArguments().getString("extra", "");
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        mBinding = BottomFeeFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<FeeItem> fees = new ArrayList<>();
        fees.add(new FeeItem(getString(R.string.fee_unit, "0.00")));
        fees.add(new FeeItem(mPreFee));

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final BottomFeeAdapter adapter = new BottomFeeAdapter();
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setNewInstance(fees);
        adapter.setOnItemClickListener((qaAdapter, itemView, i) -> {
            // Tapping an already selected row changes nothing. Otherwise every item is cleared
            // first so only the tapped one ends up selected, and notifyDataSetChanged rebinds all
            // rows so their radio icons are redrawn.
            mSelectItem = fees.get(i);
            if (!mSelectItem.getSelected()) {
                for (FeeItem fee : fees) {
                    fee.setSelected(false);
                }
                mSelectItem.setSelected(true);

                adapter.notifyDataSetChanged();
            }
        });

        mBinding.confirmBtn.setOnClickListener(v -> {
            if (mSelectItem != null && mReduceFreeSelected != null) {
                // isReduceFee is true whenever the chosen text matches the formatted zero fee,
                // including when the passed-in fee itself is that same text.
                mReduceFreeSelected.selected(mSelectItem.getFee(), InputHelper.equals(mSelectItem.getFee(), getString(R.string.fee_unit, "0.00")));
            }
            // Dismisses even when no choice or callback exists, and also after the host's state
            // has been saved.
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped to let go of the destroyed
        // views.
        mBinding = null;
        super.onDestroyView();
    }

    public interface ReduceFreeSelected {
        /**
         * 费用页面信息
         *
         * @param fee         费用
         * @param isReduceFee 是否选择了 0.00 的费用
         */
        void selected(String fee, boolean isReduceFee);
    }
}
