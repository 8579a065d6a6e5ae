/*
 * Typed view references for the activity_risk_idcard layout, rooted at a LinearLayout: text
 * fields, dividers, a yes/no radio group, a list, a submit button and toolbar parts. inflate loads
 * the layout and passes its root to bind. bind resolves all fourteen children in the order they
 * are declared and returns a binding holding them. If any one is absent, it throws a
 * NullPointerException naming the first id not found.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class ActivityRiskIdcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView id1Text;

  @NonNull
  public final TextView id2Text;

  @NonNull
  public final TextView id3Text;

  /**
   * Declared as plain View, so any view class under this id satisfies the lookup; only its
   * presence is checked, as with lineView.
   */
  @NonNull
  public final View line3View;

  @NonNull
  public final View lineView;

  /**
   * Both radio buttons are kept alongside their RadioGroup, so callers can read the choice either
   * from each button or through the group.
   */
  @NonNull
  public final RadioButton radioRiskNo;

  @NonNull
  public final RadioButton radioRiskYes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup riskGroup;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final AppCompatImageButton toolbarBack;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final TextView topTitle;

  private ActivityRiskIdcardBinding(@NonNull LinearLayout rootView, @NonNull TextView id1Text,
      @NonNull TextView id2Text, @NonNull TextView id3Text, @NonNull View line3View,
      @NonNull View lineView, @NonNull RadioButton radioRiskNo, @NonNull RadioButton radioRiskYes,
      @NonNull RecyclerView recyclerView, @NonNull RadioGroup riskGroup,
      @NonNull AppCompatButton submitBtn, @NonNull RelativeLayout toolbar,
      @NonNull AppCompatImageButton toolbarBack, @NonNull AppCompatTextView toolbarTitle,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.id1Text = id1Text;
    this.id2Text = id2Text;
    this.id3Text = id3Text;
    this.line3View = line3View;
    this.lineView = lineView;
    this.radioRiskNo = radioRiskNo;
    this.radioRiskYes = radioRiskYes;
    this.recyclerView = recyclerView;
    this.riskGroup = riskGroup;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRiskIdcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root stays detached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRiskIdcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes root the layout's own LinearLayout, which bind needs for its search and
    // cast; attaching to the parent, if requested, is done afterwards through addView.
    View root = inflater.inflate(R.layout.activity_risk_idcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRiskIdcardBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup; if, say, radio_risk_yes and submit_btn are both absent,
    // the break happens at radio_risk_yes, and that is the id reported.
    missingId: {
      id = R.id.id1_text;
      TextView id1Text = ViewBindings.findChildViewById(rootView, id);
      if (id1Text == null) {
        break missingId;
      }

      id = R.id.id2_text;
      TextView id2Text = ViewBindings.findChildViewById(rootView, id);
      if (id2Text == null) {
        break missingId;
      }

      id = R.id.id3_text;
      TextView id3Text = ViewBindings.findChildViewById(rootView, id);
      if (id3Text == null) {
        break missingId;
      }

      id = R.id.line3_view;
      View line3View = ViewBindings.findChildViewById(rootView, id);
      if (line3View == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.radio_risk_no;
      RadioButton radioRiskNo = ViewBindings.findChildViewById(rootView, id);
      if (radioRiskNo == null) {
        break missingId;
      }

      id = R.id.radio_risk_yes;
      RadioButton radioRiskYes = ViewBindings.findChildViewById(rootView, id);
      if (radioRiskYes == null) {
        break missingId;
      }

      // The binding only finds the list; it attaches no adapter or layout manager to it.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.risk_group;
      RadioGroup riskGroup = ViewBindings.findChildViewById(rootView, id);
      if (riskGroup == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      AppCompatImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, the type getRoot returns.
      return new ActivityRiskIdcardBinding((LinearLayout) rootView, id1Text, id2Text, id3Text,
          line3View, lineView, radioRiskNo, radioRiskYes, recyclerView, riskGroup, submitBtn,
          toolbar, toolbarBack, toolbarTitle, topTitle);
    }
    // getResourceName yields a package:id/name string, so the message shows which child the
    // inflated layout lacks instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
