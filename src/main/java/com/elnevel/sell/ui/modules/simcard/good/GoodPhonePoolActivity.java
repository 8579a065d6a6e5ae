/*
 * Lets a seller pick a phone number for a SIM sale, with available numbers listed page by page in
 * a two-column grid and numbers already reserved shown in a horizontal strip. onCreate reads the
 * TariffExtra and the search input from the intent. After short delays it either checks one
 * searched number with queryGoodNoDetInfo or loads a page with findPhone, and it loads the
 * reserved strip with findOccupiedPhone. Tapping a row calls phoneShow, which fetches the fee
 * terms and only then sets mRegPhone and isOccupiedMode. The select button runs verDraftBox or
 * sQryNoDetInfo, which reserves the number through phoneOccupy and hands mPkgsExtra on through
 * goChoosePkgs.
 */
package com.elnevel.sell.ui.modules.simcard.good;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityPhysicalCardPhonePoolBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.draftbox.DraftBoxActivity;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.elnevel.sell.ui.modules.simcard.DiffPhonePoolCallback;
import com.elnevel.sell.ui.modules.simcard.OccupiedPhonePoolAdapter;
import com.elnevel.sell.ui.modules.simcard.PhonePoolAdapter;
import com.lorritia.core.helper.AppHelper;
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
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.PhoneNumItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 标靓号码-选号界面
 */
public class GoodPhonePoolActivity extends BaseFrameActivity implements OnItemClickListener {

