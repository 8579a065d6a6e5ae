/*
 * Shows a tab layout over a view pager of open-card fragments, and the server decides which
 * fragments appear. onCreate reads the module name, id and campus flag from the extras and sets up
 * the title, rating entry, pager adapter and tab listener. It then reports a process event and
 * calls loader, which fetches the module list and builds one fragment and one tab label per entry.
 * Switching tabs needs confirmation: on confirm the listener sets shared global state for the
 * chosen fragment type and stores the new index in mTabSelectedPosition, the field the state saver
 * keeps. onDestroy detaches the mediator and the listener.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityTablayoutBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.opencard.campus.CampusOpenCardFragment;
import com.elnevel.sell.ui.modules.opencard.campus.CampusYouthOpenCardFragment;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.interfaces.TabLayoutSelected;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonArray;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OpenCardActivity extends BaseTipsDialog2Activity {

    private OpenCardPagerAdapter mPagerAdapter;
    private TabLayoutMediator mTabMediator;
    private ActivityTablayoutBinding mBinding;

    //tab的位置
    int mTabSelectedPosition = 0;

    /**
     * Treats a tab selection as confirm-or-revert: confirming commits the switch, while cancelling
     * reselects the tab at mTabSelectedPosition, which still holds the old index.
     */
    private final TabLayout.OnTabSelectedListener listener = new TabLayoutSelected() {
        @Override
        public void selected(TabLayout.Tab tab, CharSequence text, int position) {
            // If the cancel path's reselection of the old tab reaches this listener, the stored
            // position equals the given one and it returns here, so no second dialog opens; with
            // the initial value 0, a selection of the first tab also returns here.
            if (mTabSelectedPosition == position) {
                return;
            }
            showAlertDialog("切换模块后，当前操作将中断，是否切换？",
                    () -> {
                        //切换页面，把老板头像数据从全局缓存中删除
                        DzgGlobal.get().clearBossPortraitRecords();

                        // Each branch sets the global tariff code and portrait user type before
                        // calling the fragment's selected(), so the fragment already sees the new
                        // values. A fragment of none of the four types, such as the one built for
                        // remark v31895, changes neither value, and only the stored position
                        // moves.
                        Fragment fragment = mPagerAdapter.get(position);
                        if (fragment instanceof OpenCardFragment) {
                            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);
                            DzgGlobal.get().setPortraitRecordUserType("A");
                            ((OpenCardFragment) fragment).selected();
                        } else if (fragment instanceof YouthOpenCardFragment) {
                            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKQCK);
                            DzgGlobal.get().setPortraitRecordUserType("B");
                            ((YouthOpenCardFragment) fragment).selected();
                        } else if (fragment instanceof CampusOpenCardFragment) {
                            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKXYK);
                            DzgGlobal.get().setPortraitRecordUserType("A");
                            ((CampusOpenCardFragment) fragment).selected();
                        } else if (fragment instanceof CampusYouthOpenCardFragment) {
                            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_SMKKQCK);
                            DzgGlobal.get().setPortraitRecordUserType("B");
                            ((CampusYouthOpenCardFragment) fragment).selected();
                        }
                        // Updated last and only on confirm, so a cancel can still return to the
                        // previous tab.
                        mTabSelectedPosition = position;
                    }, getString(R.string.cancel),
                    () -> mBinding.tabs.selectTab(mBinding.tabs.getTabAt(mTabSelectedPosition), true));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes before the layout is inflated, which leaves
        // mBinding null; onDestroy checks for this.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        // Missing keys fall back to an empty name and id and a non-campus flag.
        String moduleName = bundle.getString("module_name", "");
        String moduleId = bundle.getString("module_id", "");
        boolean isCampus = bundle.getBoolean("campus_module", false);

        setContentView((mBinding = ActivityTablayoutBinding.inflate(getLayoutInflater())).getRoot());

        mBinding.topbar.setTitle(moduleName, v -> onBackPressed());

        //TabLayout
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        //评分入口
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(MMKV.getLong("score_" + moduleId, 0)) ? View.VISIBLE : View.GONE);
        // The rating entry's visibility above depends on the time stored under "score_" plus the
        // module id, or 0 if none is stored. A tap within two seconds of an accepted tap is
        // dropped, and the subscription is disposed on ON_DESTROY.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ignore -> showScore(mBinding.goScore, moduleName, moduleId));

        // loader clears this adapter and fills it once the module list arrives.
        mPagerAdapter = new OpenCardPagerAdapter(getSupportFragmentManager(), getLifecycle());
        mBinding.viewPager.setAdapter(mPagerAdapter);
        mBinding.tabs.addOnTabSelectedListener(listener);

        //通知后台
        String sn = DzgGlobal.get().generateProcessSerialNumber();
        // Each opening generates a new process serial number and sends it with the module code and
        // name.
        Analytics.with(this).process(new ProcessProps(sn, true, 12, DzgConstant.MODULE_CODE_SMKK, moduleName), true);

        //数据校验
        loader(String.valueOf(moduleId), isCampus);
    }

    /**
     * Shows a wait dialog, requests the second-level module list for the current user and module
     * id, and turns the returned JSON array into pager fragments. Every result path dismisses the
     * wait dialog, and an error shows an error dialog instead of building tabs.
     */
    private void loader(String moduleId, boolean isCampus) {
        showWaitDialog("校验中...");
        DzgProvider.getDzgRestService()
                .getSecondModuleList(UserHelper.getNikeName(), moduleId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonArray>>(false) {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void successfully(DzgResponse<JsonArray> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonArray array = response.body();
                            if (!JsonHelper.isJsonNull(array)) {
                                // The mediator labels tab i with the "name" field of array element
                                // i, so the fragment list must hold exactly one fragment per
                                // element in the same order.
                                mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager,
                                        (tab, position) -> tab.setText(JsonHelper.getString(array.get(position).getAsJsonObject(), "name")));
                                mTabMediator.attach();
                                mPagerAdapter.clear();

                                List<Fragment> fragments = new ArrayList<>();
                                for (int index = 0; index < array.size(); index++) {
                                    // Each pass adds exactly one fragment: a matching remark adds
                                    // its fragment and leaves the block, and any other remark
                                    // reaches the fallback. For remarks v3xykkk, v31895 and other
                                    // with isCampus false, the list is OpenCardFragment,
                                    // OpenCard1895Fragment, OpenCardFragment.
                                    remark:
                                    {
                                        String remark = JsonHelper.getString(array.get(index).getAsJsonObject(), "remark");
                                        if (InputHelper.equalsIgnoreCase(remark, "v3xykkk")) {
                                            fragments.add(isCampus ? CampusOpenCardFragment.newInstance(remark) : OpenCardFragment.newInstance(remark));
                                            break remark;
                                        }

                                        if (InputHelper.equalsIgnoreCase(remark, "v3qckkk")) {
                                            //b:青春卡
                                            fragments.add(isCampus ? CampusYouthOpenCardFragment.newInstance(remark) : YouthOpenCardFragment.newInstance(remark));
                                            break remark;
                                        }

                                        // This fragment is the same for campus and non-campus
                                        // modules and gets no remark.
                                        if (InputHelper.equalsIgnoreCase(remark, "v31895")) {
                                            fragments.add(OpenCard1895Fragment.newInstance());
                                            break remark;
                                        }

                                        //兜底
                                        fragments.add(isCampus ? CampusOpenCardFragment.newInstance(remark) : OpenCardFragment.newInstance(remark));
                                    }
                                }
                                mPagerAdapter.addAll(fragments);
                            } else {
                                // An empty or JSON-null body means the user has no permitted
                                // modules.
                                showErrorDialog("无可用模块，请检查工号权限！\n" + response, true);
                            }
                        } else {
                            showErrorDialog(response.error(), true);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage(), true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the collected analytics data before the tab bindings are removed.
        Analytics.with(this).sendHttp("data");

        //销毁绑定
        if (mTabMediator != null && mTabMediator.isAttached()) mTabMediator.detach();
        // The mediator above is detached only if loader attached it. mBinding is null when
        // onCreate returned early without extras, so it is checked before the tabs and listener
        // are removed.
        if (mBinding != null) {
            mBinding.tabs.removeAllTabs();
            mBinding.tabs.removeOnTabSelectedListener(listener);
        }

        mBinding = null;
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
