/*
 * Lists per-module traffic figures, with each row showing the module name, today's and this
 * month's counts, and the monthly points. refresh merges new rows into the list and redraws it.
 * onBindViewHolder builds each label by joining a string resource, read through the stored
 * Context, with the number.
 */
package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.AllData;

import java.util.ArrayList;
import java.util.List;

public class AllDataAdapter extends RecyclerView.Adapter<AllDataAdapter.ViewHolder> {

  private Context mContext;
  private List<AllData> mItems;

  public AllDataAdapter(Context context) {
    mContext = context;
    if (mItems == null) {
      mItems = new ArrayList<>();
    }
  }

  public void clear(){
    mItems.clear();
    notifyDataSetChanged();
  }

  /**
   * When the list is empty, the passed list itself becomes the backing list. Otherwise a row is
   * appended only if contains finds no equal one, so duplicate detection depends on AllData's
   * equals. For example, existing [a, b] plus [b, c] gives [a, b, c].
   */
  public void refresh(List<AllData> datas) {
    if (mItems == null || mItems.isEmpty()) {
      mItems = datas;
    } else {
      for (AllData data : datas) {
        if (!mItems.contains(data)) {
          mItems.add(data);
        }
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_data, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    AllData item = mItems.get(position);
    holder.mBusinessName.setText(item.getModule_name());
    holder.mTodayTraffic.setText(mContext.getResources().getString(R.string.dataFragment_current_day_traffic) + item.getCurDayDataCount());
    holder.mMonthTraffic.setText(mContext.getResources().getString(R.string.dataFragment_current_month_traffic) + item.getCurMonthDataCount());

    // The points label uses a fixed text prefix instead of a string resource.
    holder.mDataJifen.setText("本月积分："+item.getCurMonthJifenSum());
  }

  @Override
  public int getItemCount() {
    return mItems == null ? 0 : mItems.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.business_name)
    AppCompatTextView mBusinessName;
    @BindView(R.id.today_traffic)
    AppCompatTextView mTodayTraffic;
    @BindView(R.id.month_traffic)
    AppCompatTextView mMonthTraffic;

    @BindView(R.id.data_jifen)
    AppCompatTextView mDataJifen;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

}
