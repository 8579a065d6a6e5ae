/*
 * Runs a paged keyword search from an input box and shows the results in a refreshable list. The
 * search button and the keyboard search action both capture the keywords and start a fresh query
 * at page one. Pull-to-refresh repeats the query and load-more asks for the next page, both after
 * a 500 ms delay. doHttpData is the single path to the server: it sets the page counter, sends the
 * request, then clears, fills or hides the list on the reply.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Data;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.DataAdapter;
import com.elnevel.sell.ui.delegate.DataSearchDelegate;
import com.elnevel.sell.ui.widget.HorizontalDividerItemDecoration;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.UserUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.Map;

/**
 * 数据搜索
 */

public class DataSearchActivity extends BaseFrameActivity<DataSearchDelegate> {

    /**
     * Page counter shared by every request: reset to 1 for a fresh query and raised by one for
     * each load-more.
     */
    private int mPageIndex = 1;
    private DataManager mDataManager;
    private DataAdapter mAdapter;

    /**
     * Null until the first search, so a pull-to-refresh before that sends null keywords. Refresh
     * always reuses the last captured text, not whatever is in the box now.
     */
    private String mKeywords = null;

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("");
        viewDelegate.mLlDosearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击搜索按钮以后 关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before reading the text and sending the query, so the
                // wait dialog and results are not covered.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mKeywords=viewDelegate.getEdKey();
                doHttpData(false);
            }
        });
        mDataManager = new DataManager();
        viewDelegate.mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .size(8)
                .build());
        mAdapter = new DataAdapter(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);

        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                // The 500 ms post pushes the request back so the refresh animation can show before
                // the wait dialog appears.
                viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doHttpData(false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(SwipeRefreshLayout2 refreshLayout) {
                viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doHttpData(true);
                    }
                }, 500);
            }
        });
        //键盘确认回车键
        viewDelegate.mEdputKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeywords=viewDelegate.getEdKey();//键盘回车
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    doHttpData(false);
                }
                // Returning false leaves the action unconsumed, so any default handling of the
                // search key still runs after this.
                return false;
            }
        });
    }

    @Override
    protected Class<DataSearchDelegate> getDelegateClass() {
        return DataSearchDelegate.class;
    }

    private void doHttpData(final boolean isLoadMore) {
        showWaitDialog();
        // Example: after pages 1 and 2 are shown, load-more requests page 3; any fresh search or
        // refresh goes back to page 1.
        if (isLoadMore) {
            mPageIndex += 1;
        } else {
            mPageIndex = 1;
        }
        Map<String, Object> params = new ArrayMap<>();
        // The store-master id, scope and page size of 20 are fixed for every query; only keywords
        // and page index change between calls.
        params.put("dyid", UserUtils.getStoreMasterId());
        params.put("scope", 1);
        params.put("keywords", mKeywords);
        params.put("pageindex", mPageIndex);
        params.put("pagesize", 20);

        mDataManager.getData(params)
                .compose(this.<CommonResponse<Data>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<Data>>() {

                    @Override
                    public void onSuccess(CommonResponse<Data> dataCommonResponse) {
                        dismissWaitDialog();
                        // Guard against a reply arriving after the delegate's views have been
                        // released.
                        if(viewDelegate==null) return;
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        // Old results are cleared only for a fresh query, so load-more pages are
                        // handed to the adapter without wiping earlier ones.
                        if (mPageIndex == 1 && !isLoadMore) {
                            mAdapter.clear();
                        }

                        Data data = dataCommonResponse.getData();
                        List<Data.ListBean> results = data.getList();
                        int size = results.size();
                        // Three outcomes: rows are handed to the adapter and shown; an empty
                        // load-more marks the list as having no more pages; an empty fresh query
                        // hides the list and shows a no-results message.
                        if (!results.isEmpty() && size > 0) {
                            mAdapter.refresh(results);
                            viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
                        } else if (isLoadMore) {
                            mAdapter.setNoMore(true);
                        } else {
                            viewDelegate.mRecyclerView.setVisibility(View.GONE);
                            showSnackbar(viewDelegate.mRecyclerView, getString(R.string.no_results));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        if (isLoadMore) {
                            // A failed load-more gives back its page, so the next attempt asks for
                            // the same page again: page 3 fails, the counter returns to 2, and the
                            // retry requests 3.
                            mPageIndex -= 1;
                        }
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        String errorMsg = t.getMessage();
                        if(viewDelegate==null) return;
                        // The list's visibility is recomputed unless it already holds more than
                        // one item and the error text starts with the given parse-error prefix. In
                        // that case the list is left as it is. Otherwise it stays visible only
                        // when it holds more than one item.
                        if (mAdapter != null && (mAdapter.getItemCount() <= 1 || errorMsg == null
                                || !errorMsg.startsWith("java.lang.IllegalStateException: Expected BEGIN_ARRAY but was STRING"))) {
                            if (mAdapter.getItemCount() > 1) {
                                viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                viewDelegate.mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

}
