/*
 * Holds typed references to the views of the main_adv layout, so callers can reach them without
 * repeating id lookups. A binding comes either from inflate, which inflates the layout and hands
 * its root to bind, or from calling bind directly on a view that was already inflated. bind looks
 * up each required child by id in a fixed order. It either builds the binding with all of them or
 * throws, naming the first id it could not find. All fields are final and set once in the private
 * constructor, so a binding never changes which views it points to, and it does not follow later
 * changes to the view tree.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

/**
 * Instances exist only through bind, because the constructor is private. Each one is tied to a
 * single inflated view tree and has to be made again if that tree is inflated again.
 */
public final class MainAdvBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. It is the same object as advRoot, because bind
   * passes the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id. bind gets it by casting the root, because the child search used for the
   * other fields only looks below the root.
   */
  @NonNull
  public final ConstraintLayout advRoot;

  @NonNull
  public final TextView byTips;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final ImageView cmccIcon;

  @NonNull
  public final LinearLayout dataLayout1;

  @NonNull
  public final LinearLayout dataLayout2;

  @NonNull
  public final LinearLayout dataLayout3;

  @NonNull
  public final LinearLayout dataLayout4;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View dataLine1;

  @NonNull
  public final View dataLine2;

  @NonNull
  public final View dataLine3;

  @NonNull
  public final TextView dnrhb2Text;

  @NonNull
  public final TextView dnrhb2Title;

  @NonNull
  public final TextView dnrhbText;

  @NonNull
  public final TextView dnrhbTitle;

  @NonNull
  public final TextView dssxk2Text;

  @NonNull
  public final TextView dssxkText;

  @NonNull
  public final TextView fqzd2Text;

  @NonNull
  public final TextView fqzd2Title;

  @NonNull
  public final TextView fqzdText;

  @NonNull
  public final TextView fqzdTitle;

  @NonNull
  public final TextView fznhy2Text;

  @NonNull
  public final TextView fznhyText;

  @NonNull
  public final TextView hk2Text;

  @NonNull
  public final TextView hkText;

  @NonNull
  public final TextView hsk2Text;

  @NonNull
  public final TextView hskText;

  @NonNull
  public final TextView kd2Text;

  @NonNull
  public final TextView kdText;

  @NonNull
  public final TextView qzkd2Text;

  @NonNull
  public final TextView qzkdText;

  @NonNull
  public final TextView tb5g2Text;

  @NonNull
  public final TextView tb5gText;

  @NonNull
  public final TextView titleTips;

  @NonNull
  public final ImageView topImg1;

  @NonNull
  public final ImageView topImg2;

  @NonNull
  public final TextView zrTips;

  /**
   * Stores the views exactly as passed, with no checks. bind is the only caller and passes only
   * non-null views, and the casts it makes decide the concrete root type.
   */
  private MainAdvBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout advRoot,
      @NonNull TextView byTips, @NonNull CardView cardView, @NonNull TextView closeBtn,
      @NonNull ImageView cmccIcon, @NonNull LinearLayout dataLayout1,
      @NonNull LinearLayout dataLayout2, @NonNull LinearLayout dataLayout3,
      @NonNull LinearLayout dataLayout4, @NonNull View dataLine1, @NonNull View dataLine2,
      @NonNull View dataLine3, @NonNull TextView dnrhb2Text, @NonNull TextView dnrhb2Title,
      @NonNull TextView dnrhbText, @NonNull TextView dnrhbTitle, @NonNull TextView dssxk2Text,
      @NonNull TextView dssxkText, @NonNull TextView fqzd2Text, @NonNull TextView fqzd2Title,
      @NonNull TextView fqzdText, @NonNull TextView fqzdTitle, @NonNull TextView fznhy2Text,
      @NonNull TextView fznhyText, @NonNull TextView hk2Text, @NonNull TextView hkText,
      @NonNull TextView hsk2Text, @NonNull TextView hskText, @NonNull TextView kd2Text,
      @NonNull TextView kdText, @NonNull TextView qzkd2Text, @NonNull TextView qzkdText,
      @NonNull TextView tb5g2Text, @NonNull TextView tb5gText, @NonNull TextView titleTips,
      @NonNull ImageView topImg1, @NonNull ImageView topImg2, @NonNull TextView zrTips) {
    this.rootView = rootView;
    this.advRoot = advRoot;
    this.byTips = byTips;
    this.cardView = cardView;
    this.closeBtn = closeBtn;
    this.cmccIcon = cmccIcon;
    this.dataLayout1 = dataLayout1;
    this.dataLayout2 = dataLayout2;
    this.dataLayout3 = dataLayout3;
    this.dataLayout4 = dataLayout4;
    this.dataLine1 = dataLine1;
    this.dataLine2 = dataLine2;
    this.dataLine3 = dataLine3;
    this.dnrhb2Text = dnrhb2Text;
    this.dnrhb2Title = dnrhb2Title;
    this.dnrhbText = dnrhbText;
    this.dnrhbTitle = dnrhbTitle;
    this.dssxk2Text = dssxk2Text;
    this.dssxkText = dssxkText;
    this.fqzd2Text = fqzd2Text;
    this.fqzd2Title = fqzd2Title;
    this.fqzdText = fqzdText;
    this.fqzdTitle = fqzdTitle;
    this.fznhy2Text = fznhy2Text;
    this.fznhyText = fznhyText;
    this.hk2Text = hk2Text;
    this.hkText = hkText;
    this.hsk2Text = hsk2Text;
    this.hskText = hskText;
    this.kd2Text = kd2Text;
    this.kdText = kdText;
    this.qzkd2Text = qzkd2Text;
    this.qzkdText = qzkdText;
    this.tb5g2Text = tb5g2Text;
    this.tb5gText = tb5gText;
    this.titleTips = titleTips;
    this.topImg1 = topImg1;
    this.topImg2 = topImg2;
    this.zrTips = zrTips;
  }

  /**
   * Gives the outermost view, which is what a caller adds to a window or parent after
   * inflate(inflater) or after inflate with attachToParent false.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. Without a parent, the root's layout
   * attributes from the layout file are not resolved against any container, so the caller sets
   * them when adding the view.
   */
  @NonNull
  public static MainAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates main_adv and binds it, optionally adding the root to parent as its last child. The
   * returned binding's getRoot is that same root.
   */
  @NonNull
  public static MainAdvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, so the call returns the
    // layout's own root rather than parent. Parent is still passed so the root gets layout
    // parameters suited to that container.
    View root = inflater.inflate(R.layout.main_adv, parent, false);
    // Attaching here, instead of through the inflater, keeps root pointing at the new view. A true
    // attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing id throws only after the view has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a view tree from any source, as long as its root is a ConstraintLayout and every
   * required id exists below it. The lookups run in declaration order and stop at the first
   * missing view.
   */
  @NonNull
  public static MainAdvBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error message below.
    int id;
    missingId: {
      // A root of any other class throws ClassCastException here, before any id is checked.
      ConstraintLayout adv_root = (ConstraintLayout) rootView;

      // Each step records the id before searching, so when the search returns null, the break
      // leaves id holding exactly the view that was not found. For example, if card_view is
      // missing, id still equals R.id.card_view and the message names it, even if later ids are
      // missing too.
      id = R.id.by_tips;
      TextView byTips = ViewBindings.findChildViewById(rootView, id);
      if (byTips == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_btn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.cmcc_icon;
      ImageView cmccIcon = ViewBindings.findChildViewById(rootView, id);
      if (cmccIcon == null) {
        break missingId;
      }

      id = R.id.data_layout1;
      LinearLayout dataLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout1 == null) {
        break missingId;
      }

      id = R.id.data_layout2;
      LinearLayout dataLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout2 == null) {
        break missingId;
      }

      id = R.id.data_layout3;
      LinearLayout dataLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout3 == null) {
        break missingId;
      }

      id = R.id.data_layout4;
      LinearLayout dataLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout4 == null) {
        break missingId;
      }

      id = R.id.data_line1;
      View dataLine1 = ViewBindings.findChildViewById(rootView, id);
      if (dataLine1 == null) {
        break missingId;
      }

      id = R.id.data_line2;
      View dataLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dataLine2 == null) {
        break missingId;
      }

      id = R.id.data_line3;
      View dataLine3 = ViewBindings.findChildViewById(rootView, id);
      if (dataLine3 == null) {
        break missingId;
      }

      // Each pair, such as dnrhb2_text and dnrhb_text, is looked up separately. Neither falls back
      // to the other, so both ids must exist.
      id = R.id.dnrhb2_text;
      TextView dnrhb2Text = ViewBindings.findChildViewById(rootView, id);
      if (dnrhb2Text == null) {
        break missingId;
      }

      id = R.id.dnrhb2_title;
      TextView dnrhb2Title = ViewBindings.findChildViewById(rootView, id);
      if (dnrhb2Title == null) {
        break missingId;
      }

      id = R.id.dnrhb_text;
      TextView dnrhbText = ViewBindings.findChildViewById(rootView, id);
      if (dnrhbText == null) {
        break missingId;
      }

      id = R.id.dnrhb_title;
      TextView dnrhbTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnrhbTitle == null) {
        break missingId;
      }

      id = R.id.dssxk2_text;
      TextView dssxk2Text = ViewBindings.findChildViewById(rootView, id);
      if (dssxk2Text == null) {
        break missingId;
      }

      id = R.id.dssxk_text;
      TextView dssxkText = ViewBindings.findChildViewById(rootView, id);
      if (dssxkText == null) {
        break missingId;
      }

      id = R.id.fqzd2_text;
      TextView fqzd2Text = ViewBindings.findChildViewById(rootView, id);
      if (fqzd2Text == null) {
        break missingId;
      }

      id = R.id.fqzd2_title;
      TextView fqzd2Title = ViewBindings.findChildViewById(rootView, id);
      if (fqzd2Title == null) {
        break missingId;
      }

      id = R.id.fqzd_text;
      TextView fqzdText = ViewBindings.findChildViewById(rootView, id);
      if (fqzdText == null) {
        break missingId;
      }

      id = R.id.fqzd_title;
      TextView fqzdTitle = ViewBindings.findChildViewById(rootView, id);
      if (fqzdTitle == null) {
        break missingId;
      }

      id = R.id.fznhy2_text;
      TextView fznhy2Text = ViewBindings.findChildViewById(rootView, id);
      if (fznhy2Text == null) {
        break missingId;
      }

      id = R.id.fznhy_text;
      TextView fznhyText = ViewBindings.findChildViewById(rootView, id);
      if (fznhyText == null) {
        break missingId;
      }

      id = R.id.hk2_text;
      TextView hk2Text = ViewBindings.findChildViewById(rootView, id);
      if (hk2Text == null) {
        break missingId;
      }

      id = R.id.hk_text;
      TextView hkText = ViewBindings.findChildViewById(rootView, id);
      if (hkText == null) {
        break missingId;
      }

      id = R.id.hsk2_text;
      TextView hsk2Text = ViewBindings.findChildViewById(rootView, id);
      if (hsk2Text == null) {
        break missingId;
      }

      id = R.id.hsk_text;
      TextView hskText = ViewBindings.findChildViewById(rootView, id);
      if (hskText == null) {
        break missingId;
      }

      id = R.id.kd2_text;
      TextView kd2Text = ViewBindings.findChildViewById(rootView, id);
      if (kd2Text == null) {
        break missingId;
      }

      id = R.id.kd_text;
      TextView kdText = ViewBindings.findChildViewById(rootView, id);
      if (kdText == null) {
        break missingId;
      }

      id = R.id.qzkd2_text;
      TextView qzkd2Text = ViewBindings.findChildViewById(rootView, id);
      if (qzkd2Text == null) {
        break missingId;
      }

      id = R.id.qzkd_text;
      TextView qzkdText = ViewBindings.findChildViewById(rootView, id);
      if (qzkdText == null) {
        break missingId;
      }

      id = R.id.tb5g2_text;
      TextView tb5g2Text = ViewBindings.findChildViewById(rootView, id);
      if (tb5g2Text == null) {
        break missingId;
      }

      id = R.id.tb5g_text;
      TextView tb5gText = ViewBindings.findChildViewById(rootView, id);
      if (tb5gText == null) {
        break missingId;
      }

      id = R.id.title_tips;
      TextView titleTips = ViewBindings.findChildViewById(rootView, id);
      if (titleTips == null) {
        break missingId;
      }

      id = R.id.top_img1;
      ImageView topImg1 = ViewBindings.findChildViewById(rootView, id);
      if (topImg1 == null) {
        break missingId;
      }

      id = R.id.top_img2;
      ImageView topImg2 = ViewBindings.findChildViewById(rootView, id);
      if (topImg2 == null) {
        break missingId;
      }

      id = R.id.zr_tips;
      TextView zrTips = ViewBindings.findChildViewById(rootView, id);
      if (zrTips == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed twice, once as the private
      // rootView and once as the public advRoot.
      return new MainAdvBinding((ConstraintLayout) rootView, adv_root, byTips, cardView, closeBtn,
          cmccIcon, dataLayout1, dataLayout2, dataLayout3, dataLayout4, dataLine1, dataLine2,
          dataLine3, dnrhb2Text, dnrhb2Title, dnrhbText, dnrhbTitle, dssxk2Text, dssxkText,
          fqzd2Text, fqzd2Title, fqzdText, fqzdTitle, fznhy2Text, fznhyText, hk2Text, hkText,
          hsk2Text, hskText, kd2Text, kdText, qzkd2Text, qzkdText, tb5g2Text, tb5gText, titleTips,
          topImg1, topImg2, zrTips);
    }
    // Turns the failing id into its resource name, in the form package:type/entry, so the message
    // shows the id as written in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers never receive a
    // half-filled binding. A layout variant without one of these ids cannot be bound by this
    // class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
