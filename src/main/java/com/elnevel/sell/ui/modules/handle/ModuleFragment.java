/*
 * Shows one group of module shortcuts as a horizontally paged grid inside the outer pager. The
 * module list arrives in the "extra" argument and is filtered before it sizes the grid. The column
 * count depends on tablet versus phone, and the row count and pixel height follow from the item
 * count. The layout manager reports the page count and the selected page through PageListener,
 * which drives a progress indicator. Taps pass the item's fields to GoModuleImpl.
 */
package com.elnevel.sell.ui.modules.handle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elnevel.sell.databinding.FragmentModule2Binding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.pagergrid.PagerGridLayoutManager;
import com.lorritia.core.provider.pagergrid.PagerGridSnapHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.evernote.android.state.State;
import com.obmemex.model.ModuleItem;
import com.obmemex.shared.helper.AdaptiveSpacingItemDecoration;

import java.util.ArrayList;

public class ModuleFragment extends Base2Fragment implements PagerGridLayoutManager.PageListener {

    private FragmentModule2Binding mBinding;
    /**
     * Starts empty so the view code has a list when no arguments exist. onCreate replaces it with
     * the argument list.
     */
    private ArrayList<ModuleItem> mModules = new ArrayList<>();
    /**
     * The matching StateSaver class writes these three ints to saved state and reads them back.
     */
    @State
    int mColumnsSize, mPageIndex, mPagerCount;
    private GoModuleImpl mGoModuleImpl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null)
            return;
        mModules = arguments.getParcelableArrayList("extra");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view hierarchy while the fragment itself may stay
        // alive.
        mBinding = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentModule2Binding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGoModuleImpl = new GoModuleImpl(mActivity);
        // Items whose remark matches the fixed link, ignoring case, are removed unless isZhuangWei
        // is true. This runs before sizing, so rows and height count only the shown items.
        mModules.removeIf(module -> !UserPrefs.isZhuangWei() && InputHelper.equalsIgnoreCase(module.getRemark(), "dzg://zwsx"));
        mBinding.recyclerView.addItemDecoration(new AdaptiveSpacingItemDecoration(10, true));
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        // On each press, asks the parent chain not to intercept, so horizontal swipes page this
        // grid rather than the outer pager. Returning false leaves the events to the RecyclerView.
        mBinding.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewParent parent = rv.getParent();
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // This must be set before calculateHeight, which compares the item count with it.
        mColumnsSize = AppHelper.isTablet() ? 6 : 5;
        ViewGroup.LayoutParams layoutParams = mBinding.recyclerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = calculateHeight();
        mBinding.recyclerView.setLayoutParams(layoutParams);
        // 1: horizontal paging
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(mContext, calculateRows(), mColumnsSize, 1);
        layoutManager.setPageListener(this);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        // A SnapHelper will not attach while a fling listener is already set, so the listener is
        // cleared first.
        mBinding.recyclerView.setOnFlingListener(null);
        new PagerGridSnapHelper().attachToRecyclerView(mBinding.recyclerView);

        ModulesAdapter adapter = new ModulesAdapter(Glide.with(this));
        adapter.setOnItemClickListener((a, itemView, position) -> {
            ModuleItem item = adapter.getItem(position);
            if (item == null)
                return;
            mGoModuleImpl.goModule(item.isSupportAuth(), item.getModuleGroupId(), item.getGroupName(), item.getName(), item.getRemark(), String.valueOf(item.getId()), item.getLinkUrl());
        });
        mBinding.recyclerView.setAdapter(adapter);

        adapter.setNewInstance(mModules);
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        mPagerCount = pageSize;
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // The index is stored one-based so the last page reaches 100 percent. For example, index 1
        // of 3 pages gives 2/3*100 = 66 after int truncation.
        mPageIndex = pageIndex + 1;

        float percent = (float) mPageIndex / mPagerCount * 100;
        mBinding.linearIndicator.setProgressCompat((int) percent, true);
    }

    /**
     * 计算 RecyclerView 显示几行
     *
     * @return 行数
     */
    private int calculateRows() {
        // On a phone, 5 or fewer items fit one row and 6 or more use 2 rows. On a tablet, up to 6
        // items fit one row and more use 3 rows.
        if (mModules.size() <= (AppHelper.isTablet() ? 6 : 5)) return 1;
        return AppHelper.isTablet() ? 3 : 2;
    }

    /**
     * 计算 RecyclerView 高度
     *
     * @return RecyclerView height
     */
    private int calculateHeight() {
        if (mModules == null)
            return ViewHelper.dip2px(mContext, 168);
        int size = mModules.size();
        // Examples: a phone with 3 items gives 85dp, and a phone with 8 items skips this block and
        // gives 168dp. A tablet with 4 items gives 96dp, and a tablet with 9 items gives 296dp.
        if (AppHelper.isTablet() || size <= mColumnsSize) {
            if (size <= mColumnsSize)
                return ViewHelper.dip2px(mContext, AppHelper.isTablet() ? 96 : 85);

            if (AppHelper.isTablet() || size > 10) {
                return ViewHelper.dip2px(mContext, AppHelper.isTablet() ? 296 : 240);
            }

            return ViewHelper.dip2px(mContext, 170);
        }

        return ViewHelper.dip2px(mContext, 168);
    }
}