    /**
     * Set by phoneShow: true when the selection came from the reserved strip. It decides whether
     * the select button checks the draft box first, which type code sQryNoDetInfo sends, and
     * whether a failed lookup is retried.
     */
    @State
    boolean isOccupiedMode;
    /**
     * Taken from the intent's search_action flag. It picks findGoodPhoneList over
     * getGoodPhoneList, and with a query that is a phone number it makes start-up check that
     * single number.
     */
    @State
    boolean isUserSearch;
    /**
     * mRegPhone holds the selected number. It is set only after phoneShow succeeds and is cleared
     * (to null or "") by every reload and by every deselect.
     */
    @State
    String mModuleName, mRegPhone;
    /**
     * Tariff data from the previous screen. Fees, period, mode, number and occupy time are written
     * into it here before it is passed to ChoosePkgsActivity.
     */
    @State
    TariffExtra mPkgsExtra;
    /**
     * The intent's "extra" value. It is sent as subPhone on every page load and can be null.
     */
    @State
    String mQueryValue;
    /**
     * Created on the first successful reserved-number load, so it stays null until then; every use
     * outside that callback checks for null first.
     */
    private OccupiedPhonePoolAdapter mOccupiedAdapter;
    private PhonePoolAdapter mAdapter;
    private ActivityPhysicalCardPhonePoolBinding mBinding;
    /**
     * The page number counts from 1 and is sent as pageNumber; the page size stays at 10.
     */
    @State
    int mPageCount = 1, mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getIntent().getExtras();
        // Without extras, or without pkgs_extra, the activity finishes before the layout is
        // inflated, so mBinding and the adapters stay unset.
        if (arguments == null)
            supportFinishAfterTransition();
        else {
            this.mPkgsExtra = arguments.getParcelable("pkgs_extra");
            if (this.mPkgsExtra == null) {
                supportFinishAfterTransition();
            } else {
                Timber.d("PkgsExtra: %s", JsonHelper.toJson(mPkgsExtra));
                this.mModuleName = arguments.getString("module_name");
                this.mQueryValue = arguments.getString("extra");
                this.isUserSearch = arguments.getBoolean("search_action", false);
                this.mBinding = ActivityPhysicalCardPhonePoolBinding.inflate(getLayoutInflater());
                setContentView(this.mBinding.getRoot());
                // The title is the module name plus a suffix; tapping the toolbar navigation
                // closes the screen.
                this.mBinding.toolbar.setTitle(mModuleName + "-选号", v -> supportFinishAfterTransition());
                this.mBinding.findView.setVisibility(View.GONE);
                final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                this.mBinding.recyclerView.setHasFixedSize(true);
                this.mBinding.recyclerView.setLayoutManager(layoutManager);
                this.mAdapter = new PhonePoolAdapter();
                this.mAdapter.setDiffCallback(new DiffPhonePoolCallback());
                this.mAdapter.setOnItemClickListener(this);
                this.mBinding.recyclerView.setAdapter(this.mAdapter);
                // Throttled to one click per second and disposed on destroy. With a number chosen,
                // a reserved number goes through the draft-box check and any other number goes
                // straight to reservation; with nothing chosen, a toast is shown.
                RxView.clicks(this.mBinding.selectBtn)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(unit -> {
                            if (!InputHelper.isEmpty(this.mRegPhone)) {
                                if (this.isOccupiedMode) {
                                    verDraftBox();
                                } else {
                                    sQryNoDetInfo();
                                }
                            } else {
                                Toaster.show(getString(R.string.rwsjh));
                            }
                        });
                // There is no lower-bound check here. The count stays at 1 or above because
                // findPhone disables pageUp whenever the page is 1.
                RxView.clicks(this.mBinding.pageUp).throttleFirst(1, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> {
                    mPageCount--;
                    findPhone();
                });
                // findPhone disables pageDown once mPageCount reaches totalPage, which keeps the
                // count inside the server's range.
                RxView.clicks(mBinding.pageDown).throttleFirst(1, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> {
                    mPageCount++;
                    findPhone();
                });
                // A user search whose query is a valid phone number checks that one number.
                // Anything else resets to page 1 and loads the list.
                this.uiHandler.postDelayed(() -> {
                    if (this.isUserSearch && InputHelper.isPhoneNumber(this.mQueryValue)) {
                        queryGoodNoDetInfo(this.mQueryValue);
                    } else {
                        this.mPageCount = 1;
                        findPhone();
                    }
                }, 26);
                // Runs on its own, apart from the page load, so the strip and the grid fill in
                // independently.
                this.uiHandler.postDelayed(this::findOccupiedPhone, 86);
            }
        }
    }

    /**
     * Returns true for every back press, whatever state the screen is in.
     */
    @Override
    public boolean handleBackPress() {
        return true;
    }

    /**
     * 查询已预占号码
     */
    private void findOccupiedPhone() {
        // Uses the employee, region and channel from UserPrefs, with type fixed to "2".
        final Map<String, Object> params = new HashMap<>();
        params.put("empCode", UserPrefs.getEmpCode());
        params.put("regionCode", UserPrefs.cityCodeId());
        params.put("groupId", UserPrefs.channelId());
        params.put("type", "2");
        RestProvider.getNormalApiService()
                .getPreoccupiedNumber(params)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // The adapter, its layout manager and its click handler are built only
                        // once. Later reloads, such as the one after a new reservation in
                        // sQryNoDetInfo, only swap the data.
                        if (mOccupiedAdapter == null) {
                            mOccupiedAdapter = new OccupiedPhonePoolAdapter();
                            mOccupiedAdapter.setDiffCallback(new DiffPhonePoolCallback());
                            mBinding.recyclerOccupied.setLayoutManager(new LinearLayoutManager(GoodPhonePoolActivity.this, RecyclerView.HORIZONTAL, false));
                            mOccupiedAdapter.setOnItemClickListener((adapter, view, position) -> {
                                final PhoneNumItem item = mOccupiedAdapter.getItem(position);
                                if (item == null)
                                    return;
                                // Tapping the row that is already selected clears the selection,
                                // the fee tips and mRegPhone, the same way onItemClick does for
                                // the grid.
                                if (item.getSelected()) {
                                    mRegPhone = "";
                                    mBinding.selectPhone.setText(getString(R.string.select_phone));
                                    mBinding.tipsText.setVisibility(View.INVISIBLE);
                                    mBinding.feeTipsText.setVisibility(View.GONE);
                                    mOccupiedAdapter.resetSelected(-1);
                                } else {
                                    phoneShow(item, true, position);
                                }
                            });
                        }
                        mBinding.recyclerOccupied.setAdapter(mOccupiedAdapter);
                        final List<PhoneNumItem> items = (JsonHelper.fromJsonClass(response.getBody().get("OUT_DATA").getAsJsonArray(), PhoneNumItem.class));
                        mOccupiedAdapter.setNewInstance(items);
                        // The flag passed is items.isEmpty(), the same value true that failed
                        // passes for an error.
                        ViewHelper.setViewVisible(mBinding.occupiedRoot, items.isEmpty());
                    }

                    @Override
                    public void failed(Throwable error) {
                        ViewHelper.setViewVisible(mBinding.occupiedRoot, true);
                    }
                });
    }

    /**
     * 查询号码选号信息
     */
    private void queryGoodNoDetInfo(final String regPhone) {
        // Looks up one searched number so it can be handled directly, without picking it from the
        // list.
        showWaitDialog("号码查验中...");
        final Map<String, Object> params = new ArrayMap<>();
        params.put("phoneNumber", regPhone);
        params.put("empCode", UserPrefs.getEmpCode());
        params.put("groupId", UserPrefs.channelId());
        params.put("cityCode", UserPrefs.cityCodeId());
        RestProvider.getNormalApiService().queryGoodNoDetInfo(params).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
            @Override
            public void successfully(DzgResponse<JsonObject> response) {
                final JsonObject jsonObject = response.getBody(), outData = JsonHelper.getJsonObject(jsonObject, "OUT_DATA");
                // Falls back to a normal page load unless RES_STATUS equals "p" (any case) and
                // GROUP_ID matches this user's channel. The wait dialog stays open on that branch
                // because findPhone dismisses it itself.
                if (!InputHelper.equalsIgnoreCase("p", JsonHelper.getString(outData, "RES_STATUS")) || !InputHelper.equals(UserPrefs.channelId(), JsonHelper.getString(outData, "GROUP_ID"))) {
                    findPhone();
                } else {
                    dismissWaitDialog();
                    // IS_GOODNO is read from the top level of the body, not from OUT_DATA.
                    final boolean isGoodPhone = InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(jsonObject, "IS_GOODNO"));
                    // Confirming sets up mPkgsExtra and moves on; cancelling closes this screen.
                    showAlertDialog("已搜索到号码【" + regPhone + "】，该号码是" + (isGoodPhone ? "靓号" : "普号") + "，将办理" + (isGoodPhone ? "靓号业务" : "普号业务") + "，是否继续？", () -> {
                        // The module name passed on changes to match the kind of number that was
                        // found.
                        mModuleName = isGoodPhone ? "靓号选号" : "普号选号";
                        mPkgsExtra.setRegPhone(regPhone);
                        // The occupy time is cleared here because this path performs no
                        // reservation, unlike sQryNoDetInfo, which stamps the current time.
                        mPkgsExtra.setOccupyTime("");
                        if (isGoodPhone) {
                            mPkgsExtra.setMode(TariffMode.GOOD_NUMBER);
                            // PAY_MONTH2 comes from OUT_DATA's NUM_NEED_LIST. The fee terms come
                            // from the body's RESPONSE_INFO instead.
                            final JsonObject numNeedAttr = outData.get("NUM_NEED_LIST").getAsJsonObject().get("NUM_NEED_ATTR").getAsJsonObject();
                            final int payMonth2 = JsonHelper.getInt(numNeedAttr, "PAY_MONTH2");
                            final JsonObject responseInfo = JsonHelper.getJsonObject(jsonObject, "RESPONSE_INFO");
                            final String minMonths = JsonHelper.getString(responseInfo, "MIN_MONTHS");
                            final String minFee = JsonHelper.getString(responseInfo, "MIN_FEE");
                            final String preFee = JsonHelper.getString(responseInfo, "PRE_FEE");
                            mPkgsExtra.setLowConsumptionAmount(minFee);
                            mPkgsExtra.setAgreementPeriod(minMonths);
                            mPkgsExtra.setDepositAmount(preFee);
                            mPkgsExtra.setTransferMothCount(payMonth2);
                        } else {
                            mPkgsExtra.setMode(TariffMode.PHYSICAL_CARD);
                        }
                        // Skips the draft-box check and the reservation step and opens package
                        // selection directly.
                        goChoosePkgs(mPkgsExtra);
                    }, () -> supportFinishAfterTransition());
                }
            }

            @Override
            public void failed(Throwable error) {
                // Any lookup error falls back to listing numbers.
                findPhone();
            }
        });
    }

    /**
     * 根据条件查询可用号码
     */
    private void findPhone() {
        showWaitDialog("查询号码中...");
        // Each load first clears the selection and hides both tip texts, so mRegPhone never points
        // at a row that is no longer shown.
        mRegPhone = null;
        mBinding.selectPhone.setText(getString(R.string.select_phone));
        ViewHelper.setViewInvisible(this.mBinding.tipsText);
        ViewHelper.setViewGone(mBinding.feeTipsText);
        final Map<String, Object> params = new HashMap<>();
        params.put("empCode", UserPrefs.getEmpCode());
        params.put("groupId", UserPrefs.channelId());
        params.put("regionCode", UserPrefs.cityCodeId());
        params.put("pageNumber", this.mPageCount);
        params.put("pageSize", this.mPageSize);
        params.put("subPhone", this.mQueryValue);
        // simNo is sent only when the card is not marked as written on the spot. In a debuggable
        // build the fixed string is sent in place of the card's number.
        if (!this.mPkgsExtra.getWriteSim()) {
            params.put("simNo", AppHelper.isDebuggable() ? "89860088220601953034" : mPkgsExtra.getSimNo());
        }
        (isUserSearch ? RestProvider.getNormalApiService().findGoodPhoneList(params) : RestProvider.getNormalApiService().getGoodPhoneList(params)).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
            @Override
            public void successfully(DzgResponse<JsonObject> responseBody) {
                dismissWaitDialog();
                final JsonObject body = responseBody.getBody();
                final int totalPage = JsonHelper.getInt(body, "totalPage");
                // With totalPage 3, for example, page 3 disables and greys Next, and page 1
                // disables and greys Previous. A page in between enables both.
                mBinding.pageDown.setEnabled(mPageCount < totalPage);
                mBinding.pageDown.setTextColor(Color.parseColor(mPageCount < totalPage ? "#0089C8" : "#999999"));
                mBinding.pageUp.setEnabled(mPageCount != 1);
                mBinding.pageUp.setTextColor(Color.parseColor(mPageCount == 1 ? "#999999" : "#0089C8"));
                ViewHelper.setViewVisible(mBinding.pageUp);
                ViewHelper.setViewVisible(mBinding.pageDown);
                final List<PhoneNumItem> phoneNumItems = JsonHelper.fromJsonClass(JsonHelper.getJsonArray(body, "List"), PhoneNumItem.class);
                mAdapter.setNewInstance(phoneNumItems);
                // An empty page hides both paging buttons and shows an alert. The emptied grid
                // still goes to the adapter first.
                if (phoneNumItems.isEmpty()) {
                    showAlertDialog("未查询到相关号码！");
                    ViewHelper.setViewInvisible(mBinding.pageUp);
                    ViewHelper.setViewInvisible(mBinding.pageDown);
                }
                // Clears the strip's highlight, since mRegPhone was cleared at the start of this
                // load.
                if (mOccupiedAdapter != null) {
                    mOccupiedAdapter.resetSelected(-1);
                }
            }

            @Override
            public void failed(Throwable error) {
                dismissWaitDialog();
                // On error the grid is emptied and paging is hidden, so no stale rows stay
                // selectable.
                mAdapter.clear();
                if (mOccupiedAdapter != null) {
                    mOccupiedAdapter.resetSelected(-1);
                }
                ViewHelper.setViewInvisible(mBinding.pageUp);
                ViewHelper.setViewInvisible(mBinding.pageDown);
                showErrorDialog(error);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        final PhoneNumItem item = mAdapter.getItem(position);
        if (item == null)
            return;
        // A second tap on the selected row deselects it. Any other tap goes through phoneShow,
        // which marks the row only after the fee lookup succeeds.
        if (item.getSelected()) {
            mRegPhone = "";
            mBinding.selectPhone.setText(getString(R.string.select_phone));
            mBinding.tipsText.setVisibility(View.INVISIBLE);
            mBinding.feeTipsText.setVisibility(View.GONE);
            mAdapter.resetSelected(-1);
        } else {
            phoneShow(item, false, position);
        }
    }

    /**
     * Selection waits for the fee lookup. On success the fees go into mPkgsExtra, the other list
     * is cleared, the tapped row is marked and mRegPhone is set. On failure mRegPhone becomes null
     * and no row is marked.
     */
    private void phoneShow(final PhoneNumItem item, final boolean isOccupied, final int position) {
        showWaitDialog();
        final Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", item.getPhoneNo());
        params.put("empCode", UserPrefs.getEmpCode());
        params.put("cityCode", UserPrefs.cityCodeId());
        RestProvider.getNormalApiService().getGoodInfo(params).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
            @Override
            public void successfully(DzgResponse<JsonObject> responseBody) {
                dismissWaitDialog();
                final JsonObject jsonObject = responseBody.getBody();
                final String preFee = JsonHelper.getString(jsonObject, "PRE_FEE");
                final String minMonths = JsonHelper.getString(jsonObject, "MIN_MONTHS");
                final String minFee = JsonHelper.getString(jsonObject, "MIN_FEE");
                String feeTips = "预存款：" + InputHelper.formatFee(preFee) + "元，保底消费：" + InputHelper.formatFee(minFee) + "元，在网时长：" + minMonths + "个月";
                mBinding.feeTipsText.setText(feeTips);
                ViewHelper.setViewVisible(mBinding.feeTipsText);
                mPkgsExtra.setLowConsumptionAmount(minFee);
                mPkgsExtra.setAgreementPeriod(minMonths);
                mPkgsExtra.setDepositAmount(preFee);
                // Records which list the selection came from; the select button and sQryNoDetInfo
                // read this later.
                isOccupiedMode = isOccupied;
                if (isOccupied) {
                    if (mAdapter != null)
                        mAdapter.resetSelected(-1);
                    if (mOccupiedAdapter != null) {
                        // resetSelected is called first, then the item's own flag is flipped, then
                        // only that row is redrawn with a payload.
                        mOccupiedAdapter.resetSelected(position);
                        item.setSelected(!item.getSelected());
                        mOccupiedAdapter.notifyItemChanged(position, OccupiedPhonePoolAdapter.ITEM_PAYLOAD);
                    }
                } else {
                    if (mOccupiedAdapter != null)
                        mOccupiedAdapter.resetSelected(-1);
                    if (mAdapter != null) {
                        mAdapter.resetSelected(position);
                        item.setSelected(!item.getSelected());
                        mAdapter.notifyItemChanged(position, 901);
                    }
                }
                mRegPhone = item.getPhoneNo();
                String regFormat = getString(R.string.yx) + mRegPhone;
                // The colouring starts at the length of the prefix, so only the number part after
                // it is styled.
                mBinding.selectPhone.setText(ViewHelper.setPriceColor(regFormat, getString(R.string.yx).length()));
                // The reuse tip shows only when the item's reuse flag is exactly "1".
                mBinding.tipsText.setVisibility(InputHelper.equals("1", item.getReuseFlag()) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void failed(Throwable error) {
                mRegPhone = null;
                dismissWaitDialog();
                ViewHelper.setViewGone(mBinding.feeTipsText);
                showErrorDialog(error);
            }
        });
    }

    /**
     * 检查所选择的号码是否已经在草稿箱中
     */
    private void verDraftBox() {
        // Runs only for numbers from the reserved strip. If no draft exists, it goes on to
        // sQryNoDetInfo with the wait dialog still open.
        showWaitDialog("核查中...");
        RestProvider.getNormalApiService().isPhoneDraftBox(this.mRegPhone).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> responseBody) {
                        // isExists is compared as the string "true", so a missing field counts as
                        // no draft.
                        if (InputHelper.equals("true", JsonHelper.getString(responseBody.getBody(), "isExists"))) {
                            dismissWaitDialog();
                            // "Continue" creates a new business string and opens the draft box.
                            // "Redo" deletes the draft and then reserves the number again.
                            showAlertDialog("该号码已经开始办理了，是否继续办理？", "继续办理", () -> {
                                RestConstant.generateRestBusinessString();
                                ActivityHelper.go(mActivity, DraftBoxActivity.class);
                            }, "重新办理", () -> delDraftBox());
                        } else {
                            sQryNoDetInfo();
                        }
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        showAlertDialog(error.getMessage());
                    }
                });
    }

    /**
     * 删除草稿箱中的草稿
     */
    private void delDraftBox() {
        showWaitDialog();
        RestProvider.getNormalApiService().cleanDraftBox(this.mRegPhone).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse responseBody) {
                        // Once the draft is deleted, checking and reserving the number proceeds as
                        // normal.
                        sQryNoDetInfo();
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        showAlertDialog(error.getMessage());
                    }
                });
    }

    /**
     * 号码选占
     */
    private void sQryNoDetInfo() {
        showWaitDialog("检查状态中...");
        // Sends "1" for a number from the reserved strip and "2" for one picked from the grid.
        RestProvider.getNormalApiService().queryNoDetInfo(this.mRegPhone, isOccupiedMode ? "1" : "2")
                .flatMap(response -> {
                    final JsonObject res = response.getBody();
                    final JsonObject numNeedListAttr = res.get("NUM_NEED_LIST").getAsJsonObject();
                    final JsonObject numNeedAttr = JsonHelper.getJsonObject(numNeedListAttr, "NUM_NEED_ATTR");
                    int payMonth2 = JsonHelper.getInt(numNeedAttr, "PAY_MONTH2");
                    mPkgsExtra.setTransferMothCount(payMonth2);
                    showWaitDialog("号码预占中...");
                    return phoneOccupy();
                })
                .onErrorResumeNext(throwable -> {
                    if (isOccupiedMode) {
                        showWaitDialog("再次预占中...");
                        return phoneOccupy();
                    }
                    return Observable.error(throwable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void successfully(ApiResponse responseBody) {
                        dismissWaitDialog();
                        // After reserving a number from the grid, the strip is reloaded so the new
                        // reservation appears there.
                        if (!isOccupiedMode) {
                            findOccupiedPhone();
                        }
                        mPkgsExtra.setRegPhone(mRegPhone);
                        // The occupy time is stamped now, unlike the search path, which clears it.
                        mPkgsExtra.setOccupyTime(DateHelper.getNow());
                        goChoosePkgs(mPkgsExtra);
                    }

                    @Override
                    public void failed(Throwable error) {
                        dismissWaitDialog();
                        showAlertDialog(error.getMessage());
                    }
                });
    }

    /**
     * 跳转到选套餐界面
     */
    private void goChoosePkgs(TariffExtra pkgsExtra) {
        // Records process event 30 before opening package selection with the tariff extra and the
        // module name.
        Analytics.with(mContext).process(new ProcessProps(30));
        ActivityHelper.go(mActivity, ChoosePkgsActivity.class, Bundler.start()
                .put("pkgs_extra", pkgsExtra)
                .put("module_name", this.mModuleName).end());
        // The screen finishes only when both adapters exist and both are empty. If the strip was
        // never loaded, it stays open.
        if (mAdapter != null && mAdapter.getItemCount() <= 0) {
            if (mOccupiedAdapter != null && mOccupiedAdapter.getItemCount() <= 0) {
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * 号码预占
     */
    private Observable<ApiResponse> phoneOccupy() {
        // Region, channel and login come from UserPrefs and the number from mRegPhone; ID_CARD is
        // sent empty.
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("REGION_CODE", UserPrefs.cityCodeId());
        jsonObject.addProperty("GROUP_ID", UserPrefs.channelId());
        jsonObject.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        jsonObject.addProperty("PHONE_NO", mRegPhone);
        jsonObject.addProperty("ID_CARD", "");
        // Converted with toObservable so that it can be returned from flatMap and
        // onErrorResumeNext in sQryNoDetInfo.
        return RestProvider.getNormalApiService().phoneOccupy(RestConstant.parseJson(jsonObject)).toObservable();
    }
}
