/*
 * Shows the signed-in user's channel list as a paged RecyclerView that grows ten rows at a time.
 * bindEvenListener builds the adapter, locks both swipe gestures, shows a wait dialog and fires
 * the first load. The refresh and load-more gestures each re-enter getChannelList half a second
 * later. getChannelList turns the shared pageIndex and endNum into a row window, sends it in a
 * JSON HEADER/BODY envelope, and replaces or appends the returned rows. Tapping a row opens an
 * indicators screen or a store details screen, chosen by a flag on the stored user.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.MyChannelAdapter;
import com.elnevel.sell.ui.delegate.MyChannelDelegate;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.net.SocketTimeoutException;

/**
 * 我的渠道list
 */
public class MyChannelActivity extends BaseFrameActivity<MyChannelDelegate> implements MyChannelAdapter.OnItemClickListener {


    /**
     * Bound from the delegate's root view by the ButterKnife call in bindEvenListener, not from
     * the activity window.
     */
    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    private DataManager mDataManager;
    private MyChannelAdapter mAdapter;

    /**
     * endNum is the exclusive upper bound of the last loaded row window, and the next load more
     * starts from it.
     */
    private int endNum = 10;
    /**
     * One-based page counter; together with endNum it fixes the next row window.
     */
    private int pageIndex = 1;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("我的渠道");
        mDataManager = new DataManager();
        mAdapter = new MyChannelAdapter(this, this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);

        // Both gestures stay off until a successful response turns them on, so the user cannot
        // pull before any data is shown.
        viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
        showWaitDialog();

        getChannelList(false);

        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                if (viewDelegate != null) {
                    // The request runs on the main thread half a second after the gesture, posted
                    // through the RecyclerView's handler.
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getChannelList(false);
                        }
                    }, 500);
                }
            }

            @Override
            public void onLoadMore(SwipeRefreshLayout2 refreshLayout) {
                if (viewDelegate != null) {
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getChannelList(true);
                        }
                    }, 500);
                }
            }
        });
    }

    private void getChannelList(boolean isLoadMore) {
        int startNum;
        // Load more moves the window forward by one page: after page 1 (0 to 10) the next call
        // sends startNum 10 and endNum 20, then 20 and 30.
        if (isLoadMore) {
            pageIndex++;
            startNum = endNum;
            endNum = pageIndex * 10;
        } else {
            // A refresh resets the window to the first ten rows, whatever was loaded before.
            pageIndex = 1;
            startNum = 0;
            endNum = 10;
        }

        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject body = new JsonObject();
        JsonObject routing = new JsonObject();
        // The routing keys are sent empty; the group goes in BODY.groupId, taken from the tour
        // user's region id.
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);

        body.addProperty("groupId", UserUtils.getShopTourUser().getRegionId());
        body.addProperty("boss", "");
        body.addProperty("endNum", String.valueOf(endNum));
        body.addProperty("startNum", String.valueOf(startNum));

        json.add("HEADER", header);
        json.add("BODY", body);
        mDataManager.mobsTerminalByGroupId(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Closes the wait dialog and stops whichever spinner started this request.
                        dismissWaitDialog();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        JsonArray recordList = jsonObject
                                .get("resultStr").getAsJsonObject()
                                .get("rows").getAsJsonArray();
                        // Load more appends to the rows already shown; a refresh clears the
                        // adapter and fills it with this page only.
                        if (isLoadMore) {
                            mAdapter.addData(recordList);
                        } else {
                            mAdapter.clearData();
                            mAdapter.refreshData(recordList);
                        }
                        if (recordList != null)
                            if (viewDelegate != null) {
                                // Enabling happens after every success, so the first response is
                                // what unlocks both gestures.
                                viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(true);
                                viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(true);

                            }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed load more steps back one page and restores its endNum, so the
                        // next attempt asks for the same window again. For example, page 3 (rows
                        // 20 to 30) falls back to page 2 with endNum 20, and the retry again sends
                        // 20 to 30.
                        if (isLoadMore) {
                            pageIndex--;
                            endNum = pageIndex * 10;
                        }
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();

                        dismissWaitDialog();
                        // A socket timeout gets a fixed message; any other error shows the
                        // throwable's own message.
                        if (e instanceof SocketTimeoutException) {
                            showErrorDialog("网络响应超时，请稍后再试！");
                        } else {
                            showErrorDialog(e.getMessage());
                        }
                    }
                });
    }


    @Override
    protected Class<MyChannelDelegate> getDelegateClass() {
        return MyChannelDelegate.class;
    }

    @Override
    public void onItemClick(String groupId, String object) {
        // The stored user comes from Hawk under DZG_USER_DATA, and its tour shop's showReport flag
        // picks the target screen.
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        if (user.getTourShop().isShowReport()) {
            // The report screen receives the clicked item's second argument as its toolbar title;
            // the store screen receives the group id under "group_id".
            Intent intent = new Intent(this, ChannelIndicatorsActivity.class);
            intent.putExtra(ChannelIndicatorsActivity.TOOLBAR_TITLE, object);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, StoreDetailsActivity.class);
            intent.putExtra("group_id", groupId);
            startActivity(intent);
        }
    }
}
