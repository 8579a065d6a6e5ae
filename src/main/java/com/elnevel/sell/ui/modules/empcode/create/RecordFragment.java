/*
 * Lists the current user's application records in pages of 20, with pull-to-refresh reloading page
 * 1 and load-more fetching the next page into the same adapter. Tapping a row's refresh view on a
 * status "5" record runs a three-request chain. That chain is the approval query, then phone
 * validation, then ratification, and it stops at the first step that fails. Success reloads the
 * list. A failure caused by an already-existing code, or a failed ratification, reports the order
 * as status 15 with the message. The empCodeExisted field carries state from inside the chain to
 * its error handler.
 */
package com.elnevel.sell.ui.modules.empcode.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elnevel.sell.R;
import com.obmemex.model.EmpCodeRecordItem;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentRecyclerSwipeBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.List;

public class RecordFragment extends Base2Fragment {
    private FragmentRecyclerSwipeBinding mBinding;
    /**
     * One-based number of the page last requested; loader resets or increments it before each
     * request and steps it back when a load-more fails.
     */
    private int mPageCount = 1;
    private RecordAdapter mAdapter;

    /**
     * Set in the second step of refresh and read by its failure handler; refresh resets it first
     * so an earlier run's result cannot carry over.
     */
    private boolean empCodeExisted;

