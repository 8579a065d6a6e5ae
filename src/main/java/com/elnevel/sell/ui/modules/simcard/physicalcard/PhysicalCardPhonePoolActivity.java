/*
 * Lists phone numbers the user can pick, checks the chosen one, occupies it and then opens
 * ChoosePkgsActivity. onCreate reads a PkgsExtra and module name from the intent, wires the paged
 * grid, the search box and the buttons, then loads both the horizontal strip of occupied numbers
 * and page 1. A tap in either list goes through selectPhone, which sets mSelectPhone, while
 * occupiedMode records which list it came from. The select button then runs verDraftBox for an
 * occupied pick, or sQryNoDetInfo for a grid pick; sQryNoDetInfo calls occupy2 and, on success,
 * moves on with a TariffExtra. Every request is bound to ON_DESTROY through AutoDispose.
 */
package com.elnevel.sell.ui.modules.simcard.physicalcard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnevel.sell.R;
import com.obmemex.model.PhoneNumItem;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityPhysicalCardPhonePoolBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.elnevel.sell.ui.modules.draftbox.DraftBoxActivity;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.elnevel.sell.ui.modules.simcard.DiffPhonePoolCallback;
import com.elnevel.sell.ui.modules.simcard.OccupiedPhonePoolAdapter;
import com.elnevel.sell.ui.modules.simcard.PhonePoolAdapter;
import com.elnevel.sell.ui.modules.simcard.PkgsExtra;
import com.obmemex.model.TariffExtra;
import com.elnevel.sell.util.WebtrendsUtils;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

// 实体卡选号
public class PhysicalCardPhonePoolActivity extends BaseFrame2Activity implements OnItemClickListener {

    private ActivityPhysicalCardPhonePoolBinding mBinding;
    private PhonePoolAdapter mAdapter;
    private OccupiedPhonePoolAdapter mOccupiedAdapter;
    /**
     * Shown in the toolbar title and passed on unchanged to ChoosePkgsActivity.
     */
    String mModuleName;
    /**
     * Required intent extra: its isWriteSim picks the listing endpoint and its SIM number, and
     * after a successful occupation it gets the phone, the physical-card flag and the occupy time.
     */
    PkgsExtra mPkgsExtra;
    /**
     * Null or empty means nothing is picked, and the select button then only shows a toast;
     * findPhone sets it back to null on every page load.
     */
    String mSelectPhone;
    /**
     * Set to the current time in occupy2 and used as the start of the "号码预占" duration event.
     */
    long mDurationPropsBeginTime;

    /**
     * True when the current pick came from the occupied strip. It makes the select button check
     * drafts first, and it lets sQryNoDetInfo retry the occupation after an error.
     */
    boolean occupiedMode;

    /**
     * An empty string means no filter; the search callback maps "all" to it.
     */
    String mQueryString = "";
    /**
     * 1-based page index sent as pageNumber; findPhone's result decides whether the paging buttons
     * may move it further.
     */
    int mPageCount = 1;
    int mPageSize = 10;

