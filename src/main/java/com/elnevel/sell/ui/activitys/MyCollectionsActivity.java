/*
 * Lists the user's saved collections ten per page and lets each one be opened or removed.
 * bindEvenListener sets up the adapter with both swipe gestures off, shows a wait dialog and loads
 * page 1. The refresh and load-more gestures rerun getCollectionList half a second later, using
 * pageIndex and totalPage as shared paging state. Removing an item goes through a confirmation
 * dialog and cancelCollection, which reloads from page 1 when the server reports success. onResume
 * also reloads page 1 whenever the stored "cancel_collection" flag is true.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.CollectionAdapter;
import com.elnevel.sell.ui.delegate.MyCollectionsDelegate;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionsActivity extends BaseFrameActivity<MyCollectionsDelegate> implements CollectionAdapter.OnItemClickListener {


    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    private DataManager mDataManager;
    private CollectionAdapter mAdapter;
    /**
     * One-based page number sent as pageNumber; set back to 1 on every refresh.
     */
    private int pageIndex = 1;
    /**
     * Page count from the latest response, used only when a first page arrives, to decide whether
     * load more is offered.
     */
    private int totalPage;
    /**
     * Kept so showHintDialog can tell whether its dialog is still on screen.
     */
    private AlertDialog mHintDialog;


    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("我的收藏");

        mDataManager = new DataManager();
        mAdapter = new CollectionAdapter(this, this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        // Both gestures stay locked until a first page shows at least one item.
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
        viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);

        showWaitDialog();
        getCollectionList(false);

        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                // The base listener runs first, and the reload is then posted half a second later
                // through the RecyclerView.
                super.onRefresh(refreshLayout);
                if (viewDelegate != null) {
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCollectionList(false);
                        }
                    }, 500);
                }
            }

            @Override
            public void onLoadMore(SwipeRefreshLayout2 refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (viewDelegate != null) {
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCollectionList(true);
                        }
                    }, 500);
                }
            }
        });
    }

    private void getCollectionList(boolean isLoadMore) {

        // Load more requests the next page; anything else starts over at page 1.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("empCode", UserUtils.getShopTourUser().getEmpCode());
        params.put("pageNumber", pageIndex);
        params.put("pageSize", 10);
        mDataManager.getCollectionList(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Expects RETURN_DATA to hold totalPage and the list of items.
                        JsonObject returnData = jsonObject.get("RETURN_DATA").getAsJsonObject();
                        totalPage = returnData.get("totalPage").getAsInt();
                        JsonArray list = returnData.get("list").getAsJsonArray();
                        if (isLoadMore) {
                            // On load more, a non-empty page is appended and an empty one switches
                            // load more off; on this path, that is how the end of the list is
                            // detected.
                            if (list != null && list.size() != 0) {
                                mAdapter.addData(list);
                            } else {
                                viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
                            }
                        } else {
                            // A first page replaces the adapter's contents even when it is empty.
                            mAdapter.refreshData(list);
                            if (list != null && list.size() != 0) {
                                viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(true);
                                // Load more is offered only while pages remain: with totalPage 3
                                // the first page leaves it on, and with totalPage 1 it is switched
                                // off.
                                if (pageIndex >= totalPage) {
                                    viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
                                } else {
                                    viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(true);
                                }
                            } else {
                                // With no collections the user sees a notice and both gestures are
                                // locked again.
                                showErrorDialog("当前没有收藏", true);
                                viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
                                viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Failures close the wait dialog and the spinners, step a failed load more
                        // back to the previous page, and no message is shown.
                        if (isLoadMore) {
                            pageIndex--;
                        }
                        dismissWaitDialog();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    }
                });
    }


    @Override
    protected Class<MyCollectionsDelegate> getDelegateClass() {
        return MyCollectionsDelegate.class;
    }

    @Override
    public void onItemClick(String groupId, String object) {
        // Picks the report screen or the store details screen from the stored user's showReport
        // flag; the report screen gets the second argument as its title.
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        if (user.getTourShop().isShowReport()) {
            Intent intent = new Intent(this, ChannelIndicatorsActivity.class);
            intent.putExtra(ChannelIndicatorsActivity.TOOLBAR_TITLE, object);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, StoreDetailsActivity.class);
            intent.putExtra("group_id", groupId);
            startActivity(intent);
        }
    }

    @Override
    public void onCancelClick(String groupId) {
        // Removal is not sent until the user confirms in the hint dialog.
        showHintDialog("是否取消该收藏", groupId);
    }

    public void showHintDialog(@NonNull CharSequence message, String groupId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Returns early while an earlier hint dialog is still showing, so repeated taps do not
        // stack dialogs.
        if (mHintDialog != null && mHintDialog.isShowing())
            return;
        // Appending an empty string turns the CharSequence into a String for the builder.
        builder.setMessage(message + "");
        // The confirm action sits on the negative button and starts the removal; the neutral
        // button only closes the dialog.
        builder.setNegativeButton(
                getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCollection(groupId);
                    }
                });
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // builder.show() creates, displays and returns the dialog, so the reference is current for
        // the next check.
        mHintDialog = builder.show();
    }

    private void cancelCollection(String groupId) {
        // The wait dialog shown here is closed by onCompleted or onFailure; the reload started on
        // success does not open its own.
        showWaitDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("empCode", UserUtils.getShopTourUser().getEmpCode());
        param.put("groupId", groupId);
        mDataManager.cancelCollection(param)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // RETURN_CODE 200 means the item was removed and the list is reloaded from
                        // page 1; any other code shows RETURN_DATA, read as a string, as the error
                        // text.
                        int return_code = jsonObject.get("RETURN_CODE").getAsInt();
                        String returnMsg = jsonObject.get("RETURN_DATA").getAsString();
                        if (return_code == 200) {
                            getCollectionList(false);
                        } else {
                            showErrorDialog(returnMsg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read with a default of false; while it is true, every resume reloads the
        // list from page 1.
        Boolean isCancel = Hawk.get("cancel_collection", false);
        if (isCancel) {
            getCollectionList(false);
        }
    }
}
