/*
 * Lets the user pick a two-level channel type from two cascading spinners, type a name, and page
 * through the matching channels in a list. At start, getChannelType fetches the type tree once.
 * The first-level names fill the first spinner, and each first-level entry's second-level array is
 * cached in typeList2 under its name. Choosing a first-level name rebuilds the second spinner from
 * that cache. Choosing a second-level name stores its code in currValue and runs a fresh search.
 * searchChannelHttpRequest shares pageIndex and totalPage with the pull-to-refresh and load-more
 * callbacks, and tapping a row opens one of two screens depending on the stored user.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.ChannelAdapter;
import com.elnevel.sell.ui.delegate.ChannelSearchDelegate;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ChannelSearchActivity extends BaseFrameActivity<ChannelSearchDelegate>
        implements ChannelAdapter.OnItemClickListener {

    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.btn_search)
    ImageButton mbtnSearch;
    @BindView(R.id.option1_spinner)
    AppCompatSpinner mSpinner1;
    @BindView(R.id.option2_spinner)
    AppCompatSpinner mSpinner2;

    private DataManager mDataManager;

    /**
     * Second-level type arrays keyed by first-level class_name, kept in server order by the
     * LinkedHashMap; assigned only when the type fetch returns ResultCode 1000.
     */
    private Map<String, JsonArray> typeList2;
    /**
     * Maps each class_name in the second spinner to its class_code; replaced as a whole on every
     * first-spinner change, so it only ever holds the current first-level type's children.
     */
    private Map<String, String> typeItems;
    /**
     * class_code of the selected second-level type, sent as groupType; null until the second
     * spinner first reports a selection.
     */
    private String currValue;
    private ChannelAdapter mAdapter;

    /**
     * 1-based number of the last requested page; fresh searches reset it to 1, and load-more
     * advances it only while it is below totalPage.
     */
    private int pageIndex = 1;
    /**
     * Page count from the latest successful search; 0 before any response, so a load-more at that
     * point takes the already-loaded branch.
     */
    private int totalPage;

    @Override
    protected Class<ChannelSearchDelegate> getDelegateClass() {
        return ChannelSearchDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Views are looked up under the delegate's root view, and the annotated fields are null
        // until this call, so every line below depends on it.
        ButterKnife.bind(ChannelSearchActivity.this, viewDelegate.getRootView());
        mDataManager = new DataManager();
        setToolbar("搜索");
        // The fetch is asynchronous, so the spinner listeners set below are already in place when
        // its response fills the first spinner; a spinner given a new adapter normally reports a
        // selection of its first item, which lets the cascade run down to a first search.
        getChannelType();
        mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item text is a first-level class_name, which is exactly the key used in
                // typeList2.
                String className = (String) parent.getAdapter().getItem(position);
                changeSpinner2Data(className);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String currName = (String) parent.getAdapter().getItem(position);
                // Lookup is by display name, so two second-level entries with the same class_name
                // collapse to the code of the later one.
                currValue = typeItems.get(currName);
                // Every second-level selection starts a fresh search from page 1 using whatever is
                // currently in the search box.
                searchChannelHttpRequest(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAdapter = new ChannelAdapter(this, this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        // Both gestures stay off until a fresh search returns rows, so no refresh or paging can
        // start against an empty list.
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
        viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);
        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                if (viewDelegate != null) {
                    // The request is posted to the recycler view's message queue to run 500 ms
                    // after the gesture, on the main thread.
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchChannelHttpRequest(false);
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
                            searchChannelHttpRequest(true);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Rebuilds typeItems and the second spinner from the cached children of the given first-level
     * name. For example, children [{class_name A, class_code 01}, {class_name B, class_code 02}]
     * give spinner items A, B and typeItems {A→01, B→02}. Each child needs both keys as strings,
     * or getAsString throws.
     */
    private void changeSpinner2Data(String name) {
        typeItems = new LinkedHashMap<>();
        List<String> typeNames = new ArrayList<>();
        JsonArray items = typeList2.get(name);
        typeNames.clear();
        for (int i = 0; i < items.size(); i++) {
            final JsonObject item = items.get(i).getAsJsonObject();
            String className = item.get("class_name").getAsString();
            String classCode = item.get("class_code").getAsString();
            typeNames.add(className);
            typeItems.put(className, classCode);
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, R.layout.customer_design_simple_spinner_item, typeNames);
        WeakReference<ArrayAdapter<String>> weakAdapter = new WeakReference<>(mAdapter);
        mSpinner2.setAdapter(weakAdapter.get());
        weakAdapter.get().notifyDataSetChanged();
    }

    /**
     * Loads the type tree behind a wait dialog. A ResultCode other than 1000, or a failed call,
     * shows an initialisation error dialog and leaves both spinners empty.
     */
    private void getChannelType() {
        showWaitDialog();
        mDataManager.getChannelcascade()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject.get("ResultCode").getAsInt() != 1000) {
                            showErrorDialog("页面初始化失败", true);
                        } else {
                            JsonArray data = jsonObject.get("Data").getAsJsonArray();
                            // class类型缓存到总map
                            Map<String, String> typeList1 = new LinkedHashMap<>();
                            // 缓存子类型
                            typeList2 = new LinkedHashMap<>();
                            // 获取一级类型，把二级类型缓存到typeList2中
                            if (data != null && data.size() != 0) {
                                // Only the first root node is read; its children are the
                                // first-level types, and each carries its own children array as
                                // the second level. For example, Data [{children [{class_name X,
                                // class_code 1, children [...]}]}] yields typeList1 {X→1} and
                                // typeList2 {X→[...]}.
                                JsonArray lists = data.get(0).getAsJsonObject().get("children").getAsJsonArray();
                                for (int i = 0; i < lists.size(); i++) {
                                    final JsonObject items = lists.get(i).getAsJsonObject();
                                    String className = items.get("class_name").getAsString();
                                    String classCode = items.get("class_code").getAsString();
                                    JsonArray children = items.get("children").getAsJsonArray();
                                    typeList1.put(className, classCode);
                                    typeList2.put(className, children);
                                }
                            }
                            // Only the keys of typeList1, in insertion order, are used from here
                            // on; they become the first spinner's items.
                            List<String> typeNames = new ArrayList<>();
                            for (String className : typeList1.keySet()) {
                                typeNames.add(className);
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(ChannelSearchActivity.this, R.layout.customer_design_simple_spinner_item, typeNames);
                            mSpinner1.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        Timber.e(t);
                        showErrorDialog("页面初始化失败", true);
                    }
                });
    }

    /**
     * Only the button path shows a wait dialog; refresh and load-more rely on the refresh layout's
     * own indicator.
     */
    @OnClick({R.id.btn_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                showWaitDialog();
                searchChannelHttpRequest(false);
                break;
        }
    }

    /**
     * With isLoadMore false, it resets to page 1 and replaces the rows; with true, it asks for the
     * next page and appends. For example, with totalPage 3 and pageIndex 2, page 3 is requested.
     * At pageIndex 3, no request is sent: a dialog is shown, load-more is turned off and its
     * indicator is ended.
     */
    private void searchChannelHttpRequest(boolean isLoadMore) {
        if (isLoadMore) {
            if (pageIndex < totalPage) {
                pageIndex++;
            } else {
                showErrorDialog("已经全部加载");
                viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
                viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                return;
            }
        } else {
            pageIndex = 1;
        }
        // Sends groupType from the second spinner, groupName from the search box (possibly empty)
        // and the current user's groupId, with 10 rows per page; the numbers are passed as
        // strings.
        Map<String, Object> params = new HashMap<>();
        params.put("groupType", currValue);
        params.put("groupName", mEtSearch.getText().toString());
        params.put("groupId", UserUtils.getShopTourUser().getGroupId());
        params.put("pageNumber", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        // The subscription is disposed when the activity is destroyed, so no callback below
        // touches views after that.
        mDataManager.getChannelList(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Ends both indicators regardless of which gesture started the request.
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        JsonObject returnData = jsonObject.get("RETURN_DATA").getAsJsonObject();
                        // totalPage is updated on every success, load-more pages included, and it
                        // bounds the next load-more.
                        totalPage = returnData.get("totalPage").getAsInt();
                        JsonArray list = returnData.get("list").getAsJsonArray();
                        // An empty result clears the list for a fresh search. A load-more keeps
                        // the earlier pages.
                        if (list == null || list.size() == 0) {
                            showErrorDialog("没有搜索到该渠道");
                            if (!isLoadMore) {
                                mAdapter.clearData();
                            }
                        } else {
                            if (isLoadMore) {
                                mAdapter.addData(list);
                            } else {
                                mAdapter.refreshData(list);
                                viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(true);
                                // For example, with pageIndex 1 and totalPage 1, load-more is
                                // turned off; with totalPage 4, it is turned on. Load-more
                                // responses leave these flags alone, and the last page is caught
                                // by the pageIndex < totalPage check on the next attempt.
                                if (pageIndex >= totalPage) {
                                    viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
                                } else {
                                    viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Undoes the increment so that the next load-more asks for the same page
                        // again.
                        if (isLoadMore) pageIndex--;
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                        dismissWaitDialog();
                        Timber.e(t);
                    }
                });
    }

    /**
     * Reads the stored user from Hawk. If its tour shop has isShowReport, it opens
     * ChannelIndicatorsActivity titled with the row's object; otherwise it opens
     * StoreDetailsActivity with groupId under "group_id".
     */
    @Override
    public void onItemClick(String groupId, String object) {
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
}
