/*
 * Shows a list of Additional packages as selectable cards, each with a title, description and
 * price, and highlights the card last tapped. A touch listener attached in onBindViewHolder
 * records the tapped position in layoutPosition, redraws the whole list so the highlight moves,
 * and then reports the item to the registered OnItemClickListener. Items are appended with
 * addItems and removed with clear.
 */
package com.elnevel.sell.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Additional;

import java.util.ArrayList;
import java.util.List;

public class AdditionalAdapter extends RecyclerView.Adapter<AdditionalAdapter.ViewHolder> {

  private List<Additional> mItems;
  /**
   * Position of the highlighted card. -1 means none, since no row has that index.
   */
  private int layoutPosition = -1;

  public AdditionalAdapter() {
    if (mItems == null) {
      mItems = new ArrayList<>();
    }
  }

  public void clear() {
    mItems.clear();
    notifyDataSetChanged();
  }

  public void addItems(List<Additional> items) {
    mItems.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional, parent, false));
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    final Additional item = mItems.get(position);
    holder.mItemTitle.setText(item.getPackage_name());
    holder.mItemDes.setText(item.getFeature_describe());
    // The price text is the rate value with a fixed yuan suffix appended.
    holder.mItemPrice.setText(item.getAdvancedeposit_rates() + "元");
    // A new listener is built on every bind so that it captures this row's current position.
    holder.mCardView.setOnTouchListener(getOnClickListener(position));
    // Both branches set a colour because recycled holders keep the colour of their last row. For
    // example, after row 2 is tapped only row 2 is tinted, and a holder reused from it turns white
    // again.
    if (position == layoutPosition) {
      holder.mCardView.setBackgroundColor(Color.parseColor("#FFF5E9"));
    } else {
      holder.mCardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
  }

  @Override
  public int getItemCount() {
    return mItems == null ? 0 : mItems.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.card_view)
    RelativeLayout mCardView;
    @BindView(R.id.item_title)
    AppCompatTextView mItemTitle;
    @BindView(R.id.item_des)
    AppCompatTextView mItemDes;
    @BindView(R.id.item_price)
    AppCompatTextView mItemPrice;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      // Setting the card clickable makes it accept the whole gesture even though onTouch returns
      // false, so the later ACTION_UP still reaches the touch listener.
      mCardView.setClickable(true);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(View view, Additional item, int position);
  }

  private OnItemClickListener itemClickListener;

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  private View.OnTouchListener getOnClickListener(final int position) {
    return new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // The selection changes only when a listener is set, and only when the finger lifts.
        if (itemClickListener != null && view != null
            && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
          layoutPosition = position;
          notifyDataSetChanged();
          itemClickListener.onItemClick(view, mItems.get(position), layoutPosition);

        }
        // Returning false leaves the event to the card's own touch handling.
        return false;
      }
    };
  }


}
