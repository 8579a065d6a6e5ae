/*
 * Binds the views that the homev3_data layout places into a container supplied by the caller,
 * exposing its text, image and layout views. Unlike the standalone bindings, inflate puts the
 * layout into the parent and then binds against that parent. As a result, getRoot returns the
 * container the caller passed, not a view built from the layout. bind checks each id in order and
 * throws with the name of the first id it cannot find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class Homev3DataBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container bind was given, with no cast; for
   * instances from inflate it is the parent argument.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btCountTxt;

  @NonNull
  public final TextView btTitle;

  @NonNull
  public final TextView btYhbTxt;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final TextView fqCountTxt;

  @NonNull
  public final TextView fqTitle;

  @NonNull
  public final TextView fqYhbTxt;

  @NonNull
  public final TextView hkCountTxt;

  @NonNull
  public final TextView hkTitle;

  @NonNull
  public final TextView hkYhbTxt;

  @NonNull
  public final TextView moreTxt;

  /**
   * A child found by R.id.root inside the container; it is a different object from the rootView
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView topImg;

  @NonNull
  public final View topLine;

  private Homev3DataBinding(@NonNull View rootView, @NonNull TextView btCountTxt,
      @NonNull TextView btTitle, @NonNull TextView btYhbTxt, @NonNull LinearLayout dataLayout,
      @NonNull TextView fqCountTxt, @NonNull TextView fqTitle, @NonNull TextView fqYhbTxt,
      @NonNull TextView hkCountTxt, @NonNull TextView hkTitle, @NonNull TextView hkYhbTxt,
      @NonNull TextView moreTxt, @NonNull ConstraintLayout root, @NonNull TextView titleTxt,
      @NonNull ImageView topImg, @NonNull View topLine) {
    this.rootView = rootView;
    this.btCountTxt = btCountTxt;
    this.btTitle = btTitle;
    this.btYhbTxt = btYhbTxt;
    this.dataLayout = dataLayout;
    this.fqCountTxt = fqCountTxt;
    this.fqTitle = fqTitle;
    this.fqYhbTxt = fqYhbTxt;
    this.hkCountTxt = hkCountTxt;
    this.hkTitle = hkTitle;
    this.hkYhbTxt = hkYhbTxt;
    this.moreTxt = moreTxt;
    this.root = root;
    this.titleTxt = titleTxt;
    this.topImg = topImg;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout is inflated into it and the binding is built on it; there
   * is no detached form and no attach flag.
   */
  @NonNull
  public static Homev3DataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Fails before any inflating, with the message parent, when no container is given.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to it, so bind
    // can search the parent right after.
    inflater.inflate(R.layout.homev3_data, parent);
    // The search covers everything under parent, not only the views just added, so this layout's
    // ids must be unique within that parent for the fields to point at its views.
    return bind(parent);
  }

  @NonNull
  public static Homev3DataBinding bind(@NonNull View rootView) {
    int id;
    // id carries the last id tried out of the labeled block, so the exception names the first
    // missing view; for example, a container without more_txt fails there even if every later id
    // is present.
    missingId: {
      id = R.id.bt_count_txt;
      TextView btCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (btCountTxt == null) {
        break missingId;
      }

      id = R.id.bt_title;
      TextView btTitle = ViewBindings.findChildViewById(rootView, id);
      if (btTitle == null) {
        break missingId;
      }

      id = R.id.bt_yhb_txt;
      TextView btYhbTxt = ViewBindings.findChildViewById(rootView, id);
      if (btYhbTxt == null) {
        break missingId;
      }

      id = R.id.data_layout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.fq_count_txt;
      TextView fqCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (fqCountTxt == null) {
        break missingId;
      }

      id = R.id.fq_title;
      TextView fqTitle = ViewBindings.findChildViewById(rootView, id);
      if (fqTitle == null) {
        break missingId;
      }

      id = R.id.fq_yhb_txt;
      TextView fqYhbTxt = ViewBindings.findChildViewById(rootView, id);
      if (fqYhbTxt == null) {
        break missingId;
      }

      id = R.id.hk_count_txt;
      TextView hkCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (hkCountTxt == null) {
        break missingId;
      }

      id = R.id.hk_title;
      TextView hkTitle = ViewBindings.findChildViewById(rootView, id);
      if (hkTitle == null) {
        break missingId;
      }

      id = R.id.hk_yhb_txt;
      TextView hkYhbTxt = ViewBindings.findChildViewById(rootView, id);
      if (hkYhbTxt == null) {
        break missingId;
      }

      id = R.id.more_txt;
      TextView moreTxt = ViewBindings.findChildViewById(rootView, id);
      if (moreTxt == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.top_img;
      ImageView topImg = ViewBindings.findChildViewById(rootView, id);
      if (topImg == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // No cast is applied to rootView, so bind accepts any view type as long as all the ids are
      // found beneath it.
      return new Homev3DataBinding(rootView, btCountTxt, btTitle, btYhbTxt, dataLayout, fqCountTxt,
          fqTitle, fqYhbTxt, hkCountTxt, hkTitle, hkYhbTxt, moreTxt, root, titleTxt, topImg,
          topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
