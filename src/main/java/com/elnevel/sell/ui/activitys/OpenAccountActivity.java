/*
 * Shows the account-opening menu as a list of tappable options and routes each tap to a screen or
 * a web page. bindEvenListener reads the stored user to set isChengdu, gets the local broadcast
 * manager, starts the profile request and picks linkUrl from the launch extras or from Hawk. When
 * the request succeeds or fails, initOptions fills mDatas using linkUrl keywords, isChengdu,
 * QWD_ISOPEN and the IS_SHOW_ACTIVITY flag, then attaches the adapter. Taps go to
 * onJumpWebActivity for the status query and to openActivity for the rest. A local broadcast with
 * action "APPLICATION_ID" closes the screen.
 */
package com.elnevel.sell.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.MeData;
import com.elnevel.sell.data.model.OpenAccount;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.BaseRecyclerAdapter;
import com.elnevel.sell.ui.delegate.OpenAccountDelegate;
import com.elnevel.sell.ui.widget.RecyclerHolder;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class OpenAccountActivity extends BaseFrameActivity<OpenAccountDelegate> {
    public static final String LINK_URL = "link_url";
    /**
     * True when the stored user's city channel id equals "2", ignoring case; then the full-range
     * option is listed whatever QWD_ISOPEN holds.
     */
    private boolean isChengdu;
    /**
     * Options in display order; initOptions appends to it and passes the same list to the adapter.
     */
    private List<OpenAccount> mDatas = new ArrayList<>();
    private LocalBroadcastManager mExitBroadcastReceiver2;
    /**
     * Set only by a successful profile request; it stays false when the request fails.
     */
    private boolean QWD_ISOPEN = false;
    /**
     * Keyword source: initOptions adds each optional entry only if this string contains that
     * entry's label.
     */
    private String linkUrl;

    @Override
    protected Class<OpenAccountDelegate> getDelegateClass() {
        return OpenAccountDelegate.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExitBroadcastReceiver2 != null) {
            mExitBroadcastReceiver2.unregisterReceiver(mMessageReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering before registering keeps one registration across repeated resumes, so a
        // broadcast is not delivered twice.
        if (!isFinishing() && mExitBroadcastReceiver2 != null) {
            IntentFilter intentFilter = new IntentFilter("APPLICATION_ID");
            mExitBroadcastReceiver2.unregisterReceiver(mMessageReceiver);
            mExitBroadcastReceiver2.registerReceiver(mMessageReceiver, intentFilter);
        }
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("开户");
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        User.CmccParamBean cmccParam = user.getCmccParam();
        // For example, a city channel id of "2" gives true and "20" gives false, because the whole
        // string is compared.
        isChengdu = cmccParam.getCityChannelId().equalsIgnoreCase("2");
        if (mExitBroadcastReceiver2 == null) {
            mExitBroadcastReceiver2 = LocalBroadcastManager.getInstance(getApplicationContext());
        }
        runGetMeListTask();
        // With extras present, the value comes only from the LINK_URL extra, and Hawk is not
        // consulted even if that extra is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            linkUrl = Hawk.get("LINK_URL", "");
        } else {
            linkUrl = bundle.getString(LINK_URL);
        }
    }

    /**
     * Success and failure both end in initOptions, so the menu is built whichever way the request
     * ends; bindUntilEvent(DESTROY) drops results that arrive after the activity is destroyed.
     */
    private void runGetMeListTask() {
        DataManager mDataManager = new DataManager();
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("service_type", "QHDXHRW");
        mDataManager.getProfileList(params)
                .compose(this.<CommonResponse<List<MeData>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<List<MeData>>>() {

                    @Override
                    public void onSuccess(CommonResponse<List<MeData>> listCommonResponse) {
                        dismissWaitDialog();
                        List<MeData> datas = listCommonResponse.getData();
                        // Only the first element is checked: data [{code "QHDXHRW"}, ...] gives
                        // true, while null, empty or a different first code gives false.
                        QWD_ISOPEN = datas != null && datas.size() != 0 && TextUtils.equals(datas.get(0).getCode(), "QHDXHRW");
                        initOptions();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        initOptions();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Entry order is fixed: 实名开卡, 实名补登记, 选号入网, 营销活动选号入网, 全网段选号入网, 换卡, 预开卡状态查询, 写卡, with optional
     * entries skipped. A linkUrl containing "营销活动选号入网" also contains "选号入网", so it adds both
     * marketing entries.
     */
    private void initOptions() {
        OpenAccount open;
        if (DzgUtils.isNotNullOrEmpty(linkUrl) && linkUrl.contains("实名开卡")) {
            open = new OpenAccount();
            open.setClassz(OpenCardActivity.class);
            open.setName("实名开卡");
            // The stored IS_SHOW_ACTIVITY flag picks the alternate icon; it defaults to false,
            // giving the plain icon.
            if (Hawk.get("IS_SHOW_ACTIVITY", false)) {
                open.setPic(R.mipmap.ic_realopencard2);
            } else {
                open.setPic(R.mipmap.ic_realopencard);
            }
            mDatas.add(open);
        }
        open = new OpenAccount();
        open.setName("实名补登记");
        open.setPic(R.mipmap.iv_realname);
        open.setClassz(FillRegisterActivity.class);
        mDatas.add(open);
        if (DzgUtils.isNotNullOrEmpty(linkUrl) && linkUrl.contains("选号入网")) {
            open = new OpenAccount();
            open.setClassz(MarketingActivity.class);
            open.setName("选号入网");
            if (Hawk.get("IS_SHOW_ACTIVITY", false)) {
                open.setPic(R.mipmap.ic_selectnumber2);
            } else {
                open.setPic(R.mipmap.ic_selectnumber);
            }
            mDatas.add(open);
        }
        if (DzgUtils.isNotNullOrEmpty(linkUrl) && linkUrl.contains("营销活动选号入网")) {
            open = new OpenAccount();
            open.setClassz(MarketingActivity.class);
            open.setName("营销活动选号入网");
            if (Hawk.get("IS_SHOW_ACTIVITY", false)) {
                open.setPic(R.mipmap.chengduselectnum2);
            } else {
                open.setPic(R.mipmap.chengduselectnum);
            }
            mDatas.add(open);
        }
        open = new OpenAccount();
        open.setClassz(PickNumAllActivity.class);
        open.setName("全网段选号入网");
        open.setPic(R.mipmap.qwdxhrw);
        // Listed unconditionally for Chengdu users; otherwise only when the profile request
        // reported the service open.
        if (isChengdu) {
            mDatas.add(open);
        } else {
            if (QWD_ISOPEN) {
                mDatas.add(open);
            }
        }


        OpenAccount open2 = new OpenAccount();
        open2.setClassz(ChangingCardActivity.class);
        open2.setName("换卡");
        open2.setPic(R.mipmap.ic_changecard);
        mDatas.add(open2);
        // Gets no target class; the click listener routes it by name to a web page instead of
        // openActivity.
        OpenAccount open3 = new OpenAccount();
        open3.setName("预开卡状态查询");
        open3.setPic(R.mipmap.yukaika);
        mDatas.add(open3);
        // Targets OpenCardActivity, but openActivity stops any name starting with "写卡" and shows a
        // snackbar instead.
        open = new OpenAccount();
        open.setClassz(OpenCardActivity.class);
        open.setName("写卡");
        open.setPic(R.mipmap.ic_writecard);
        mDatas.add(open);
        final RecyclerView recyclerView = viewDelegate.mRecyclerView;
        BaseRecyclerAdapter<OpenAccount> adapter = new BaseRecyclerAdapter<OpenAccount>(recyclerView,
                mDatas, R.layout.item_open_account) {
            @Override
            public void convert(RecyclerHolder holder, OpenAccount item, int position) {
                AppCompatTextView itemTitle = holder.getView(R.id.item_title);
                Drawable drawable = ContextCompat.getDrawable(OpenAccountActivity.this, item.getPic());
                // Scales each icon to a 68dp square and places it above the title text.
                drawable.setBounds(0, 0, ViewSizeUtils.dip2px(OpenAccountActivity.this, 68), ViewSizeUtils.dip2px(OpenAccountActivity.this, 68));
                itemTitle.setCompoundDrawables(null, drawable, null, null);
                itemTitle.setText(item.getName());
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                OpenAccount item = (OpenAccount) data;
                // The match is by exact display name, so renaming this entry in initOptions would
                // send it to openActivity instead.
                if (item.getName().equals("预开卡状态查询")) {
                    onJumpWebActivity(recyclerView, DzgUtils.getDynamicBaseUrl() + "dist/checkkkstatus.html");
                } else {
                    openActivity(view, item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.refresh(mDatas);
    }

    /**
     * Launches the item's class with an isH5 false extra and logs a StatService event for some
     * names. 营销活动选号入网 is tested before 选号入网 because it contains that text; reversed, the marketing
     * entry would get isChengdu false and the 101001 event.
     */
    private void openActivity(View view, OpenAccount item) {
        String name = item.getName();
        if (name.startsWith("写卡")) {
            showSnackbar(view, "暂不开放！");
        } else {
            Bundle bundle1 = new Bundle();
            if (name.contains("营销活动选号入网")) {
                bundle1.putBoolean("isChengdu", true);
            } else if (name.contains("选号入网")) {
                StatService.onEvent(this, "101001", "eventLabel");
                bundle1.putBoolean("isChengdu", false);
            } else if (name.contains("实名补登记")) {
                StatService.onEvent(this, "101003", "eventLabel");
            } else if (name.contains("实名开卡")) {
                StatService.onEvent(this, "101002", "eventLabel");
            }
            // Added for every launched entry, including those that got no isChengdu extra.
            bundle1.putBoolean("isH5", false);
            JumpUtils.openActivity(view, item.getClassz(), bundle1);
        }
    }

    /**
     * Closes the screen with its exit transition when an "APPLICATION_ID" broadcast arrives,
     * unless it is already finishing.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("==========================onReceive ：");
            if (isFinishing()) return;
            String action = intent.getAction();
            Timber.d("==========================ACTION ：" + action);
            if (TextUtils.equals(action, "APPLICATION_ID")) {
                supportFinishAfterTransition();
            }
        }
    };

    /**
     * The parameter shadows the linkUrl field, so the field is left unchanged. Because saleType is
     * always appended first, the later parameters can all start with "&".
     */
    private void onJumpWebActivity(@NonNull View view, @NonNull String linkUrl) {
        if (linkUrl.contains("?")) {
            linkUrl += "&saleType=1";
        } else {
            // For example, base + "dist/checkkkstatus.html" has no "?", so it becomes
            // "...checkkkstatus.html?saleType=1&userId=...".
            linkUrl += "?saleType=1";
        }
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        User.CmccParamBean cmcc = user.getCmccParam();
        // User, channel, city, employee code, token and nickname values come from Hawk and are
        // concatenated as stored; a missing token or nickname becomes an empty value.
        linkUrl += "&userId=" + user.getStoreMasterId()
                + "&storeId=" + user.getId()
                + "&group_id=" + cmcc.getCityChannelId()
                + "&CityCodeId=" + cmcc.getCityCodeId()
                + "&EmpCode=" + cmcc.getEmpCode()
                + "&token=" + Hawk.get(UserUtils.DZG_TOKEN, "")
                + "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");
        JumpUtils.openWebActivity(view, linkUrl);
    }
}
