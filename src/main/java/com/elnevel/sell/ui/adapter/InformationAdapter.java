/*
 * Shows a fixed two-row screen: a store employee summary at position 0 and a pie chart of channel
 * shares at position 1. All content is fixed in the code and filled in each holder's constructor.
 * onBindViewHolder therefore has nothing to do, and a holder shows the same content however it is
 * recycled. The employee holder inflates one sub-row per employee into a LinearLayout. The channel
 * holder configures an MPAndroidChart PieChart, feeds it three percentage entries and starts its
 * animation.
 */
package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class InformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private static final int TYPE_EMPLOYEE = 101;
    private static final int TYPE_CHANNEL = 102;

    public InformationAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the employee layout and every other position to the channel layout.
        // With getItemCount fixed at 2, that means exactly one row of each type.
        return position == 0 ? TYPE_EMPLOYEE : TYPE_CHANNEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_EMPLOYEE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_employee_layout, parent, false);
            // The inflated root gets new params with MATCH_PARENT width and WRAP_CONTENT height,
            // replacing whatever the layout file declares.
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            holder = new EmployeeViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_percent_layout, parent, false);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            holder = new InformationAdapter.ChannelViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    class EmployeeViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvEmployee;
        private final LinearLayout ll_employee;


        public EmployeeViewHolder(View view) {
            super(view);
            tvEmployee = ((TextView) view.findViewById(R.id.tv_employee));
            ll_employee = (LinearLayout) view.findViewById(R.id.ll_employee);
            initData();
        }

        private void initData() {
            // The header count of 2 matches the two rows that addItems appends.
            tvEmployee.setText("店铺员工：" + 2 + " 人");
            addItems();
        }

        /**
         * Runs once per holder, from the constructor, so sub-rows do not pile up when the holder
         * is recycled.
         */
        private void addItems() {
            for (int i = 0; i < 2; i++) {
                // Inflating with a null root drops the layout_ attributes of the item file's root,
                // so addView then applies the LinearLayout's default params.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_employee_info_layout, null);
                setValue(inflate, i);
                ll_employee.addView(inflate);
            }
        }

        private void setValue(View inflate, int i) {

            TextView tv_id = (TextView) inflate.findViewById(R.id.tv_employeeId);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_recent_points = (TextView) inflate.findViewById(R.id.tv_recent_points);
            TextView tv_count_points = (TextView) inflate.findViewById(R.id.tv_count_points);

            tv_id.setText("1200000048");
            tv_name.setText("张三");
            tv_recent_points.setText("1448");
            tv_count_points.setText("1448");
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {

        private final PieChart mChart;

        public ChannelViewHolder(View view) {
            super(view);
            mChart = (PieChart) view.findViewById(R.id.id_chart);
            initPieChart();
        }

        private void initPieChart() {
            // With percent values on, each slice shows its share of the total rather than its raw
            // value. The three values below sum to 97.965, so 81.50 is shown as 83.2 %, and 8.23
            // and 8.235 both as 8.4 %.
            mChart.setUsePercentValues(true);
            mChart.getDescription().setEnabled(false);
            mChart.setExtraOffsets(5, 10, 5, 5);
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.setDrawHoleEnabled(true);
            mChart.setHoleColor(Color.WHITE);
            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);
            // The transparent circle radius of 61 exceeds the hole radius of 58, leaving a
            // translucent ring of alpha 110 around the white hole.
            mChart.setHoleRadius(58f);
            mChart.setTransparentCircleRadius(61f);
            mChart.setDrawCenterText(true);
            mChart.setRotationAngle(0);
            mChart.setRotationEnabled(true);
            mChart.setHighlightPerTapEnabled(true);

            float[] percents = new float[]{81.50f, 8.23f, 8.235f};
            // setData must come before animateY, which animates the data already on the chart.
            setData(3, percents);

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

        /**
         * count must not exceed range.length, or range[i] throws ArrayIndexOutOfBoundsException.
         * Labels cycle through the three strings by i % 3, so a fourth entry would reuse the first
         * label.
         */
        private void setData(int count, float[] range) {

            ArrayList<PieEntry> entries = new ArrayList<>();
            String[] strings = new String[]{"移动", "电信", "联通"};

            for (int i = 0; i < count; i++) {
                entries.add(new PieEntry(range[i],
                        strings[i % strings.length]));
            }

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            ArrayList<Integer> sliceColors = new ArrayList<>();
            int[] colors = new int[]{Color.rgb(65, 201, 182),
                    Color.rgb(255, 128, 95), Color.rgb(255, 232, 146)};
            // Slices take colors in list order, so the three entries get the three rgb colors. The
            // holo blue at index 3 is reached only with a fourth slice.
            for (int c : colors) sliceColors.add(c);
            sliceColors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(sliceColors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.BLACK);
            mChart.setData(data);
            // Clearing highlights before invalidating makes the chart redraw from the new data
            // with no slice left selected.
            mChart.highlightValues(null);
            mChart.invalidate();
        }
    }
}
