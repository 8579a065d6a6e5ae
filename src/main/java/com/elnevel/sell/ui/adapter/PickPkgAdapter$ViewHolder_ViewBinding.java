/*
 * Connects a PickPkgAdapter.ViewHolder to its inflated row. The constructor finds the card, title,
 * description, price, details, tag and divider views by id and assigns them to the holder's
 * fields. unbind clears all of them along with the held target.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class PickPkgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PickPkgAdapter.ViewHolder target;

  @UiThread
  public PickPkgAdapter$ViewHolder_ViewBinding(PickPkgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row or the view is not of the given
    // class. The inflated layout must therefore contain every one of these ids with a matching
    // view type.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", RelativeLayout.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", AppCompatTextView.class);
    target.mItemDes = Utils.findRequiredViewAsType(source, R.id.item_des, "field 'mItemDes'", AppCompatTextView.class);
    target.mItemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'mItemPrice'", AppCompatTextView.class);
    target.mItemDetails = Utils.findRequiredViewAsType(source, R.id.item_details, "field 'mItemDetails'", AppCompatTextView.class);
    target.mItemTag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'mItemTag'", AppCompatImageView.class);
    // The divider is looked up without a type check because the holder stores it as a plain View.
    target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PickPkgAdapter.ViewHolder target = this.target;
    // A second call throws because the first call already set target to null, so each binding is
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.mItemTitle = null;
    target.mItemDes = null;
    target.mItemPrice = null;
    target.mItemDetails = null;
    target.mItemTag = null;
    target.mLineView = null;
  }
}
