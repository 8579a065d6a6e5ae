/*
 * Lets the user pick one phone number, either from a paged list of free numbers or from a
 * horizontal list of numbers they have already preoccupied, and then moves on to the package
 * screen. The paged list comes from the write-card or no-write-card list call, filtered by a
 * wildcard pattern, and the first load is started by selected(true). Only one number can be
 * selected across the two lists, and mSelectPhone with isOccupiedMode decides what the select
 * button does: a draft-box check for preoccupied numbers, then the number query and preoccupation,
 * and finally ChoosePkgsActivity with a TariffExtra. Page number, query pattern, write-card flag
 * and SIM number are kept in fields that every findPhone call reuses, and the @State fields
 * survive recreation through the saver.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentPhysicalCardBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.draftbox.DraftBoxActivity;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.elnevel.sell.ui.modules.simcard.DiffPhonePoolCallback;
import com.elnevel.sell.ui.modules.simcard.OccupiedPhonePoolAdapter;
import com.elnevel.sell.ui.modules.simcard.PhonePoolAdapter;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.widget.input.filters.InputViewFilter;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.PhoneNumItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

/**
 * 选择手机号码
 */
public class PhysicalCardFragment extends Base2Fragment implements OnItemClickListener {
    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String PARAM_MODULE_NAME = "module_name";

