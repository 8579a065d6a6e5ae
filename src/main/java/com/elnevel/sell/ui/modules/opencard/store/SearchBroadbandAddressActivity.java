/*
 * Lets the user search broadband addresses by keyword for a phone number, pick one result, and
 * return it to the caller after a port check. onCreate reads the phone number and package id from
 * the launch extras. It then wires three Rx streams: typing clears results and selection through
 * cleanView, an IME search or done action (or the Enter key) runs loader, and the confirm button
 * runs verPortSize. The picked row is kept in addressItem. Taps set it, cleanView clears it, and
 * verPortSize reads it, so a search and a pick must come before confirming.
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
import com.elnevel.sell.ui.modules.opencard.store.adapter.BroadbandAddressAdapter;
import com.elnevel.sell.ui.modules.opencard.store.adapter.DiffBroadbandAddressCallback;
import com.lorritia.core.databinding.ActivitySearchBroadbandAddressBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.provider.rest.kt.RpcResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.obmemex.model.BroadbandAddressItem;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 模糊查询宽带地址
 */
public class SearchBroadbandAddressActivity extends BaseFrameActivity {
    private ActivitySearchBroadbandAddressBinding binding;
    private BroadbandAddressAdapter adapter;
    /**
     * Selected result, or null. Row taps set it, every text change clears it through cleanView,
     * and verPortSize and its success dialog read it.
     */
    private BroadbandAddressItem addressItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no phone number or package id to search with, so the screen
        // closes before any view is inflated.
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        // Missing keys fall back to empty strings rather than null, so the request bodies built
        // later always get a string value.
        String phoneNo = extras.getString("phone_number", "");
        String packageId = extras.getString("id", "");
        binding = ActivitySearchBroadbandAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.topbar.setTitle("宽带地址查询", v -> {
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
        });
        // Both the field's own listener and every text change call cleanView, so old results never
        // stay beside edited keywords.
        binding.searchEdit.setListener(this::cleanView);
        binding.searchEdit.setHint("支持空格分词搜索（例：新星小区 3栋）");

