/*
 * Builds the personal-center screen: a pull-to-refresh list of menu entries that merges items
 * fetched from the server with a fixed set of local options, and sends each tap to a native
 * screen, a web page carrying user query parameters, a notice fetch or a logout prompt.
 * bindEvenListener wires up the adapter, the refresh listener and a network header. A pull, or a
 * re-show after 25 minutes, calls runGetMeListTask, which rebuilds mDatas through collectDatas. A
 * background-thread ping, run on resume and on each connectivity broadcast, shows or hides the
 * header's network button.
 */
package com.elnevel.sell.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.MeData;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFragment;
import com.elnevel.sell.ui.BaseRecyclerAdapter;
import com.elnevel.sell.ui.activitys.AboutActivity;
import com.elnevel.sell.ui.activitys.ChangePassActivity;
import com.elnevel.sell.ui.activitys.MyBankcardActivity;
import com.elnevel.sell.ui.activitys.NoviceGuideActivity;
import com.elnevel.sell.ui.activitys.ShopInspectionActivity;
import com.elnevel.sell.ui.activitys.SignInActivity;
import com.elnevel.sell.ui.activitys.TerminalOrderActivity;
import com.elnevel.sell.ui.delegate.MeDelegate;
import com.elnevel.sell.ui.widget.RecyclerHolder;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.MeSelOptions;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.lorritia.common.ping.Ping;
import com.lorritia.common.ping.PingResult;
import com.lorritia.common.ping.PingStats;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * 个人中心Fragment
 */
public class MeFragment extends BaseFragment<MeDelegate> {

    /**
     * Created in bindEvenListener before the first refresh starts, because both runGetMeListTask
     * and getNotice use it.
     */
    private DataManager mDataManager;

    /**
     * Codes of server-supplied entries that open their own URL from getValue instead of being
     * matched by name. Local default entries have an empty code, so they never match either
     * constant.
     */
    private final String ZD_MY_COUPONS = "ZD_MY_COUPONS";
    private final String ZD_ORDER_MANAGE = "ZD_ORDER_MANAGE";

    /**
     * Button in the fixed list header. It is hidden when the ping reports a connection and shown
     * otherwise. It stays null until bindEvenListener inflates the header, so both ping triggers
     * check it first.
     */
    private AppCompatButton mNetworkBtn;

