/*
 * Fragment screen that loads a module list from the REST service and fills a banner carousel, up
 * to five top shortcuts, a paged marketing grid, a hot-area grid, a notice line and a city image.
 * loader() is the single load path: isLoader keeps a second load from starting, and a successful
 * response fans out to the add methods and then starts the notice and city-image requests.
 * refresh(), reload() and pull-to-refresh clear the guard and set the mActionType sent with the
 * request. Item taps all end in GoModuleImpl.goModule with a source label. The host activity must
 * implement OnModeSwitchListener, and the view bindings exist only between onCreateView and
 * onDestroyView.
 */
package com.elnevel.sell.ui.modules.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentLinkageBinding;
import com.elnevel.sell.databinding.Homev3HotSpecialAreaBinding;
import com.elnevel.sell.databinding.Homev3NoticeBinding;
import com.elnevel.sell.databinding.ItemHomev3BannerBinding;
import com.elnevel.sell.interfaces.OnModeSwitchListener;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.login.NoClerkPerActivity;
import com.lorritia.core.data.dao.HomeDaoV3;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.pagergrid.PagerGridLayoutManager;
import com.lorritia.core.provider.pagergrid.PagerGridSnapHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.android.material.shape.CornerFamily;
import com.google.gson.JsonObject;
import com.obmemex.model.BannerItem;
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

import timber.log.Timber;

