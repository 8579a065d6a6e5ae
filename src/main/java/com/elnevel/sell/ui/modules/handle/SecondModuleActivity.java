/*
 * Shows the sub-modules of one module in a three-column grid and sends a tapped entry to
 * GoModuleImpl. The intent extras supply three values: the title, the group name used for
 * analytics and routing, and the module id that keys the request. Without extras the screen closes
 * at once. The first load and every pull-to-refresh both go through loadModules, and each result,
 * success or failure, ends both the wait dialog and the refresh spinner.
 */
package com.elnevel.sell.ui.modules.handle;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.elnevel.sell.databinding.ActivityRecyclerViewBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.obmemex.model.ModuleItem;

import java.util.List;

public class SecondModuleActivity extends BaseFrameActivity {
    private ActivityRecyclerViewBinding mBinding;
    private SecondModuleAdapter mAdapter;
    private GoModuleImpl mGoModuleImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no module id to query, so the activity finishes before inflating
        // a layout, and mBinding stays null.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        // A missing key falls back to an empty string, so later calls get an empty string rather
        // than null for these values.
        final String moduleName = bundle.getString("module_name", "");
        final String moduleGroupName = bundle.getString("module_group_name", "");
        final String moduleId = bundle.getString("module_id", "");

        setContentView((mBinding = ActivityRecyclerViewBinding.inflate(getLayoutInflater())).getRoot());
        mBinding.topbar.setTitle(moduleName, v -> {
            supportFinishAfterTransition();
        });

        mGoModuleImpl = new GoModuleImpl(this);
        // Two analytics events are logged each time the screen opens: one with the group name
        // alone and one pairing the group name with the module name.
        Analytics.with(mContext).nonProcess(new NonProcessProps(moduleGroupName));
        Analytics.with(mContext).nonProcess(new NonProcessProps(moduleGroupName, moduleName));

        // Pull-to-refresh reuses the module id captured from the extras, so it always reloads the
        // same module.
        mBinding.swipeRefreshLayout.setOnRefreshListener(() -> loadModules(moduleId));

        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new SecondModuleAdapter(Glide.with(this));
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ModuleItem item = (ModuleItem) adapter.getItem(position);
            if (item == null) return;

            // The link is sent with an added secondModule parameter set to Y. The module group id
            // comes from the tapped item, while the group name is the one passed to this screen.
            String linkUrl = H5Helper.appendParameter(item.getLinkUrl(), "secondModule", "Y");
            mGoModuleImpl.goModule(item.isSupportAuth(), item.getModuleGroupId(), moduleGroupName,
                    item.getName(), item.getRemark(),
                    String.valueOf(item.getId()),
                    linkUrl);
            // After routing, a click event is logged that pairs this screen's module name with the
            // tapped item's name.
            Analytics.with(mContext).nonProcess(new NonProcessProps(moduleName, item.getName()));
        });

        loadModules(moduleId);
    }

    /**
     * AutoDispose ties the subscription to ON_DESTROY, so a response that arrives after the
     * activity is destroyed does not reach these callbacks.
     */
    private void loadModules(String moduleId) {
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getSecondModules(moduleId, UserPrefs.getUsername())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<ModuleItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<ModuleItem>> response) {
                        dismissWaitDialog();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        List<ModuleItem> items = response.getBody();
                        // An empty or null body shows an alert and leaves the adapter untouched,
                        // so on a refresh the items already shown stay visible.
                        if (InputHelper.isEmpty(items)) {
                            showAlertDialog("亲爱的同事，你的工号角色暂无可办理的业务，请联系管理员配置。", true);
                            return;
                        }
                        // setNewInstance replaces the whole list rather than appending to it.
                        mAdapter.setNewInstance(items);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        showErrorDialog(e, true);
                    }
                });
    }

    /**
     * Returns true for every back press; BaseFrameActivity decides how that value is acted on.
     */
    @Override
    public boolean handleBackPress() {
        return true;
    }
}
