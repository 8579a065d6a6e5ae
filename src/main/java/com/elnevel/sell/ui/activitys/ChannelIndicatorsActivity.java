/*
 * Shows one sales channel's indicator values as bar charts in two pager tabs, daily and monthly.
 * The activity reads the channel ID and name from a JSON string extra and hands the ID to each tab
 * fragment as its CHANNEL_CODE argument. It tracks which indicator is checked in the radio group
 * and which tab is shown, and sends every change of either as a local ITEM_CHECKED broadcast
 * carrying IS_DAY and ITEM_NAME. Each fragment registers for that broadcast in onCreate and
 * ignores broadcasts meant for the other tab. It maps the name to an indicator code and reloads,
 * then fills its chart, average and rank, or hides the chart when the response has no rows.
 */
package com.elnevel.sell.ui.activitys;

import android.animation.TimeInterpolator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFragment;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ChannelIndicatorsDelegate;
import com.elnevel.sell.ui.delegate.DataChartDelegate;
import com.elnevel.sell.ui.widget.FlowRadioGroup;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.WeakHandler;
import com.lorritia.common.chart.Tools;
import com.lorritia.common.chart.animation.Animation;
import com.lorritia.common.chart.model.BarSet;
import com.lorritia.common.chart.renderer.AxisRenderer;
import com.lorritia.common.chart.view.BarChartView;
import com.lorritia.common.chart.view.BaseBarChartView;
import com.lorritia.common.chart.view.ChartView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class ChannelIndicatorsActivity extends BaseFrameActivity<ChannelIndicatorsDelegate> implements FlowRadioGroup.OnCheckedChangedListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra key whose value, when not empty, is a JSON object string holding GROUP_ID and
     * GROUP_NAME.
     */
    public static String TOOLBAR_TITLE = "toolbar_title";
    @BindView(R.id.toolbar2)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_shopDetails)
    AppCompatButton mBtnShopDetails;
    @BindView(R.id.btn_inspection)
    AppCompatButton mBtnInspection;
    @BindView(R.id.indicators_group)
    FlowRadioGroup mIndicatorsGroup;

    /**
     * Channel ID taken from GROUP_ID. It stays null when the title extra is empty, and is copied
     * into each fragment's arguments when the pager creates that fragment.
     */
    private String mChannelCode;
    private String mGroupName;
    /**
     * Name of the currently checked indicator. The default matches none of matchChannelName's
     * phrases, so it maps to dzg_011.
     */
    private String mChannelName = "全部";
    /**
     * True while the first tab is shown. It is sent as IS_DAY so that only the matching fragment
     * reloads.
     */
    private boolean isDay = true;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        // Any failure here, such as absent extras or text that is not valid JSON or lacks either
        // key, falls back to the default title and leaves mGroupName null.
        try {
            String toolbarTitle = getIntent().getExtras().getString(TOOLBAR_TITLE);
            // An empty extra keeps the default title, which then also becomes mGroupName while
            // mChannelCode stays null.
            if (TextUtils.isEmpty(toolbarTitle)) {
                toolbarTitle = "渠道指标展示";
            } else {
                JSONObject o = new JSONObject(toolbarTitle);
                mChannelCode = o.getString("GROUP_ID");
                toolbarTitle = o.getString("GROUP_NAME");
            }
            setToolbar(toolbarTitle);
            mGroupName = toolbarTitle;
        } catch (Exception e) {
            setToolbar("渠道指标展示");
            Timber.e(e);
        }

        // The adapter reads mChannelCode when it creates each fragment, so the title parsing above
        // has to run first.
        mViewPager.setAdapter(new SandboxPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        // Item 0 is checked before this activity is set as the listener, so that call cannot reach
        // onItemChecked. The broadcast below announces the starting state instead.
        mIndicatorsGroup.setItemChecked(0);
        mIndicatorsGroup.setOnCheckChangedListener(this);

        // Announces the starting tab and indicator to any fragment already registered. Each
        // fragment also loads dzg_011 on its own when its view is bound.
        Intent intent = new Intent("ITEM_CHECKED");
        intent.putExtra("IS_DAY", isDay);
        intent.putExtra("ITEM_NAME", mChannelName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onItemChecked(FlowRadioGroup flowRadioGroup, int itemCheckedIndex, boolean isOverflow) {
        // Only the first checked value is used. isDay is unchanged, so only the fragment for the
        // current tab reacts.
        mChannelName = (String) flowRadioGroup.getCheckedValues().get(0);

        Intent intent = new Intent("ITEM_CHECKED");
        intent.putExtra("IS_DAY", isDay);
        intent.putExtra("ITEM_NAME", mChannelName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the day tab and any other position is the month tab. The rebroadcast makes
        // the newly shown tab reload with the indicator that is checked now, since each fragment
        // ignores broadcasts meant for the other tab.
        isDay = position == 0;

        Intent intent = new Intent("ITEM_CHECKED");
        intent.putExtra("IS_DAY", isDay);
        intent.putExtra("ITEM_NAME", mChannelName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps an indicator label to its request code by substring, testing the phrases in the listed
     * order so that the first contained phrase wins; for example, a label containing 自有宽带发展量 gives
     * dzg_008. Empty input, and any label matching none of the phrases (such as the default 全部),
     * gives dzg_011, the same code each fragment loads first.
     */
    public static String matchChannelName(@NonNull String itemName) {
        if (TextUtils.isEmpty(itemName))
            return "dzg_011";

        if (itemName.contains("4G终端销售量")) {
            return "dzg_001";
        } else if (itemName.contains("4G客户转化量")) {
            return "dzg_002";
        } else if (itemName.contains("2/3G客户签转量")) {
            return "dzg_003";
        } else if (itemName.contains("新入网4G资费客户发展量")) {
            return "dzg_004";
        } else if (itemName.contains("4G统一套餐签转统一套餐发展量")) {
            return "dzg_005";
        } else if (itemName.contains("4G统一套餐价值提升发展量")) {
            return "dzg_006";
        } else if (itemName.contains("4G流量附加包订购量")) {
            return "dzg_007";
        } else if (itemName.contains("自有宽带发展量")) {
            return "dzg_008";
        } else if (itemName.contains("收视包发展量")) {
            return "dzg_009";
        } else if (itemName.contains("合作宽带发展量")) {
            return "dzg_010";
        } else {
            return "dzg_011";
        }
    }

    @OnClick({R.id.btn_shopDetails, R.id.btn_inspection})
    public void onClick(View view) {
        // Shop details forwards this activity's own extras unchanged. Inspection opens an editable
        // form for the parsed channel ID and name, and either of these may be null when parsing
        // failed.
        switch (view.getId()) {
            case R.id.btn_shopDetails:
                JumpUtils.openActivity(mBtnShopDetails, StoreDetailsActivity.class, getIntent().getExtras());
                break;
            case R.id.btn_inspection:
                Intent i = new Intent(ChannelIndicatorsActivity.this, InspectionActivity.class);
                i.putExtra("editable", true);
                i.putExtra("group_id", mChannelCode);
                i.putExtra("channel_name", mGroupName);
                startActivity(i);
                break;
        }
    }

    @Override
    protected Class<ChannelIndicatorsDelegate> getDelegateClass() {
        return ChannelIndicatorsDelegate.class;
    }

    // 取最大值并向上取到下一个 5 的倍数，作为纵轴上限
    private static int getMaxNum(Float[] value) {
        // Null entries after the first are skipped. For example, a maximum of 12.7 truncates to
        // 12; 12 % 5 = 2, so 3 is added and 15 is returned. A maximum of exactly 10 gives 10 % 5 =
        // 0, so a full 5 is added and 15 is returned as well.
        float maxNum = value[0];
        for (int i = 1; i < value.length; i++) {
            maxNum = value[i] != null && maxNum < value[i] ? value[i] : maxNum;
        }
        int maxSc = 5 - (int) maxNum % 5;
        return (int) maxNum + maxSc;
    }

    /**
     * Daily tab. It loads the channel's daily values for the chosen indicator and draws one bar
     * per valid row, labelled with the row's time followed by 日.
     */
    public static class DayDataChartFragment extends BaseFragment<DataChartDelegate> {
        private String mChannelCode;

        GridType mGridType;
        private TimeInterpolator mInterpolator;
        /**
         * Source-row indexes of the rows charted by the latest response. The list is cleared and
         * refilled on each response and then handed to the animation as the bar order.
         */
        List<Integer> mOverlapOrderD = new ArrayList<>();
        private String mMatchKey = "total";
        /**
         * Average and rank taken from the last valid row of the latest response and shown under
         * the chart.
         */
        private String mDayAve;
        private String mDayRank;
        @BindView(R.id.data_chart_line)
        BarChartView mChartLine;
        @BindView(R.id.tv_ave)
        TextView mTvAve;
        @BindView(R.id.tv_rank)
        TextView mTvRank;

        private DataManager mDataManager;
        Unbinder unbinder;
        /**
         * Acts only when IS_DAY is true, which is also the default when the extra is absent. It
         * maps ITEM_NAME to a code and reloads after 200 ms through a WeakHandler. The runnable
         * reads mMatchKey only when it runs, so if two broadcasts arrive within the delay, both
         * pending loads use the later code.
         */
        private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (TextUtils.equals(action, "ITEM_CHECKED")) {
                    boolean isDay = intent.getBooleanExtra("IS_DAY", true);
                    if (isDay) {
                        String itemName = intent.getStringExtra("ITEM_NAME");
                        mMatchKey = matchChannelName(itemName);
                        WeakHandler weakHandler = new WeakHandler();
                        weakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadHttpData(mMatchKey);
                            }
                        }, 200);
                    }
                }
            }
        };
        private LocalBroadcastManager mBroadcastReceiver;

        public DayDataChartFragment() {
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreate on the same application-wide manager.
            mBroadcastReceiver.unregisterReceiver(mMessageReceiver);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments with CHANNEL_CODE are required here. The pager adapter always sets them,
            // though the value itself may be null.
            this.mChannelCode = getArguments().getString("CHANNEL_CODE");

            // The application context gives the same process-wide LocalBroadcastManager for both
            // register and unregister.
            mBroadcastReceiver = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
            mBroadcastReceiver.registerReceiver(mMessageReceiver, new IntentFilter("ITEM_CHECKED"));
        }

        @Override
        protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
            super.bindEvenListener(savedInstanceState);
            // Views are bound here and released through unbinder in onDestroyView.
            unbinder = ButterKnife.bind(this, viewDelegate.getRootView());
            mDataManager = new DataManager();
            // buildChart draws its grid only for this value.
            mGridType = GridType.HORIZONTAL; // 默认网格显示为"水平"

            // The first load always uses dzg_011, whatever the activity currently has checked.
            loadHttpData("dzg_011");
        }

        @Override
        protected Class<DataChartDelegate> getDelegateClass() {
            return DataChartDelegate.class;
        }

        private void loadHttpData(String channelName) {
            // The wait dialog is dismissed in onCompleted or onFailure.
            showWaitDialog();
            Map<String, Object> param = new HashMap<>();
            param.put("indicators_code", channelName);
            param.put("channel_code", mChannelCode);
            // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, so a
            // response that arrives later is not delivered.
            mDataManager.channelIndicatorsList(param)
                    .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new SubscriberCallBack<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onNext(JsonObject event) {
                            // Expects RETURN_DATA to be an array of row objects whose
                            // indicators_value, indicators_time, average_value and rank can be
                            // read as strings. JSON null rows and rows that are not objects are
                            // skipped.
                            JsonArray jsonArray = event.get("RETURN_DATA").getAsJsonArray();
                            int dataSize = jsonArray.size();
                            List<Float> values = new ArrayList<>();
                            List<String> labels = new ArrayList<>();
                            mOverlapOrderD.clear();

                            if (dataSize > 0) {
                                mChartLine.setVisibility(View.VISIBLE);

                                for (int i = 0; i < dataSize; i++) {
                                    JsonElement element = jsonArray.get(i);
                                    if (!element.isJsonNull() && element.isJsonObject()) {
                                        JsonObject jsonData = element.getAsJsonObject();

                                        // Float.valueOf throws NumberFormatException on text that
                                        // is not a number. Average and rank are overwritten on
                                        // every row, so the last valid row supplies both.
                                        values.add(Float.valueOf(jsonData.get("indicators_value").getAsString()));
                                        labels.add(jsonData.get("indicators_time").getAsString() + "日");
                                        mDayAve = jsonData.get("average_value").getAsString();
                                        mDayRank = jsonData.get("rank").getAsString();
                                        mOverlapOrderD.add(i);
                                    }
                                }

                                Float[] visits = values.toArray(new Float[values.size()]);
                                String[] labs = labels.toArray(new String[labels.size()]);

                                // The data and axis range are set first, then labels, grid and
                                // animation. buildChart ends by calling show.
                                buildChart(buildBarChart(mChartLine, visits, labs));

                                mTvAve.setText("平均值：" + mDayAve);
                                mTvRank.setText("排名：" + mDayRank);
                            } else {
                                mTvAve.setText("");
                                mTvRank.setText("");
                                mChartLine.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            dismissWaitDialog();
                            Timber.e(e);
                        }

                        @Override
                        public void onSuccess(JsonObject event) {
                        }


                    });
        }

        private ChartView buildBarChart(@NonNull BaseBarChartView chartView, Float[] visits, String[] labs) {
            // Runs on every load before the new BarSet is added, so the same view serves each
            // reload.
            chartView.reset();
            BarSet barSet = new BarSet(labs, visits);
            barSet.setColor(ContextCompat.getColor(getActivity(), R.color.accent));
            chartView.addData(barSet);

            // Example: bars of 3, 12.7 and 8 give maxY 15 and step 3, so the axis runs from 0 to
            // 15 in five equal steps. Because maxY is a multiple of 5, the division is exact for
            // non-negative data.
            int maxY = getMaxNum(visits);
            int step = maxY / 5;
            chartView
                    .setAxisBorderValues(0, maxY, step);
            chartView.setBarSpacing(58f);
            chartView.setRoundCorners(5f);
            return chartView;
        }

        private void buildChart(@NonNull ChartView chartView) {
            Paint gridPaint = new Paint();
            // The same light grey is used for the grid, the labels and the axis.
            gridPaint.setColor(Color.parseColor("#D8D8D8"));
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAntiAlias(true);
            gridPaint.setStrokeWidth(Tools.fromDpToPx(1));
            chartView.setXAxis(true)
                    .setXLabels(AxisRenderer.LabelPosition.OUTSIDE)
                    .setYAxis(true)
                    .setYLabels(AxisRenderer.LabelPosition.OUTSIDE)
                    .setLabelsColor(Color.parseColor("#D8D8D8"))
                    .setAxisColor(Color.parseColor("#D8D8D8"));
            // bindEvenListener sets HORIZONTAL, so the grid call runs. Any other value would draw
            // no grid.
            if (mGridType != null) {
                if (mGridType.compareTo(GridType.HORIZONTAL) == 0)
                    chartView.setGrid(5, 0, gridPaint);
            }
            // DecimalFormat("#") prints axis labels as whole numbers; for example, 7.5 is shown as
            // 8 under its default half-even rounding.
            chartView.setLabelsFormat(new DecimalFormat("#"));
            chartView.show(buildAnimation());
        }

        private Animation buildAnimation() {
            mInterpolator = new BounceInterpolator();

            // Uses the row indexes collected by the latest response as the order in which bars
            // start.
            Integer[] order = mOverlapOrderD.toArray(new Integer[mOverlapOrderD.size()]);
            return new Animation(600)
                    .setAlpha(2)
                    .setEasing(mInterpolator)
                    .setOverlap(1f, order)
                    .setStartPoint(-1f, 0f);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clears the bound view fields. A second call would throw, because the binding's
            // target is already null.
            unbinder.unbind();
        }
    }

    /**
     * Monthly counterpart of DayDataChartFragment with the same layout and flow. It requests
     * channelIndicatorsList2, reacts only when IS_DAY is false, and adds 月 after each bar label.
     */
    public static class MonthDataChartFragment extends BaseFragment<DataChartDelegate> {
        private String mChannelCode;

        GridType mGridType;
        private TimeInterpolator mInterpolator;
        List<Integer> mOverlapOrderM = new ArrayList<>();
        private String mMatchKey = "total";
        private String mMonthAve;
        private String mMonthRank;
        @BindView(R.id.data_chart_line)
        BarChartView mChartLine;
        @BindView(R.id.tv_ave)
        TextView mTvAve;
        @BindView(R.id.tv_rank)
        TextView mTvRank;

        private DataManager mDataManager;
        Unbinder unbinder;
        private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (TextUtils.equals(action, "ITEM_CHECKED")) {
                    boolean isDay = intent.getBooleanExtra("IS_DAY", true);
                    // Needs IS_DAY to be false. A broadcast without the extra counts as a day
                    // broadcast and is ignored here.
                    if (!isDay) {
                        String itemName = intent.getStringExtra("ITEM_NAME");
                        mMatchKey = matchChannelName(itemName);
                        WeakHandler weakHandler = new WeakHandler();
                        weakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadHttpData(mMatchKey);
                            }
                        }, 200);
                    }
                }
            }
        };
        private LocalBroadcastManager mBroadcastReceiver;

        public MonthDataChartFragment() {
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mBroadcastReceiver.unregisterReceiver(mMessageReceiver);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.mChannelCode = getArguments().getString("CHANNEL_CODE");

            mBroadcastReceiver = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
            mBroadcastReceiver.registerReceiver(mMessageReceiver, new IntentFilter("ITEM_CHECKED"));
        }

        @Override
        protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
            super.bindEvenListener(savedInstanceState);
            unbinder = ButterKnife.bind(this, viewDelegate.getRootView());
            mDataManager = new DataManager();
            mGridType = GridType.HORIZONTAL; // 默认网格显示为"水平"

            // Loads dzg_011 as soon as the view is bound, before any broadcast chooses an
            // indicator.
            loadHttpData("dzg_011");
        }

        @Override
        protected Class<DataChartDelegate> getDelegateClass() {
            return DataChartDelegate.class;
        }

        private void loadHttpData(String channelName) {
            showWaitDialog();
            Map<String, Object> param = new HashMap<>();
            param.put("indicators_code", channelName);
            param.put("channel_code", mChannelCode);
            // Same request parameters and subscription lifetime as the day fragment, but the
            // response is handled in onSuccess rather than onNext.
            mDataManager.channelIndicatorsList2(param)
                    .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new SubscriberCallBack<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess(JsonObject event) {
                            JsonArray jsonArray = event.get("RETURN_DATA").getAsJsonArray();
                            int dataSize = jsonArray.size();
                            List<Float> values = new ArrayList<>();
                            List<String> labels = new ArrayList<>();
                            mOverlapOrderM.clear();

                            if (dataSize > 0) {
                                mChartLine.setVisibility(View.VISIBLE);

                                for (int i = 0; i < dataSize; i++) {
                                    JsonElement element = jsonArray.get(i);
                                    if (!element.isJsonNull() && element.isJsonObject()) {
                                        JsonObject jsonData = element.getAsJsonObject();

                                        values.add(Float.valueOf(jsonData.get("indicators_value").getAsString()));
                                        labels.add(jsonData.get("indicators_time").getAsString() + "月");
                                        // Each row overwrites the monthly average and rank, so the
                                        // values shown come from the last valid object row.
                                        mMonthAve = jsonData.get("average_value").getAsString();
                                        mMonthRank = jsonData.get("rank").getAsString();
                                        mOverlapOrderM.add(i);
                                    }
                                }

                                Float[] visits = values.toArray(new Float[values.size()]);
                                String[] labs = labels.toArray(new String[labels.size()]);

                                buildChart(buildBarChart(mChartLine, visits, labs));

                                mTvAve.setText("平均值：" + mMonthAve);
                                mTvRank.setText("排名：" + mMonthRank);
                            } else {
                                mTvAve.setText("");
                                mTvRank.setText("");
                                mChartLine.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            dismissWaitDialog();
                            Timber.e(e);
                        }

                    });
        }

        private ChartView buildBarChart(@NonNull BaseBarChartView chartView, Float[] visits, String[] labs) {
            chartView.reset();
            BarSet barSet = new BarSet(labs, visits);
            barSet.setColor(ContextCompat.getColor(getActivity(), R.color.accent));
            chartView.addData(barSet);

            int maxY = getMaxNum(visits);
            int step = maxY / 5;
            chartView
                    .setAxisBorderValues(0, maxY, step);
            // mChartLine is the same view that loadHttpData passes in as chartView.
            mChartLine.setBarSpacing(58f);
            mChartLine.setRoundCorners(5f);
            return chartView;
        }

        private void buildChart(@NonNull ChartView chartView) {
            Paint gridPaint = new Paint();
            gridPaint.setColor(Color.parseColor("#D8D8D8"));
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAntiAlias(true);
            gridPaint.setStrokeWidth(Tools.fromDpToPx(1));
            chartView.setXAxis(true)
                    .setXLabels(AxisRenderer.LabelPosition.OUTSIDE)
                    .setYAxis(true)
                    .setYLabels(AxisRenderer.LabelPosition.OUTSIDE)
                    .setLabelsColor(Color.parseColor("#D8D8D8"))
                    .setAxisColor(Color.parseColor("#D8D8D8"));
            if (mGridType != null) {
                if (mGridType.compareTo(GridType.HORIZONTAL) == 0)
                    chartView.setGrid(5, 0, gridPaint);
            }
            chartView.setLabelsFormat(new DecimalFormat("#"));
            chartView.show(buildAnimation());
        }

        private Animation buildAnimation() {
            mInterpolator = new BounceInterpolator();

            // mOverlapOrderM holds the row indexes of the latest monthly response.
            Integer[] order = mOverlapOrderM.toArray(new Integer[mOverlapOrderM.size()]);
            return new Animation(600)
                    .setAlpha(2)
                    .setEasing(mInterpolator)
                    .setOverlap(1f, order)
                    .setStartPoint(-1f, 0f);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Releases the bindings made in bindEvenListener. A second call would throw.
            unbinder.unbind();
        }
    }

    /**
     * Creates tab fragments on demand. Each new instance receives the activity's mChannelCode as
     * it stands at that moment.
     */
    private class SandboxPagerAdapter extends FragmentStatePagerAdapter {

        SandboxPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            // Positions other than 0 and 1 fall back to a day fragment, although getCount limits
            // the pager to two pages.
            switch (position) {
                case 0:
                    DayDataChartFragment dayDataChartFragment = new DayDataChartFragment();
                    fragment = dayDataChartFragment;

                    Bundle dayData = new Bundle();
                    dayData.putString("CHANNEL_CODE", mChannelCode);
                    dayDataChartFragment.setArguments(dayData);
                    break;
                case 1:
                    MonthDataChartFragment monthDataChartFragment = new MonthDataChartFragment();
                    fragment = monthDataChartFragment;

                    Bundle monthData = new Bundle();
                    monthData.putString("CHANNEL_CODE", mChannelCode);
                    monthDataChartFragment.setArguments(monthData);
                    break;
                default:
                    DayDataChartFragment dayChatFrag = new DayDataChartFragment();
                    fragment = dayChatFrag;

                    Bundle defaultData = new Bundle();
                    defaultData.putString("CHANNEL_CODE", mChannelCode);
                    dayChatFrag.setArguments(defaultData);
                    break;
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Two tabs: day at position 0 and month at position 1, which matches the isDay test in
            // onPageSelected.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // These titles reach the TabLayout through setupWithViewPager, and unknown positions
            // reuse the day title.
            switch (position) {
                case 0:
                    title = "日数据";
                    break;
                case 1:
                    title = "月数据";
                    break;
                default:
                    title = "日数据";
                    break;
            }
            return title;
        }
    }

    /**
     * Grid choices for buildChart, which draws a grid only for HORIZONTAL.
     */
    private enum GridType {
        FULL, VERTICAL, HORIZONTAL, NONE
    }
}