        adapter = new BroadbandAddressAdapter();
        adapter.setDiffCallback(new DiffBroadbandAddressCallback());
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            BroadbandAddressItem item = this.adapter.getItem(position);
            if (item == null) return;
            // Only the tapped row is flipped after resetSelected. The 901 payload goes to the
            // adapter's partial rebind of that one row instead of a full redraw.
            this.adapter.resetSelected(position);
            item.setSelected(!item.isSelected());
            this.adapter.notifyItemChanged(position, 901);
            // addressItem follows the row's flag after the flip: selected gives the item,
            // unselected gives null.
            addressItem = item.isSelected() ? item : null;
        });

        // AutoDispose disposes each subscription in this method at ON_DESTROY, so no callback runs
        // against the binding after the activity is destroyed.
        RxTextView.textChanges(binding.searchEdit)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(charSequence -> cleanView());

        RxTextView.editorActionEvents(binding.searchEdit,
                        event -> {
                            KeyEvent keyEvent = event.getKeyEvent();
                            // Because && binds tighter than ||, this reads as SEARCH or DONE or
                            // (Enter and key down). A hardware Enter sends DOWN then UP, and only
                            // DOWN passes, giving one search per press.
                            return event.getActionId() == EditorInfo.IME_ACTION_SEARCH
                                    || event.getActionId() == EditorInfo.IME_ACTION_DONE
                                    || keyEvent != null
                                    && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                                    && KeyEvent.ACTION_DOWN == keyEvent.getAction();
                        }
                ).to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(event -> loader(phoneNo, InputHelper.toString(binding.searchEdit).trim()));

        // throttleFirst passes the first tap and drops any others within 2 s, so a double tap
        // starts one port check, not two.
        RxView.clicks(binding.confirmBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // verPortSize and its callbacks dereference addressItem, so confirming without
                    // a selection stops here.
                    if (addressItem == null) {
                        Toaster.show("搜索后再确认选择");
                        return;
                    }

                    //隐藏键盘
                    ViewHelper.hideKeyboard(binding.confirmBtn);
                    //验证小区是否网格小区 查询端口数
                    verPortSize(packageId, phoneNo);
                });
    }

    /**
     * Returns the screen to its pre-search state. It drops the selection, passes true to both
     * visibility calls as the failure path does, and replaces the list only when it holds rows.
     */
    private void cleanView() {
        if (addressItem != null) {
            addressItem = null;
        }
        ViewHelper.setViewVisible(binding.line, true);
        ViewHelper.setViewVisible(binding.confirmBtn, true);
        if (!adapter.getData().isEmpty()) {
            adapter.setNewInstance(Collections.emptyList());
        }
    }

    /**
     * Sends one query for the first page of at most 50 addresses matching the keywords, behind a
     * wait dialog that both callbacks dismiss.
     */
    private void loader(String phoneNo, String keywords) {
        showWaitDialog("查询中...");
        JsonObject param = new JsonObject();
        param.addProperty("phoneNo", phoneNo);
        param.addProperty("empCode", UserPrefs.getEmpCode());
        param.addProperty("address", keywords);
        // Page size and page number are sent as strings, not JSON numbers.
        param.addProperty("pageSize","50");
        param.addProperty("pageNumber","1");
        RestProvider.getNormalApiService().queryBroadbandAddress(RestConstant.parseJson(param))
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();

                        // Results are read from the body's "Param" array and mapped one by one to
                        // BroadbandAddressItem.
                        JsonArray param = JsonHelper.getJsonArray(response.getBody(), "Param");
                        List<BroadbandAddressItem> items = JsonHelper.fromJsonClass(param, BroadbandAddressItem.class);

                        // The list swap is posted 62 ms later, while the visibility calls and the
                        // empty toast run at once. Both views get the list's emptiness as their
                        // flag, e.g. 0 results passes true, as cleanView does.
                        uiHandler.postDelayed(() -> adapter.setNewInstance(items), 62);
                        ViewHelper.setViewVisible(binding.line, items.isEmpty());
                        ViewHelper.setViewVisible(binding.confirmBtn, items.isEmpty());
                        if (items.isEmpty()) {
                            Toaster.show("未搜索到可用宽带地址");
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        ViewHelper.setViewVisible(binding.line, true);
                        ViewHelper.setViewVisible(binding.confirmBtn, true);
                        // The list is emptied so no rows from an earlier search can be picked
                        // after a failed one.
                        adapter.setNewInstance(Collections.emptyList());
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * Two chained calls decide whether the picked address may be used. s1093GetPrcInfo looks up
     * the package (id is the package id passed from onCreate), then either the fixed grid response
     * or sQBroadPortNum supplies PORT_NUM.
     */
    private void verPortSize(String id, String phoneNo) {
        showWaitDialog("查询端口中...");

        JsonObject header = new JsonObject();
        {
            /*
             * 套餐id：PROD_PRCID
             * 卡号：PHONE_NO
             * 工号：LOGIN_NO
             * 渠道编码：GROUP_ID
             * OP_CODE：1093
             * OP_NOTE：空
             */
            JsonObject body = new JsonObject();
            body.addProperty("PHONE_NO", phoneNo);       //卡号
            body.addProperty("LOGIN_NO",                      //工号
                    UserPrefs.getEmpCode());
            body.addProperty("GROUP_ID",                      //渠道编号
                    UserPrefs.channelId());
            body.addProperty("PROD_PRCID", id);               //套餐ID
            body.addProperty("OP_CODE", "1093");
            body.addProperty("OP_NOTE", "");
            header.add("BODY", body);
        }
        RestProvider.getNormalApiService().s1093GetPrcInfo(RestConstant.parseJson(header))
                .flatMap(response -> {
                    String domains = JsonHelper.getString(response.getBody().getData(), "DOMAINS");
                    // Grid when the address's work flag is "1" or DOMAINS is tfgkd, cmccgx or
                    // cmccgxsd. For example, flag "0" with DOMAINS "cmccgx" is grid, while flag
                    // "0" with an empty DOMAINS is not.
                    return Observable.just(InputHelper.equals("1", addressItem.getWorkFlag()) || InputHelper.equals("tfgkd", domains) || InputHelper.equals("cmccgx", domains) || InputHelper.equals("cmccgxsd", domains));
                })
                .flatMap(grid -> {
                    // Grid addresses skip the port query and take mockBroadPortSize's response;
                    // others ask the server with the picked address name.
                    if (grid) {
                        // 网格
                        return mockBroadPortSize();
                    } else {
                        // 查询端口数
                        {
                            JsonObject request = new JsonObject();
                            JsonObject body = new JsonObject();
                            body.addProperty("PHONE_NO", phoneNo);           // 卡号
                            body.addProperty("STANDARD_ADDRESS", addressItem.getAddressName());   // 地址
                            body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());  // 工号
                            body.addProperty("GROUP_ID", UserPrefs.channelId());   // 渠道编号
                            request.add("BODY", body);
                            return RestProvider.getNormalApiService().sQBroadPortNum(RestConstant.parseJson(request));
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RpcResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(RpcResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // Both branches yield RpcResponse<JsonObject>, so one observer reads
                        // PORT_NUM from either the fixed or the server answer.
                        JsonObject object = response.getBody().getData();
                        String portNum = JsonHelper.getString(object, "PORT_NUM");
                        // For example, PORT_NUM "12" shows the count, and confirming returns
                        // addressItem with RESULT_OK. "0" shows the refusal and the screen stays
                        // open.
                        if (InputHelper.toInt(portNum) > 0) {
                            showAlertDialog("该小区剩余端口数为" + portNum, () -> {
                                final Intent intent = new Intent();
                                intent.putExtra("extra", addressItem);
                                setResult(RESULT_OK, intent);
                                supportFinishAfterTransition();
                            });
                        } else {
                            showAlertDialog("该小区剩余端口数为0，不能办理宽带开户业务");
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * Builds a fixed RpcResponse from a JSON literal with no network call. requireNonNull turns a
     * failed parse into an exception inside the flatMap mapper, which RxJava routes to the
     * observer's failed path.
     */
    private Observable<RpcResponse<JsonObject>> mockBroadPortSize() {
        String json = "{\"ROOT\":{\"RETURN_MSG\":\"[V5LCyEhN]OK\",\"RETURN_CODE\":0,\"USER_MSG\":\"[V5LCyEhN]OK\",\"OUT_DATA\":{\"IS_VERIFY\":\"Y\",\"PORT_NUM\":\"1000\",\"FLAG\":\"0\"},\"DETAIL_MSG\":\"[V5LCyEhN]OK\",\"PROMPT_MSG\":\"[V5LCyEhN]OK\"}}";

        return Observable.just(Objects.requireNonNull(JsonHelper.fromJson(json, new TypeToken<RpcResponse<JsonObject>>() {
        })));
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
