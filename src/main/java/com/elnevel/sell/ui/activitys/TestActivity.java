/*
 * Shows a scrollable list of tariff items loaded from the server when the screen opens. onCreate
 * inflates the view binding, sets the toolbar as the action bar, wires a RecyclerView to a
 * ChooseTariffAdapter with a DiffChoosePkgCallback, and then calls loadData. loadData shows a wait
 * dialog and requests the tariff list for the stored employee code. On success the list goes to
 * the adapter; on failure an error dialog is shown. Both outcomes close the wait dialog and stop
 * the swipe-refresh indicator.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.ActivityTestBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.simcard.ChooseTariffAdapter;
import com.elnevel.sell.ui.modules.simcard.DiffChoosePkgCallback;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.obmemex.model.TariffItem;

import java.util.List;

public class TestActivity extends BaseFrameActivity {

    private ActivityTestBinding mBinding;

    private ChooseTariffAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        setSupportActionBar(mBinding.toolbar);

        // The layout manager and adapter are set before loadData runs, so the response always has
        // an adapter to fill.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseTariffAdapter();
        mAdapter.setDiffCallback(new DiffChoosePkgCallback());
        mBinding.recyclerView.setAdapter(mAdapter);

        loadData();
    }

    private void loadData() {
        showWaitDialog();
        // AutoDispose ties the request to ON_DESTROY, so a response that arrives after the
        // activity is destroyed never reaches the binding or the adapter below.
        RestProvider.getNormalApiService()
                .getTariffList(1, "Y", UserPrefs.getEmpCode())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<TariffItem>>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<List<TariffItem>> response) {
                        dismissWaitDialog();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        List<TariffItem> tariffItems = response.getBody();
                        // The new list replaces whatever the adapter held before. An empty list
                        // still clears the view, and then an alert tells the user there is no
                        // package to choose.
                        mAdapter.setNewInstance(tariffItems);
                        if (tariffItems.isEmpty()) {
                            showAlertDialog("无可选套餐，请联系管理员承载。");
                        }
                    }

                    @Override
                    public void failed(@NonNull Throwable e) {
                        // The error path undoes the same UI state as the success path, so the
                        // spinner and the dialog never stay on screen after a failed request.
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }


    /**
     * Always returns true and does nothing else, whatever state the screen is in.
     */
    @Override
    public boolean handleBackPress() {
        return true;
    }
}
