/*
 * Builds the home screen. onViewCreated wires the banner carousel, pull-to-refresh, the hot-area
 * grid and the throttled buttons. loader() then requests the module list and fills the banner, the
 * top menu, the module tabs and the hot area from it. A successful load starts three more requests
 * (notices, search config followed by the user's figures, and the city header image), and each
 * fills its own section. A response with no modules opens NoClerkPerActivity and finishes the host
 * instead. The host must implement OnModeSwitchListener, the view bindings are usable only between
 * onCreateView and onDestroyView, and MainFragment$$StateSaver keeps the @State fields across
 * recreation.
 */
package com.elnevel.sell.ui.modules.handle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentMainBinding;
import com.elnevel.sell.databinding.Homev3DataBinding;
import com.elnevel.sell.databinding.Homev3HotSpecialAreaBinding;
import com.elnevel.sell.databinding.Homev3NoticeBinding;
import com.elnevel.sell.databinding.ItemHomev3BannerBinding;
import com.elnevel.sell.interfaces.OnModeSwitchListener;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.login.NoClerkPerActivity;
import com.lorritia.core.data.dao.HomeDaoV3;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmemex.model.BannerItem;
import com.obmemex.model.Module;
import com.obmemex.model.ModuleItem;
import com.obmemex.shared.helper.AdaptiveSpacingItemDecoration;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.WindowInsets;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.helper.prefs.SpHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener;
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class MainFragment extends Base2Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is valid only while the fragment has
     * a view.
     */
    private FragmentMainBinding mBinding;
    /**
     * The three section bindings are bound onto the same root as mBinding, so they refer to views
     * inside that hierarchy rather than to a separate one.
     */
    private Homev3NoticeBinding mMergeNoticeBinding;
    private Homev3DataBinding mMergeDataBinding;
    private Homev3HotSpecialAreaBinding mMergeHotBinding;
    /**
     * Created in onViewCreated. Taps on the top menu, the hot area and the search button all open
     * their targets through its goModule call.
     */
    private GoModuleImpl mGoModuleImpl;
    /**
     * Replaced by a new adapter each time a load returns a non-empty module list.
     */
    private ModulePagerAdapter mPagerAdapter;
    private PopularAdapter mHotSpecialAreaAdapter;
    /**
     * The host activity, cast in onAttach. The mode-switch button reports to it.
     */
    private OnModeSwitchListener mListener;
    /**
     * Kept so onDestroyView can detach the tabs from the pager.
     */
    private TabLayoutMediator mTabMediator;
    @State
    String mSearchUrl = "appSearch";
    @State
    public boolean isLoader = false;
    /**
     * Sent with the module-list request: 0 on the first load, 1 after a mode-switch load, 2 after
     * a pull-to-refresh. Nothing here sets it back to 0, so a plain loader() call reuses the last
     * value.
     */
    @State
    int mActionType = 0;
    /**
     * Prefix joined to each top-menu icon URL. onViewCreated recomputes it, which overwrites any
     * restored value.
     */
    @State
    String mBaseUrl;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Rejects a host without the listener at attach time, so the cast on the next line cannot
        // fail.
        if (!(context instanceof OnModeSwitchListener))
            throw new RuntimeException(context + " must implement OnModeSwitchListener");
        mListener = ((OnModeSwitchListener) context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = FragmentMainBinding.inflate(inflater);
        mMergeNoticeBinding = Homev3NoticeBinding.bind(mBinding.getRoot());
        mMergeDataBinding = Homev3DataBinding.bind(mBinding.getRoot());
        mMergeHotBinding = Homev3HotSpecialAreaBinding.bind(mBinding.getRoot());
        WindowInsets.margin(mBinding.toolbar, false, true);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before any list is rendered, because addTopRecommendedModule prefixes every
        // icon URL with it.
        mBaseUrl = RestConstants.replaceModePath();
        mGoModuleImpl = new GoModuleImpl(mActivity);

        mBinding.sliderView.registerLifecycle(getLifecycle());
        // While auto-play runs, slides advance every 6000 ms.
        mBinding.sliderView.setAutoPlayDelay(6000);
        mBinding.sliderView.setCarouselListener(new CarouselListener() {
            @Nullable
            @Override
            public ViewBinding onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
                return ItemHomev3BannerBinding.inflate(layoutInflater, viewGroup, false);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewBinding holderBinding, @NonNull final CarouselItem item, int position) {
                // The cast holds because onCreateViewHolder above inflates this binding type.
                ItemHomev3BannerBinding itemBind = (ItemHomev3BannerBinding) holderBinding;
                // set image
                Glide.with(MainFragment.this)
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.ic_glide_banner)
                        .error(R.drawable.ic_glide_banner)
                        .fallback(R.drawable.ic_glide_banner)
                        .into(itemBind.imageView);
                // set click
                itemBind.getRoot().setOnClickListener(new OnThrottleClickListener() {
                    @Override
                    public void onSingleClick(@NonNull View v) {
                        // The caption holds the link that addBanner set. It is empty for banners
                        // whose second type is not "0", so tapping those does nothing.
                        String activityUrl = item.getCaption();
                        if (InputHelper.isEmpty(activityUrl)) return;
                        RestConstant.generateRestBusinessString();
                        ActivityHelper.goWeb(mActivity, H5Helper.parseWebUrl(activityUrl));
                    }
                });
            }

            // Taps are handled on each item root in onBindViewHolder, so the carousel-level
            // callbacks are left empty.
            @Override
            public void onClick(int i, @NonNull final CarouselItem item) {
            }

            @Override
            public void onLongClick(int i, @NonNull CarouselItem carouselItem) {
            }
        });
        mBinding.header.setEnableTwoLevel(false);
        mBinding.refreshLayout.setEnableLoadMore(false);
        // Blocks interaction with the content while a load or refresh is in progress.
        mBinding.refreshLayout.setDisableContentWhenLoading(true);
        mBinding.refreshLayout.setDisableContentWhenRefresh(true);
        // A pull gesture goes through reload(), which marks the request as a refresh with action
        // type 2.
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> reload());
        // Rounds only the two top corners of the header image, with a radius of 38 px.
        mBinding.exclusiveImage.setShapeAppearanceModel(
                mBinding.exclusiveImage.getShapeAppearanceModel().toBuilder()
                        .setTopRightCorner(CornerFamily.ROUNDED, 38)
                        .setTopLeftCorner(CornerFamily.ROUNDED, 38)
                        .build());
        // Shows the URL that getCityImage cached on an earlier load right away. Until one is
        // stored, the default background drawable is shown.
        Glide.with(this)
                .load(SpHelper.getString("city_image_url"))
                .centerCrop()
                .error(R.drawable.v4_top_menu_bg)
                .placeholder(R.drawable.v4_top_menu_bg)
                .into(mBinding.exclusiveImage);
        // Three columns on tablets, two otherwise.
        mMergeHotBinding.hotRecyclerView.setLayoutManager(new GridLayoutManager(mContext, AppHelper.isTablet() ? 3 : 2, RecyclerView.VERTICAL, false));
        mMergeHotBinding.hotRecyclerView.addItemDecoration(new AdaptiveSpacingItemDecoration(18, true));

        mHotSpecialAreaAdapter = new PopularAdapter(Glide.with(this));
        mMergeHotBinding.hotRecyclerView.setAdapter(mHotSpecialAreaAdapter);

        // Logs two analytics events, the section label alone and then the label with the item
        // name, and opens the item with secondModule=Y appended to its link.
        mHotSpecialAreaAdapter.setOnItemClickListener((adapter, view1, position) -> {
            ModuleItem moduleItem = mHotSpecialAreaAdapter.getItem(position);
            if (moduleItem == null) return;
            Analytics.with(mContext).nonProcess(new NonProcessProps("\u70ed\u95e8\u4e13\u533a"));
            Analytics.with(mContext).nonProcess(new NonProcessProps("\u70ed\u95e8\u4e13\u533a", moduleItem.getName()));
            String url = H5Helper.appendParameter(moduleItem.getLinkUrl(), "secondModule", "Y");
            mGoModuleImpl.goModule(moduleItem.isSupportAuth(), moduleItem.getModuleGroupId(), "\u70ed\u95e8\u4e13\u533a", moduleItem.getName(), moduleItem.getRemark(), String.valueOf(moduleItem.getId()), url);
        });
        // throttleFirst lets the first tap through and drops the others for one second. mSearchUrl
        // is read at tap time, so the target loaded most recently from the server is used.
        RxView.clicks(mBinding.searchBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> mGoModuleImpl.goModule(DzgGlobal.get().supportPublicAuth(), "", "\u91cd\u70b9\u529f\u80fd\u7f6e\u9876", "\u641c\u7d22", "go://search", "", mSearchUrl));
        // Two-second throttle. Resets the button label and tells the host to switch mode, passing
        // false.
        RxView.clicks(mBinding.modeSwitchBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    mBinding.modeSwitchBtn.setText("\u529e\u7406");
                    if (mListener != null) mListener.onModeSwitch(false);
                });
        // Records a parent and a child module name in DzgGlobal before opening the
        // development-results web page.
        RxView.clicks(mMergeDataBinding.moreTxt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    RestConstant.generateRestBusinessString();
                    DzgGlobal.get().setParentModuleName("\u6211\u7684\u53d1\u5c55\u7ed3\u679c");
                    DzgGlobal.get().setModuleName("\u91cf\u6536\u8d28\u916c");
                    ActivityHelper.goWeb(mActivity, H5Helper.parseWebUrl("/developmentResult"));
                });

        // Loads on its own only when the login mode is "1". In other modes the list waits for
        // refresh() or for an outside call to loader().
        if (InputHelper.equals("1", UserPrefs.getLoginMode())) loader(false);
    }

    /**
     * Clears the guard first. With showLoader false, it triggers the refresh header after 200 ms,
     * which calls reload() and requests with action type 2. With showLoader true, it loads at once
     * as a mode switch with action type 1, behind the wait dialog.
     */
    public void refresh(boolean showLoader) {
        isLoader = false;
        if (!showLoader) {
            mBinding.refreshLayout.autoRefresh(200);
        } else {
            loader(true);
        }
    }

    /**
     * Runs from the pull-to-refresh listener.
     */
    private void reload() {
        mActionType = 2;
        isLoader = false;
        loader(false);
    }

    /**
     * isLoader guards against re-entry. It becomes true when a request starts and stays true after
     * success. Only a failure, refresh(), reload() or a request dropped with the view clears it,
     * so repeated calls after a successful load are ignored.
     */
    public void loader(final boolean switchMode) {
        Timber.d("loader-Main:" + isLoader + " switchMode:" + switchMode);
        if (isLoader) return;
        // Only mode-switch calls change the action type here. A plain call keeps whatever value
        // was set before.
        if (switchMode) mActionType = 1;
        mBinding.modeSwitchBtn.setText("\u529e\u7406");
        isLoader = true;
        showWaitDialog();
        // Bound to the view's lifecycle rather than the fragment's. doOnDispose clears the guard
        // when the request is cancelled, for example at the view's ON_DESTROY, so a later view can
        // load again. The arguments are the user name, the login type, a fixed 1 and the action
        // type.
        RestProvider.getNormalApiService()
                .getModuleList(UserPrefs.getUsername(), UserPrefs.getLoginType(), 1, mActionType)
                .doOnDispose(() -> isLoader = false)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<HomeDaoV3>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<HomeDaoV3> response) {
                        mBinding.refreshLayout.finishRefresh();
                        HomeDaoV3 homeDao = response.getBody();

                        // When the top, business and hot lists are all empty, nothing is rendered.
                        // The wait dialog closes, NoClerkPerActivity opens and the host activity
                        // finishes.
                        if (homeDao.top_list.isEmpty() && homeDao.business_list.isEmpty() && homeDao.hot_special_area_list.isEmpty()) {
                            dismissWaitDialog();
                            ActivityHelper.go(mActivity, NoClerkPerActivity.class);
                            ActivityCompat.finishAfterTransition(mActivity);
                        } else {
                            // The sections are filled from this response first, then the three
                            // follow-up requests start. Only a failure in getDataByUser touches
                            // isLoader.
                            addBanner(homeDao.bannerList);
                            addTopRecommendedModule(homeDao.top_list);
                            addModules(homeDao.business_list);
                            addHotSpecialArea(homeDao.hot_special_area_list);
                            getNotice();
                            getDataByUser();
                            getCityImage();
                            isLoader = true;
                            dismissWaitDialog();
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        // On failure the search button text falls back to the sales-rank string
                        // and the user-data panel is hidden.
                        mBinding.searchBtn.setText(getString(R.string.sales_rank));
                        isLoader = false;
                        mBinding.refreshLayout.finishRefresh();
                        ViewHelper.setViewGone(mMergeDataBinding.root);
                        showErrorDialog(e);
                    }
                });
    }

    private void getNotice() {
        // Disposed at the fragment's ON_DESTROY rather than the view's. A failure hides the notice
        // bar.
        RestProvider.getShowApiService()
                .getNoticeList(UserPrefs.storeMasterId())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<HomeDaoV3>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<HomeDaoV3> response) {
                        addNotice(response.getBody().announceList);
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        ViewHelper.setViewGone(mMergeNoticeBinding.noticeView);
                    }
                });
    }

    private void getDataByUser() {
        // Chains two calls. The system-config response sets the search target and hint, then
        // flatMap switches to the user's day figures.
        RestProvider.getNormalApiService().getSystemConfig("CUSTOMER_VIEW_SWITCH").flatMap(jsonObjectDzgResponse -> {
            JsonObject jsonObject = jsonObjectDzgResponse.getBody();
            JsonObject hotWords = JsonHelper.getJsonObject(jsonObject, "hotWords");
            // Written before the second call starts, so the search button uses the new target even
            // if the figures fail.
            mSearchUrl = JsonHelper.getString(jsonObject, "searchViewUri");
            // Falls back to the sales-rank string when hotWords has no content.
            String hotStr = JsonHelper.getString(hotWords, "content", getString(R.string.sales_rank));
            // The flatMap body may run off the main thread, because observeOn below only moves the
            // subscriber. The hint is therefore posted to uiHandler.
            uiHandler.post(() -> mBinding.searchBtn.setHint(hotStr));
            return RestProvider.getQueryApiService().getDayByUser(UserPrefs.getEmpCode());
        }).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<JsonObject> jsonObjectDzgResponse) {
                        JsonArray data = JsonHelper.getJsonArray(jsonObjectDzgResponse.getBody(), "data");
                        // An empty data array leaves the data panel as it was.
                        if (data.isEmpty()) return;
                        // use the lines of the group labelled "C"
                        JsonArray cData = new JsonArray();
                        // Only the first element whose label is C, in any case, is used. Its lines
                        // fill up to three rows.
                        for (JsonElement jsonElement : data) {
                            JsonObject asJsonObject = jsonElement.getAsJsonObject();
                            if (InputHelper.equalsIgnoreCase("C", JsonHelper.getString(asJsonObject, "label"))) {
                                cData = JsonHelper.getJsonArray(asJsonObject, "lines");
                                break;
                            }
                        }
                        if (cData.isEmpty()) return;
                        ViewHelper.setViewVisible(mMergeDataBinding.root);
                        // Rows fill in order: lines[0] goes to hk, lines[1] to bt and lines[2] to
                        // fq. With two lines, hk and bt are set and fq keeps its earlier text.
                        // Lines after the third are ignored.
                        JsonObject hkJo = cData.get(0).getAsJsonObject();
                        mMergeDataBinding.hkTitle.setText(JsonHelper.getString(hkJo, "name"));
                        mMergeDataBinding.hkCountTxt.setText(JsonHelper.getString(hkJo, "count"));
                        mMergeDataBinding.hkYhbTxt.setText(JsonHelper.getString(hkJo, "basismm"));
                        if (cData.size() < 2) return;

                        JsonObject btJo = cData.get(1).getAsJsonObject();
                        mMergeDataBinding.btTitle.setText(JsonHelper.getString(btJo, "name"));
                        mMergeDataBinding.btCountTxt.setText(JsonHelper.getString(btJo, "count"));
                        mMergeDataBinding.btYhbTxt.setText(JsonHelper.getString(btJo, "basismm"));
                        if (cData.size() < 3) return;

                        JsonObject fqJo = cData.get(2).getAsJsonObject();
                        mMergeDataBinding.fqTitle.setText(JsonHelper.getString(fqJo, "name"));
                        mMergeDataBinding.fqCountTxt.setText(JsonHelper.getString(fqJo, "count"));
                        mMergeDataBinding.fqYhbTxt.setText(JsonHelper.getString(fqJo, "basismm"));

                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        // Clears the guard, so after this failure the next loader() call runs
                        // again even though the module list loaded.
                        isLoader = false;
                        dismissWaitDialog();
                        mBinding.searchBtn.setText(getString(R.string.sales_rank));
                    }
                });
    }

    private void getCityImage() {
        // Bound to the view's lifecycle, like loader().
        RestProvider.getNormalApiService().getCityImage()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<DzgResponse<JsonObject>>() {
                    @Override
                    protected void successfully(@NotNull DzgResponse<JsonObject> response) {
                        // img_url from the response is appended to the current mode path prefix.
                        String imgUrl = RestConstants.replaceModePath() + JsonHelper.getString(response.getBody(), "img_url");
                        // Cached so the next onViewCreated can show this image before any request
                        // finishes.
                        SpHelper.put("city_image_url", imgUrl);
                        Glide.with(mContext)
                                .load(imgUrl)
                                .centerCrop()
                                .error(R.drawable.v4_top_menu_bg)
                                .placeholder(R.drawable.v4_top_menu_bg)
                                .into(mBinding.exclusiveImage);
                    }

                    @Override
                    protected void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addTopRecommendedModule(@Nullable List<ModuleItem> listModules) {
        // A null or empty list hides the menu row and removes its old items.
        if (listModules == null || listModules.isEmpty()) {
            mBinding.topMenuLayout.setVisibility(View.GONE);
            mBinding.topMenuLayout.removeAllViews();
            return;
        }

        mBinding.topMenuLayout.setVisibility(View.VISIBLE);
        mBinding.topMenuLayout.removeAllViews();
        final int size = listModules.size();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        // Shows at most five items. With fewer than four, blank item views pad the row to four.
        // For example, 2 items give 2 real and 2 blank slots, 4 give 4, and 7 give 5. Every view
        // shares params with weight 1, so the slots share the row's spare width equally.
        for (int index = 0; index < Math.min(size, 5); index++) {
            final ModuleItem item = listModules.get(index);

            // Inflated without a parent, because addView below supplies the layout params.
            View view = getLayoutInflater().inflate(R.layout.item_top_home, null);
            ImageView imageView = view.findViewById(R.id.item_image);
            TextView textView = view.findViewById(R.id.item_name);
            ImageView flagImage = view.findViewById(R.id.flag_icon);

            if (item.getDisplayRedDot() == 1) {
                // With the red dot on, the new icon is used when the dot text equals the fixed
                // marker string, and the hot icon for any other text.
                flagImage.setImageResource(InputHelper.equals(item.getRedDotTxt(), "\u65b0") ? R.drawable.ic_v3_top_new : R.drawable.ic_v3_top_hot);
                flagImage.setVisibility(View.VISIBLE);
            } else {
                flagImage.setVisibility(View.GONE);
            }

            textView.setText(item.getName());

            // Icon URLs are joined to mBaseUrl, and the image is decoded at 128x128.
            Glide.with(this)
                    .load(mBaseUrl + item.getIconUrl())
                    .override(128, 128)
                    .error(R.drawable.ic_glide_81)
                    .placeholder(R.drawable.ic_glide_81)
                    .into(imageView);

            // Top-menu taps pass an empty group id, unlike hot-area taps.
            view.setOnClickListener(v -> mGoModuleImpl.goModule(item.isSupportAuth(), "", "\u91cd\u70b9\u529f\u80fd\u7f6e\u9876", item.getName(), item.getRemark(), String.valueOf(item.getId()), item.getLinkUrl()));

            mBinding.topMenuLayout.addView(view, params);
        }

        // pad with empty items
        if (size < 4) {
            for (int i = 0; i < (4 - size); i++) {
                mBinding.topMenuLayout.addView(getLayoutInflater().inflate(R.layout.item_top_home, null), params);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addModules(@NonNull List<Module> listModules) {
        if (!listModules.isEmpty()) {
            mBinding.tabs.setVisibility(View.VISIBLE);
            mBinding.viewPager.setVisibility(View.VISIBLE);
            // Uses the child fragment manager and the view's lifecycle, so the pages belong to
            // this view.
            FragmentManager fg = getChildFragmentManager();
            Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
            mPagerAdapter = new ModulePagerAdapter(fg, lifecycle);
            mBinding.viewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.addAll(listModules);
            // Each tab takes the group name of the module at the same position.
            mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) -> tab.setText(listModules.get(position).getGroupName()));
            mTabMediator.attach();
            //PushAgent
            TagManager tagManager = PushAgent.getInstance(mContext).getTagManager();
            if (tagManager != null) {
                // tag the device with "xqsj" when any module links to dzg://xqsj
                boolean containsXQSJ = false;
                // containsXQSJ is overwritten for every item, so both breaks are needed to keep a
                // match. Without them, a later non-matching item would reset it to false.
                for (Module module : listModules) {
                    for (ModuleItem moduleItem : module.getItems()) {
                        containsXQSJ = InputHelper.equalsIgnoreCase("dzg://xqsj", moduleItem.getRemark());
                        if (containsXQSJ) break;
                    }
                    if (containsXQSJ) break;
                }
                Timber.i("containsXQSJ %s", containsXQSJ);
                // The tag follows the current module list: it is added when a match exists and
                // deleted otherwise. The device's tags are logged afterwards.
                if (containsXQSJ) {
                    tagManager.addTags((isSuccess, result) -> Timber.i("addTags xqsj " + isSuccess + " -message- " + result), "xqsj");
                } else {
                    tagManager.deleteTags((isSuccess, result) -> Timber.i("deleteTags xqsj " + isSuccess + " -message- " + result), "xqsj");
                }
                tagManager.getTags((isSuccess, result) -> Timber.i("GetPushTags " + isSuccess + " tags " + result));
            }
        } else {
            mBinding.tabs.setVisibility(View.GONE);
            mBinding.viewPager.setVisibility(View.GONE);
        }
    }

    private void addNotice(List<HomeDaoV3.AnnounceList> list) {
        // A null or empty list hides the bar. Only the first announcement is shown, and the more
        // button opens the full notice list.
        if (list == null || list.isEmpty()) {
            ViewHelper.setViewGone(mMergeNoticeBinding.noticeView);
            return;
        }
        ViewHelper.setViewVisible(mMergeNoticeBinding.noticeView);
        mMergeNoticeBinding.moreBtn.setOnClickListener(v -> {
            RestConstant.generateRestBusinessString();
            String url = H5Helper.parseWebUrl("/noticeandvideo?tab=0&title=\u901a\u77e5");
            ActivityHelper.goWeb(mActivity, url);
        });
        setNoticeValue(mMergeNoticeBinding.messageText, list.get(0));
    }

    /**
     * Binds the title, the tap target and the unread marker. upReadStatus calls it again after an
     * item is marked read.
     */
    private void setNoticeValue(@NonNull TextView textView, @NonNull HomeDaoV3.AnnounceList item) {
        textView.setText(item.title);
        try {
            textView.setOnClickListener(view -> {
                String url = "";
                // Types 1, 2 and 3 pick the video, notice-confirm and manual detail pages. For any
                // other type the tap does nothing, and no read mark is sent.
                if (1 == item.type) {
                    url = "/noticeandvideo/videodetail?id=";
                } else if (2 == item.type) {
                    url = "/noticeandvideo/noticeconfirm?id=";
                } else if (3 == item.type) {
                    url = "/noticeandvideo/manualdetail?id=";
                }
                if (InputHelper.isEmpty(url)) return;

                // Reports the read before navigating, so the request runs while the web page
                // opens.
                upReadStatus(textView, item);

                RestConstant.generateRestBusinessString();
                // For example, type 2, id 15 and title T give
                // /noticeandvideo/noticeconfirm?id=15&title=T before parseWebUrl.
                url = H5Helper.parseWebUrl(url + item.id + "&title=" + item.title);
                ActivityHelper.goWeb(mActivity, url);
            });
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_message_new);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // unread notices show the "new" marker
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.readRecord > 0 ? null : drawable, null, null, null);
            }
        } catch (Exception e) {
        }
    }

    private void upReadStatus(@NotNull final TextView textView, @NonNull final HomeDaoV3.AnnounceList item) {
        // Skipped when the item already counts as read.
        if (item.readRecord > 0) return;

        // The request body carries the notice type, the employee code and the notice id.
        JsonObject submitJson = new JsonObject();
        submitJson.addProperty("manual_type", item.type);
        submitJson.addProperty("emp_code", UserPrefs.getEmpCode());
        submitJson.addProperty("manual_id", item.id);

        RestProvider.getShowApiService()
                .readRecords(RestConstant.parseJson(submitJson))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(@NotNull ApiResponse response) {
                        // Updating the item in memory and binding it again removes the marker, and
                        // later taps skip the request.
                        item.readRecord = 1;
                        setNoticeValue(textView, item);
                    }

                    // A failure changes nothing, so the next tap sends the request again.
                    @Override
                    public void failed(@NotNull Throwable e) {
                    }
                });
    }

    private void addBanner(@Nullable List<BannerItem> listBanner) {
        ViewHelper.setViewVisible(mBinding.sliderView, listBanner == null || listBanner.isEmpty());
        // Clears the old slides first, so a reload does not add to them.
        mBinding.sliderView.setData(new ArrayList<>());
        if (listBanner == null) return;
        //banner
        for (BannerItem item : listBanner) {
            String url = "";
            // Only banners whose second type is "0" carry their activity URL as the caption. The
            // others get an empty caption, which the click handler ignores.
            if ("0".equals(item.getSecondType())) {
                url = item.getActivityUrl();
            }
            mBinding.sliderView.addData(new CarouselItem(item.getActivityImage(), url));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addHotSpecialArea(List<Module> list) {
        if (list == null || list.isEmpty()) {
            mMergeHotBinding.hotSpecialAreaView.setVisibility(View.GONE);
            mMergeHotBinding.hotRecyclerView.setVisibility(View.GONE);
            mHotSpecialAreaAdapter.getData().clear();
        } else {
            mMergeHotBinding.hotSpecialAreaView.setVisibility(View.VISIBLE);
            mMergeHotBinding.hotRecyclerView.setVisibility(View.VISIBLE);
            // Only the first module's items are shown. Any further modules in the list are
            // ignored.
            Module module = list.get(0);
            mHotSpecialAreaAdapter.setNewInstance(module.getItems());
        }
        // Runs in both branches and returns the page to the top after the sections change.
        scrollTop();
    }

    private void scrollTop() {
        try {
            // Posted so it runs after the layout pass that the new list data causes.
            uiHandler.post(() -> {
                mBinding.scrollView.scrollTo(0, 0);
                mBinding.scrollView.setFocusable(true);
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so objects tied to the view are released here. The
        // mediator is detached so the tabs stop following the old pager.
        super.onDestroyView();
        if (mTabMediator != null) {
            mTabMediator.detach();
            mTabMediator = null;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter = null;
        }
        mMergeNoticeBinding = null;
        mMergeDataBinding = null;
        mMergeHotBinding = null;
        mBinding = null;
    }

}