    /**
     * The module name travels in the arguments so it is still there after the fragment is
     * recreated; onCreate falls back to "" when the key is absent.
     */
    public static PhysicalCardFragment newInstance(@NonNull String moduleName) {
        PhysicalCardFragment fragment = new PhysicalCardFragment();

        Bundle args = new Bundle();
        args.putString(PARAM_MODULE_NAME, moduleName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * True when the current selection comes from the preoccupied list; it routes the select button
     * through verDraftBox and lets sQryNoDetInfo retry the preoccupation.
     */
    @State
    boolean isOccupiedMode;
    @State
    boolean isWriteSim;
    /**
     * Set to true only after a load that returns items; selected(true) skips the initial load
     * while it is true.
     */
    @State
    boolean loadData;
    /**
     * Wall-clock millis recorded each time phoneOccupy builds its request.
     */
    @State
    long mDurationPropsBeginTime;
    /**
     * Index of the chosen number filter, 0 to 3, matching the four options set up in
     * onViewCreated.
     */
    @State
    int mFilterPhoneIndex;
    /**
     * Upper-cased SIM number; only the no-write-card request sends a SIM number.
     */
    @State
    String mInputSimNo;
    @State
    String mModuleName;
    /**
     * One-based page number sent as pageNumber; every new filter or search resets it to 1.
     */
    @State
    int mPageCount = 1;
    @State
    int mPageSize = 10;
    /**
     * Wildcard pattern sent as subPhone, built in runFilterPhone; "" means no number filter.
     */
    @State
    String mQueryString = "";
    /**
     * Null or "" when nothing is selected; the select button tests it with InputHelper.isEmpty,
     * which treats both as empty.
     */
    @State
    String mSelectPhone;

    private FragmentPhysicalCardBinding mBinding;
    private PhonePoolAdapter mAdapter;
    private OccupiedPhonePoolAdapter mOccupiedAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // With no arguments mModuleName stays as it was, null unless it was restored.
        if (args == null) return;

        mModuleName = args.getString(PARAM_MODULE_NAME, "");
    }

    /**
     * Loads the numbers this employee already preoccupied (type "1") for the current region and
     * channel into the horizontal list. It does nothing if the view is gone.
     */
    private void findOccupiedPhone() {
        if (mBinding == null) return;
        final Map<String, Object> options = new HashMap<>();
        options.put("empCode", UserPrefs.getEmpCode());
        options.put("regionCode", UserPrefs.cityCodeId());
        options.put("groupId", UserPrefs.channelId());
        options.put("type", "1");

        // Disposal is tied to the view lifecycle, so a response that arrives after the view is
        // destroyed never reaches the callbacks that use mBinding.
        RestProvider.getNormalApiService().getPreoccupiedNumber(options)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // The adapter, its layout manager and its click listener are created on
                        // the first success only and reused on later reloads.
                        if (mOccupiedAdapter == null) {
                            mOccupiedAdapter = new OccupiedPhonePoolAdapter();
                            mOccupiedAdapter.setDiffCallback(new DiffPhonePoolCallback());
                            mBinding.recyclerOccupied.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                            mOccupiedAdapter.setOnItemClickListener((adapter, view, position) -> {
                                PhoneNumItem item = mOccupiedAdapter.getItem(position);
                                if (item == null) return;

                                // Clears the free-list selection and resets this list before the
                                // toggle, so at most one number is selected across both lists; the
                                // flip on the next lines then decides whether this item ends up
                                // selected.
                                if (mAdapter != null) mAdapter.resetSelected(-1);
                                mOccupiedAdapter.resetSelected(position);

                                item.setSelected(!item.getSelected());
                                mOccupiedAdapter.notifyItemChanged(position, OccupiedPhonePoolAdapter.ITEM_PAYLOAD);

                                // Follows the item's new flag, so deselecting a preoccupied number
                                // also leaves occupied mode.
                                isOccupiedMode = item.getSelected();

                                selectPhone(item);
                            });
                        }
                        mBinding.recyclerOccupied.setAdapter(mOccupiedAdapter);

                        final List<PhoneNumItem> items = JsonHelper.fromJsonClass(response.getBody().get("OUT_DATA").getAsJsonArray(), PhoneNumItem.class);
                        mOccupiedAdapter.setNewInstance(items);

                        // The second argument is items.isEmpty(), and failed passes true, so an
                        // empty result and an error produce the same visibility for occupiedRoot.
                        ViewHelper.setViewVisible(mBinding.occupiedRoot, items.isEmpty());
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        ViewHelper.setViewVisible(mBinding.occupiedRoot, true);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container; the binding is kept until onDestroyView.
        mBinding = FragmentPhysicalCardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The four options map to indexes 0 to 3: all numbers, any digits, prefix (first 3) and
        // tail (last 4), handled by filterPhone.
        mBinding.filterPhoneView.setListener("号码筛选方式", new String[]{"全部号码", "任意数字", "搜索号段(前3位)", "搜索尾号(后4位)"}, (index, text) -> filterPhone(index));

        mBinding.filterSimView.setListener("是否写卡", new String[]{"写卡", "不写卡"}, this::filterSim);

        mBinding.filterPhoneView.getTitleView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Search stays disabled until filterPhone gets a non-zero index.
        mBinding.searchView.setEnabled(false);
        mBinding.searchView.getActionView().setEnabled(false);
        mBinding.searchView.setOnActionClickListener((v, text) -> {
            runFilterPhone(text);
        });

        mAdapter = new PhonePoolAdapter();
        mAdapter.setDiffCallback(new DiffPhonePoolCallback());
        mAdapter.setOnItemClickListener(this);

        mBinding.recyclerView.setAdapter(mAdapter);

        // throttleFirst drops further taps within one second. These click streams are disposed at
        // the fragment's ON_DESTROY, not the view's.
        RxView.clicks(mBinding.selectBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // A preoccupied number goes through the draft-box check first; a free number
                    // goes straight to the number query and preoccupation.
                    if (!InputHelper.isEmpty(mSelectPhone)) {
                        if (isOccupiedMode) {
                            verDraftBox();
                        } else {
                            sQryNoDetInfo();
                        }
                    } else {
                        Toaster.show(getString(R.string.rwsjh));
                    }
                });
        RxView.clicks(mBinding.pageUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Changes the page before reloading. The bounds come from the enabled states
                    // set in findPhone: pageUp is enabled only when mPageCount is not 1, and
                    // pageDown only while it is below totalPage.
                    mPageCount--;
                    findPhone(isWriteSim, mInputSimNo);
                });
        RxView.clicks(mBinding.pageDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    mPageCount++;
                    findPhone(isWriteSim, mInputSimNo);
                });
    }

    /**
     * Passes !isFirst as the rootView visibility after 50 ms. On the first selection with no
     * loaded list, it resets to page 1 and posts the write-card load at 120 ms and the occupied
     * load at 136 ms, so the free list is requested first.
     */
    public void selected(boolean isFirst) {
        uiHandler.postDelayed(() -> {
            if (mBinding != null) ViewHelper.setViewVisible(mBinding.rootView, !isFirst);
        }, 50);
        if (!loadData && isFirst) {
            mPageCount = 1;
            uiHandler.postDelayed(() -> findPhone(true, ""), 120);
            uiHandler.postDelayed(this::findOccupiedPhone, 136);
        }
    }

    /**
     * Index 0 (write card) reloads page 1 with no SIM number. Index 1 asks for a SIM number: empty
     * input shows a toast and keeps the dialog open, valid input reloads page 1 in no-write-card
     * mode, and cancel only moves the selector back to 0 without reloading.
     */
    private void filterSim(int index, String checked) {
        if (index == 0) {
            mPageCount = 1;
            findPhone(true, "");
        } else if (1 == index) {
            SharedDialog.showInput(mContext, "请输入SIM卡号(89860开头)",
                    (text, input) -> {
                        if (InputHelper.isEmpty(text)) {
                            Toaster.show("请输入有效的SIM卡号");
                        } else {
                            input.dismiss();
                            mPageCount = 1;
                            findPhone(false, text);
                        }
                        return Unit.INSTANCE;
                    },
                    () -> {
                        mBinding.filterSimView.setSelected(0);
                        return Unit.INSTANCE;
                    })
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            // The cast assumes SharedDialog.showInput produces an
                            // InputConfirmPopupView.
                            EditText editText = ((InputConfirmPopupView) popupView).getEditText();
                            if (editText != null) {
                                editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                                // Limits the SIM input to 25 characters and upper-cases it as it
                                // is typed.
                                editText.setFilters(new InputFilter[]{
                                        new InputViewFilter(false),
                                        new InputFilter.LengthFilter(25),
                                        new InputFilter.AllCaps()
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Stores the filter index and clears the search text. Indexes 2, 3 and 1 only set the input
     * length to 3, 4 and 11 and wait for the search action. Index 0 clears the pattern and reloads
     * page 1 at once with the current write-card mode and SIM number.
     */
    private void filterPhone(int index) {
        mFilterPhoneIndex = index;
        mBinding.searchView.setEnabled(index != 0);
        mBinding.searchView.getActionView().setEnabled(index != 0);
        mBinding.searchView.setTextTxt(null);

        if (index != 0) mBinding.searchView.getInputView().requestFocus();

        if (index == 2) {
            mBinding.searchView.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else if (index == 3) {
            mBinding.searchView.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else if (index == 1) {
            mBinding.searchView.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            mQueryString = "";
            mPageCount = 1;
            findPhone(isWriteSim, mInputSimNo);
        }
    }

    /**
     * Validates the search text for the current filter, turns it into a wildcard pattern and
     * reloads from page 1. Example for index 2: "139" becomes "139________", eleven characters.
     */
    private void runFilterPhone(String value) {
        if (InputHelper.isEmpty(value)) {
            Toaster.show("搜索内容不可为空！");
            return;
        }
        if (mFilterPhoneIndex == 2) {
            // A prefix search must be exactly three characters starting with 1; the tail search
            // only checks a length of 2 to 4.
            if (value.length() != 3 || !value.startsWith("1")) {
                showAlertDialog("条件为[搜号段]时必须输入三位数字且以1开头！");
                return;
            }
        }

        if (mFilterPhoneIndex == 3 && (value.length() < 2 || value.length() > 4)) {
            showAlertDialog("条件为[搜尾号]时需输入2-4位数字后搜索！");
            return;
        }
        if (mFilterPhoneIndex == 1) {
            // Example: "888" becomes "%888".
            mQueryString = "%" + value;
        } else if (mFilterPhoneIndex == 2) {
            mQueryString = value + "________";
        } else if (mFilterPhoneIndex == 3) {
            // Left-pads to 11 characters and turns the padding into underscores. Example: "66"
            // becomes nine spaces plus "66", so the pattern is "_________66".
            mQueryString = String.format("%11s", value).replaceAll("\\s", "_");
        } else {
            mQueryString = "";
        }
        mPageCount = 1;
        // For the any-digits filter, a value that InputHelper.isPhoneNumber accepts once the % is
        // removed is checked as a single number instead of listed.
        if (mFilterPhoneIndex == 1) {
            String s = mQueryString.replaceAll("%", "");
            if (InputHelper.isPhoneNumber(s)) {
                queryGoodNoDetInfo(s);
            } else {
                findPhone(isWriteSim, mInputSimNo);
            }
        } else {
            findPhone(isWriteSim, mInputSimNo);
        }
    }

    /**
     * 搜索号码时询问是否为靓号
     *
     * @param s 搜索到的号码
     */
    private void queryGoodNoDetInfo(String s) {
        // Success needs RES_STATUS equal to "p" (ignoring case) and a GROUP_ID equal to the user's
        // channel. Any other answer, or a failure, falls back to the normal list search.
        showWaitDialog("号码查验中...");
        Map<String, Object> options = new ArrayMap<>();
        options.put("phoneNumber", s);
        options.put("empCode", UserPrefs.getEmpCode());
        options.put("groupId", UserPrefs.channelId());
        options.put("cityCode", UserPrefs.cityCodeId());
        RestProvider.getNormalApiService().queryGoodNoDetInfo(options)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        JsonObject body = response.getBody();
                        JsonObject outDataObj = JsonHelper.getJsonObject(body, "OUT_DATA");
                        String isOK = JsonHelper.getString(outDataObj, "RES_STATUS");

                        if (InputHelper.equalsIgnoreCase("p", isOK) &&
                                InputHelper.equals(UserPrefs.channelId(), JsonHelper.getString(outDataObj, "GROUP_ID"))) {
                            dismissWaitDialog();
                            // IS_GOODNO is read from the body itself, not from OUT_DATA.
                            final boolean equalsGoodNo = InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(body, "IS_GOODNO"));
                            showAlertDialog("已搜索到号码【" + s + "】，该号码是" + (equalsGoodNo ? "靓号" : "普号") + "，将办理" + (equalsGoodNo ? "靓号业务" : "普号业务") + "，是否继续？",
                                    () -> {
                                        // Overwrites the module name, which is a @State field, so
                                        // the new value is also what goChoosePkgs passes on and
                                        // what is saved.
                                        mModuleName = equalsGoodNo ? "靓号选号" : "普号选号";
                                        TariffExtra extra = new TariffExtra();
                                        extra.setWriteSim(isWriteSim);
                                        extra.setMode(equalsGoodNo ? TariffMode.GOOD_NUMBER : TariffMode.PHYSICAL_CARD);
                                        extra.setSimNo(mInputSimNo);
                                        extra.setRegPhone(s);
                                        // No preoccupation is made on this path, so the occupy
                                        // time is left empty.
                                        extra.setOccupyTime("");
                                        if (equalsGoodNo) {
                                            // The month count comes from
                                            // OUT_DATA.NUM_NEED_LIST.NUM_NEED_ATTR.PAY_MONTH2. The
                                            // fee and period strings come from RESPONSE_INFO.
                                            final int months = JsonHelper.getInt(outDataObj.get("NUM_NEED_LIST")
                                                    .getAsJsonObject().get("NUM_NEED_ATTR")
                                                    .getAsJsonObject(), "PAY_MONTH2");
                                            JsonObject resInfo = JsonHelper.getJsonObject(body, "RESPONSE_INFO");
                                            String phoneMonth = JsonHelper.getString(resInfo, "MIN_MONTHS");
                                            String basePrice = JsonHelper.getString(resInfo, "MIN_FEE");
                                            String carryConsumePrice = JsonHelper.getString(resInfo, "PRE_FEE");
                                            extra.setLowConsumptionAmount(basePrice);
                                            extra.setAgreementPeriod(phoneMonth);
                                            extra.setDepositAmount(carryConsumePrice);
                                            extra.setTransferMothCount(months);
                                        }
                                        goChoosePkgs(extra);
                                    }, null);
                        } else {
                            findPhone(isWriteSim, mInputSimNo);
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        findPhone(isWriteSim, mInputSimNo);
                    }
                });
    }

    /**
     * Reloads the free list for the current page and pattern. It also stores the write-card mode
     * and SIM number so that paging and later filters reuse them, and it clears the selection
     * label and tip.
     */
    private void findPhone(boolean isWriteSim, String simNo) {
        // Needed because selected() posts this call with a delay, and the view may be gone by the
        // time it runs.
        if (mBinding == null) return;
        showWaitDialog("查询号码中...");

        mSelectPhone = null;
        mInputSimNo = InputHelper.toUpperCase(simNo);
        this.isWriteSim = isWriteSim;
        mBinding.selectPhone.setText(getString(R.string.select_phone));
        ViewHelper.setViewInvisible(mBinding.tipsText);

        JsonObject options = new JsonObject();
        options.addProperty("empCode", UserPrefs.getEmpCode());
        options.addProperty("pageNumber", mPageCount);
        options.addProperty("pageSize", mPageSize);
        options.addProperty("groupId", UserPrefs.channelId());
        options.addProperty("regionCode", UserPrefs.cityCodeId());
        options.addProperty("subPhone", mQueryString);

        // The two list calls are used through a raw Observable, which is why the AutoDispose
        // result is cast before subscribe.
        Observable request;
        if (isWriteSim) {
            request = RestProvider.getNormalApiService().getWriteCardList(RestConstant.parseJson(options));
        } else {
            options.addProperty("simNo", simNo);
            request = RestProvider.getNormalApiService().getNoWriteCardList(RestConstant.parseJson(options));
        }

        ((ObservableSubscribeProxy) request.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        final JsonObject body = response.getBody();

                        int totalPage = JsonHelper.getInt(body, "totalPage");

                        // Example: with totalPage 3 and mPageCount 3, pageDown is disabled and
                        // grey while pageUp is enabled and blue.
                        mBinding.pageDown.setEnabled(mPageCount < totalPage);
                        mBinding.pageDown.setTextColor(Color.parseColor(mPageCount < totalPage ? "#0089C8" : "#999999"));

                        mBinding.pageUp.setEnabled(mPageCount != 1);
                        mBinding.pageUp.setTextColor(Color.parseColor(mPageCount == 1 ? "#999999" : "#0089C8"));

                        ViewHelper.setViewVisible(mBinding.pageUp);
                        ViewHelper.setViewVisible(mBinding.pageDown);

                        final List<PhoneNumItem> items = JsonHelper.fromJsonClass(JsonHelper.getJsonArray(body, "List"), PhoneNumItem.class);
                        mAdapter.setNewInstance(items);
                        // An empty page counts as not loaded, so a later selected(true) loads
                        // again.
                        loadData = !items.isEmpty();

                        if (items.isEmpty()) {
                            ViewHelper.setViewInvisible(mBinding.pageUp);
                            ViewHelper.setViewInvisible(mBinding.pageDown);
                            showAlertDialog("未查询到相关号码");
                        }

                        // The selection was cleared above, so any highlighted preoccupied item is
                        // cleared too.
                        if (mOccupiedAdapter != null) mOccupiedAdapter.resetSelected(-1);

                        dismissWaitDialog();
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // A failure empties the list and hides the paging buttons, so no stale
                        // page stays on screen.
                        mAdapter.clear();
                        loadData = false;
                        if (mOccupiedAdapter != null) mOccupiedAdapter.resetSelected(-1);
                        ViewHelper.setViewInvisible(mBinding.pageUp);
                        ViewHelper.setViewInvisible(mBinding.pageDown);

                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * 普通号码列表的点击事件
     *
     * @param adapter  适配器
     * @param view     视图
     * @param position 位置
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Marks the selection as coming from the free list and clears the preoccupied list first,
        // so only one number is selected.
        PhoneNumItem item = mAdapter.getItem(position);
        if (item == null) return;

        isOccupiedMode = false;

        if (mOccupiedAdapter != null) mOccupiedAdapter.resetSelected(-1);
        mAdapter.resetSelected(position);

        item.setSelected(!item.getSelected());
        // Payload 901 limits the rebind to a partial update of that row.
        mAdapter.notifyItemChanged(position, 901);

        selectPhone(item);
    }

    /**
     * On selection it stores the number and colours the label after the prefix length; the tip
     * shows only when reuseFlag is "1". Deselection sets mSelectPhone to "", which the select
     * button treats like null.
     */
    private void selectPhone(PhoneNumItem item) {
        if (item.getSelected()) {
            mSelectPhone = item.getPhoneNo();

            String currentText = getString(R.string.yx) + mSelectPhone;
            mBinding.selectPhone.setText(ViewHelper.setPriceColor(currentText, getString(R.string.yx).length()));

            mBinding.tipsText.setVisibility(InputHelper.equals("1", item.getReuseFlag()) ? View.VISIBLE : View.INVISIBLE);
        } else {
            mSelectPhone = "";
            mBinding.selectPhone.setText(getString(R.string.select_phone));
            mBinding.tipsText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks whether the number already has a draft. If it does, the user either continues in
     * DraftBoxActivity after a new business string is generated, or starts again through
     * delDraftBox. Otherwise it goes on to sQryNoDetInfo with the wait dialog still shown.
     */
    private void verDraftBox() {
        showWaitDialog("核查中...");
        RestProvider.getNormalApiService().isPhoneDraftBox(mSelectPhone)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // The flag is compared as the string "true".
                        boolean isExists = InputHelper.equals("true", JsonHelper.getString(response.getBody(), "isExists"));
                        if (isExists) {
                            dismissWaitDialog();
                            showAlertDialog("该号码已经开始办理了，是否继续办理？", "继续办理",
                                    () -> {
                                        RestConstant.generateRestBusinessString();
                                        ActivityHelper.go(mActivity, DraftBoxActivity.class);
                                    }, "重新办理", PhysicalCardFragment.this::delDraftBox);
                        } else {
                            sQryNoDetInfo();
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Clears the number's draft and then runs the same query and preoccupation as a number without
     * a draft.
     */
    private void delDraftBox() {
        showWaitDialog();
        RestProvider.getNormalApiService().cleanDraftBox(mSelectPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        sQryNoDetInfo();
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * 查询号码
     */
    private void sQryNoDetInfo() {
        // The error handler comes after flatMap, so it catches a failure of the number query or of
        // the first preoccupation. In occupied mode it makes exactly one more preoccupation
        // attempt; otherwise the error goes to failed.
        showWaitDialog("检查状态中...");

        RestProvider.getNormalApiService().queryNoDetInfo(mSelectPhone)
                .flatMap(response -> {
                    showWaitDialog("号码预占中...");
                    return phoneOccupy();
                })
                .onErrorResumeNext(throwable -> {
                    if (isOccupiedMode) {
                        showWaitDialog("再次预占中...");
                        return phoneOccupy();
                    } else {
                        return Single.error(throwable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        // After a free number has been preoccupied, the preoccupied list is
                        // reloaded so it shows that number.
                        if (!isOccupiedMode) findOccupiedPhone();

                        TariffExtra extra = new TariffExtra();
                        extra.setRegPhone(mSelectPhone);
                        extra.setWriteSim(isWriteSim);
                        extra.setSimNo(mInputSimNo);
                        // Unlike the good-number path, this path records the current time as the
                        // occupy time because a preoccupation has just succeeded.
                        extra.setOccupyTime(DateHelper.getNow());

                        goChoosePkgs(extra);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    private void goChoosePkgs(TariffExtra extra) {
        // Logs the extra as JSON, records analytics process 30 and opens ChoosePkgsActivity with
        // the extra under "pkgs_extra" and the module name under "module_name".
        Timber.d("goChoosePkgs:\n%s", JsonHelper.toJson(extra));

        Analytics.with(mContext)
                .process(new ProcessProps(30));

        ActivityHelper.go(mActivity, ChoosePkgsActivity.class, Bundler.start()
                .put("pkgs_extra", extra)
                .put("module_name", mModuleName)
                .end());
    }

    /**
     * Builds the preoccupation request for mSelectPhone with an empty ID_CARD. The begin time is
     * taken when this method is called, which inside the sQryNoDetInfo chain is when the previous
     * step finishes.
     */
    private Single<ApiResponse> phoneOccupy() {
        mDurationPropsBeginTime = DateHelper.getNowMillis();
        JsonObject options = new JsonObject();

        options.addProperty("REGION_CODE", UserPrefs.cityCodeId());
        options.addProperty("GROUP_ID", UserPrefs.channelId());
        options.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        options.addProperty("PHONE_NO", mSelectPhone);
        options.addProperty("ID_CARD", "");

        return RestProvider.getNormalApiService().phoneOccupy(RestConstant.parseJson(options));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // findPhone and findOccupiedPhone check for this null on entry, and their callbacks are
        // disposed with the view lifecycle.
        mBinding = null;
    }
}
