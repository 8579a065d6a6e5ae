/*
 * Gives typed, non-null access to the twelve views of the activity_pre_selection layout, whose
 * root must be a ConstraintLayout. Both inflate overloads end in bind, and bind can also be called
 * on a view tree inflated elsewhere. bind checks every required id in a fixed order and either
 * returns a fully populated instance or throws, so a returned instance never has a null field.
 * Nothing changes after construction; the class only hands out the views it found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityPreSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView idCardTips;

  @NonNull
  public final View line10;

  @NonNull
  public final TextView preSelectionTips;

  @NonNull
  public final TextView preSelectionTips2;

  @NonNull
  public final AppCompatRadioButton radioSelection1;

  @NonNull
  public final AppCompatRadioButton radioSelection2;

  @NonNull
  public final AppCompatButton readIdcard;

  @NonNull
  public final RadioGroup selection;

  /**
   * A ConstraintLayout Group draws nothing itself; it passes its visibility and elevation on to
   * the views it references, so one call on this field can show or hide several views.
   */
  @NonNull
  public final Group selectionGroup;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final AppCompatImageButton goScore;

  private ActivityPreSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView idCardTips, @NonNull View line10, @NonNull TextView preSelectionTips,
      @NonNull TextView preSelectionTips2, @NonNull AppCompatRadioButton radioSelection1,
      @NonNull AppCompatRadioButton radioSelection2, @NonNull AppCompatButton readIdcard,
      @NonNull RadioGroup selection, @NonNull Group selectionGroup,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.idCardTips = idCardTips;
    this.line10 = line10;
    this.preSelectionTips = preSelectionTips;
    this.preSelectionTips2 = preSelectionTips2;
    this.radioSelection1 = radioSelection1;
    this.radioSelection2 = radioSelection2;
    this.readIdcard = readIdcard;
    this.selection = selection;
    this.selectionGroup = selectionGroup;
    this.submitBtn = submitBtn;
    this.topbar = topbar;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, so the layout's own
    // layout_width and layout_height are ignored until the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the code below: passing parent still lets the inflater create
    // LayoutParams from the layout, while inflating with attach set would return parent instead of
    // the layout's root.
    View root = inflater.inflate(R.layout.activity_pre_selection, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first lookup that returns null leaves the labelled block with id still set to that view's
   * id. Example: with every view present except line10, the search stops at the second step and
   * the error names R.id.line10, in the form package:id/line10; the later views are never looked
   * for.
   */
  @NonNull
  public static ActivityPreSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.id_card_tips;
      TextView idCardTips = ViewBindings.findChildViewById(rootView, id);
      if (idCardTips == null) {
        break missingId;
      }

      id = R.id.line10;
      View line10 = ViewBindings.findChildViewById(rootView, id);
      if (line10 == null) {
        break missingId;
      }

      id = R.id.pre_selection_tips;
      TextView preSelectionTips = ViewBindings.findChildViewById(rootView, id);
      if (preSelectionTips == null) {
        break missingId;
      }

      id = R.id.pre_selection_tips2;
      TextView preSelectionTips2 = ViewBindings.findChildViewById(rootView, id);
      if (preSelectionTips2 == null) {
        break missingId;
      }

      id = R.id.radio_selection_1;
      AppCompatRadioButton radioSelection1 = ViewBindings.findChildViewById(rootView, id);
      if (radioSelection1 == null) {
        break missingId;
      }

      id = R.id.radio_selection_2;
      AppCompatRadioButton radioSelection2 = ViewBindings.findChildViewById(rootView, id);
      if (radioSelection2 == null) {
        break missingId;
      }

      id = R.id.read_idcard;
      AppCompatButton readIdcard = ViewBindings.findChildViewById(rootView, id);
      if (readIdcard == null) {
        break missingId;
      }

      id = R.id.selection;
      RadioGroup selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.selection_group;
      Group selectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectionGroup == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root that has all twelve
      // ids fails here with ClassCastException.
      return new ActivityPreSelectionBinding((ConstraintLayout) rootView, idCardTips, line10,
          preSelectionTips, preSelectionTips2, radioSelection1, radioSelection2, readIdcard,
          selection, selectionGroup, submitBtn, topbar, goScore);
    }
    // Reached only by a break; the local missingId does not clash with the label of the same name,
    // because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
