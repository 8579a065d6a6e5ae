/*
 * Screen for picking one phone number from a paged, searchable server pool for a multi-card sale,
 * then checking it before moving on to package selection. findPhone loads a page and rebuilds the
 * grid. Item clicks go through selectPhone, which sets or clears mSelectPhone. The select button
 * reads mSelectPhone and the card limit and only then calls sQryNoDetInfo. On success,
 * sQryNoDetInfo writes the number into mPkgsExtra and opens the next screen. Every new query
 * clears the selection, so a number can only be chosen from the page currently shown.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivitySelfSimPhonepoolBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.elnevel.sell.ui.modules.simcard.DiffPhonePoolCallback;
import com.elnevel.sell.ui.modules.simcard.PhonePoolAdapter;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.PhoneNumItem;
import com.obmemex.model.TariffExtra;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MultipleSimPhonePoolActivity extends BaseFrameActivity implements OnItemClickListener {

    private ActivitySelfSimPhonepoolBinding mBinding;

    /**
     * Comes from the intent under "pkgs_extra"; the screen cannot run without it, and it is passed
     * on, updated with the chosen number, to later screens.
     */
    @State
    TariffExtra mPkgsExtra;

    @State
    String mModuleName;

    private PhonePoolAdapter mAdapter;

    /**
     * Sent as subPhone; empty means no filter, which is also what the search keyword "all"
     * becomes.
     */
    @State
    String mQueryString = "";
    /**
     * One-based page number sent as pageNumber; the paging buttons move it by one and a new search
     * resets it to 1.
     */
    @State
    int mPageCount = 1;
    @State
    int mPageSize = 10;
    /**
     * Remaining card allowance copied from the extra; at zero or below the select button shows an
     * alert instead of checking the number.
     */
    @State
    int mMultipleMaxCard;
    @State
    String mVerIdentificationNumber;
    /**
     * Chosen number or null; set only in selectPhone, and cleared by every findPhone call and by a
     * failed number check.
     */
    @State
    String mSelectPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing and returning before the layout is inflated keeps the rest of setup from
        // running with a null extra or binding.
        mPkgsExtra = getIntent().getParcelableExtra("pkgs_extra");
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }

        mModuleName = getIntent().getStringExtra("module_name");

        mBinding = ActivitySelfSimPhonepoolBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.toolbar.setTitle(mModuleName + "-选号", view -> supportFinishAfterTransition());
        mBinding.selectBtn.setText(getString(R.string.select_pkg));

        // Records the business code in the shared global holder before any request is made from
        // this screen.
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_DZHKXKXH);

        mMultipleMaxCard = mPkgsExtra.getMultipleMaxCard();
        mVerIdentificationNumber = mPkgsExtra.getVerIdentityNumber();

        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(RecyclerView.VERTICAL);

        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setLayoutManager(manager);

        mAdapter = new PhonePoolAdapter();
        mAdapter.setDiffCallback(new DiffPhonePoolCallback());
        mAdapter.setOnItemClickListener(this);
        mBinding.recyclerView.setAdapter(mAdapter);

        ViewHelper.setViewVisible(mBinding.goPackage);
        // throttleFirst drops repeat taps within two seconds, and AutoDispose ends the
        // subscription at ON_DESTROY; the other buttons follow the same pattern.
        RxView.clicks(mBinding.goPackage)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> ActivityHelper.go(this, MultiplePkgResultActivity.class,
                        Bundler.start().put("pkgs_extra", mPkgsExtra).end()));

        RxView.clicks(mBinding.pageUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // There is no bound check here; findPhone's success handler disables this
                    // button whenever the page count is 1.
                    mPageCount--;
                    findPhone();
                });

        RxView.clicks(mBinding.pageDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    mPageCount++;
                    findPhone();
                });

        mBinding.findView.setFindSimPhoneNumberCallBack(s -> {
            // Any search restarts at page 1. For example, searching "88" while on page 4 requests
            // page 1 with subPhone "88", and "all" requests page 1 with an empty subPhone.
            if (InputHelper.equals(s, "all")) {
                mQueryString = "";
            } else {
                mQueryString = s;
            }
            mPageCount = 1;
            findPhone();
        });

        RxView.clicks(mBinding.selectBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Checks run in order: no number chosen shows a toast, no allowance left shows
                    // an alert, and only otherwise is the number checked with the server.
                    if (InputHelper.isEmpty(mSelectPhone)) {
                        Toaster.show(getString(R.string.rwsjh));
                    } else {
                        if (mMultipleMaxCard <= 0) {
                            showAlertDialog("已达最大办理数量！");
                        } else {
                            sQryNoDetInfo();
                        }
                    }
                });

        // The first load always starts at page 1, replacing any page number restored from saved
        // state.
        mPageCount = 1;
        findPhone();
    }

    private void findPhone() {
        showWaitDialog("查询号码中...");

        // The selection is cleared before the request because the grid is about to be replaced,
        // and the old number may not appear on the new page.
        mSelectPhone = null;
        mBinding.selectPhone.setText(getString(R.string.select_phone));
        mBinding.tipsText.setVisibility(View.INVISIBLE);

        JsonObject data = new JsonObject();
        data.addProperty("empCode", UserPrefs.getEmpCode());
        data.addProperty("pageNumber", mPageCount);
        data.addProperty("pageSize", mPageSize);
        data.addProperty("groupId", UserPrefs.channelId());
        data.addProperty("regionCode", UserPrefs.cityCodeId());
        data.addProperty("subPhone", mQueryString);

        //获取选号卡列表
        RestProvider.getNormalApiService().getWriteCardList(RestConstant.parseJson(data))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {

                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        // Button state comes from totalPage. With totalPage 3, page 1 enables only
                        // pageDown, page 2 enables both, and page 3 enables only pageUp; disabled
                        // buttons are greyed.
                        int pageCount = body.get("totalPage").getAsInt();

                        mBinding.pageDown.setEnabled(mPageCount < pageCount);
                        mBinding.pageDown.setTextColor(Color.parseColor(
                                mPageCount < pageCount ? "#0089C8" : "#999999"));
                        mBinding.pageUp.setEnabled(mPageCount != 1);
                        mBinding.pageUp.setTextColor(Color.parseColor(
                                mPageCount == 1 ? "#999999" : "#0089C8"));
                        ViewHelper.setViewVisible(mBinding.pageUp);
                        ViewHelper.setViewVisible(mBinding.pageDown);

                        // Items are read from the "List" array of the body and replace the
                        // adapter's whole data set.
                        List<PhoneNumItem> phoneNums = JsonHelper.fromJsonClass(body.get("List").getAsJsonArray(), PhoneNumItem.class);
                        mAdapter.setNewInstance(phoneNums);

                        // An empty page shows an alert and hides both paging buttons, undoing the
                        // setViewVisible calls above.
                        if (phoneNums.isEmpty()) {
                            showAlertDialog("未查询到相关号码！");
                            ViewHelper.setViewInvisible(mBinding.pageUp);
                            ViewHelper.setViewInvisible(mBinding.pageDown);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // On failure the grid is emptied and paging is hidden, so no stale page
                        // stays clickable.
                        mAdapter.clear();
                        ViewHelper.setViewInvisible(mBinding.pageUp);
                        ViewHelper.setViewInvisible(mBinding.pageDown);
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PhoneNumItem item = mAdapter.getItem(position);
        // getItem can return null for a position outside the current data, so the click is ignored
        // in that case.
        if (item == null) {
            return;
        }
        selectPhone(item, position);
    }

    private void selectPhone(PhoneNumItem item, int position) {
        if (mAdapter != null) {
            // resetSelected runs before the toggle, so the toggle below acts on the item's flag as
            // it stands after the reset.
            mAdapter.resetSelected(position);
        }
        item.setSelected(!item.getSelected());
        if (mAdapter != null) {
            // The payload lets the adapter rebind the item partly instead of fully.
            mAdapter.notifyItemChanged(position, Integer.valueOf(901));
        }

        // If the toggle leaves the item unselected, the screen goes back to its no-selection state
        // and stops.
        if (!item.getSelected()) {
            mSelectPhone = null;
            mBinding.selectPhone.setText(getString(R.string.select_phone));
            mBinding.tipsText.setVisibility(View.INVISIBLE);
            return;
        }
        mSelectPhone = item.getPhoneNo();
        String str = getString(R.string.yx) + mSelectPhone;
        // The prefix length marks where the phone number starts inside str.
        mBinding.selectPhone.setText(ViewHelper.setPriceColor(str, getString(R.string.yx).length()));
        // The tip is shown only when the item's reuseFlag is exactly "1".
        mBinding.tipsText.setVisibility(InputHelper.equals("1", item.getReuseFlag()) ? View.VISIBLE : View.INVISIBLE);
    }

    private void sQryNoDetInfo() {
        showWaitDialog("检查号码状态中...");
        // Only a successful server check of the chosen number lets the flow continue; on failure
        // the user must choose again.
        RestProvider.getNormalApiService().queryNoDetInfo(mSelectPhone)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        // Changes the shared extra in place before passing it on, so it now
                        // carries the chosen number and the write-card flag.
                        mPkgsExtra.setRegPhone(mSelectPhone);
                        mPkgsExtra.setWriteSim(true);
                        ActivityHelper.go(MultipleSimPhonePoolActivity.this, ChoosePkgsActivity.class,
                                Bundler.start()
                                        .put("pkgs_extra", mPkgsExtra)
                                        .put("module_name", mModuleName)
                                        .end());
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Clears the selection in both the adapter and the screen fields, then
                        // shows the server's error message.
                        mAdapter.resetSelected(-1);
                        mSelectPhone = null;
                        mBinding.selectPhone.setText(getString(R.string.select_phone));
                        mBinding.tipsText.setVisibility(View.INVISIBLE);
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Returns true on every call, without checking the selection or any pending request.
     */
    @Override
    public boolean handleBackPress() {
        return true;
    }
}
