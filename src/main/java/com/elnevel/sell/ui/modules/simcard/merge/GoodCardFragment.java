/*
 * Shows a write-card filter and a list of good-number types fetched from a REST service. Picking a
 * type or submitting a search opens GoodPhonePoolActivity with the module name, a TariffExtra
 * built from isWriteSim and mInputSimNo, and either the type flag or the search text.
 * findPhoneType records the mode and SIM number before each request, so later taps and searches
 * carry the mode of the last query. The first query runs lazily from selected(true), and the
 * @State fields are kept across recreation by GoodCardFragment$$StateSaver.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnevel.sell.databinding.FragmentGoodCardBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.simcard.DiffPhonePoolCallback;
import com.elnevel.sell.ui.modules.simcard.PhonePoolAdapter;
import com.elnevel.sell.ui.modules.simcard.good.GoodPhonePoolActivity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.FilterViewSelectListener;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.widget.input.filters.InputViewFilter;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.PhoneNumItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@SuppressLint ("NonConstantResourceId")
public class GoodCardFragment extends Base2Fragment implements OnItemClickListener, FilterViewSelectListener {

    // True when the last query ran in write-card mode; it is also passed into every TariffExtra
    // this fragment builds.
    @State
    boolean isWriteSim;
    // True only after a query returned at least one type; while false, selected(true) starts a new
    // query.
    @State
    boolean loadData;
    // Upper-cased SIM number from the last query; empty in write-card mode.
    @State
    String mInputSimNo;
    @State
    String mModuleName;

    private PhonePoolAdapter mAdapter;

    private FragmentGoodCardBinding mBinding;

    // The module name travels in the arguments under "module_name" so onCreate can read it back
    // after the fragment is recreated.
    public static GoodCardFragment newInstance(String mModuleName) {
        GoodCardFragment fragment = new GoodCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module_name", mModuleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        // A missing key yields an empty string rather than null.
        mModuleName = bundle.getString("module_name", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentGoodCardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: onFilter treats index 0 as write-card mode and index 1 as the
        // SIM-number prompt.
        String[] items = new String[]{"写卡", "不写卡"};
        mBinding.filterView.setListener("是否写卡", items, this);

        mAdapter = new PhonePoolAdapter();
        mAdapter.setDiffCallback(new DiffPhonePoolCallback());
        mAdapter.setOnItemClickListener(this);
        mBinding.recyclerView.setAdapter(mAdapter);

        // Empty text stops with an alert. Otherwise the raw text is sent as "extra" with
        // search_action true, together with the mode and SIM number of the last findPhoneType
        // call.
        mBinding.searchView.setOnActionClickListener((v, extra) -> {
            if (InputHelper.isEmpty(extra)) {
                showAlertDialog("请输入号码后再进行搜索");
                return;
            }
            ViewHelper.hideKeyboard(mBinding.searchView);
            Analytics.with(mContext).process(new ProcessProps(25));
            ActivityHelper.go(mActivity, GoodPhonePoolActivity.class, Bundler.start()
                    .put("module_name", mModuleName)
                    .put("pkgs_extra", new TariffExtra(isWriteSim, TariffMode.GOOD_NUMBER, mInputSimNo))
                    .put("extra", extra)
                    .put("search_action", true)
                    .end());
        });

    }

    // The root's visibility is set to the inverse of isSelected after 50 ms. A first load is
    // posted after 120 ms, but only if no query has returned items yet.
    public void selected(boolean isSelected) {
        uiHandler.postDelayed(() -> ViewHelper.setViewVisible(mBinding.rootView, !isSelected), 50);
        if (!loadData && isSelected) {
            uiHandler.postDelayed(() -> findPhoneType(true, ""), 120);
        }
    }

    @Override
    public void onFilter(final int index, final String title) {
        // Index 0 queries in write-card mode with no SIM number, and index 1 asks for a SIM number
        // first; any other index does nothing.
        if (0 == index) {
            findPhoneType(true, "");
        } else if (1 == index) {
            //显示SIM卡输入框
            SharedDialog.showInput(mContext, "请输入SIM卡号(89860开头)", (value, pop) -> {
                // On empty input the dialog stays open with a toast. Otherwise it closes and
                // queries in no-write mode with the entered value.
                if (InputHelper.isEmpty(value)) {
                    Toaster.show("请输入有效的SIM卡号");
                } else {
                    pop.dismiss();
                    findPhoneType(false, value);
                }
                return Unit.INSTANCE;
            }, () -> {
                // Cancelling the prompt moves the filter back to the first option.
                mBinding.filterView.setSelected(0);
                return Unit.INSTANCE;
            }).setPopupCallback(new SimpleCallback() {
                @Override
                public void onCreated(BasePopupView popupView) {
                    super.onCreated(popupView);
                    // This cast relies on the popup from showInput being an InputConfirmPopupView.
                    // The filters cap input at 25 characters and force capitals.
                    EditText editText = ((InputConfirmPopupView) popupView).getEditText();
                    if (editText != null) {
                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                        editText.setFilters(new InputFilter[]{new InputViewFilter(false), new InputFilter.LengthFilter(25), new InputFilter.AllCaps()});
                    }
                }
            });
        }
    }

    // The list is emptied before the request so old types are not shown during or after a failure.
    // The mode and SIM fields are updated before the response arrives.
    private void findPhoneType(boolean isWriteSim, String extra) {
        showWaitDialog();
        mAdapter.setNewInstance(Collections.emptyList());
        mInputSimNo = InputHelper.toUpperCase(extra);
        this.isWriteSim = isWriteSim;

        Map<String, Object> params = new HashMap<>();
        params.put("groupId", UserPrefs.channelId());
        params.put("empCode", UserPrefs.getEmpCode());
        params.put("regionCode", UserPrefs.cityCodeId());
        // simNo is sent only in no-write mode; a write-card query carries just group, employee and
        // region.
        if (!isWriteSim) {
            params.put("simNo", mInputSimNo);
        }
        // The subscription is disposed on the fragment's ON_DESTROY event.
        RestProvider.getNormalApiService()
                .getGoodTypes(params)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(final DzgResponse<JsonArray> response) {
                        dismissWaitDialog();
                        JsonArray array = response.getBody();
                        List<PhoneNumItem> itemList = new ArrayList<>();
                        // Each array element must be a JSON object; its GOOD_TYPE and TYPE_NAME
                        // become one PhoneNumItem.
                        for (JsonElement jsonElement : array) {
                            JsonObject object = jsonElement.getAsJsonObject();
                            itemList.add(new PhoneNumItem(JsonHelper.getString(object, "GOOD_TYPE"), JsonHelper.getString(object, "TYPE_NAME")));
                        }
                        mAdapter.setNewInstance(itemList);
                        // An empty result leaves loadData false, so the next selected(true)
                        // queries again.
                        loadData = !itemList.isEmpty();
                        if (itemList.isEmpty()) {
                            showAlertDialog("未查询到相关号码！");
                        }
                    }

                    @Override
                    public void failed(final Throwable e) {
                        // loadData is cleared only for write-card queries, where extra is empty.
                        // For example, after a successful load, a failing SIM query leaves
                        // loadData true while the list is already empty.
                        if (InputHelper.isEmpty(extra)) {
                            loadData = false;
                        }
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });

    }

    @SuppressLint ("NonConstantResourceId")
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A null item at the position is ignored.
        final PhoneNumItem item = ((PhoneNumItem) adapter.getItem(position));
        if (null == item) {
            return;
        }
        ViewHelper.hideKeyboard(mBinding.searchView);
        mAdapter.resetSelected(-1);
        Analytics.with(mContext).process(new ProcessProps(25));
        // Unlike the search path, this sends the item's good flag as "extra" and search_action
        // false.
        ActivityHelper.go(this, GoodPhonePoolActivity.class, Bundler.start()
                .put("module_name", mModuleName)
                .put("pkgs_extra", new TariffExtra(isWriteSim, TariffMode.GOOD_NUMBER, mInputSimNo))
                .put("extra", item.getGoodFlag())
                .put("search_action", false)
                .end());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view because the fragment can outlive it.
        mBinding = null;
    }

}
