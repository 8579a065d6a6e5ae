/*
 * Loads the fusion packages for a phone number once at start, lets the user narrow them with the
 * search field and pick one, and returns the pick as the "extra" extra with RESULT_OK. It reuses
 * the broadband address search layout. Text changes and IME search or Enter both feed
 * filterFusion, which filters the adapter locally and clears the selection when filtering
 * completes. fusionItem holds the pick: row taps set it, filtering and reloading clear it, and the
 * confirm button needs it.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.opencard.store.adapter.DiffFusionCallback;
import com.elnevel.sell.ui.modules.opencard.store.adapter.SelectFusionAdapter;
import com.lorritia.core.databinding.ActivitySearchBroadbandAddressBinding;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.hjq.toast.Toaster;
import com.obmemex.model.FusionItem;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectFusionActivity extends BaseFrameActivity {
    private ActivitySearchBroadbandAddressBinding binding;
    private SelectFusionAdapter adapter;
    /**
     * Selected package, or null; confirm refuses to finish while it is null.
     */
    private FusionItem fusionItem;

    /**
     * Filtering goes through the adapter's Filter. Its completion callback clears row selection
     * with -1 and drops fusionItem, so confirming after a new filter can't return a package picked
     * from the earlier list.
     */
    private void filterFusion(CharSequence charSequence) {
        if (adapter == null) return;
        adapter.getFilter().filter(charSequence, count -> {
            if (adapter != null) {
                adapter.resetSelected(-1);
            }
            fusionItem = null;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        String phoneNo = extras.getString("phone_number", "");
        binding = ActivitySearchBroadbandAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewHelper.setViewVisible(binding.confirmBtn);
        binding.searchEdit.setHint("请输入名称或代码");

        binding.topbar.setTitle("选择融合业务包", v -> {
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
        });

        adapter = new SelectFusionAdapter();
        adapter.setDiffCallback(new DiffFusionCallback());
        binding.recyclerView.setAdapter(adapter);
        // fusionItem follows the tapped row's flag after resetSelected and the flip: selected
        // gives the item, unselected gives null.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FusionItem item = this.adapter.getItem(position);
            if (item == null) return;
            this.adapter.resetSelected(position);
            item.setSelected(!item.getSelected());
            this.adapter.notifyItemChanged(position, 901);
            fusionItem = item.getSelected() ? item : null;
        });

        // textChanges emits the current text on subscribe, so filterFusion runs once right away,
        // before any packages are loaded.
        RxTextView.textChanges(binding.searchEdit)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::filterFusion);

        RxTextView.editorActionEvents(binding.searchEdit,
                        event -> {
                            KeyEvent keyEvent = event.getKeyEvent();
                            // Same rule as a search key: IME search or done, or an Enter key-down
                            // only, so one hardware press filters once.
                            return event.getActionId() == EditorInfo.IME_ACTION_SEARCH
                                    || event.getActionId() == EditorInfo.IME_ACTION_DONE
                                    || keyEvent != null
                                    && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                                    && KeyEvent.ACTION_DOWN == keyEvent.getAction();
                        }
                ).to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(event ->
                        filterFusion(InputHelper.toString(binding.searchEdit).trim())
                );

        // Only the first tap in any 2 s window is handled, so a double tap can't finish the
        // activity twice.
        RxView.clicks(binding.confirmBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (fusionItem == null) {
                        Toaster.show("搜索后再确认选择");
                        return;
                    }

                    //隐藏键盘
                    ViewHelper.hideKeyboard(binding.confirmBtn);
                    final Intent intent = new Intent();
                    intent.putExtra("extra", fusionItem);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                });

        // The fetch starts after every listener is wired, so results arrive into a ready adapter.
        queryFusion(phoneNo);
    }

    /**
     * Requests the packages for this employee and phone number. The selection is cleared first so
     * nothing from an earlier load can be confirmed.
     */
    private void queryFusion(String phoneNo) {
        fusionItem = null;
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService().queryFusionList(UserPrefs.getEmpCode(), phoneNo)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<FusionItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<FusionItem>> response) {
                        dismissWaitDialog();
                        List<FusionItem> items = response.getBody();
                        // A null body only dismisses the wait dialog; the list and the views'
                        // visibility stay as they were.
                        if (items == null) return;

                        // 调试包下替换首项编码
                        if (AppHelper.isDebuggable() && !items.isEmpty() && items.get(0) != null) {
                            items.get(0).setId("XY101303");
                        }

                        if (items.isEmpty()) {
                            Toaster.show("无可用融合包业务");
                        }

                        // The full list goes in through setSourceList 62 ms later, while the
                        // visibility calls use the list's emptiness at once, e.g. an empty list
                        // passes true as the failure path does.
                        uiHandler.postDelayed(() -> adapter.setSourceList(items), 62);

                        ViewHelper.setViewVisible(binding.line, items.isEmpty());
                        ViewHelper.setViewVisible(binding.confirmBtn, items.isEmpty());
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        ViewHelper.setViewVisible(binding.line, true);
                        ViewHelper.setViewVisible(binding.confirmBtn, true);
                        adapter.setNewInstance(Collections.emptyList());
                        // The "重试" action reruns queryFusion with the same phone number, and each
                        // new failure offers it again.
                        showAlertDialog(e.getMessage(), "重试", () -> queryFusion(phoneNo), "确定", null);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
