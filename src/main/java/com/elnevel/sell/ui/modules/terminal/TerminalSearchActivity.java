/*
 * Lets the user search a paged product list for the user's city channel, pick one row and return
 * it to the caller as the activity result. onCreate wires the list, pull-to-refresh, the search
 * button and the keyboard search action to loadDatas. loadDatas builds the query from mKeywords
 * and mPageIndex, then replaces or appends adapter rows when the response arrives. onItemClick
 * keeps one row selected and records its position in lastCheckedPosition, which the OK button
 * reads. A fresh first-page result resets that position to -1.
 */
package com.elnevel.sell.ui.modules.terminal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.data.dao.Sales;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

/**
 * 搜索商品
 */
public class TerminalSearchActivity extends BaseFrameActivity implements OnItemClickListener {
    private AppCompatEditText mEditSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mSelectRecycler;
    private TerminalAdapter mSelectAdapter;
    /**
     * 1-based page of the latest request. Load-more increments it and rolls it back when that
     * request fails.
     */
    private int mPageIndex = 1;
    /**
     * Search text sent as the keywords parameter, and left out of the query when empty.
     */
    private String mKeywords = "";
    private String cityChannelId;
    /**
     * Adapter position of the chosen row, or -1 when nothing is chosen.
     */
    private int lastCheckedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_search);
        setToolbarTitle("请选择终端");
        // Sent as groupid on every query.
        cityChannelId = UserCache.get().getCmccParam().CityChannelId;
        // The caller's "extra" string fills the search box and drives the first load.
        mKeywords = getIntent().getStringExtra("extra");
        // When set, nothing loads at once: the list is hidden and the box gets focus with the
        // keyboard up, so the user types first.
        boolean retry_search = getIntent().getBooleanExtra("retry_search", false);
        mEditSearch = findViewById(R.id.edit_search);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSelectRecycler = findViewById(R.id.recycler_view);
        mSelectRecycler.setLayoutManager(new LinearLayoutManager(this));
        mSelectAdapter = new TerminalAdapter();
        mSelectAdapter.setOnItemClickListener(this);
        mSelectRecycler.setAdapter(mSelectAdapter);
        BaseLoadMoreModule loadMoreModule = mSelectAdapter.getLoadMoreModule();
        // Scrolling to the list end asks for the next page through loadDatas(true).
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMore(true);
        loadMoreModule.setOnLoadMoreListener(() -> loadDatas(true));

        // Pull-to-refresh restarts at page 1 with mKeywords, not with whatever the box currently
        // shows.
        mSwipeRefreshLayout.setOnRefreshListener(() -> loadDatas(false));
        mEditSearch.setText(mKeywords);
        if (!retry_search) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Setting the spinner in code doesn't fire the refresh listener, so the first load is
            // called directly.
            mSwipeRefreshLayout.setRefreshing(true);
            loadDatas(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            mEditSearch.setFocusable(true);
            mEditSearch.setFocusableInTouchMode(true);
            mEditSearch.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Confirm needs a prior row tap; otherwise a toast asks the user to choose.
            if (lastCheckedPosition < 0) {
                toast("请选择所需办理的终端");
            } else {
                // If no item exists at the saved position, the screen stays open.
                Sales.ListBean item = mSelectAdapter.getItem(lastCheckedPosition);
                if (item != null) {
                    Intent intent = new Intent();
                    // The chosen bean goes back under "extra", the same key used for the incoming
                    // keywords.
                    intent.putExtra("extra", item);
                    setResult(Activity.RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
        });
        // The search button and the keyboard search action share these steps: take the box text as
        // the new keywords, hide the keyboard, show the wait dialog and reload page 1.
        findViewById(R.id.terminal_search).setOnClickListener(v -> {
            mKeywords = InputHelper.toString(mEditSearch);
            ViewHelper.hideKeyboard(v);
            showWaitDialog();
            loadDatas(false);
        });
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mKeywords = InputHelper.toString(mEditSearch);
                ViewHelper.hideKeyboard(v);
                showWaitDialog();
                loadDatas(false);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        // Clearing every flag first keeps at most one row selected, and it means the toggle below
        // always selects the tapped row.
        for (Sales.ListBean bean : mSelectAdapter.getData()) {
            bean.setSelected(false);
        }

        Sales.ListBean item = mSelectAdapter.getItem(position);
        item.setSelected(!item.isSelected());
        lastCheckedPosition = position;
        // A full rebind removes the old highlight as well as drawing the new one.
        mSelectAdapter.notifyDataSetChanged();
        // This changes only the box text, not mKeywords, so a later refresh still uses the earlier
        // keywords until Search is pressed.
        mEditSearch.setText(item.getName());
    }

    private void loadDatas(boolean isLoadMore) {
        // After pages 1 and 2 have loaded, load-more asks for page 3; any other call restarts at
        // page 1.
        if (isLoadMore) {
            mPageIndex += 1;
        } else {
            mPageIndex = 1;
        }
        Map<String, Object> param = new ArrayMap<>();
        param.put("pageindex", mPageIndex);
        param.put("pagesize", 20);
        param.put("sequence", 0);
        param.put("sort", 0);
        param.put("groupid", cityChannelId);
        param.put("filter", 0);
        param.put("product_type", 0);
        // With empty keywords the whole list for the channel is requested.
        if (!InputHelper.isEmpty(mKeywords)) {
            param.put("keywords", mKeywords);
        }
        DzgProvider.getDzgRestService().QueryAllProductList(param)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<Sales>>() {

                    @Override
                    public void successfully(DzgResponse<Sales> response) {
                        dismissWaitDialog();
                        // Undoes the visible-keyboard mode chosen for retry_search.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mSelectRecycler.setVisibility(View.VISIBLE);
                        // A fresh load drops old rows and resets the selection before adding new
                        // rows, while load-more only appends.
                        if (mPageIndex == 1 && !isLoadMore) {
                            mSelectAdapter.getData().clear();
                            lastCheckedPosition = -1;
                            mSelectAdapter.notifyDataSetChanged();
                        }
                        mSelectAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Ends the footer's loading state; loadMoreEnd below then marks that no
                        // pages remain.
                        mSelectAdapter.getLoadMoreModule().loadMoreComplete();
                        List<Sales.ListBean> salesList = response.body().getList();
                        // An empty page ends paging during load-more, but on a fresh search it
                        // hides the list and shows a no-product toast.
                        if (salesList != null && !salesList.isEmpty()) {
                            mSelectAdapter.addData(salesList);
                            mSelectRecycler.setVisibility(View.VISIBLE);
                        } else {
                            if (isLoadMore) {
                                mSelectAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mSelectRecycler.setVisibility(View.GONE);
                                toast(getString(R.string.no_product));
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        mSelectAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (isLoadMore) {
                            // Undoing the increment makes the next load-more ask for the same page
                            // again.
                            mPageIndex -= 1;
                            mSelectAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (mSelectAdapter != null) {
                            // After a failed refresh, rows loaded earlier stay shown; with no rows
                            // the list is hidden.
                            if (mSelectAdapter.getItemCount() > 1) {
                                mSelectRecycler.setVisibility(View.VISIBLE);
                            } else {
                                mSelectRecycler.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
