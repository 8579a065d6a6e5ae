/*
 * Shows a paged product list from the server that the user can sort, filter and search, with
 * pull-to-refresh, load-more and a category popup. The launching intent's extras set the title and
 * product_type, and bindEvenListener then wires the search box, the two sort headers and the
 * category row, builds the adapter and starts the first refresh unless product_type is -1. Every
 * user action changes some of the shared query fields (sequence, sort, filter, mKeywords) and
 * calls doHttpData, which builds the request from all of them, so each choice stays in effect for
 * later requests. doHttpData owns mPageIndex: a fresh load resets it to 1 and clears the list,
 * load-more advances it without clearing, and a failed load-more steps it back. Tapping a row
 * opens ProductDetailsActivity with that product's id.
 */
package com.elnevel.sell.ui.activitys;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Sales;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.ProductAdapter;
import com.elnevel.sell.ui.delegate.SalesListDelegate;
import com.elnevel.sell.ui.widget.HorizontalDividerItemDecoration;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's item click callback itself, so row taps arrive in onItemClick below.
 */
public class SalesListAcitivity extends BaseFrameActivity<SalesListDelegate> implements ProductAdapter.OnItemClickListener {

    private DataManager mDataManager;
    private ProductAdapter mAdapter;
    /**
     * Page of the current request, starting at 1; doHttpData sets it for each request and steps it
     * back when a load-more fails.
     */
    private int mPageIndex = 1;
    /**
     * Keyword sent with every request while non-empty; only the search button or the keyboard
     * search action replace it, so a search stays applied across sorting, filtering and refreshes.
     */
    private String mKeywords = "";
    /**
     * Sort direction sent to the server; it copies saleSequence or priceSequence from whichever
     * sort header was tapped last.
     */
    private int sequence = 0;
    /**
     * Sort key sent to the server: 2 after the sales header is tapped, 1 after the price header, 0
     * until either is tapped.
     */
    private int sort = 0;
    /**
     * Category filter sent to the server: 0 for the all row, 2 for the pure phone row, 1 for the
     * contract phone row.
     */
    private int filter = 0;
    /**
     * Product type from the launching intent, 0 when absent; -1 skips the automatic first load and
     * changes the empty-result message, and is sent to the server as 0.
     */
    private int product_type = 0;
    /**
     * Per-header toggle states, kept apart so each header flips from its own last value rather
     * than from the shared sequence.
     */
    private int saleSequence = 0;
    private int priceSequence = 0;
    /**
     * Category popup, built on first open and reused; the row views below are set only at that
     * point, and only the popup's own rows use them.
     */
    private PopupWindow mPopWindow;
    private TextView mTvAllSort;
    private ImageView mIvAllSort;
    private TextView mTvPurePhoone;
    private ImageView mIvPurePhoone;
    private TextView mTvContractPhoone;
    private ImageView mIvContractPhoone;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page's resume to the statistics service, paired with the pause report in
        // onPause.
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        // Order matters: initTitle reads product_type before initValue checks it, and
        // initRecyclerView creates mAdapter and the refresh listener before initValue can start
        // the first load.
        super.bindEvenListener(savedInstanceState);
        initTitle();
        initListener();
        initRecyclerView();
        initValue();
    }

    @Override
    protected Class<SalesListDelegate> getDelegateClass() {
        return SalesListDelegate.class;
    }

    /**
     * The title comes from the title extra and falls back to a fixed default when it is missing or
     * empty; product_type is read from the same extras.
     */
    private void initTitle() {
        String title = "";
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            product_type = bundle.getInt("product_type", 0);
            title = bundle.getString("title");
        }

        if (TextUtils.isEmpty(title)) {
            setToolbar("终端列表");
        } else {
            setToolbar(title);
        }
    }

    private void initListener() {
        initSearchKey();

        // The search button refuses an empty box with a toast; otherwise it hides the keyboard and
        // runs a fresh page-1 load with the new keyword.
        viewDelegate.mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mKeywords = viewDelegate.getEdKey();
                if (TextUtils.isEmpty(mKeywords)) {
                    showToast(getString(R.string.SalesActivity_search_hint));
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    doHttpData(false);
                }
            }
        });

        viewDelegate.mLlSortCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryPopWindow(view);
            }
        });

        // Each tap flips saleSequence between 0 and 1, shows the matching icon, then makes it the
        // active order with sort key 2. Example: the first tap sets saleSequence to 1, shows the
        // low icon and sends sort 2 with sequence 1; a second tap sends sequence 0 with the high
        // icon.
        viewDelegate.mLlSortSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageIndex = 1;
                if (saleSequence == 0) {
                    saleSequence = 1;
                    viewDelegate.mIvSortSale.setBackground(ContextCompat.getDrawable(SalesListAcitivity.this, R.mipmap.conmon_sort_low));
                } else {
                    saleSequence = 0;
                    viewDelegate.mIvSortSale.setBackground(ContextCompat.getDrawable(SalesListAcitivity.this, R.mipmap.conmon_sort_high));
                }
                sequence = saleSequence;
                sort = 2;
                doHttpData(false);
            }
        });

        // Same toggle for price with sort key 1; priceSequence keeps its own state, so switching
        // headers resumes from that header's last direction, not the other's.
        viewDelegate.mLlSortPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageIndex = 1;
                if (priceSequence == 0) {
                    priceSequence = 1;
                    viewDelegate.mIvSortPrice.setBackground(ContextCompat.getDrawable(SalesListAcitivity.this, R.mipmap.conmon_sort_low));
                } else {
                    priceSequence = 0;
                    viewDelegate.mIvSortPrice.setBackground(ContextCompat.getDrawable(SalesListAcitivity.this, R.mipmap.conmon_sort_high));
                }
                sequence = priceSequence;
                sort = 1;
                doHttpData(false);
            }
        });
    }

    private void initSearchKey() {
        // Unlike the button, the keyboard search action accepts an empty box: mKeywords becomes
        // empty, the keyword parameter is dropped and the list reloads without a keyword.
        viewDelegate.mEdputKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeywords = viewDelegate.getEdKey();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    doHttpData(false);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void initValue() {
        mDataManager = new DataManager();
        // With product_type -1 the screen opens empty and loads only once the user searches,
        // sorts, picks a category or pulls to refresh.
        if (product_type != -1) {
            viewDelegate.mSwipeRefreshLayout2.startRefresh();
        }

    }

    private void initRecyclerView() {
        // Transparent dividers of size 8 only add spacing between rows.
        viewDelegate.mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).size(8).build());
        mAdapter = new ProductAdapter(this);
        mAdapter.setOnItemClickListener(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);

        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(final SwipeRefreshLayout2 refreshLayout) {
                // Both callbacks wait 500 ms on the list's handler before loading; refresh asks
                // for page 1 and load-more for the next page.
                viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doHttpData(false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final SwipeRefreshLayout2 refreshLayout) {
                viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doHttpData(true);
                    }
                }, 500);
            }
        });
    }

    private void showCategoryPopWindow(View rootview) {
        if (mPopWindow == null) {
            // The list is passed only to resolve layout params; attachToRoot false keeps the popup
            // content out of the list itself.
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_category_popwindow, viewDelegate.mRecyclerView, false);
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setContentView(contentView);
            RelativeLayout rlAllSort = (RelativeLayout) contentView.findViewById(R.id.rl_all_sort);
            RelativeLayout rlPurePhone = (RelativeLayout) contentView.findViewById(R.id.rl_pure_phone);
            RelativeLayout rlContractPhone = (RelativeLayout) contentView.findViewById(R.id.rl_contract_phone);
            mTvAllSort = (TextView) contentView.findViewById(R.id.tv_all_sort);
            mIvAllSort = (ImageView) contentView.findViewById(R.id.iv_all_sort);
            mTvPurePhoone = (TextView) contentView.findViewById(R.id.tv_pure_phone);
            mIvPurePhoone = (ImageView) contentView.findViewById(R.id.iv_pure_phone);
            mTvContractPhoone = (TextView) contentView.findViewById(R.id.tv_contract_phone);
            mIvContractPhoone = (ImageView) contentView.findViewById(R.id.iv_contract_phone);
            rlAllSort.setOnClickListener(mlistener);
            rlPurePhone.setOnClickListener(mlistener);
            rlContractPhone.setOnClickListener(mlistener);
            mPopWindow.setFocusable(true);
            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(true);
            // On older platform versions a popup handles outside touches only when it has a
            // background, hence the empty drawable.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setTouchInterceptor(new View.OnTouchListener() {

                // Close the popup when touched outside of it
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mPopWindow.dismiss();
                        // Returning true consumes the outside touch, so it does not also reach the
                        // screen underneath.
                        return true;
                    }
                    return false;
                }
            });
        }
        // Drops down under the tapped category row; later opens reuse the same window and keep the
        // last highlighted row.
        mPopWindow.showAsDropDown(rootview, 0, 0);

    }

    /**
     * Each row highlights itself, copies its label into the category bar, sets filter and reloads
     * page 1, then closes the popup. The other query fields are left alone, so a category change
     * keeps the current sort and keyword.
     */
    private View.OnClickListener mlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_all_sort:
                    changeSelectState(R.id.rl_all_sort);
                    viewDelegate.mTvShowCategory.setText(mTvAllSort.getText());
                    mPageIndex = 1;
                    filter = 0;
                    doHttpData(false);
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    break;
                case R.id.rl_pure_phone:
                    changeSelectState(R.id.rl_pure_phone);
                    viewDelegate.mTvShowCategory.setText(mTvPurePhoone.getText());
                    mPageIndex = 1;
                    filter = 2;
                    doHttpData(false);
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    break;
                case R.id.rl_contract_phone:
                    changeSelectState(R.id.rl_contract_phone);
                    viewDelegate.mTvShowCategory.setText(mTvContractPhoone.getText());
                    mPageIndex = 1;
                    filter = 1;
                    doHttpData(false);
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * Builds the request from all shared query fields, so a caller only sets the fields it changes
     * before calling. Example: after three pages, load-more asks for page 4, while a tap on a sort
     * header resets to page 1 and replaces the list.
     */
    private void doHttpData(final boolean isLoadMore) {

        if (isLoadMore) {
            mPageIndex++;
        } else {
            mPageIndex = 1;
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("pageindex", mPageIndex);
        params.put("pagesize", 10);
        params.put("sequence", sequence);
        params.put("sort", sort);
        // The group id is read from the current user data on each request rather than stored here.
        params.put("groupid", UserUtils.getCmccParam().getCityChannelId());
        params.put("filter", filter);
        // Negative types are never sent. The field itself keeps its value, so later checks still
        // see the type the screen was opened with.
        params.put("product_type", product_type < 0 ? 0 : product_type);
        if (!TextUtils.isEmpty(mKeywords))
            params.put("keywords", mKeywords);

        // bindUntilEvent ties the subscription to DESTROY, so its callbacks stop once the activity
        // is destroyed.
        mDataManager.QueryAllProductList(params)
                .compose(this.<CommonResponse<Sales>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<Sales>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(CommonResponse<Sales> salesCommonResponse) {
                        if (viewDelegate != null) {

                            // Only a fresh page-1 load clears the adapter first; load-more results
                            // are handed to refresh without clearing.
                            if (mPageIndex == 1 && !isLoadMore) {
                                mAdapter.clear();
                            }

                            // Both indicators are stopped whatever gesture started the request, so
                            // neither is left spinning.
                            viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                            viewDelegate.mSwipeRefreshLayout2.finishLoadMore();

                            Sales data = salesCommonResponse.getData();
                            List<Sales.ListBean> results = data.getList();
                            int size = results.size();

                            // Rows are shown when the page has items, with the base url set before
                            // the rows are passed in. An empty load-more only reports the end of
                            // the list and keeps what is shown; an empty fresh load hides the
                            // list, with a message that depends on whether product_type is -1.
                            if (!results.isEmpty() && size > 0) {
                                mAdapter.setBaseUrl(data.getBase_url());
                                mAdapter.refresh(results);
                                viewDelegate.mLlOrder.setVisibility(View.VISIBLE);
                                viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
                            } else if (isLoadMore) {
                                showSnackbar(viewDelegate.mRecyclerView, "没有更多商品了");
                            } else {
                                viewDelegate.mRecyclerView.setVisibility(View.GONE);
                                if (product_type != -1) {
                                    showSnackbar(viewDelegate.mRecyclerView, "没有更多商品了");
                                } else {
                                    showSnackbar(viewDelegate.mRecyclerView, "对不起，没有您想要的商品");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        String errorMsg = t.getMessage();
                        // A failed load-more steps the page back, so the next load-more asks for
                        // the same page again: page 3 shown, load-more tries 4, fails and returns
                        // to 3, and the next try asks for 4 again.
                        if (isLoadMore) mPageIndex--;
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        if (viewDelegate != null && mAdapter != null) {
                            // When rows already exist, a parse error whose message says an array
                            // was expected but a string came changes nothing on screen. Otherwise
                            // the list and the order bar are shown only if the adapter holds more
                            // than one item; with exactly one item both are hidden.
                            if (mAdapter.getItemCount() > 1 && errorMsg != null && errorMsg.startsWith("java.lang.IllegalStateException: Expected BEGIN_ARRAY but was STRING")) {
                                // leave the list that is already shown untouched
                            } else {
                                if (mAdapter.getItemCount() > 1) {
                                    viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
                                    viewDelegate.mLlOrder.setVisibility(View.VISIBLE);
                                } else {
                                    viewDelegate.mRecyclerView.setVisibility(View.GONE);
                                    viewDelegate.mLlOrder.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Highlights the chosen row in the primary colour with its icon visible and resets the other
     * two; only the three popup row ids are handled, and any other id changes nothing. It uses the
     * popup's row views, so it works only after showCategoryPopWindow has built them.
     */
    private void changeSelectState(int viewId) {
        switch (viewId) {
            case R.id.rl_all_sort:
                mTvAllSort.setTextColor(ContextCompat.getColor(this,R.color.primary));
                mTvPurePhoone.setTextColor(ContextCompat.getColor(this,R.color.text_default));
                mTvContractPhoone.setTextColor(ContextCompat.getColor(this,R.color.text_default));
                mIvAllSort.setVisibility(View.VISIBLE);
                mIvPurePhoone.setVisibility(View.GONE);
                mIvContractPhoone.setVisibility(View.GONE);
                break;
            case R.id.rl_pure_phone:
                mTvAllSort.setTextColor(ContextCompat.getColor(this, R.color.text_default));
                mTvPurePhoone.setTextColor(ContextCompat.getColor(this, R.color.primary));
                mTvContractPhoone.setTextColor(ContextCompat.getColor(this, R.color.text_default));
                mIvAllSort.setVisibility(View.GONE);
                mIvPurePhoone.setVisibility(View.VISIBLE);
                mIvContractPhoone.setVisibility(View.GONE);
                break;
            case R.id.rl_contract_phone:
                mTvAllSort.setTextColor(ContextCompat.getColor(this, R.color.text_default));
                mTvPurePhoone.setTextColor(ContextCompat.getColor(this, R.color.text_default));
                mTvContractPhoone.setTextColor(ContextCompat.getColor(this, R.color.primary));
                mIvAllSort.setVisibility(View.GONE);
                mIvPurePhoone.setVisibility(View.GONE);
                mIvContractPhoone.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onItemClick(View view, Sales.ListBean item, int position) {
        // Opens the detail screen with the row's id passed as a string under the id key; position
        // is not used.
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(item.getId()));
        JumpUtils.openActivity(view, ProductDetailsActivity.class, bundle);
    }

}
