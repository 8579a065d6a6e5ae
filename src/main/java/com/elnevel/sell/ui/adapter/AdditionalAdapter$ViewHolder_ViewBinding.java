/*
 * Fills the four view fields of an AdditionalAdapter row holder from its item view, and clears
 * them again on unbind, through Butter Knife's lookup helpers. The holder's constructor reaches
 * this through ButterKnife.bind, so the fields are set before the constructor's next line uses the
 * card view.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class AdditionalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdditionalAdapter.ViewHolder target;

  @UiThread
  public AdditionalAdapter$ViewHolder_ViewBinding(AdditionalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the row layout or the view found has
    // another type.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", RelativeLayout.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", AppCompatTextView.class);
    target.mItemDes = Utils.findRequiredViewAsType(source, R.id.item_des, "field 'mItemDes'", AppCompatTextView.class);
    target.mItemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'mItemPrice'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdditionalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are nulled only after target was cleared, so calling unbind twice throws rather
    // than repeating this.
    target.mCardView = null;
    target.mItemTitle = null;
    target.mItemDes = null;
    target.mItemPrice = null;
  }
}