    @Override
    protected Class<MeDelegate> getDelegateClass() {
        return MeDelegate.class;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Skip when the view is not built yet or the fragment is being hidden; only becoming
        // visible can trigger a reload.
        if (viewDelegate == null || viewDelegate.mRecyclerView == null || hidden) {
            return;
        }

        // 当前时间
        long currentTime = System.currentTimeMillis();
        // 距上次刷新的间隔时间(分钟)
        long interval = (currentTime - Hawk.get("IS_RELEASE_ME", 1L)) / (1000 * 60);
        // 1分钟 = 1000*60; 1小时 = 1000*60*60; 1天 = 1000*60*60*24;
        // 间隔25分钟及以上才会刷新所有数据
        if (interval >= 25) {
            // The short delay lets the view settle after it becomes visible before the request
            // starts.
            viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runGetMeListTask();
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(getActivity());
        // Listens for connectivity changes only while resumed. onPause unregisters the same
        // receiver, so the two calls must stay paired or unregister will throw.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mReceiver, filter);
        if (mNetworkBtn != null) {
            // The ping runs on its own thread so the main thread never waits on it. Results reach
            // the UI through runOnUiThread in doPing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doPing(mNetworkBtn);
                }
            }).start();
        }
    }

    /**
     * Pings a fixed public host 5 times with a 1-second timeout each. The average time from the
     * final stats decides whether the network view is hidden. A host that cannot be resolved
     * counts as offline and shows the view.
     */
    private void doPing(@NonNull final View networkView) {
        final String address = "www.baidu.com";
        try {
            Ping
                    .onAddress(address)
                    .setTimeOutMillis(1000)
                    .setTimes(5)
                    .doPing(new Ping.PingListener() {
                        @Override
                        public void onResult(PingResult pingResult) {
                            // Logs only the time of each single reply; visibility is decided once,
                            // in onFinished.
                            Timber.i(String.format(Locale.CHINA, "%.2f ms", pingResult.getTimeTaken()));
                        }

                        @Override
                        public void onFinished(PingStats pingStats) {
                            if (pingStats != null) {
                                float avg = pingStats.getAverageTimeTaken();
                                // Treated as connected only when the average round trip exceeds 1
                                // ms. For example, an average of 35.2 ms hides the view, and 0 (no
                                // replies) shows it.
                                final boolean isConnect = avg > 1;
                                // The callback may arrive after the fragment has detached, when
                                // getActivity() returns null; the UI update is then skipped. The
                                // view may only be changed on the main thread, hence
                                // runOnUiThread.
                                final Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            networkView.setVisibility(isConnect ? View.GONE : View.VISIBLE);
                                        }
                                    });
                                }

                                Timber.i(String.format(Locale.CHINA, "Pings: %d, Packets lost: %d", pingStats.getNoPings(), pingStats.getPacketsLost()));
                                Timber.i(String.format(Locale.CHINA, "Min/Avg/Max Time: %.2f/%.2f/%.2f ms", pingStats.getMinTimeTaken(), pingStats.getAverageTimeTaken(), pingStats.getMaxTimeTaken()));
                            }
                        }
                    });
        } catch (UnknownHostException e) {
            // Same null-activity guard as in onFinished. When the host name cannot be resolved,
            // the network hint is always shown.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        networkView.setVisibility(View.VISIBLE);
                    }
                });
            }
            Timber.e(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
        // Matches the registerReceiver call in onResume.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);

        setToolbar("我的");

        // Must exist before startRefresh below, since the refresh listener ends up in
        // runGetMeListTask, which uses this manager.
        mDataManager = new DataManager();

        // Builds the adapter around the still-empty mDatas so that mAdapter is non-null by the
        // time the first load calls mAdapter.refresh.
        showDatas(mDatas);

        // The menu is a single fixed list, so only pull-down refresh is enabled.
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runGetMeListTask();
                    }
                }, 500);
            }
        });
        // Starts the initial load through the listener set above, so the listener must be set
        // before this call.
        viewDelegate.mSwipeRefreshLayout2.startRefresh();

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.network_view, viewDelegate.mRecyclerView, false);
        // Assigning the button here is what later enables the pings in onResume and in the
        // receiver.
        mNetworkBtn = headerView.findViewById(R.id.network_btn);
        viewDelegate.mSwipeRefreshLayout2.addFixedExHeader(headerView);
    }

    /**
     * Asks for the notice page URL and opens it in the web screen, with a wait dialog shown during
     * the request. bindUntilEvent(DESTROY) drops the result once the fragment is destroyed. On
     * failure only a toast appears.
     */
    private void getNotice() {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("newsId", 0);
        params.put("storeMasterId", UserUtils.getStoreMasterId());
        mDataManager
                .gainNewsUrl(params)
                .compose(this.<CommonResponse<String>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> stringCommonResponse) {
                        dismissWaitDialog();
                        // The returned data is a URL that goes through DzgUtils.convertUrl before
                        // opening. mNetworkBtn only supplies the view used to start the jump.
                        JumpUtils.openWebActivity(mNetworkBtn, DzgUtils.convertUrl(stringCommonResponse.getData()));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        showToast("获取公告失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Loads the server menu entries for the current store master and city channel. On success it
     * records the load time that onHiddenChanged reads, rebuilds mDatas with server items first
     * and one local entry per MeSelOptions constant after them, and refreshes the adapter. Both
     * success and failure end the refresh animation.
     */
    private void runGetMeListTask() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("service_type", "CLIENT_ME");
        params.put("user_id", Hawk.get("StoreMasterId"));
        params.put("group_id", UserUtils.getCmccParam().getCityChannelId());
        mDataManager
                .getMeDatas(params)
                .compose(this.<CommonResponse<List<MeData>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<List<MeData>>>() {
                    @Override
                    public void onSuccess(CommonResponse<List<MeData>> listCommonResponse) {
                        // viewDelegate can be null when the response arrives after the view is
                        // gone; the update is then skipped entirely.
                        if (viewDelegate != null) {
                            Hawk.put("IS_RELEASE_ME", System.currentTimeMillis());
                            // Clears only when more than one row is present; the rebuilt list is
                            // then handed to refresh.
                            if (mAdapter != null && mAdapter.getItemCount() > 1) {
                                mAdapter.clearDatas();
                            }
                            List<MeData> datas = listCommonResponse.getData();
                            // Every MeSelOptions constant becomes one local default row, in enum
                            // order.
                            MeSelOptions[] options = MeSelOptions.values();
                            List<MeSelOptions> defaultDatas = new ArrayList<>();
                            Collections.addAll(defaultDatas, options);
                            mDatas = collectDatas(datas, defaultDatas);
                            mAdapter.refresh(mDatas);
                            viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (viewDelegate != null) {
                            viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    List<MeData> mDatas = new ArrayList<>();
    BaseRecyclerAdapter<MeData> mAdapter;

    /**
     * Creates the list adapter and its click routing. The sort field of MeData serves as the
     * drawable resource id for the row icon, and the name is both the label and the key for click
     * dispatch.
     */
    private void showDatas(List<MeData> datas) {
        final RecyclerView recyclerView = viewDelegate.mRecyclerView;
        mAdapter = new BaseRecyclerAdapter<MeData>(recyclerView, datas, R.layout.item_me_select_options) {
            @Override
            public void convert(RecyclerHolder holder, MeData bean, int pos) {
                AppCompatTextView title = (AppCompatTextView) holder.getView(R.id.atv_option);
                title.setText(bean.getName());

                // getSort() must hold a valid drawable resource id. getNewDatas sets it for the
                // two special codes, getNewDefaultDatas sets it from MeSelOptions, and other
                // server items keep whatever value they arrived with.
                Drawable drawable = ContextCompat.getDrawable(getActivity(), bean.getSort());
                // setCompoundDrawables uses the drawable's own bounds, so a 26 dp square is set
                // here first; without bounds the icon would not be drawn at its intended size.
                drawable.setBounds(0, 0, ViewSizeUtils.dip2px(getActivity(), 26), ViewSizeUtils.dip2px(getActivity(), 26));
                title.setCompoundDrawables(drawable, null, null, null);
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                MeData bean = (MeData) data;
                Class intentClass = null;
                String name = bean.getName();

                // Server entries with one of the two special codes are checked first, by code, and
                // open their own URL with the user query string appended. Every other entry is
                // matched by its display name against string resources.
                if (ZD_MY_COUPONS.equals(bean.getCode()) || ZD_ORDER_MANAGE.equals(bean.getCode())) {
                    String url = bean.getValue();
                    String convertUrl = DzgUtils.convertUrl(url);
                    User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                    convertUrl = convertUrl + "?storeId=" + user.getId() + "&userId=" + UserUtils.getStoreMasterId() + "&CityCodeId=" + user.getCmccParam().getCityCodeId() + "&EmpCode=" + user.getCmccParam().getEmpCode() + "&token=" + UserUtils.getToken() + "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");
                    JumpUtils.openWebActivity(viewDelegate.getRootView(), convertUrl);
                } else if (getString(R.string.my_message).equals(name)) {
                    // getNotice also shows a wait dialog, and it dismisses one when the request
                    // ends.
                    showWaitDialog();
                    getNotice();
                } else if (getString(R.string.novice_guide).equals(name)) {
                    intentClass = NoviceGuideActivity.class;
                } else if (getString(R.string.my_bankcard).equals(name)) {
                    intentClass = MyBankcardActivity.class;
                } else if (getString(R.string.my_order).equals(name)) {
                    intentClass = TerminalOrderActivity.class;
                } else if (getString(R.string.my_broadband).equals(name)) {
                    StatService.onEvent(getActivity(), "300400", "eventLabel");
                    openWebActivity("website/broadband_order_list.html");
                } else if (getString(R.string.change_pwd).equals(name)) {
                    intentClass = ChangePassActivity.class;
                } else if (getString(R.string.my_consumption).equals(name)) {
                    openWebActivity("dist/consumerecord.html");
                } else if (getString(R.string.my_update).equals(name)) {
                    intentClass = AboutActivity.class;
                } else if (getString(R.string.help_feedback).equals(name)) {
                    openWebActivity("dist/feedback.html");
                } else if (getString(R.string.my_logout).equals(name)) {
                    // Logout asks for confirmation first. Confirming clears the user state, opens
                    // the sign-in screen and finishes the hosting activity. Cancelling only closes
                    // the dialog.
                    new AlertDialog.Builder(getActivity()).setMessage("我是大掌柜，我们不能愉快的玩耍了吗？")
                            .setCancelable(false)
                            .setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    UserUtils.onLogout();
                                    JumpUtils.openActivity(recyclerView, SignInActivity.class);
                                    if (!getActivity().isFinishing()) {
                                        getActivity().finish();
                                    }
                                }
                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (getString(R.string.my_xdb).equals(name)) {
                    intentClass = ShopInspectionActivity.class;
                } else if (getString(R.string.my_classroom).equals(name)) {
                    openWebActivity("dist/knowledgebase.html");
                } else if (getString(R.string.my_fandianyuan).equals(name)) {
                    User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                    // Uses the overload that can add a fragment to the URL depending on the user's
                    // identity id.
                    openWebActivity("dist/panclerk.html", user);
                }
                // Only the branches that pick a native screen set intentClass. Web, notice and
                // logout branches have already acted, and unmatched names do nothing.
                if (intentClass != null) {
                    JumpUtils.openActivity(view, intentClass);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the full web URL from the dynamic base URL plus a relative path, then appends
     * storeId, userId, CityCodeId, EmpCode, token and phonenumber from the cached user and stored
     * values. It does nothing when the view is gone.
     */
    private void openWebActivity(@NonNull String url) {
        if (viewDelegate != null) {
            User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
            url = DzgUtils.getDynamicBaseUrl() + url + "?storeId=" + user.getId() + "&userId=" + UserUtils.getStoreMasterId() + "&CityCodeId=" + user.getCmccParam().getCityCodeId() + "&EmpCode=" + user.getCmccParam().getEmpCode() + "&token=" + UserUtils.getToken() + "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");
            JumpUtils.openWebActivity(viewDelegate.getRootView(), url);
        }
    }

    /**
     * Same URL as the single-argument overload, but it takes the user from the caller and appends
     * "#/detail" when the identity id equals 3. For example,
     * "dist/panclerk.html?storeId=…&phonenumber=…" becomes "…&phonenumber=…#/detail".
     */
    private void openWebActivity(@NonNull String url, @NonNull User user) {
        if (viewDelegate != null) {
            int identityId = user.getIdentityId();
            url = DzgUtils.getDynamicBaseUrl() + url + "?storeId=" + user.getId() + "&userId=" + UserUtils.getStoreMasterId() + "&CityCodeId=" + user.getCmccParam().getCityCodeId() + "&EmpCode=" + user.getCmccParam().getEmpCode() + "&token=" + UserUtils.getToken() + "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");
            url = identityId == 3 ? url + "#/detail" : url;
            JumpUtils.openWebActivity(viewDelegate.getRootView(), url);
        }
    }

    /**
     * Returns server entries first and local defaults after them. With a null or empty server
     * list, only the defaults are returned. For example, 2 server items plus N enum constants give
     * 2 + N rows.
     */
    private List<MeData> collectDatas(List<MeData> datas, List<MeSelOptions> defaultDatas) {
        List<MeData> newDefaultDatas = getNewDefaultDatas(defaultDatas);
        List<MeData> newDatas;

        if (datas != null && datas.size() > 0) {
            newDatas = getNewDatas(datas);
            newDatas.addAll(newDefaultDatas);
        } else {
            newDatas = newDefaultDatas;
        }
        return newDatas;
    }

    /**
     * Changes the incoming items in place, giving the two special codes local icons, and copies
     * them into a new list in the same order.
     */
    private List<MeData> getNewDatas(List<MeData> datas) {
        List<MeData> newDatas = new ArrayList<>();
        for (MeData meData : datas) {
            if (ZD_MY_COUPONS.equals(meData.getCode())) {
                meData.setSort(R.mipmap.my_coupon);
            } else if (ZD_ORDER_MANAGE.equals(meData.getCode())) {
                meData.setSort(R.mipmap.my_order);
            }
            newDatas.add(meData);
        }
        return newDatas;
    }

    /**
     * Turns each option into a MeData with empty code, remark and value. The name comes from the
     * option's string resource, which the click handler later matches against, and the icon
     * resource goes into sort.
     */
    private List<MeData> getNewDefaultDatas(List<MeSelOptions> defaultDatas) {
        List<MeData> newDefaultDatas = new ArrayList<>();
        for (MeSelOptions option : defaultDatas) {
            MeData meData = new MeData();
            meData.setCode("");
            meData.setName(getString(option.getResName()));
            meData.setRemark("");
            meData.setSort(option.getResIcon());
            meData.setValue("");
            newDefaultDatas.add(meData);
        }
        return newDefaultDatas;
    }

    /**
     * On each connectivity change, runs a fresh ping off the main thread so the network button
     * follows the current state. It only receives broadcasts between onResume and onPause.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only CONNECTIVITY_ACTION is registered, so this check simply confirms the action.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                if (mNetworkBtn != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doPing(mNetworkBtn);
                        }
                    }).start();
                }
            }
        }
    };

}
