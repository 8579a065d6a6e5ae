/*
 * Shows a two-column grid of good-number types loaded from the server and opens
 * GoodPhonePoolActivity when the user taps a type or searches a typed number. onCreate reads the
 * intent extras and closes the screen if they are missing. It then sets a global tariff code,
 * wires the adapter and the search button, and finally calls phoneRule to fill the grid. Both ways
 * of leaving the screen pass the same module name and a freshly built TariffExtra. The "extra"
 * value carries either the search text or the tapped item's good flag, and "search_action" tells
 * the next screen which one it is.
 */
package com.elnevel.sell.ui.modules.simcard.good;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmemex.model.PhoneNumItem;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityGoodNumberTypeBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.elnevel.sell.ui.modules.simcard.DiffPhonePoolCallback;
import com.elnevel.sell.ui.modules.simcard.PhonePoolAdapter;
import com.elnevel.sell.ui.modules.simcard.PkgsExtra;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.TariffExtra;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GoodNumberTypeActivity extends BaseFrame2Activity implements OnItemClickListener {

    private ActivityGoodNumberTypeBinding mBinding;
    /**
     * Package-private, like mModuleName, so the generated state saver in the same package can read
     * and assign it directly.
     */
    PkgsExtra mPkgsExtra;
    private PhonePoolAdapter mAdapter;
    String mModuleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to query, so the screen closes before any view is
        // inflated; mBinding stays null in that case.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        mPkgsExtra = bundle.getParcelable("pkgs_extra");
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }
        mModuleName = bundle.getString("module_name");
        mBinding = ActivityGoodNumberTypeBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle("选择靓号类型", v -> onBackPressed());
        DzgGlobal.get().clearBossPortraitRecords();
        // The write-SIM flag picks one of two business codes, which is stored on the DzgGlobal
        // singleton rather than on this screen.
        DzgGlobal.get().setDzgTariffCode(mPkgsExtra.isWriteSim() ? DzgConstant.BUSINESS_CODE_YLHMXK : DzgConstant.BUSINESS_CODE_YLHM);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new PhonePoolAdapter();
        mAdapter.setDiffCallback(new DiffPhonePoolCallback());
        mAdapter.setOnItemClickListener(this);
        mBinding.recyclerView.setAdapter(mAdapter);

        // throttleFirst drops further clicks within one second of the first, so a double tap opens
        // only one search screen. The subscription is disposed on ON_DESTROY.
        RxView.clicks(mBinding.searchBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    String input = InputHelper.toString(mBinding.searchEdit);
                    // Empty input only shows an alert; nothing is sent to the next screen.
                    if (InputHelper.isEmpty(input))
                        showAlertDialog("请输入号码后再进行搜索");
                    else
                        ActivityHelper.go(this, GoodPhonePoolActivity.class,
                                Bundler.start()
                                        .put("module_name", mModuleName)
                                        .put("pkgs_extra", tariffExtra())
                                        .put("extra", input)
                                        .put("search_action", true)
                                        .end());
                });

        phoneRule();
    }

    /**
     * Builds the query from the cached user's channel, employee code and city code. simNo is added
     * only when the card is not being written; in debuggable builds a fixed literal replaces the
     * real SIM number.
     */
    private void phoneRule() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", UserCache.get().getChannelId());
        params.put("empCode", UserCache.get().getUserEmpCode());
        params.put("regionCode", UserCache.get().getCityCodeId());
        if (!mPkgsExtra.isWriteSim()) {
            params.put("simNo", AppHelper.isDebuggable() ? "89860088220601953034" : mPkgsExtra.getSimNo());
        }

        DzgProvider.getDzgRestService().phoneRule(params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonArray>>(false) {

                    @Override
                    public void successfully(DzgResponse<JsonArray> data) {
                        // The wait dialog is dismissed first on every path, success or failure.
                        dismissWaitDialog();
                        if (data.successfully()) {
                            JsonArray result = data.body();
                            // A body that is not an array leaves the grid unchanged and shows the
                            // same alert as an empty result.
                            if (JsonHelper.isJsonArray(result)) {
                                List<PhoneNumItem> cards = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    JsonObject obj = result.get(i).getAsJsonObject();
                                    // Each item takes GOOD_TYPE and TYPE_NAME from its JSON
                                    // object, plus the literal "0" as its third argument.
                                    cards.add(new PhoneNumItem(JsonHelper.getString(obj, "GOOD_TYPE"), JsonHelper.getString(obj, "TYPE_NAME"), "0"));
                                }
                                // Replaces the whole list even when it is empty, so the grid is
                                // cleared before the empty-result alert is shown.
                                mAdapter.setNewInstance(cards);
                                if (cards.isEmpty())
                                    showAlertDialog("未查询到相关号码！");
                            } else {
                                showAlertDialog("未查询到相关号码！");
                            }
                        } else {
                            // A server-side rejection shows the response's error text, while a
                            // transport failure in failed() shows the exception message.
                            showAlertDialog(data.error());
                        }
                    }

                    @Override
                    public void failed(Throwable err) {
                        dismissWaitDialog();
                        showAlertDialog(err.getMessage());
                    }
                });
    }

    /** GoodPhonePoolActivity reads a TariffExtra: the card choice made on PhysicalCardActivity, for a good number. */
    private TariffExtra tariffExtra() {
        // Built anew for every navigation from the write-SIM flag, the GOOD_NUMBER mode and the
        // SIM number of the incoming PkgsExtra.
        return new TariffExtra(mPkgsExtra.isWriteSim(), TariffMode.GOOD_NUMBER, mPkgsExtra.getSimNo());
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A null item for the tapped position is ignored and nothing opens.
        PhoneNumItem card = mAdapter.getItem(position);
        if (card == null)
            return;

        mAdapter.resetSelected(-1);
        ActivityHelper.go(this, GoodPhonePoolActivity.class,
                Bundler.start()
                        .put("module_name", mModuleName)
                        .put("pkgs_extra", tariffExtra())
                        .put("extra", card.getGoodFlag())
                        .put("search_action", false)
                        .end());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is dropped so the destroyed activity no longer holds its views. The Rx
        // subscriptions end on ON_DESTROY through AutoDispose.
        mBinding = null;
    }

}