public class LinkageFragment extends Base2Fragment {
    /**
     * Guards loader(): while true, further loads are skipped. It stays true after a successful
     * load and is cleared only by refresh(), reload(), a failed request or a request dropped with
     * the view.
     */
    @State
    public boolean isLoader = false;
    /**
     * Sent as the last argument of getModuleList: 0 at first, 1 after loader(true), 2 after
     * reload(). Nothing in this class sets it back to 0, so the last action type stays in use and
     * survives state restore.
     */
    @State
    int mActionType = 0;
    /**
     * Prefix put before icon paths in addTopRecommendedModule; onViewCreated recomputes it, so a
     * restored value is overwritten on each new view.
     */
    @State
    String mBaseUrl;
    /**
     * Non-null only while the view exists; loader() and the add methods dereference it, so they
     * must run between onCreateView and onDestroyView.
     */
    private FragmentLinkageBinding mBinding;
    private GoModuleImpl mGoModuleImpl;
    private Homev3NoticeBinding mMergeNoticeBinding;
    private Homev3HotSpecialAreaBinding mMergeHotBinding;
    private PopularAdapter mHotSpecialAreaAdapter;
    private ModulesAdapter mModuleAdapter;
    private OnModeSwitchListener mListener;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. A non-OK result, missing data or a missing item does
     * nothing; otherwise the picked module opens with the marketing-assistant source label.
     */
    ActivityResultLauncher<Intent> mSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() != Activity.RESULT_OK) return;
        Intent data = result.getData();
        if (data == null) return;
        ModuleItem item;
        // From API 33 the typed getParcelableExtra is used; older releases only have the untyped
        // form.
        if (Build.VERSION.SDK_INT >= 33) {
            item = data.getParcelableExtra("extra", ModuleItem.class);
        } else {
            item = data.getParcelableExtra("extra");
        }
        if (item == null) return;
        mGoModuleImpl.goModule(item.isSupportAuth(), item.getModuleGroupId(), "营销助手", item.getName(), item.getRemark(), String.valueOf(item.getId()), item.getLinkUrl());
    });


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is used as the mode-switch callback for modeSwitchBtn, so attaching to any
        // other context fails at once.
        if (!(context instanceof OnModeSwitchListener)) {
            throw new RuntimeException(context + " must implement OnModeSwitchListener");
        } else {
            this.mListener = (OnModeSwitchListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = FragmentLinkageBinding.inflate(inflater);
        // The notice and hot-area layouts are bound against the same root, so their views are
        // looked up inside the fragment's own hierarchy.
        mMergeNoticeBinding = Homev3NoticeBinding.bind(mBinding.getRoot());
        mMergeHotBinding = Homev3HotSpecialAreaBinding.bind(mBinding.getRoot());
        WindowInsets.margin(mBinding.toolbar, false, true);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGoModuleImpl = new GoModuleImpl(mActivity);
        // Recomputed on every view creation, so icon URLs follow the current mode path.
        mBaseUrl = RestConstants.replaceModePath();

        // 设置轮播图
        mBinding.sliderView.registerLifecycle(getLifecycle());
        // Each banner page loads its image URL; the caption carries the link set in addBanner, and
        // taps are handled on the page root.
        mBinding.sliderView.setCarouselListener(new CarouselListener() {
            @Nullable
            @Override
            public ViewBinding onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
                return ItemHomev3BannerBinding.inflate(layoutInflater, viewGroup, false);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewBinding binding, @NonNull CarouselItem item, int position) {
                ItemHomev3BannerBinding bannerBinding = (ItemHomev3BannerBinding) binding;
                Glide.with(LinkageFragment.this)
                        .load(item.getImageUrl())
                        .centerCrop()
                        .placeholder(R.drawable.ic_glide_banner)
                        .error(R.drawable.ic_glide_banner)
                        .fallback(R.drawable.ic_glide_banner)
                        .into(bannerBinding.imageView);

                bannerBinding.getRoot().setOnClickListener(new OnThrottleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The caption is empty for banners whose second type is not "0", so those
                        // pages ignore taps.
                        String url = item.getCaption();
                        if (!InputHelper.isEmpty(url)) {
                            RestConstant.generateRestBusinessString();
                            ActivityHelper.goWeb(mActivity, H5Helper.parseWebUrl(url));
                        }
                    }
                });
            }

            @Override
            public void onClick(int i, @NonNull CarouselItem carouselItem) {
                // Carousel-level clicks are only logged; navigation is handled by the per-page
                // listener above.
                Timber.d("onClick:" + i + " item:" + carouselItem.getImageUrl());
            }

            @Override
            public void onLongClick(int i, @NonNull CarouselItem carouselItem) {
                Timber.d("onLongClick:" + i + " item:" + carouselItem.getImageUrl());
            }
        });

        mBinding.header.setEnableTwoLevel(false);
        mBinding.refreshLayout.setEnableLoadMore(false);
        // Content is blocked while loading or refreshing, and only pull-to-refresh is offered; a
        // pull runs reload(), which sends action type 2.
        mBinding.refreshLayout.setDisableContentWhenLoading(true);
        mBinding.refreshLayout.setDisableContentWhenRefresh(true);
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> reload());

        // Rounds only the top two corners of the city image, with a 38 px radius.
        mBinding.exclusiveImage.setShapeAppearanceModel(mBinding.exclusiveImage.getShapeAppearanceModel()
                .toBuilder()
                .setTopRightCorner(CornerFamily.ROUNDED, 38)
                .setTopLeftCorner(CornerFamily.ROUNDED, 38)
                .build());

        // Shows the cached city image URL right away; getCityImage later replaces the image and
        // updates the cache.
        Glide.with(this)
                .load(SpHelper.getString("city_image_url"))
                .centerCrop()
                .error(R.drawable.v4_top_menu_bg)
                .placeholder(R.drawable.v4_top_menu_bg)
                .into(mBinding.exclusiveImage);

        // 初始化热门专区 SpanCount
        mMergeHotBinding.hotRecyclerView.setLayoutManager(new GridLayoutManager(mContext, AppHelper.isTablet() ? 3 : 2, RecyclerView.VERTICAL, false));
        // The hot-area grid has 3 columns on tablets and 2 on phones; a tap marks the item as hot
        // special, adding a URL parameter and analytics.
        mMergeHotBinding.hotRecyclerView.addItemDecoration(new AdaptiveSpacingItemDecoration(31));
        mHotSpecialAreaAdapter = new PopularAdapter(Glide.with(this));
        mMergeHotBinding.hotRecyclerView.setAdapter(mHotSpecialAreaAdapter);
        mHotSpecialAreaAdapter.setOnItemClickListener(new SimpleModuleItemClickListener(true));

        // 营销助手
        mBinding.recyclerView.setOnFlingListener(null);
        // The marketing grid snaps page by page; it has no layout manager until
        // addMarketingAssistant installs one sized to the data.
        new PagerGridSnapHelper().attachToRecyclerView(mBinding.recyclerView);
        mModuleAdapter = new ModulesAdapter(Glide.with(this));
        mBinding.recyclerView.addItemDecoration(new AdaptiveSpacingItemDecoration(10, true));
        mModuleAdapter.setOnItemClickListener(new SimpleModuleItemClickListener(false));
        mBinding.recyclerView.setAdapter(mModuleAdapter);

        // Throttled to one click per second and disposed at view destroy; the search result comes
        // back through mSearchLauncher.
        RxView.clicks(mBinding.searchBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    RestConstant.generateRestBusinessString();
                    Intent intent = new Intent(requireActivity(), LinkageSearchActivity.class);
                    intent.putExtras(Bundler.start().put("extra", true).end());
                    mSearchLauncher.launch(intent);
                });

        // Throttled to one click per two seconds; tells the host to switch mode with true.
        RxView.clicks(mBinding.modeSwitchBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    mBinding.modeSwitchBtn.setText("查询");
                    if (mListener != null) mListener.onModeSwitch(true);
                });

        // Loads on view creation only when the stored login mode equals "0"; otherwise the first
        // load must come from a caller of loader() or refresh().
        if (InputHelper.equals("0", UserPrefs.getLoginMode())) {
            loader(false);
        }
    }

    /**
     * Clears the guard first so a load can start. With switchMode the load runs now with action
     * type 1; without it, a pull refresh starts after a 200 ms delay and its listener calls
     * reload().
     */
    public void refresh(boolean switchMode) {
        isLoader = false;
        if (switchMode) {
            loader(true);
        } else {
            // 主入口下拉刷新
            mBinding.refreshLayout.autoRefresh(200);
        }
    }

    /**
     * Forces action type 2 and bypasses the guard; reached through pull-to-refresh.
     */
    private void reload() {
        this.mActionType = 2;
        isLoader = false;
        loader(false);
    }

    /**
     * Returns at once while isLoader is true. The flag is set before the request, so calls made
     * while a request is running are skipped; doOnDispose clears it if the request is dropped at
     * view destroy, so a new view can load again. Without switchMode the current mActionType is
     * reused.
     */
    public void loader(boolean switchMode) {
        Timber.d("loader-Linkage:" + isLoader + " switchMode:" + switchMode);
        if (isLoader) {
            return;
        }
        if (switchMode) this.mActionType = 1;
        mBinding.modeSwitchBtn.setText("查询");
        isLoader = true;
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getModuleList(UserPrefs.getUsername(), UserPrefs.getLoginType(), 0, this.mActionType)
                .doOnDispose(() -> isLoader = false)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<HomeDaoV3>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<HomeDaoV3> response) {
                        mBinding.refreshLayout.finishRefresh();

                        HomeDaoV3 data = response.getBody();
                        // When all four lists are empty, the host activity is finished and the
                        // no-clerk screen opens; bannerList is not part of this check. The lists
                        // must be non-null, because isEmpty is called on each.
                        if (data.top_list.isEmpty() && data.business_list.isEmpty() && data.special_area_list.isEmpty() && data.hot_special_area_list.isEmpty()) {
                            dismissWaitDialog();
                            ActivityHelper.go(mActivity, NoClerkPerActivity.class);
                            ActivityCompat.finishAfterTransition(mActivity);
                            return;
                        }

                        // 轮播图
                        addBanner(data.bannerList);
                        // 重点功能置顶
                        addTopRecommendedModule(data.top_list);
                        // 营销助手
                        addMarketingAssistant(data.business_list);
                        // 处理热门专区
                        addHotSpecialArea(data.hot_special_area_list);
                        // 获取通知
                        getNotice();
                        // 获取城市形象
                        getCityImage();
                        // Keeps the guard set after success, so later loader() calls are skipped
                        // until refresh() or reload() clears it.
                        isLoader = true;
                        dismissWaitDialog();
                    }

                    @Override
                    public void failed(@Nullable Throwable throwable) {
                        dismissWaitDialog();
                        // On failure the search button text is reset, the guard is cleared so a
                        // retry can load, and the refresh animation ends before the error shows.
                        mBinding.searchBtn.setText(getString(R.string.sales_rank));
                        isLoader = false;
                        mBinding.refreshLayout.finishRefresh();
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * 获取通知
     */
    private void getNotice() {
        // Runs after each successful load; only the first announcement is shown. This request is
        // bound to the fragment's lifecycle, not the view's.
        RestProvider.getShowApiService()
                .getNoticeList(UserPrefs.storeMasterId())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<HomeDaoV3>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<HomeDaoV3> response) {
                        // Notice
                        addNotice(response.getBody().announceList);
                    }

                    @Override
                    public void failed(@Nullable Throwable throwable) {
                        dismissWaitDialog();
                        ViewHelper.setViewGone(mMergeNoticeBinding.noticeView);
                    }
                });
    }

    /**
     * The image URL is the mode path plus the returned img_url; it is cached under city_image_url
     * so the next onViewCreated can show it at once. Results are observed on the main thread
     * because Glide loads into a view.
     */
    private void getCityImage() {
        RestProvider.getNormalApiService()
                .getCityImage()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<DzgResponse<JsonObject>>() {

                    @Override
                    protected void successfully(@NonNull DzgResponse<JsonObject> response) {
                        String imgUrl = RestConstants.replaceModePath() + JsonHelper.getString(response.getBody(), "img_url");
                        SpHelper.put("city_image_url", imgUrl);
                        Glide.with(mContext)
                                .load(imgUrl)
                                .centerCrop()
                                .error(R.drawable.v4_top_menu_bg)
                                .placeholder(R.drawable.v4_top_menu_bg)
                                .into(mBinding.exclusiveImage);
                    }

                    @Override
                    protected void failed(@Nullable Throwable throwable) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * 置顶模块
     *
     * @param list -
     */
    private void addTopRecommendedModule(List<ModuleItem> list) {
        if (list != null && !list.isEmpty()) {
            mBinding.topMenuLayout.setVisibility(View.VISIBLE);
            // Clearing first makes each load replace the shortcuts instead of appending to them.
            mBinding.topMenuLayout.removeAllViews();
            int size = list.size();
            // 使用LinearLayout.LayoutParams定义布局参数
            // LinearLayout.LayoutParams参数是 宽 高
            // 使用LayoutParams向Layout设置多个控件
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 定义公平权重，保证宽度一致
            params.weight = 1.0f;
            // 循环加载布局
            View rootView;
            ImageView mImageView;
            TextView mTitleView;
            ImageView mFlagImage;
            // 取数组长度和5中最小的那个
            for (int i = 0; i < Math.min(size, 5); i++) {
                ModuleItem item = list.get(i);
                // Inflated without a parent so the shared weighted params given to addView decide
                // the layout.
                rootView = getLayoutInflater().inflate(R.layout.item_top_home, null);
                // 初始化控件
                mImageView = rootView.findViewById(R.id.item_image);
                mTitleView = rootView.findViewById(R.id.item_name);
                mFlagImage = rootView.findViewById(R.id.flag_icon);
                // 设置数据
                if (item.getDisplayRedDot() == 1) {
                    // A red-dot text of "新" picks the new icon; any other text picks the hot icon.
                    mFlagImage.setImageResource(InputHelper.equals(item.getRedDotTxt(), "新") ? R.drawable.ic_v3_top_new : R.drawable.ic_v3_top_hot);
                    mFlagImage.setVisibility(View.VISIBLE);
                } else {
                    mFlagImage.setVisibility(View.GONE);
                }
                mTitleView.setText(item.getName());
                Glide.with(this)
                        .load(mBaseUrl + item.getIconUrl())
                        .override(128, 128)
                        .error(R.drawable.ic_glide_81)
                        .placeholder(R.drawable.ic_glide_81)
                        .into(mImageView);

                // Top shortcuts pass an empty group id and their own source label.
                rootView.setOnClickListener(v -> mGoModuleImpl.goModule(item.isSupportAuth(), "", "重点功能置顶", item.getName(), item.getRemark(), String.valueOf(item.getId()), item.getLinkUrl()));
                // 加载到布局
                mBinding.topMenuLayout.addView(rootView, params);
            }

            // Blank slots are added only below 4 items, so 4 items fill the row with no padding
            // and 5 fill it completely.
            if (size < 4) {
                // 补齐数据
                for (int i = 0; i < (4 - size); i++) {
                    View itemView = getLayoutInflater().inflate(R.layout.item_top_home, null);
                    mBinding.topMenuLayout.addView(itemView, params);
                }
            }
        } else {
            mBinding.topMenuLayout.setVisibility(View.GONE);
            mBinding.topMenuLayout.removeAllViews();
        }
    }

    /**
     * 营销助手
     *
     * @param moduleList -
     */
    private void addMarketingAssistant(List<com.obmemex.model.Module> moduleList) {
        // Only the first module is used; moduleList and its first module's items must be non-null,
        // and an empty result hides the section.
        if (moduleList.isEmpty() || moduleList.get(0).getItems().isEmpty()) {
            ViewHelper.setViewGone(mBinding.marketingRoot);
            return;
        }
        com.obmemex.model.Module module = moduleList.get(0);
        ViewHelper.setViewVisible(mBinding.marketingRoot);
        mBinding.subTitle.setText(module.getGroupName());

        // 处理RecyclerView
        ArrayList<ModuleItem> itemList = module.getItems();

        // 非装维用户移除 dzg://zwsx 功能
        itemList.removeIf(item -> !UserPrefs.isZhuangWei() && InputHelper.equalsIgnoreCase(item.getRemark(), "dzg://zwsx"));
        // 设置 RecyclerView 的高度
        ViewGroup.LayoutParams params = mBinding.recyclerView.getLayoutParams();
        // The height is taken from the list after the removal above. Example on a phone: 8 items
        // give 2 rows, 170 dp high, with 5 columns, so all items fit on one page.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = calculateHeight(itemList);
        mBinding.recyclerView.setLayoutParams(params);

        // Rows come from calculateRows, columns are 6 on tablets and 5 on phones, so a page holds
        // rows × columns items.
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(mContext, calculateRows(itemList), AppHelper.isTablet() ? 6 : 5, 1);
        layoutManager.setPageListener(new SimplePageListener());
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mModuleAdapter.setNewInstance(itemList);

        // 根据是否包含 dzg://xqsj 模块更新推送标签
        TagManager tagManager = PushAgent.getInstance(mContext).getTagManager();
        if (tagManager != null) {
            boolean containsXqsj = false;
            for (ModuleItem moduleItem : module.getItems()) {
                containsXqsj = InputHelper.equalsIgnoreCase("dzg://xqsj", moduleItem.getRemark());
                if (containsXqsj) {
                    break;
                }
            }
            Timber.i("containsXQSJ %s", containsXqsj);
            if (containsXqsj) {
                tagManager.addTags((isSuccess, result) -> Timber.i("addTags xqsj " + isSuccess + " -message- " + result), "xqsj");
            } else {
                tagManager.deleteTags((isSuccess, result) -> Timber.i("deleteTags xqsj " + isSuccess + " -message- " + result), "xqsj");
            }
            tagManager.getTags((isSuccess, tags) -> Timber.i("GetPushTags " + isSuccess + " tags " + tags));
        }
    }

    /**
     * 热门专区
     *
     * @param list -
     */
    private void addHotSpecialArea(List<com.obmemex.model.Module> list) {
        // Only the first module is shown; with no data, both views are hidden and the adapter's
        // list is emptied. The page scrolls to the top in either case.
        if (list != null && !list.isEmpty()) {
            com.obmemex.model.Module module = list.get(0);
            mMergeHotBinding.titleTxt.setText(module.getGroupName());
            mMergeHotBinding.hotSpecialAreaView.setVisibility(View.VISIBLE);
            mMergeHotBinding.hotRecyclerView.setVisibility(View.VISIBLE);
            mHotSpecialAreaAdapter.setNewInstance(module.getItems());
        } else {
            mMergeHotBinding.hotSpecialAreaView.setVisibility(View.GONE);
            mMergeHotBinding.hotRecyclerView.setVisibility(View.GONE);
            mHotSpecialAreaAdapter.getData().clear();
        }
        scrollTop();
    }

    /**
     * 通知
     *
     * @param list -
     */
    private void addNotice(List<HomeDaoV3.AnnounceList> list) {
        if (list != null && !list.isEmpty()) {
            ViewHelper.setViewVisible(mMergeNoticeBinding.noticeView);
            // The more button opens the notice list page; the text line shows only the first
            // announcement.
            mMergeNoticeBinding.moreBtn.setOnClickListener(v -> {
                RestConstant.generateRestBusinessString();
                String url = H5Helper.parseWebUrl("/noticeandvideo?tab=0&title=通知");
                ActivityHelper.goWeb(mActivity, url);
            });
            setNoticeValue(mMergeNoticeBinding.messageText, list.get(0));
        } else {
            ViewHelper.setViewGone(mMergeNoticeBinding.noticeView);
        }
    }

    /**
     * Sets the title, the click target and the unread icon. It is called again after a successful
     * read mark, which replaces the listener and drops the icon. Any exception while setting these
     * is swallowed.
     */
    private void setNoticeValue(TextView noticeText, HomeDaoV3.AnnounceList item) {
        noticeText.setText(item.title);
        try {
            noticeText.setOnClickListener(v -> {
                String takeUrl = "";
                // type 1:视频；2：通知；3：手册；
                if (1 == item.type) {
                    takeUrl = "/noticeandvideo/videodetail?id=";
                } else if (2 == item.type) {
                    takeUrl = "/noticeandvideo/noticeconfirm?id=";
                } else if (3 == item.type) {
                    takeUrl = "/noticeandvideo/manualdetail?id=";
                }

                if (!InputHelper.isEmpty(takeUrl)) {
                    // readRecord  1:已读， 0：未读
                    upReadStatus(noticeText, item);
                    RestConstant.generateRestBusinessString();
                    // Example: type 2 with id 7 opens "/noticeandvideo/noticeconfirm?id=7&title="
                    // followed by the title.
                    String tempUrl = H5Helper.parseWebUrl(takeUrl + item.id + "&title=" + item.title);
                    ActivityHelper.goWeb(mActivity, tempUrl);
                }
            });

            Drawable newIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_message_new);
            if (newIcon != null) {
                newIcon.setBounds(0, 0, newIcon.getMinimumWidth(), newIcon.getMinimumHeight());
                // A readRecord of 0 or below shows the new icon before the text; a read notice
                // shows no icon.
                noticeText.setCompoundDrawablesRelativeWithIntrinsicBounds(item.readRecord > 0 ? null : newIcon, null, null, null);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Skips already-read notices. Otherwise it posts the type, employee code and id; on success it
     * marks the item read locally and redraws it. A failure is ignored, so the notice stays
     * unread.
     */
    private void upReadStatus(TextView noticeText, HomeDaoV3.AnnounceList item) {
        // 已读
        if (item.readRecord > 0) {
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("manual_type", item.type);
        object.addProperty("emp_code", UserPrefs.getEmpCode());
        object.addProperty("manual_id", item.id);
        RestProvider.getShowApiService()
                .readRecords(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {

                    @Override
                    public void successfully(@NonNull ApiResponse response) {
                        item.readRecord = 1;
                        setNoticeValue(noticeText, item);
                    }

                    @Override
                    public void failed(@Nullable Throwable throwable) {
                        // ignored
                    }
                });
    }

    private void addBanner(List<BannerItem> list) {
        ViewHelper.setViewVisible(mBinding.sliderView, list == null || list.isEmpty());
        // The carousel is emptied before the items are added, so each load replaces the banners; a
        // null list leaves it empty.
        mBinding.sliderView.setData(new ArrayList<>());
        if (list == null) return;
        for (BannerItem item : list) {
            String url = "";
            String path = "0";
            // The activity URL is kept only when the second type equals "0"; other banners get an
            // empty caption and cannot be tapped.
            if (path.equals(item.getSecondType()))
            {
                url = item.getActivityUrl();
            }
            mBinding.sliderView.addData(new CarouselItem(item.getActivityImage(), url));
        }
    }

    private void scrollTop() {
        try {
            // Posting defers the scroll until the current UI work, including the adapter update,
            // has run.
            uiHandler.post(() -> {
                // 回到顶部
                mBinding.scrollView.scrollTo(0, 0);
                mBinding.scrollView.setFocusable(true);
            });
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 分页指示
     */
    class SimplePageListener implements PagerGridLayoutManager.PageListener {

        /**
         * Set by the layout manager's page-size callback; onPageSelect divides by it.
         */
        int pagerCount;

        @Override
        public void onPageSizeChanged(int pageSize) {
            pagerCount = pageSize;
        }

        @Override
        public void onPageSelect(int pageIndex) {
            // Progress is (index + 1) / pages × 100: with 3 pages, page 0 gives 33 and the last
            // page gives 100.
            float progress = (pageIndex + 1) / (float) pagerCount * 100;
            mBinding.pagerIndicator.setProgressCompat((int) progress, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released so the destroyed view hierarchy isn't kept; onCreateView creates
        // them again.
        mMergeNoticeBinding = null;
        mMergeHotBinding = null;
        mBinding = null;
    }

    /**
     * A null list gives 1 row. Up to 5 items on a phone or 7 on a tablet also give 1 row, more
     * than 14 on a tablet give 3, and everything else gives 2; for example, 12 items on a phone
     * give 2.
     */
    private int calculateRows(ArrayList<ModuleItem> itemList) {
        if (itemList == null) return 1;
        int size = itemList.size();
        if (size <= (AppHelper.isTablet() ? 7 : 5)) return 1;
        if (AppHelper.isTablet() && size > 14) {
            return 3;
        }
        return 2;
    }

    /**
     * Heights are in dp: up to 5 items use one row (85, or 96 on a tablet), up to 10 use two rows
     * (170 or 192), and more use 168 or 296; a null list gives 168.
     */
    private int calculateHeight(ArrayList<ModuleItem> itemList) {
        if (itemList == null) return ViewHelper.dip2px(mContext, 168);
        int size = itemList.size();
        if (size <= 5) {
            return ViewHelper.dip2px(mContext, AppHelper.isTablet() ? 96 : 85);
        } else if (size <= 10) {
            return ViewHelper.dip2px(mContext, 2 * (AppHelper.isTablet() ? 96 : 85));
        }
        return ViewHelper.dip2px(mContext, AppHelper.isTablet() ? 296 : 168);
    }

    /**
     * Shared by both grids. The hot-area variant adds secondModule=Y to the link and logs two
     * analytics events, one for the area and one with the item name. The two variants use
     * different source labels, and a null item is ignored.
     */
    class SimpleModuleItemClickListener implements OnItemClickListener {

        boolean hotSpecial;

        SimpleModuleItemClickListener(boolean hotSpecial) {
            this.hotSpecial = hotSpecial;
        }

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            ModuleItem item = (ModuleItem) adapter.getItem(position);
            if (item == null) return;
            String linkUrl = item.getLinkUrl();
            if (hotSpecial) {
                linkUrl = H5Helper.appendParameter(item.getLinkUrl(), "secondModule", "Y");
                Analytics.with(mContext).nonProcess(new NonProcessProps("热门专区"));
                Analytics.with(mContext).nonProcess(new NonProcessProps("热门专区", item.getName()));
            }
            mGoModuleImpl.goModule(item.isSupportAuth(), item.getModuleGroupId(), !hotSpecial ? "营销助手" : "热门专区", item.getName(), item.getRemark(), String.valueOf(item.getId()), linkUrl);
        }
    }
}
