/*
 * Lists the current user's quick employee-code application records in a swipe-refresh list with
 * paging, and lets a row with status "5" be retried. loader fetches pages of 20. A pull or a first
 * selection resets to page 1 and replaces the list, while load-more advances mPageCount and
 * appends. A retry chains an SMS approval check, a check that the code already exists and a
 * submit. On success it syncs the code and reloads; if the code already exists it syncs the order
 * status instead. loadData and mPageCount are shared by these callbacks and survive recreation
 * through the state saver.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentRecyclerSwipeBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.empcode.create.RecordAdapter;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.obmemex.model.EmpCodeRecordItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class ApplicationRecordsFragment extends Base2Fragment {
    /**
     * True once the latest loaded page returned records; selected skips loading while it is set,
     * and a failed load clears it so the next selection retries.
     */
    boolean loadData;
    /**
     * One-based page number sent to the server. It is changed before each request and rolled back
     * when a load-more fails.
     */
    int mPageCount = 1;

    private FragmentRecyclerSwipeBinding mBinding;
    private RecordAdapter mAdapter;
    /**
     * Set by the second step of the retry chain and read in failed to tell an existing-code error
     * from other failures.
     */
    private boolean isExistedEmpCode;

    /**
     * Stores moduleName in the arguments under "module_name", so the value is kept when the
     * fragment is recreated.
     */
    public static ApplicationRecordsFragment newInstance(String moduleName) {
        ApplicationRecordsFragment fragment = new ApplicationRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module_name", moduleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentRecyclerSwipeBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.refreshLayout.setOnRefreshListener(() -> loader(false));
        mAdapter = new RecordAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loader(true));
        // The child click listener below only fires for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.item_refresh);
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            EmpCodeRecordItem item = mAdapter.getItem(position);
            if (item == null) return;
            // Only rows with status "5" start a retry; taps on other rows do nothing.
            if (view1.getId() == R.id.item_refresh && InputHelper.equals(item.getStatus(), "5")) {
                refresh(item);
            }
        });
    }

    public void selected() {
        // Loading is delayed by 65 ms. For example, once a first page of 20 rows has loaded,
        // loadData is true and later selections do not reload.
        if (!loadData) uiHandler.postDelayed(() -> loader(false), 65L);
    }

    /**
     * A load-more with mPageCount at 3 requests page 4; a refresh resets it to 1.
     */
    private void loader(boolean loadMore) {
        if (loadMore) {
            mPageCount++;
        } else {
            mPageCount = 1;
        }
        showWaitDialog();
        // Requests 20 records per page. The subscription is disposed at the lifecycle event that
        // matches the fragment's state when subscribing, unlike refresh, which waits for
        // ON_DESTROY.
        RestProvider.getNormalApiService().getQuickEmpCodeRecords(UserPrefs.getEmpCode(), mPageCount, 20)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (!loadMore) {
                            mAdapter.clear();
                        }
                        mBinding.refreshLayout.setRefreshing(false);
                        List<EmpCodeRecordItem> list = JsonHelper.fromJsonClass(JsonHelper.getJsonArray(response.getBody(), "list"), EmpCodeRecordItem.class);   //获取数据
                        // The alert appears for an empty appended page as well as an empty first
                        // page.
                        if (list.isEmpty()) showAlertDialog("未查询到相关记录！");

                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        // Reflects only the latest page, so an empty load-more page sets it back
                        // to false.
                        loadData = !list.isEmpty();
                        if (loadMore) {
                            mAdapter.addData(list);
                            // The end state is set once an appended page has fewer than 20 records;
                            // the footer shows no text.
                            if (list.size() < 20) mAdapter.getLoadMoreModule().loadMoreEnd(true);//无数据之后无文字提示
                        } else {
                            mAdapter.setNewInstance(list);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        loadData = false;
                        dismissWaitDialog();
                        mBinding.refreshLayout.setRefreshing(false);
                        if (loadMore) {
                            // Undoes the increment so the same page is requested again. For
                            // example, a failed request for page 3 returns the counter to 2, and
                            // the next load-more asks for 3.
                            mPageCount--;
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        } else {
                            mAdapter.clear();
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        showAlertDialog(ErrorHelper.formatThrowable(e));
                    }
                });
    }

    private void refresh(EmpCodeRecordItem item) {
        showWaitDialog();
        // Cleared so that a value from an earlier retry cannot steer this retry's failure
        // handling.
        isExistedEmpCode = false;
        JsonObject body = new JsonObject();
        body.addProperty("empCode", UserPrefs.getEmpCode());
        body.addProperty("phoneNo", item.getPhoneNumber());
        body.addProperty("chkPhoneNo", item.getChkPhoneNo());
        body.addProperty("opAccept", item.getOpAccept());

        RestProvider.getNormalApiService().queryApproveSms(RestConstant.parseJson(body)).flatMap(response -> {
            // The flag is compared with "Y" ignoring case. Any other value ends the chain with the
            // server message, or a default text when that message is empty.
            if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(response.getBody(), "flag"))) {
                return RestProvider.getNormalApiService().verifyQuickEmpCode(item.getPhoneNumber());
            }
            return Observable.error(new Throwable(InputHelper.isEmpty(response.getMessage()) ? "短信审批失败" : response.getMessage()));
        }).flatMap(response -> {
            // A body of "true" marks the code as already existing, and the chain fails with the
            // server's message.
            isExistedEmpCode = InputHelper.equals(response.getBody(), "true");
            if (isExistedEmpCode) {
                return Observable.error(new Throwable(response.getMessage()));
            }
            JsonObject submit = new JsonObject();
            submit.addProperty("orderId", item.getOrderId());
            // Submits only the order id; the response body holds the newly issued code shown
            // below.
            return RestProvider.getNormalApiService().submitQuickEmpCode(RestConstant.parseJson(submit));
        }).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(DzgResponse<String> response) {
                        dismissWaitDialog();

                        // A sync with no result handlers, started before the success alert.
                        specialUpdateNum();

                        // The list reloads from page 1 only after the alert is dismissed.
                        showAlertDialog("恭喜你，工号申请成功！\n申请的工号为：" + response.getBody(), () -> loader(false));
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Only the existing-code case reports back to the server; every failure
                        // still shows its message.
                        if (isExistedEmpCode) {
                            updateOrderStatus(item.getOrderId(), e.getMessage());
                        }
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    private void updateOrderStatus(String orderId, String statusDesc) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        // Sends status 15 with the failure message as its description.
        body.addProperty("status", 15);
        body.addProperty("statusDesc", statusDesc);
        RestProvider.getNormalApiService()
                .syncQuickEmpCodeOrder(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe();
    }

    private void specialUpdateNum() {
        JsonObject body = new JsonObject();
        body.addProperty("empCode", UserPrefs.getEmpCode());
        RestProvider.getNormalApiService()
                .syncQuickEmpCode(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding when the view is destroyed; onCreateView builds a new one.
        mBinding = null;
    }
}