    /**
     * Asks for the numbers already occupied for the current employee, city and channel (type "1")
     * and shows them in the horizontal strip.
     */
    private void findOccupiedPhone() {
        Map<String, Object> queries = new HashMap<>();
        queries.put("empCode", UserCache.get().getUserEmpCode());
        queries.put("regionCode", UserCache.get().getCityCodeId());
        queries.put("groupId", UserCache.get().getChannelId());
        queries.put("type", "1");

        DzgProvider.getDzgRestService().getPhonesListOccupied(queries)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        if (response.successfully()) {
                            JsonObject object = response.body();
                            // The strip adapter and its click handler are built on the first
                            // successful response only; later reloads reuse them and only swap in
                            // new data.
                            if (mOccupiedAdapter == null) {
                                mOccupiedAdapter = new OccupiedPhonePoolAdapter();
                                mOccupiedAdapter.setDiffCallback(new DiffPhonePoolCallback());
                                mBinding.recyclerOccupied.setLayoutManager(new LinearLayoutManager(PhysicalCardPhonePoolActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                mOccupiedAdapter.setOnItemClickListener((adapter, view, position) -> {
                                    PhoneNumItem phonePool = mOccupiedAdapter.getItem(position);
                                    if (phonePool == null) return;
                                    // Clearing the grid's selection first keeps only one list
                                    // showing a pick at a time.
                                    if (mAdapter != null) mAdapter.resetSelected(-1);
                                    mOccupiedAdapter.resetSelected(position);
                                    phonePool.setSelected(!phonePool.getSelected());
                                    mOccupiedAdapter.notifyItemChanged(position, 901);
                                    // Marks the pick as coming from the strip, so the select
                                    // button routes through verDraftBox.
                                    occupiedMode = true;
                                    selectPhone(phonePool, position);
                                });
                            }
                            mBinding.recyclerOccupied.setAdapter(mOccupiedAdapter);


                            List<PhoneNumItem> data = JsonHelper.fromJsonClass(object.get("OUT_DATA").getAsJsonArray(), PhoneNumItem.class);
                            mOccupiedAdapter.setNewInstance(data);
                            ViewHelper.setViewVisible(mBinding.occupiedRoot, data.isEmpty());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // A failed request passes true for occupiedRoot, the same value an empty
                        // result gives.
                        ViewHelper.setViewVisible(mBinding.occupiedRoot, true);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getExtras();

        // With no extras, or no PkgsExtra, the screen closes and returns before the binding is
        // inflated, so none of the setup below runs.
        if (extra == null) {
            supportFinishAfterTransition();
            return;
        }

        mPkgsExtra = extra.getParcelable("pkgs_extra");
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }
        mModuleName = extra.getString("module_name");

        mBinding = ActivityPhysicalCardPhonePoolBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.toolbar.setTitle(mModuleName + "-选号", view -> onBackPressed());

        WebtrendsUtils.onEvents(DzgConstant.BUSINESS_CODE_HDBKXH,
                DzgConstant.BUSINESS_CODE_HDBKXH);
        DzgGlobal.get().clearBossPortraitRecords();

        // Page results go in a two-column grid, and this activity handles their taps through
        // onItemClick.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapter = new PhonePoolAdapter();
        mAdapter.setDiffCallback(new DiffPhonePoolCallback());
        mAdapter.setOnItemClickListener(this);
        mBinding.recyclerView.setAdapter(mAdapter);

        // throttleFirst drops further taps within one second, so a double tap cannot start two
        // checks.
        RxView.clicks(mBinding.selectBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // An occupied pick is first checked against the draft box; a grid pick goes
                    // straight to the availability check.
                    if (!InputHelper.isEmpty(mSelectPhone)) {
                        if (occupiedMode)
                            verDraftBox();
                        else
                            sQryNoDetInfo();
                    } else {
                        toast(getString(R.string.rwsjh));
                    }
                });

        RxView.clicks(mBinding.pageUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // There is no lower bound here; findPhone disables pageUp on page 1, so the
                    // button cannot take the index below 1.
                    mPageCount--;
                    findPhone();
                });

        RxView.clicks(mBinding.pageDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Likewise, findPhone disables pageDown once mPageCount reaches totalPage.
                    mPageCount++;
                    findPhone();
                });

        // A new search always restarts at page 1.
        mBinding.findView.setFindSimPhoneNumberCallBack(queryString -> {
            if (InputHelper.equals(queryString, "all"))
                mQueryString = "";
            else
                mQueryString = queryString;
            mPageCount = 1;
            findPhone();
        });

        //find occupied
        findOccupiedPhone();