    static RecordFragment newInstance() {
        RecordFragment fragment = new RecordFragment();
        Bundle extras = new Bundle();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentRecyclerSwipeBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.refreshLayout.setOnRefreshListener(() -> loader(false));
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecordAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loader(true));
        // Only these two child views forward taps to the listener below; taps on other child views
        // are not delivered.
        mAdapter.addChildClickViewIds(R.id.item_refresh, R.id.item_status);
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            EmpCodeRecordItem item = mAdapter.getItem(position);
            if (item == null) return;
            if (v.getId() == R.id.item_refresh) {
                // Only status "5" records can be retried; taps on the refresh view of any other
                // record do nothing.
                if (InputHelper.equals(item.getStatus(), "5")) {
                    refresh(item);
                }
            } else if (v.getId() == R.id.item_status) {
                // Status details are handled only for records whose status is neither "5" nor
                // "10".
                if (!InputHelper.equals(item.getStatus(), "5")
                        && !InputHelper.equals(item.getStatus(), "10")) {
                    showErrorDesc(v, item.getStatusDesc());
                }
            }
        });
        // The first page loads as soon as the view exists, without waiting for a pull.
        loader(false);
    }

    private void showErrorDesc(View v, String errorDesc) {
        InputHelper.isEmpty(errorDesc);
    }

    /**
     * 获取快速工号申请记录
     */
    private void loader(boolean loadMore) {
        // Example: after pages 1 and 2 are shown, a load-more asks for page 3 with size 20, while
        // a pull-to-refresh returns to page 1.
        if (loadMore) {
            mPageCount++;
        } else {
            mPageCount = 1;
        }
        //获取快速工号申请记录
        showWaitDialog();
        DzgProvider.getDzgRestService().records(UserCache.get().getUserEmpCode(), mPageCount, 20)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // On a refresh the list is emptied before the success check, so stale rows
                        // never stay beside an error or an empty result.
                        if (!loadMore) {
                            mAdapter.clear();
                        }
                        mBinding.refreshLayout.setRefreshing(false);
                        if (response.successfully()) {
                            JsonArray list = response.body().get("list").getAsJsonArray();
                            if (!JsonHelper.isJsonNull(list)) {
                                List<EmpCodeRecordItem> records = JsonHelper.fromJson(list, new TypeToken<List<EmpCodeRecordItem>>() {
                                });
                                if (records != null && !records.isEmpty()) {
                                    mAdapter.addData(records);
                                    mAdapter.getLoadMoreModule().loadMoreComplete();
                                } else {
                                    // An empty page during load-more ends paging; an empty first
                                    // page instead completes loading and shows a no-records alert.
                                    if (loadMore) {
                                        mAdapter.getLoadMoreModule().loadMoreEnd(true);
                                    } else {
                                        mAdapter.getLoadMoreModule().loadMoreComplete();
                                        showAlertDialog("未查询到相关记录！");
                                    }
                                }
                            } else {
                                if (loadMore) {
                                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {
                                    mAdapter.getLoadMoreModule().loadMoreComplete();
                                    showAlertDialog("未查询到相关记录！");
                                }
                            }
                        } else {
                            if (loadMore) {
                                // Stepping the page back lets the next load-more retry the same
                                // page: a failed request for page 4 leaves mPageCount at 3, so the
                                // retry asks for 4 again.
                                mPageCount--;
                                mAdapter.getLoadMoreModule().loadMoreFail();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                                showAlertDialog(response.error());
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // A failed refresh also empties the list, matching the success path, while
                        // a failed load-more keeps the rows already shown.
                        if (!loadMore) {
                            mAdapter.clear();
                        }
                        dismissWaitDialog();
                        mBinding.refreshLayout.setRefreshing(false);
                        if (loadMore) {
                            mPageCount--;
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        showAlertDialog(ErrorHelper.formatThrowable(e));
                    }
                });
    }

    /**
     * 刷新：开始审批
     */
    private void refresh(EmpCodeRecordItem record) {
        // The wait dialog stays up across all three chained requests and is dismissed in whichever
        // callback ends the chain.
        showWaitDialog();
        empCodeExisted = false;
        JsonObject server = new JsonObject();
        server.addProperty("empCode", UserCache.get().getUserEmpCode());
        server.addProperty("phoneNo", record.getPhoneNumber());
        server.addProperty("chkPhoneNo", record.getChkPhoneNo());
        server.addProperty("opAccept", record.getOpAccept());
        DzgProvider.getDzgRestService().specialSmsApproveQry(RestConstant.parseJson(server))
                .flatMap(response -> {
                    if (response.successfully()) {
                        // The flag is compared to "Y" ignoring case; any other value, including a
                        // missing one, ends the chain with the server message or a fallback text
                        // when that message is empty.
                        if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(response.body(), "flag"))) {
                            return DzgProvider.getDzgRestService().quickMemberValid(record.getPhoneNumber());
                        } else {
                            String error = response.message();
                            if (InputHelper.isEmpty(response.message())) {
                                error = "短信审批失败";
                            }
                            return Observable.error(new Throwable(error));
                        }
                    } else {
                        return Observable.error(new Throwable(response.error()));
                    }
                })
                .flatMap(response -> {
                    if (response.successfully()) {
                        // The assignment inside the condition records whether validation returned
                        // "true". That case becomes an error carrying the server message, so
                        // ratify is never called and the failure handler knows to mark the order.
                        if (empCodeExisted = InputHelper.equals(response.body(), "true")) {
                            return Observable.error(new Throwable(response.message()));
                        } else {
                            JsonObject object = new JsonObject();
                            object.addProperty("orderId", record.getOrderId());
                            // Ratification sends only the record's order id.
                            return DzgProvider.getDzgRestService().ratify(RestConstant.parseJson(object));
                        }
                    } else {
                        return Observable.error(new Throwable(response.error()));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        dismissWaitDialog();
                        // On success the user's count is updated with a fire-and-forget request,
                        // and the alert is given a callback that reloads page 1.
                        if (response.successfully()) {
                            specialUpdateNum();
                            showAlertDialog("恭喜你，工号申请成功！\n申请的工号为：" + response.body(), () -> loader(false));
                        } else {
                            // A ratification the server rejects marks the order with the server
                            // message, then shows that error.
                            updateOrderStatus(record.getOrderId(), response.message());
                            showAlertDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Only the already-existing case marks the order from here; approval or
                        // validation errors and request failures only show the message.
                        if (empCodeExisted) {
                            updateOrderStatus(record.getOrderId(), e.getMessage());
                        }
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * 修改快速工号申请订单状态
     */
    private void updateOrderStatus(String orderId, String statusDesc) {
        // The status is always 15. The request's result is not observed, so the list is not
        // refreshed by this call.
        JsonObject object = new JsonObject();
        object.addProperty("orderId", orderId);
        object.addProperty("status", 15);
        object.addProperty("statusDesc", statusDesc);
        DzgProvider.getDzgRestService().updateOrderStatus(RestConstant.parseJson(object))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe();
    }

    /**
     * Sends the current user's code as a fire-and-forget request; its response is not read.
     */
    private void specialUpdateNum() {
        JsonObject server = new JsonObject();
        server.addProperty("empCode", UserCache.get().getUserEmpCode());
        DzgProvider.getDzgRestService().specialUpdateNum(RestConstant.parseJson(server))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe();
    }
}
