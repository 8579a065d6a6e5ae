/*
 * Shows a paged list of replenishment orders fetched from the server and opens a detail screen for
 * a tapped entry. onCreate builds the views and wires pull-to-refresh and load-more to loader.
 * loader adjusts mPageCount, posts a query for that page and, when the reply arrives, either
 * replaces or appends the adapter data. mPageCount is the state shared between these calls, and
 * the companion StateSaver writes it to the saved Bundle; a failed load-more rolls it back.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.ActivityReplenishBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.empcode.create.ReplenishAdapter;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.model.ReplenishDao;

import java.util.List;

public class ReplenishActivity extends BaseFrameActivity {
    private ActivityReplenishBinding mBinding;
    private ReplenishAdapter mAdapter;
    /**
     * Number of the most recently requested page, starting at 1; package-private so the StateSaver
     * in the same package can read and write it directly.
     */
    int mPageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getIntent().getExtras();
        // Without extras the screen closes before any view is inflated; returning here matters
        // because mBinding and mAdapter would otherwise stay null.
        if (arguments == null) {
            supportFinishAfterTransition();
            return;
        }

        String moduleName = arguments.getString("module_name", "");

        mBinding = ActivityReplenishBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle(moduleName, v -> supportFinishAfterTransition());
        mBinding.refreshLayout.setOnRefreshListener(() -> loader(false));
        mAdapter = new ReplenishAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        // Reaching the end of the list requests the following page through loader(true), while
        // pull-to-refresh restarts from page 1.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loader(true));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ReplenishDao dao = mAdapter.getItem(position);
            if (dao == null) return;
            // Passes the order id and a fixed module title under the keys "id" and "module_name",
            // the keys ReplenishDetailsActivity reads.
            ActivityHelper.go(ReplenishActivity.this,
                    ReplenishDetailsActivity.class,
                    Bundler.start()
                            .put("id", dao.getOrderId())
                            .put("module_name", "实名信息补录")
                            .end());
        });

        // The first page is requested as soon as the screen is built.
        loader(false);
    }

    /**
     * loadMore true advances to the next page and appends the result; false restarts from page 1
     * and replaces the list. Example: with pages 1 and 2 loaded, a load-more sets mPageCount to 3
     * and asks for page 3 with 20 rows per page.
     */
    private void loader(boolean loadMore) {
        if (loadMore) {
            // The counter moves before the request so that the request body carries the new page;
            // failed() undoes this step.
            mPageCount++;
        } else {
            mPageCount = 1;
        }

        showWaitDialog();

        JsonObject object = new JsonObject();
        object.addProperty("orderType", "bzsd");
        object.addProperty("empCode", UserPrefs.getEmpCode());
        object.addProperty("pageNum", mPageCount);
        object.addProperty("pageSize", 20);
        // AutoDispose ties the subscription to ON_DESTROY, so the callbacks stop once the activity
        // is destroyed.
        RestProvider.getNormalApiService().queryReplenishList(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // A refresh clears the list only after its reply arrives, so the old rows
                        // stay visible while page 1 reloads.
                        if (!loadMore) {
                            mAdapter.clear();
                        }
                        mBinding.refreshLayout.setRefreshing(false);

                        // Rows are read from the "list" array of the response body and mapped to
                        // ReplenishDao objects.
                        JsonArray array = JsonHelper.getJsonArray(response.getBody(), "list");
                        List<ReplenishDao> data = JsonHelper.fromJsonClass(array, ReplenishDao.class);

                        // An empty page during load-more marks the end of loading, while an empty
                        // first page instead tells the user that no records were found.
                        if (data == null || data.isEmpty()) {
                            if (loadMore) {
                                mAdapter.getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                                showAlertDialog("未查询到相关记录！", true);
                            }
                        } else {
                            mAdapter.addData(data);
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // A failed load-more steps the counter back, so the next attempt asks for
                        // the same page again. Example: going from 2 to 3 fails, mPageCount
                        // returns to 2, and the next load-more requests 3 once more. A failed
                        // refresh empties the list.
                        if (loadMore) {
                            mPageCount--;
                        } else {
                            mAdapter.clear();
                        }
                        dismissWaitDialog();
                        mBinding.refreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        showErrorDialog(throwable, true);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
