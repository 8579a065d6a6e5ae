/*
 * Shows a pie chart of three market-share figures for a chosen city and optional district. Two
 * spinners drive it, filled from a city list fetched at startup. The city response fills cityMap,
 * areaMap and the city spinner; choosing a city rebuilds the district spinner from areaMap, and
 * choosing a district fetches the share data and redraws the chart. The signed-in user's group and
 * region decide which spinners get locked, and isCompleted holds back district-driven fetches
 * while the user's own district is still being looked up. Every request stops at the activity's
 * destroy event.
 */
package com.elnevel.sell.ui.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ChannelPercentDelegate;
import com.elnevel.sell.util.UserUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelPercentActivity extends BaseFrameActivity<ChannelPercentDelegate> {

    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.spn_city)
    Spinner mSpnCity;
    @BindView(R.id.spn_district)
    Spinner mSpnDistrict;
    @BindView(R.id.id_chart)
    PieChart mChart;
    /**
     * Both adapters are replaced, not updated, each time their data is reloaded.
     */
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> districtAdapter;
    /**
     * Maps city name to city code, in response order; filled by saveData.
     */
    private Map<String, Integer> cityMap;
    /**
     * Maps district name to area code for the current city only; replaced on every city change.
     */
    private Map<String, Integer> districtMap;
    /**
     * Maps city name to its raw areaList JSON; updataArea reads it when that city is chosen.
     */
    private Map<String, JsonArray> areaMap;
    private int cityCode;
    /**
     * Zero means no district is chosen: getChannelPercentData then leaves areaCode out and asks
     * for the whole city.
     */
    private int areaCode;
    private List<String> districtNames = new ArrayList<>();
    /**
     * False only between a locked user's city lock and the end of the user-info lookup. While it
     * is false, a district selection records its code but fetches nothing.
     */
    private boolean isCompleted=true;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        // The base call comes first, then the delegate's root view is bound, since every later
        // step uses the bound spinners and chart.
        super.bindEvenListener(savedInstanceState);
        // 初始化view
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("渠道份额");
        // 初始化图表
        initPieChart(0, 0, 0);
        // 获取地区信息
        getCityInfoHttpRequest();
        // The spinners get adapters only inside the city request's success path, so no selection
        // can fire before cityMap and areaMap exist.
        mSpnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The key comes from the adapter built from cityMap's own keys, so it always has
                // an entry there.
                String selectKey = cityAdapter.getItem(position);
                // 保存城市代码
                cityCode = cityMap.get(selectKey);
                // 城市代码为10008时,自动访问网络
                if (cityCode == 10008) {
                    // For this city code the whole-city figures are fetched at once, with areaCode
                    // reset to 0, before the district list is rebuilt.
                    areaCode = 0;
                    getChannelPercentData();
                }
                // Giving the district spinner a new adapter makes it report a selection, which
                // runs the district listener for the new city's list.
                updataArea(selectKey, areaMap);
                // For a locked user this asks for the user's district after the new district list
                // is in place; the lookup then selects and locks it.
                if (!isCompleted) {
                    getUserInfoHttpRequest();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectKey = districtAdapter.getItem(position);
                // The area code is stored even while isCompleted is false, so the lookup's later
                // selection overwrites it.
                areaCode = districtMap.get(selectKey);
                // Held back while the lookup runs, so a locked user's default first district is
                // not fetched ahead of the real one.
                if (isCompleted) {
                    getChannelPercentData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getCityInfoHttpRequest() {
        showWaitDialog();
        DataManager dataManager = new DataManager();
        // On success the maps and city spinner are filled first, then a city is selected from the
        // user's group and region, which starts the chain of selection listeners.
        dataManager.getCityInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonArray>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(JsonArray jsonElements) {
                        // 保存数据
                        saveData(jsonElements);
                        // A user whose groupId differs from regionId gets their region's city
                        // locked. The district lookup then locks the district too, once the
                        // city's districts are in their spinner (the city's selection asks).
                        if (!UserUtils.getShopTourUser().getGroupId().equals(UserUtils.getShopTourUser().getRegionId())) {
                            // Cleared until the lookup's response; onSuccess or onFailure there
                            // sets it back to true.
                            isCompleted=false;
                            // If no city name equals the region name, the spinner stays enabled on
                            // its current item.
                            staticSelection(mSpnCity, UserUtils.getShopTourUser().getRegionName());
                        } else {
                            // Users of region 10008 get the first city and can still switch. Other
                            // users whose group equals their region get their city locked, while
                            // their districts stay free.
                            if (UserUtils.getShopTourUser().getRegionId().equals("10008")) {
                                mSpnCity.setSelection(0, true);
                            } else {
                                staticSelection(mSpnCity, UserUtils.getShopTourUser().getRegionName());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * 选中与给定值相同的项并禁用选择
     */
    private void staticSelection(Spinner mSpinner, String value) {
        // Scans the adapter in order and compares each item's string form to value. The first
        // match is selected and the spinner is disabled. Example: for items A, B, C and value B,
        // position 1 is selected and locked; for value D nothing changes and the spinner stays
        // enabled.
        SpinnerAdapter apsAdapter = mSpinner.getAdapter();
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (apsAdapter.getItem(i).toString().equals(value)) {
                mSpinner.setSelection(i, true);// 默认选中项
                mSpinner.setEnabled(false);
                break;
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoHttpRequest() {
        showWaitDialog();
        // The lookup is keyed by the user's group id. The groupName in the response is matched
        // against district names, not codes.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", UserUtils.getShopTourUser().getGroupId());
        DataManager dataManager = new DataManager();
        dataManager.getUserInfo(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // 获取区名称
                        String districtName = jsonObject.get("groupName").getAsString();
                        // Set before the selection, so the district listener that staticSelection
                        // fires is allowed to fetch.
                        isCompleted=true;
                        // If the wanted district is already selected, setSelection changes nothing
                        // and no listener fires, so the data is fetched here instead.
                        if (districtName.equals(mSpnDistrict.getSelectedItem())) {
                            getChannelPercentData();
                        }
                        staticSelection(mSpnDistrict, districtName);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        // Reset on failure too, so later district selections fetch again instead
                        // of staying blocked; the district spinner stays unlocked.
                        isCompleted=true;
                    }
                });
    }

    private void getChannelPercentData() {
        showWaitDialog();
        // cityCode is always sent and areaCode only when it is nonzero. For example, city 10008
        // with areaCode 0 sends only cityCode 10008.
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        if (areaCode != 0) {
            params.put("areaCode", areaCode);
        }
        DataManager dataManage = new DataManager();
        dataManage.channelPercentData(params).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // An empty JSON object is the no-data answer. The error dialog is shown
                        // and the chart is redrawn with three zero slices, so the previous figures
                        // do not stay on screen.
                        if (jsonObject.toString().equals("{}")) {
                            showErrorDialog("该地区暂时没有渠道份额数据");
                            // 清空数据
                            initPieChart(0, 0, 0);
                        } else {
                            // The shares are passed as dx, lt, yd; initPieChart reorders them to
                            // match setData's label order.
                            float dxData = jsonObject.get("dx_market_share").getAsFloat();
                            float ltData = jsonObject.get("lt_market_share").getAsFloat();
                            float ydData = jsonObject.get("yd_market_share").getAsFloat();
                            initPieChart(dxData, ltData, ydData);
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /*
     * 保存业务数据
     * */
    private void saveData(JsonArray jsonElements) {
        // Fresh maps on each call. LinkedHashMap keeps response order, so the spinner lists cities
        // as the server sent them. A repeated cityName keeps its first position but takes the
        // later code and area list.
        cityMap = new LinkedHashMap<>();
        areaMap = new LinkedHashMap<>();
        for (int i = 0; i < jsonElements.size(); i++) {
            JsonObject jsonObject = jsonElements.get(i).getAsJsonObject();
            cityMap.put(jsonObject.get("cityName").getAsString(), jsonObject.get("cityCode").getAsInt());
            areaMap.put(jsonObject.get("cityName").getAsString(), jsonObject.get("areaList").getAsJsonArray());
        }
        List<String> cityNames = new ArrayList<>();
        Set<String> names = cityMap.keySet();
        for (String name : names) {
            cityNames.add(name);
        }
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cityNames);
        mSpnCity.setAdapter(cityAdapter);
    }

    /*
     * 更新区号信息
     * */
    private void updataArea(String key, Map<String, JsonArray> areaMap) {
        // 如果重置了地区,清空保存的区号信息
        districtMap = new LinkedHashMap<>();
        // Reads the chosen city's areaList. Each entry maps areaName to areaCode, with the same
        // rule for repeated names as saveData: first position, last value.
        JsonArray jsonElements = areaMap.get(key);
        for (int i = 0; i < jsonElements.size(); i++) {
            JsonObject jsonObject = jsonElements.get(i).getAsJsonObject();
            districtMap.put(jsonObject.get("areaName").getAsString(), jsonObject.get("areaCode").getAsInt());
        }
        // 清空上一次遗留的数据
        districtNames.clear();
        Set<String> names = districtMap.keySet();
        for (String name : names) {
            districtNames.add(name);
        }
        districtAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, districtNames);
        WeakReference<ArrayAdapter<String>> weakAdapter = new WeakReference<>(districtAdapter);
        mSpnDistrict.setAdapter(weakAdapter.get());
        weakAdapter.get().notifyDataSetChanged();
    }

    @Override
    protected Class<ChannelPercentDelegate> getDelegateClass() {
        // Names the delegate type for the base activity; bindEvenListener binds fields against
        // that delegate's root view.
        return ChannelPercentDelegate.class;
    }

    private void initPieChart(float dxData, float ltData, float ydData) {
        // Percent mode shows each slice as its share of the three values' total. For example, 40,
        // 35, 25 show as 40%, 35%, 25%, and 2, 1, 1 show as 50%, 25%, 25%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The hole covers 58 percent of the radius and the translucent circle reaches 61, leaving
        // a thin see-through band around the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        // Order matters: setData labels positions 0, 1, 2 from its own array, so yd goes first, dx
        // second and lt third.
        float[] percent = {ydData, dxData, ltData};
        // 设置值
        setData(3, percent);
        // The animation runs after the data is set and replays on every call, including the zero
        // chart.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(12f);
    }

    private void setData(int count, float[] percent) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Labels are taken modulo the array length, so a count above three would reuse them from
        // the start.
        String[] datas = new String[]{"移动", "电信", "联通"};

        for (int i = 0; i < count; i++) {
            entries.add(new PieEntry(percent[i], (datas[i % datas.length])));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colours go to slices by entry index, so the first three colours match yd, dx and lt in
        // that order.
        int[] colorIndex = new int[]{Color.rgb(65,201,182), Color.rgb(255,128,95), Color.rgb(255,232,146)};

        for (int c : colorIndex)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // With old highlights cleared above, invalidate redraws the chart with the new data set.
        mChart.invalidate();
    }
}