        //find
        mPageCount = 1;
        findPhone();
    }

    /**
     * Loads page mPageCount, up to mPageSize numbers matching mQueryString, into the grid, and
     * sets the paging buttons from the returned totalPage.
     */
    private void findPhone() {
        showWaitDialog("查询号码中...");


        // The grid is about to be replaced, so the old pick is dropped; the select button will
        // toast until the user picks again.
        mSelectPhone = null;
        mBinding.selectPhone.setText(getString(R.string.select_phone));
        ViewHelper.setViewInvisible(mBinding.tipsText);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("empCode", UserCache.get().getUserEmpCode());
        jsonObject.addProperty("pageNumber", mPageCount);
        jsonObject.addProperty("pageSize", mPageSize);
        jsonObject.addProperty("groupId", UserCache.get().getChannelId());
        jsonObject.addProperty("regionCode", UserCache.get().getCityCodeId());
        jsonObject.addProperty("subPhone", mQueryString);

        Observable<DzgResponse<JsonObject>> observable;

        //写卡
        if (mPkgsExtra.isWriteSim()) {
            // The write-card listing sends only the shared query. The other branch adds simNo, a
            // fixed value on debuggable builds and the PkgsExtra SIM number otherwise, and calls a
            // different endpoint.
            observable = DzgProvider.getDzgRestService().getPhonesListWriteCard(RestConstant.parseJson(jsonObject));
        } else {
            //不写卡
            jsonObject.addProperty("simNo", AppHelper.isDebuggable() ? "89860088220601953034" : mPkgsExtra.getSimNo());
            observable = DzgProvider.getDzgRestService().getPhonesListNoWriteCard(RestConstant.parseJson(jsonObject));
        }

        observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonObject object = response.body();
                            int totalPage = object.get("totalPage").getAsInt();
                            // Example: with totalPage 3, page 1 gives a disabled grey pageUp and
                            // an enabled blue pageDown; page 3 gives the reverse, and page 2
                            // enables both.
                            mBinding.pageDown.setEnabled(mPageCount < totalPage);
                            mBinding.pageDown.setTextColor(Color.parseColor(mPageCount < totalPage ? "#3D8CF7" : "#999999"));
                            mBinding.pageUp.setEnabled(mPageCount != 1);
                            mBinding.pageUp.setTextColor(Color.parseColor(mPageCount == 1 ? "#999999" : "#3D8CF7"));
                            ViewHelper.setViewVisible(mBinding.pageUp);
                            ViewHelper.setViewVisible(mBinding.pageDown);
                            List<PhoneNumItem> data = JsonHelper.fromJsonClass(object.get("List").getAsJsonArray(), PhoneNumItem.class);
                            mAdapter.setNewInstance(data);

                            // An empty page hides both paging buttons and shows a dialog, even
                            // though the enabled state set above stays as it was.
                            if (data.isEmpty()) {
                                ViewHelper.setViewInvisible(mBinding.pageUp);
                                ViewHelper.setViewInvisible(mBinding.pageDown);
                                showErrorDialog("未查询到相关号码！");
                            }
                            // Each outcome clears the strip's selection, matching the mSelectPhone
                            // reset done at the start.
                            if (mOccupiedAdapter != null)
                                mOccupiedAdapter.resetSelected(-1);
                        } else {
                            // A server error empties the grid and hides the paging buttons,
                            // leaving nothing selectable.
                            mAdapter.clear();
                            if (mOccupiedAdapter != null)
                                mOccupiedAdapter.resetSelected(-1);
                            ViewHelper.setViewInvisible(mBinding.pageUp);
                            ViewHelper.setViewInvisible(mBinding.pageDown);
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        mAdapter.clear();
                        if (mOccupiedAdapter != null)
                            mOccupiedAdapter.resetSelected(-1);
                        ViewHelper.setViewInvisible(mBinding.pageUp);
                        ViewHelper.setViewInvisible(mBinding.pageDown);
                        showErrorDialog(ErrorHelper.formatThrowable(e));
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A grid tap clears occupiedMode and the strip's selection, so only the grid pick is
        // active.
        PhoneNumItem phonePool = mAdapter.getItem(position);
        if (phonePool == null) return;
        occupiedMode = false;
        if (mOccupiedAdapter != null)
            mOccupiedAdapter.resetSelected(-1);
        mAdapter.resetSelected(position);
        phonePool.setSelected(!phonePool.getSelected());
        mAdapter.notifyItemChanged(position, 901);
        selectPhone(phonePool, position);
    }

    private void selectPhone(PhoneNumItem phonePool,int position) {
        mSelectPhone = phonePool.getPhoneNo();
        String yxh = getString(R.string.yx) + mSelectPhone;
        mBinding.selectPhone.setText(ViewHelper.setPriceColor(yxh, getString(R.string.yx).length()));
        // The tip is shown only when the item's reuseFlag is exactly "1"; otherwise it stays
        // invisible but keeps its space.
        mBinding.tipsText.setVisibility(InputHelper.equals("1", phonePool.getReuseFlag()) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Asks whether mSelectPhone already has a draft. If isExists is "true", the user can continue,
     * which creates a new business string and opens DraftBoxActivity, or start over, which runs
     * delDraftBox. Any other answer goes on to sQryNoDetInfo with the wait dialog still open.
     */
    private void verDraftBox() {
        showWaitDialog("核查中...");
        DzgProvider.getDzgRestService().isExistsWithPhone(mSelectPhone)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {

                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        if (response.successfully()) {
                            if (InputHelper.equals("true", JsonHelper.getString(response.body(), "isExists"))) {
                                dismissWaitDialog();
                                showAlertDialog("该号码已经开始办理了，是否继续办理？", "继续办理", () -> {
                                    RestConstant.generateRestBusinessString();
                                    ActivityHelper.go(PhysicalCardPhonePoolActivity.this, DraftBoxActivity.class);
                                }, "重新办理", () -> delDraftBox());
                            } else {
                                sQryNoDetInfo();
                            }
                        } else {
                            dismissWaitDialog();
                            showAlertDialog(response.message());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }


    /**
     * Deletes the draft for mSelectPhone and, on success, continues to sQryNoDetInfo without
     * closing the wait dialog, which that method takes over.
     */
    private void delDraftBox() {
        showWaitDialog();
        DzgProvider.getDzgRestService().cleanWithPhone(mSelectPhone)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {

                    @Override
                    public void successfully(DzgResponse response) {
                        if (response.successfully()) {
                            sQryNoDetInfo();
                        } else {
                            dismissWaitDialog();
                            showAlertDialog(response.message());
                        }

                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * 判断号码是否可用
     */
    private void sQryNoDetInfo() {
        // A failed number check is turned into an error. Because onErrorResumeNext comes after
        // flatMap, it also catches a failed occupy2. In occupiedMode an error from either step
        // leads to one more occupy2 call; otherwise the error reaches failed.
        showWaitDialog("检查状态中...");
        DzgProvider.getDzgRestService()
                .sQryNoDetInfo(mSelectPhone)
                .flatMap(response -> {
                    if (response.successfully()) {
                        showWaitDialog("号码预占中...");
                        return occupy2();
                    }
                    return Observable.error(new Throwable(response.error()));
                })
                .onErrorResumeNext(throwable -> {
                    if (occupiedMode) {
                        showWaitDialog("再次预占中...");
                        return occupy2();
                    } else {
                        return Observable.error(throwable);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<RpcResponse>(false) {

                    @Override
                    public void successfully(RpcResponse response) {
                        dismissWaitDialog();
                        // The request can complete and still carry a business failure in its body,
                        // whose MESSAGE is then shown.
                        if (response.body.successfully()) {
                            // A grid pick has just been occupied, so the strip is reloaded; an
                            // occupied pick is already in it.
                            if (!occupiedMode)
                                findOccupiedPhone();
                            // mPkgsExtra is updated here, but the next screen receives the
                            // TariffExtra built below.
                            mPkgsExtra.setRegPhone(mSelectPhone);
                            mPkgsExtra.setPhysicalCard(true);
                            mPkgsExtra.setOccupyTime(DateHelper.getNow());
                            //写点
                            Analytics.with(PhysicalCardPhonePoolActivity.this)
                                    .process(new ProcessProps(mSelectPhone, false, 20, 4));
                            // The duration starts at the latest occupy2 call, so after a retry it
                            // covers only the retry.
                            Analytics.with(PhysicalCardPhonePoolActivity.this)
                                    .duration(new DurationProps(mDurationPropsBeginTime, mSelectPhone, "号码预占"));
                            // ChoosePkgsActivity reads a TariffExtra, built as PhysicalCardFragment builds it
                            TariffExtra tariffExtra = new TariffExtra();
                            tariffExtra.setRegPhone(mSelectPhone);
                            tariffExtra.setWriteSim(mPkgsExtra.isWriteSim());
                            tariffExtra.setSimNo(mPkgsExtra.getSimNo());
                            tariffExtra.setOccupyTime(mPkgsExtra.getOccupyTime());
                            // The next screen gets the same extra keys this activity reads in
                            // onCreate.
                            ActivityHelper.go(PhysicalCardPhonePoolActivity.this,
                                    ChoosePkgsActivity.class,
                                    Bundler.start()
                                            .put("pkgs_extra", tariffExtra)
                                            .put("module_name", mModuleName)
                                            .end());
                        } else {
                            showErrorDialog(response.body.MESSAGE());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                    }
                });
    }

    /**
     * Builds the occupation request from the cached city, channel and login plus mSelectPhone,
     * with an empty ID_CARD. Each call also restarts the duration clock.
     */
    private Observable<RpcResponse> occupy2() {
        mDurationPropsBeginTime = System.currentTimeMillis();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("REGION_CODE", UserCache.get().getCityCodeId());
        jsonObject.addProperty("GROUP_ID", UserCache.get().getChannelId());
        jsonObject.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        jsonObject.addProperty("PHONE_NO", mSelectPhone);
        jsonObject.addProperty("ID_CARD", "");
        return RpcProvider.getRpcRestService().occupy2(RestConstant.parseJson(jsonObject));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBinding = null;
    }
}
