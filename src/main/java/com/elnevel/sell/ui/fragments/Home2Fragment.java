/*
 * Shows a store home screen: a banner slider, up to three highlighted "section" entries and a list
 * of the other business entries, all refreshed by pull-to-refresh. A refresh fetches banners and
 * businesses together, splits the businesses by their section flag, and rebuilds the header views
 * and the adapter from the result. Taps on sections, list items and banners all lead to native
 * screens or to a web page with the user's store and channel parameters added. While the fragment
 * is resumed, a connectivity receiver and a background ping decide whether the network warning
 * button is shown. Tapping an entry with id 0 checks an invited account on the server before
 * listing tour-shop users in a dialog.
 */
package com.elnevel.sell.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.Banner;
import com.elnevel.sell.data.model.Business;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Home;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFragment;
import com.elnevel.sell.ui.activitys.FriendsActivity;
import com.elnevel.sell.ui.activitys.MyBankcardActivity;
import com.elnevel.sell.ui.activitys.OpenAccountActivity;
import com.elnevel.sell.ui.activitys.SalesActivity;
import com.elnevel.sell.ui.adapter.HomeAdapter2;
import com.elnevel.sell.ui.delegate.HomeDelegate2;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SmartRecyclerAdapter;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.slider.BaseSliderView;
import com.elnevel.sell.ui.widget.slider.SliderLayout;
import com.elnevel.sell.util.AnalyticsUtils;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.SliderUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.glide.GlideApp;
import com.lorritia.common.ping.Ping;
import com.lorritia.common.ping.PingResult;
import com.lorritia.common.ping.PingStats;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class Home2Fragment extends BaseFragment<HomeDelegate2> implements HomeAdapter2.OnItemClickListener {
    /**
     * Header views are looked up once in bindEvenListener and reused by every refresh, so
     * onSuccess must clear them before adding new content.
     */
    private SliderLayout mSliderLayout;
    private LinearLayout mAreaRecycler;
    private LinearLayout mAreaLayout;
    private ImageView mNoDataImg;
    /**
     * Stays null until bindEvenListener runs; onResume and the receiver skip the ping check while
     * it is null.
     */
    private AppCompatButton mNetworkBtn;
    private HomeAdapter2 mAdapter;
    private DataManager mDataManager;
    /**
     * Written asynchronously by the account check callbacks: true only after a ResultCode of 1000,
     * false after any other code or a failure.
     */
    private boolean isValidAccount = false;

    @Override
    protected Class<HomeDelegate2> getDelegateClass() {
        return HomeDelegate2.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(getActivity());
        // The receiver is registered here and unregistered in onPause, so the two calls stay
        // paired across each resume/pause cycle; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mReceiver, filter);
        if (mNetworkBtn != null) {
            // The ping blocks for up to several seconds, so it runs on a new thread rather than
            // the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doPing(mNetworkBtn);
                }
            }).start();
        }
    }

    /**
     * Sends five pings with a one-second timeout each, then shows or hides the network view from
     * the average round-trip time; it is called from worker threads, so every visibility change
     * goes through post to run on the view's UI thread.
     */
    private void doPing(@NonNull final View networkView) {
        try {
            Ping.onAddress("www.baidu.com").setTimeOutMillis(1000).setTimes(5).doPing(new Ping.PingListener() {
                @Override
                public void onResult(PingResult pingResult) {
                    // Logs each single ping result; only onFinished changes the UI.
                    timber.log.Timber.i(String.format(Locale.CHINA, "%.2f ms", pingResult.getTimeTaken()));
                }

                @Override
                public void onFinished(PingStats pingStats) {
                    if (pingStats != null) {
                        float avg = pingStats.getAverageTimeTaken();
                        // An average above 1 ms counts as connected and hides the button; an
                        // average of, say, 0.8 ms, or 0, leaves the button visible.
                        final boolean isConnect = avg > 1;
                        networkView.post(new Runnable() {
                            @Override
                            public void run() {
                                networkView.setVisibility(isConnect ? View.GONE : View.VISIBLE);
                            }
                        });
                        timber.log.Timber.i(String.format(Locale.CHINA, "Pings: %d, Packets lost: %d", pingStats.getNoPings(), pingStats.getPacketsLost()));
                        timber.log.Timber.i(String.format(Locale.CHINA, "Min/Avg/Max Time: %.2f/%.2f/%.2f ms", pingStats.getMinTimeTaken(), pingStats.getAverageTimeTaken(), pingStats.getMaxTimeTaken()));
                    }
                }
            });
        } catch (UnknownHostException e) {
            networkView.post(new Runnable() {
                @Override
                public void run() {
                    networkView.setVisibility(View.VISIBLE);
                }
            });
            Timber.e(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
        // Undoes the registration made in onResume; without it the receiver would keep the
        // fragment's Activity reachable and keep pinging after the screen is left.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        // The title joins the store name and the saved user's name, for example "Main Store -
        // Alice".
        setToolbar(UserUtils.getStoreName() + " - " + user.getName(), true);

        mDataManager = new DataManager();
        mAdapter = new HomeAdapter2();
        // The header is inflated against the RecyclerView but not attached, so it gets that
        // parent's layout params and is attached later by SmartRecyclerAdapter.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header_view, viewDelegate.mRecyclerView, false);
        mSliderLayout = headerView.findViewById(R.id.slider);
        mAreaRecycler = headerView.findViewById(R.id.area_recycler);
        mAreaLayout = headerView.findViewById(R.id.area_layout);
        mNoDataImg = headerView.findViewById(R.id.no_data_img);
        mNoDataImg.setVisibility(View.GONE);

        // The network warning is added as a fixed header of the refresh layout, so it stays in
        // place while the list scrolls.
        View networkHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.network_view, viewDelegate.mRecyclerView, false);
        mNetworkBtn = networkHeaderView.findViewById(R.id.network_btn);
        viewDelegate.mSwipeRefreshLayout2.addFixedExHeader(networkHeaderView);

        // The wrapper places headerView above the business items and becomes the RecyclerView's
        // adapter, while mAdapter holds only the business items.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(mAdapter);
        smartRecyclerAdapter.setHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
        viewDelegate.mRecyclerView.setAdapter(smartRecyclerAdapter);
        // The list is always loaded whole, so load-more paging is turned off and only
        // pull-to-refresh triggers loadHttpData.
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                if (viewDelegate != null && viewDelegate.mRecyclerView != null) {
                    // The request starts 500 ms after the refresh begins; the null checks skip it
                    // if the view delegate is already gone.
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadHttpData();
                        }
                    }, 500);
                }
            }
        });
        // Requested only after the listener above is set.
        viewDelegate.mSwipeRefreshLayout2.startRefresh();
    }

    /**
     * Builds the two request parameter maps, joins both requests with zip so the UI updates only
     * once both responses arrive, and binds the stream to the fragment so it is disposed on
     * DESTROY.
     */
    private void loadHttpData() {
        Map<String, Object> businessParams = new ArrayMap<>(2);
        // The business request pairs the store master id as "userid" with the saved user's own id
        // as "orgid".
        businessParams.put("userid", UserUtils.getStoreMasterId());
        businessParams.put("orgid", ((User) Hawk.get(UserUtils.DZG_USER_DATA, null)).getId());
        Map<String, Object> bannerParams = new ArrayMap<>();
        bannerParams.put("serverType", "1");

        // zip pairs the first banner response with the first business response and merges them
        // into one Home; if either request fails, the subscriber's onFailure runs instead.
        Flowable.zip(mDataManager.getBanner(bannerParams), mDataManager.getBusiness(businessParams), new BiFunction<CommonResponse<List<Banner>>, CommonResponse<List<Business>>, Home>() {
            @Override
            public Home apply(@NonNull CommonResponse<List<Banner>> bannerResponse, @NonNull CommonResponse<List<Business>> businessResponse) throws Exception {
                Home home = new Home();
                List<Business> areas = new ArrayList<>();
                List<Business> others = new ArrayList<>();
                List<Business> buss = businessResponse.getData();
                // Splits businesses by their section flag: for flags [1, 0, 1, 0] the first and
                // third go to areas and the others to the list.
                for (int i = 0, size = buss.size(); i < size; i++) {
                    Business item = buss.get(i);
                    int isSection = item.getIsSection();
                    if (1 == isSection) {
                        areas.add(item);
                    } else {
                        others.add(item);
                    }
                }
                home.setBanner(bannerResponse.getData());
                // The full unsplit list is kept as well, next to the areas and others subsets.
                home.setBusines(businessResponse.getData());
                home.setAreas(areas);
                home.setOthers(others);
                return home;
            }
        }).compose(Home2Fragment.this.<Home>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SubscriberCallBack<Home>() {
            @Override
            public void onCompleted() {
                if (viewDelegate != null && viewDelegate.mRecyclerView != null) {
                    // Nudges the list by one pixel and then smooth-scrolls back to the top, so
                    // each completed load ends with the list at its first position.
                    viewDelegate.mRecyclerView.scrollBy(0, 1);
                    viewDelegate.mRecyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (viewDelegate != null && e != null) {
                    // Stops the refresh spinner only; the earlier content stays on screen.
                    viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                }
            }

            @Override
            public void onSuccess(Home home) {
                if (viewDelegate != null) {
                    viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    // Old items and area views are removed first, so repeated refreshes replace
                    // the content instead of appending to it.
                    mAdapter.clear();
                    if (mAreaRecycler != null && mAreaRecycler.getChildCount() > 0) {
                        mAreaRecycler.removeAllViews();
                    }

                    List<Business> areas = home.getAreas();
                    int size = areas.size();
                    // At most three sections are shown; five areas become three and the remaining
                    // two are dropped.
                    size = size >= 3 ? 3 : size;
                    // With no sections the whole area block is hidden; otherwise the loop below
                    // makes it visible again.
                    if (size <= 0) {
                        mAreaLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < size; i++) {
                        final Business item = areas.get(i);
                        View areaView = LayoutInflater.from(getActivity()).inflate(R.layout.item_area_one2, mAreaRecycler, false);
                        // The item layout depends on how many sections are shown: one uses
                        // item_area_one2, two use item_area_two2 and three use item_area_three2,
                        // so all entries share the same layout.
                        if (size == 2) {
                            areaView = LayoutInflater.from(getActivity()).inflate(R.layout.item_area_two2, mAreaRecycler, false);
                        } else if (size == 3) {
                            areaView = LayoutInflater.from(getActivity()).inflate(R.layout.item_area_three2, mAreaRecycler, false);
                        }
                        AppCompatTextView title = areaView.findViewById(R.id.item_title);
                        AppCompatTextView describe = areaView.findViewById(R.id.item_des);
                        AppCompatImageView image = areaView.findViewById(R.id.item_image);
                        title.setText(item.getName());
                        describe.setText(item.getSectionDesc());
                        // Glide loads the image as a bitmap and caches it on disk; the same
                        // drawable serves as placeholder, error image and fallback for a null URL.
                        RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(getActivity()).asBitmap().load(item.getImgUrl())
                                .error(com.elnevel.sell.R.drawable.glide_drawable)
                                .placeholder(com.elnevel.sell.R.drawable.glide_drawable)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fallback(com.elnevel.sell.R.drawable.glide_drawable);
                        bitmapRequestBuilder.into(image);

                        areaView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemJump(v, item);
                            }
                        });
                        mAreaRecycler.addView(areaView);
                        // A 1-pixel grey divider goes between entries, not after the last, so
                        // three entries get two dividers.
                        if (i < size - 1) {
                            View line = new View(getActivity());
                            line.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                            line.setBackgroundColor(Color.parseColor("#E1E1E1"));
                            mAreaRecycler.addView(line);
                        }
                        mAreaLayout.setVisibility(View.VISIBLE);
                    }

                    List<Business> businesses = home.getOthers();
                    int bSize = businesses.size();
                    // Pads the list with empty Business objects up to the next multiple of three:
                    // 7 items need 3 - 7 % 3 = 2 more and become 9, while 6 items stay 6.
                    if (bSize % 3 != 0) {
                        int count = 3 - bSize % 3;
                        for (int i = 0; i < count; i++) {
                            businesses.add(new Business());
                        }
                    }
                    mAdapter.addItems(businesses);

                    // A non-empty banner list fills the slider and hides the no-data image; a null
                    // or empty list does the reverse.
                    if (home.getBanner() != null && home.getBanner().size() > 0) {
                        mNoDataImg.setVisibility(View.GONE);
                        mSliderLayout.setVisibility(View.VISIBLE);
                        SliderUtils.init(mSliderLayout, home.getBanner(), new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                Bundle data = slider.getBundle();
                                // Banner click data comes from the slider's bundle: "SecondType"
                                // selects the action and "ActivityUrl" is converted by DzgUtils
                                // before use.
                                String type = data.getString("SecondType");
                                String activityUrl = data.getString("ActivityUrl");
                                activityUrl = DzgUtils.convertUrl(activityUrl);
                                if (DzgUtils.isNotNullOrEmpty(activityUrl)) {
                                    // The bank-card scheme is checked before the type, so such a
                                    // banner opens the bank card screen whatever its type; other
                                    // banners open a web page only when the type is "0" and
                                    // otherwise do nothing.
                                    if (activityUrl.startsWith("dzg://bdyhk") || activityUrl.contains("dzg://bdyhk")) {
                                        JumpUtils.openActivity(mSliderLayout, MyBankcardActivity.class);
                                    } else if (TextUtils.equals("0", type)) {
                                        onJumpWebActivity(slider.getView(), activityUrl);
                                    }
                                }
                            }
                        });
                    } else {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mSliderLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, Business item, int position) {
        onItemJump(view, item);
    }

    /**
     * Routes a tapped entry by testing its fields in a fixed order, so the first matching rule
     * wins: id 0, then the friends scheme, then account opening (name starting with "开户" or type
     * 1), then the sales scheme, then recharge (name starting with "充值缴费" or type 2), and
     * otherwise a plain web page.
     */
    private void onItemJump(View view, Business item) {
        // Entries with a null or empty name are ignored, so a tap on them does nothing.
        if (item != null && !TextUtils.isEmpty(item.getName())) {
            String name = item.getName();
            int type = item.getType();
            String linkUrl = item.getLinkUrl();
            final String convertUrl = DzgUtils.convertUrl(linkUrl);
            // Id 0 starts the tour-shop flow: when the saved user's tour shop is set to show and
            // lists at least one user, the account is checked on the server.
            if (item.getId() == 0) {
                User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                if (user != null) {
                    User.TourShopBean tourShop = user.getTourShop();
                    boolean isShowTourShop = tourShop.isShowTourShop();//是否显示徒步店图标
                    if (isShowTourShop) {//显示图标，受邀账号有效时显示列表
                        User.TourShopBean.TourShopUserListBean tourShopUserList = tourShop.getTourShopUserList();
                        List<User.TourShopBean.TourShopUserListBean.TourShopUserBean> tourShopUsers = tourShopUserList.getTourShopUser();
                        if (tourShopUsers != null && tourShopUsers.size() > 0) {
                            isValidAccount();
                        }
                    }
                }
            } else if (convertUrl.contains("dzg://txq")) {
                JumpUtils.openActivity(view, FriendsActivity.class);
            } else if (name.startsWith("开户") || type == 1) {
                // Each route except id 0 and the friends scheme records an analytics event whose
                // id comes from the item id.
                StatService.onEvent(getActivity(), AnalyticsUtils.getEventId(item.getId()), "eventLabel");
                Bundle bundle = new Bundle();
                bundle.putString("link_url", convertUrl);
                // The converted link is also saved in Hawk under "LINK_URL" as well as passed in
                // the bundle.
                Hawk.put("LINK_URL", convertUrl);
                JumpUtils.openActivity(view, OpenAccountActivity.class, bundle);
            } else if (convertUrl.contains("dzg://zhdxs")) {
                StatService.onEvent(getActivity(), AnalyticsUtils.getEventId(item.getId()), "eventLabel");
                JumpUtils.openActivity(view, SalesActivity.class);
            } else if (name.startsWith("充值缴费") || type == 2) {
                StatService.onEvent(getActivity(), AnalyticsUtils.getEventId(item.getId()), "eventLabel");
                // The builder gets the link plus a "?" or "&" separator, but the jump below uses
                // convertUrl itself.
                StringBuilder builder = new StringBuilder();
                builder.append(convertUrl);
                if (convertUrl.contains("?")) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                onJumpWebActivity(view, convertUrl);
            } else {//标准网页跳转
                StatService.onEvent(getActivity(), AnalyticsUtils.getEventId(item.getId()), "eventLabel");
                onJumpWebActivity(view, convertUrl);
            }
        }
    }

    /**
     * Sends the phone number and group id of the first tour-shop user to the server; a ResultCode
     * of 1000 marks the account valid and opens the user list, any other code shows the server's
     * Message in a hint dialog.
     */
    private boolean isValidAccount() {
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        User.TourShopBean tourShop = user.getTourShop();
        final User.TourShopBean.TourShopUserListBean tourShopUserList = tourShop.getTourShopUserList();
        // Only the first user in the list is checked; the caller calls this method only when the
        // list has at least one entry.
        User.TourShopBean.TourShopUserListBean.TourShopUserBean tourShopUserBean = tourShopUserList.getTourShopUser().get(0);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", tourShopUserBean.getPhoneNo());
        params.put("orgId", tourShopUserBean.getGroupId());
        mDataManager.isValidAccount(params).subscribe(new SubscriberCallBack<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(Throwable t) {
                isValidAccount = false;
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                int code = jsonObject.get("ResultCode").getAsInt();
                if (1000 != code) {
                    showHintDialog(jsonObject.get("Message").getAsString());
                    isValidAccount = false;
                } else {
                    isValidAccount = true;
                    showTourShopUsers(tourShopUserList.getTourShopUser());
                }
            }
        });
        // The request is asynchronous, so this returns the field as it stands when the method
        // returns; the callbacks update it later.
        return isValidAccount;
    }

    /**
     * Shows the tour-shop users in a dialog fragment that cannot be cancelled, passing them as a
     * parcelable list under "SHOP_TOUR_USERS".
     */
    private void showTourShopUsers(List<User.TourShopBean.TourShopUserListBean.TourShopUserBean> tourShopUsers) {
        ShopTourUserFragment searchFragment = new ShopTourUserFragment();
        searchFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the list is cast; any other List
        // implementation would throw ClassCastException here.
        ArrayList<User.TourShopBean.TourShopUserListBean.TourShopUserBean> users = (ArrayList<User.TourShopBean.TourShopUserListBean.TourShopUserBean>) tourShopUsers;
        bundle.putParcelableArrayList("SHOP_TOUR_USERS", users);
        searchFragment.setArguments(bundle);
        searchFragment.show(getChildFragmentManager(), SearchAddressFragment.class.getName());
    }

    /**
     * Appends saleType=1 and then the user, store, channel, token and phone parameters, choosing
     * "?" or "&" by whether the link already has a query: "page" becomes
     * "page?saleType=1&userId=...", while "page?a=1" becomes "page?a=1&saleType=1&userId=...".
     */
    private void onJumpWebActivity(@NonNull View view, @NonNull String linkUrl) {
        String activityUrl;
        if (linkUrl.contains("?")) {
            activityUrl = linkUrl + "&saleType=1";
        } else {
            activityUrl = linkUrl + "?saleType=1";
        }
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        User.CmccParamBean cmcc = user.getCmccParam();
        JumpUtils.openWebActivity(view, activityUrl +
                "&userId=" + user.getStoreMasterId() +
                "&storeId=" + user.getId() +
                "&group_id=" + cmcc.getCityChannelId() +
                "&CityCodeId=" + cmcc.getCityCodeId() +
                "&EmpCode=" + cmcc.getEmpCode() +
                "&token=" + Hawk.get(UserUtils.DZG_TOKEN, "") +
                "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
    }

    /**
     * Runs the ping again on a new thread whenever a connectivity change arrives and the network
     * button exists; it is only registered between onResume and onPause.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && mNetworkBtn != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doPing(mNetworkBtn);
                    }
                }).start();
            }
        }
    };

    /**
     * Builds an alert with a fixed title, the given message and a single confirm button that only
     * closes it; setCancelable(false) means back or outside taps cannot dismiss it.
     */
    public void showHintDialog(@NonNull final CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            builder.setTitle("异常提示");
            // Appending an empty string turns the CharSequence into a String for setMessage.
            builder.setMessage(message + "");
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
