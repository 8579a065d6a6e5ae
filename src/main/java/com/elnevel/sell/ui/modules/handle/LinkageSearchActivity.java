/*
 * Lets the user search modules by keyword and returns the chosen ModuleItem as the activity
 * result. A search starts from the keyboard's search or go action, or from a throttled button. It
 * sends the store master id and keywords to searchModule and replaces the list with the "module"
 * array from the reply. Tapping a row returns that item under "extra" with RESULT_OK and closes
 * the screen.
 */
package com.elnevel.sell.ui.modules.handle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.ActivityLinkageSearchBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.ModuleItem;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LinkageSearchActivity extends BaseFrameActivity {

    @Override
    public boolean handleBackPress() {
        return true;
    }

    private ActivityLinkageSearchBinding mBinding;
    private LinkageSearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLinkageSearchBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle("搜索", view -> supportFinishAfterTransition());

        // Logs two non-process events on each creation: one with a single label, and a second that
        // pairs the same label with a sub-label.
        Analytics.with(mContext).nonProcess(new NonProcessProps("重点功能置顶"));
        Analytics.with(mContext).nonProcess(new NonProcessProps("重点功能置顶", "搜索"));

        mAdapter = new LinkageSearchAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ModuleItem module = mAdapter.getItem(position);
            // A position with no item is ignored, so no empty result is sent back.
            if (module == null)
                return;
            Intent intent = new Intent();
            intent.putExtra("extra", module);
            setResult(Activity.RESULT_OK, intent);
            supportFinishAfterTransition();
        });
        mBinding.recyclerView.setAdapter(mAdapter);

        mBinding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Both IME actions run the same search and consume the event. Other actions return
            // false and fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                goSearch();
                return true;
            }
            return false;
        });
        // throttleFirst lets the first tap through and drops any further taps within one second,
        // so a double tap sends one request. The subscription is disposed at ON_DESTROY.
        RxView.clicks(mBinding.searchBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> goSearch());
    }

    private void goSearch() {
        String text = InputHelper.toString(mBinding.searchEdit);
        // Empty input shows a toast and returns before the wait dialog opens, so no request is
        // sent.
        if (InputHelper.isEmpty(text)) {
            Toaster.show("请输入有效的模块名称");
            return;
        }
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserPrefs.storeMasterId());
        params.put("keywords", text);
        // userId comes from the stored master id, and is_handle is fixed at 0.
        params.put("is_handle", 0);
        // The request is bound to ON_DESTROY, so a reply that arrives after the activity is
        // destroyed does not reach these callbacks.
        RestProvider.getNormalApiService().searchModule(params)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // Both callbacks dismiss the wait dialog first, so it closes on either
                        // outcome.
                        dismissWaitDialog();
                        List<ModuleItem> modules = JsonHelper.fromJsonClass(JsonHelper.getJsonElement(response.getBody(), "module").getAsJsonArray(), ModuleItem.class);
                        // setNewInstance replaces the whole list, so earlier results disappear
                        // even when the new search finds nothing. An empty result also raises an
                        // alert.
                        mAdapter.setNewInstance(modules);
                        if (modules.isEmpty()) {
                            showAlertDialog("未搜索到相关数据");
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }
}
