/*
 * Binds a layout inflated straight into a caller-supplied parent, which becomes the binding's
 * root. Its children form two parallel sets whose names end in 1 and 2. Each set has a
 * ConstraintLayout, a LinearLayout, a plain View and six TextViews. inflate attaches the content
 * and then calls bind on the parent. bind resolves all eighteen IDs in order and returns a binding
 * only if every one is found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class MtLiteTestSimBinding implements ViewBinding {
  /**
   * Plain View because it is the parent passed to inflate or bind, not a view created here.
   */
  @NonNull
  private final View rootView;

  /**
   * Each field has a counterpart of the same type whose name differs only by 1 or 2, so a change
   * to one set usually has a matching spot in the other.
   */
  @NonNull
  public final TextView cgi1Txt;

  @NonNull
  public final TextView cgi2Txt;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView rsrp1Txt;

  @NonNull
  public final TextView rsrp2Txt;

  @NonNull
  public final ConstraintLayout sim1Layout;

  @NonNull
  public final TextView sim1Txt;

  @NonNull
  public final ConstraintLayout sim2Layout;

  @NonNull
  public final TextView sim2Txt;

  @NonNull
  public final TextView sinr1Txt;

  @NonNull
  public final TextView sinr2Txt;

  @NonNull
  public final LinearLayout top1View;

  @NonNull
  public final LinearLayout top2View;

  @NonNull
  public final TextView wlzs1Txt;

  @NonNull
  public final TextView wlzs2Txt;

  @NonNull
  public final TextView yxs1Txt;

  @NonNull
  public final TextView yxs2Txt;

  private MtLiteTestSimBinding(@NonNull View rootView, @NonNull TextView cgi1Txt,
      @NonNull TextView cgi2Txt, @NonNull View line1, @NonNull View line2,
      @NonNull TextView rsrp1Txt, @NonNull TextView rsrp2Txt,
      @NonNull ConstraintLayout sim1Layout, @NonNull TextView sim1Txt,
      @NonNull ConstraintLayout sim2Layout, @NonNull TextView sim2Txt,
      @NonNull TextView sinr1Txt, @NonNull TextView sinr2Txt,
      @NonNull LinearLayout top1View, @NonNull LinearLayout top2View,
      @NonNull TextView wlzs1Txt, @NonNull TextView wlzs2Txt, @NonNull TextView yxs1Txt,
      @NonNull TextView yxs2Txt) {
    this.rootView = rootView;
    this.cgi1Txt = cgi1Txt;
    this.cgi2Txt = cgi2Txt;
    this.line1 = line1;
    this.line2 = line2;
    this.rsrp1Txt = rsrp1Txt;
    this.rsrp2Txt = rsrp2Txt;
    this.sim1Layout = sim1Layout;
    this.sim1Txt = sim1Txt;
    this.sim2Layout = sim2Layout;
    this.sim2Txt = sim2Txt;
    this.sinr1Txt = sinr1Txt;
    this.sinr2Txt = sinr2Txt;
    this.top1View = top1View;
    this.top2View = top2View;
    this.wlzs1Txt = wlzs1Txt;
    this.wlzs2Txt = wlzs2Txt;
    this.yxs1Txt = yxs1Txt;
    this.yxs2Txt = yxs2Txt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload: the content is always attached to an existing ViewGroup that
   * the caller supplies.
   */
  @NonNull
  public static MtLiteTestSimBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null up front with the message "parent", before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because root is non-null, this overload attaches the content to parent. Its return value is
    // ignored and parent itself is handed to bind.
    inflater.inflate(R.layout.mt_lite_test_sim, parent);
    return bind(parent);
  }

  @NonNull
  public static MtLiteTestSimBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so a break leaves the missing one for the message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name, so the two sets interleave. For example, if
      // sim2_layout is missing, the error names it even when a later set-1 view such as sinr1_txt
      // is also missing.
      id = R.id.cgi1_txt;
      // findChildViewById looks only below rootView. A root that is not a ViewGroup gives null
      // here, so the error names cgi1_txt.
      TextView cgi1Txt = ViewBindings.findChildViewById(rootView, id);
      if (cgi1Txt == null) {
        break missingId;
      }

      id = R.id.cgi2_txt;
      TextView cgi2Txt = ViewBindings.findChildViewById(rootView, id);
      if (cgi2Txt == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.rsrp1_txt;
      TextView rsrp1Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp1Txt == null) {
        break missingId;
      }

      id = R.id.rsrp2_txt;
      TextView rsrp2Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp2Txt == null) {
        break missingId;
      }

      id = R.id.sim1_layout;
      ConstraintLayout sim1Layout = ViewBindings.findChildViewById(rootView, id);
      if (sim1Layout == null) {
        break missingId;
      }

      id = R.id.sim1_txt;
      TextView sim1Txt = ViewBindings.findChildViewById(rootView, id);
      if (sim1Txt == null) {
        break missingId;
      }

      id = R.id.sim2_layout;
      ConstraintLayout sim2Layout = ViewBindings.findChildViewById(rootView, id);
      if (sim2Layout == null) {
        break missingId;
      }

      id = R.id.sim2_txt;
      TextView sim2Txt = ViewBindings.findChildViewById(rootView, id);
      if (sim2Txt == null) {
        break missingId;
      }

      id = R.id.sinr1_txt;
      TextView sinr1Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr1Txt == null) {
        break missingId;
      }

      id = R.id.sinr2_txt;
      TextView sinr2Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr2Txt == null) {
        break missingId;
      }

      id = R.id.top1_view;
      LinearLayout top1View = ViewBindings.findChildViewById(rootView, id);
      if (top1View == null) {
        break missingId;
      }

      id = R.id.top2_view;
      LinearLayout top2View = ViewBindings.findChildViewById(rootView, id);
      if (top2View == null) {
        break missingId;
      }

      id = R.id.wlzs1_txt;
      TextView wlzs1Txt = ViewBindings.findChildViewById(rootView, id);
      if (wlzs1Txt == null) {
        break missingId;
      }

      id = R.id.wlzs2_txt;
      TextView wlzs2Txt = ViewBindings.findChildViewById(rootView, id);
      if (wlzs2Txt == null) {
        break missingId;
      }

      id = R.id.yxs1_txt;
      TextView yxs1Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs1Txt == null) {
        break missingId;
      }

      id = R.id.yxs2_txt;
      TextView yxs2Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs2Txt == null) {
        break missingId;
      }

      // rootView is passed uncast, so any ViewGroup holding all eighteen IDs somewhere below it
      // can be bound.
      return new MtLiteTestSimBinding(rootView, cgi1Txt, cgi2Txt, line1, line2, rsrp1Txt, rsrp2Txt,
          sim1Layout, sim1Txt, sim2Layout, sim2Txt, sinr1Txt, sinr2Txt, top1View, top2View,
          wlzs1Txt, wlzs2Txt, yxs1Txt, yxs2Txt);
    }
    // Reached only through a break. The saved id is turned into package:type/entry text and thrown
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
