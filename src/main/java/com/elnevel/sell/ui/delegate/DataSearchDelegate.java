/*
 * Supplies layout activity_data_search and, in initWidget, looks up a refreshable vertical list, a
 * key entry field and a search trigger row. The owning screen reads the public widgets and calls
 * getEdKey for the typed text. Top, bottom and refresh overscroll are all disabled on the
 * ProgressLayout-headed refresh container.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class DataSearchDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout2 mSwipeRefreshLayout2;
    /**
     * Entry field read by getEdKey; like the other widget fields it is null until initWidget has
     * assigned it.
     */
    public AppCompatEditText mEdputKey;
    /**
     * Exposed so the owning screen can attach the click handler that starts a search.
     */
    public LinearLayout mLlDosearch;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_data_search;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = get(R.id.recycler_view);
        mSwipeRefreshLayout2 = get(R.id.refresh_layout);
        mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
        mSwipeRefreshLayout2.setOverScrollTopShow(false);
        // The only list delegate with a ProgressLayout header that also turns off bottom
        // overscroll.
        mSwipeRefreshLayout2.setOverScrollBottomShow(false);
        mSwipeRefreshLayout2.setOverScrollRefreshShow(false);
        mEdputKey = get(R.id.ed_put_key);
        mLlDosearch = get(R.id.ll_dosearch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * Returns the field's current text as a String, which is empty when nothing is typed. It must
     * be called after initWidget, since mEdputKey is null before that.
     */
    public String getEdKey(){
        return mEdputKey.getText().toString();
    }
}
