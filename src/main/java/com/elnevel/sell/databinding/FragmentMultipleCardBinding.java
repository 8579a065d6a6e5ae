/*
 * Gives typed access to every view of the fragment_multiple_card layout: its ConstraintLayout
 * root, three TextViews, three AppCompatButtons, an image, two InputView fields, a plain View, a
 * LinearLayout and a constraint Group. inflate builds the tree and delegates to bind, which
 * resolves twelve child IDs one by one in a fixed sequence. The first ID that cannot be found
 * stops the lookups and raises a NullPointerException naming it; otherwise all views go into the
 * private constructor together, so a returned binding never holds a null field.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentMultipleCardBinding implements ViewBinding {
  /**
   * Root returned by getRoot(); it is the same object as the public rootView field, both being
   * casts of the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView countTips;

  @NonNull
  public final AppCompatButton findBtn;

  @NonNull
  public final AppCompatButton goOpencard;

  @NonNull
  public final AppCompatButton goSimcard;

  @NonNull
  public final ImageView image;

  @NonNull
  public final InputView inputIdname;

  @NonNull
  public final InputView inputIdnumber;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final TextView modeTitle;

  @NonNull
  public final TextView multipleTips;

  /**
   * A ConstraintLayout Group only references other views by ID, so changing its visibility changes
   * theirs together.
   */
  @NonNull
  public final Group resultGroup;

  /**
   * Public handle to the root ConstraintLayout; bind fills it from the same cast as rootView_, so
   * the two fields always refer to one instance.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private FragmentMultipleCardBinding(@NonNull ConstraintLayout rootView_,
      @NonNull TextView countTips, @NonNull AppCompatButton findBtn,
      @NonNull AppCompatButton goOpencard, @NonNull AppCompatButton goSimcard,
      @NonNull ImageView image, @NonNull InputView inputIdname, @NonNull InputView inputIdnumber,
      @NonNull View lineView, @NonNull LinearLayout modeLayout, @NonNull TextView modeTitle,
      @NonNull TextView multipleTips, @NonNull Group resultGroup,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.countTips = countTips;
    this.findBtn = findBtn;
    this.goOpencard = goOpencard;
    this.goSimcard = goSimcard;
    this.image = image;
    this.inputIdname = inputIdname;
    this.inputIdnumber = inputIdnumber;
    this.lineView = lineView;
    this.modeLayout = modeLayout;
    this.modeTitle = modeTitle;
    this.multipleTips = multipleTips;
    this.resultGroup = resultGroup;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentMultipleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultipleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multiple_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultipleCardBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as a jump target: each failed lookup breaks out with id still holding
    // the ID just searched for, so the code after the block knows which view is missing.
    missingId: {
      id = R.id.count_tips;
      TextView countTips = ViewBindings.findChildViewById(rootView, id);
      if (countTips == null) {
        break missingId;
      }

      id = R.id.find_btn;
      AppCompatButton findBtn = ViewBindings.findChildViewById(rootView, id);
      if (findBtn == null) {
        break missingId;
      }

      id = R.id.go_opencard;
      AppCompatButton goOpencard = ViewBindings.findChildViewById(rootView, id);
      if (goOpencard == null) {
        break missingId;
      }

      id = R.id.go_simcard;
      AppCompatButton goSimcard = ViewBindings.findChildViewById(rootView, id);
      if (goSimcard == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The InputView lookups come after image; if the layout lacks input_idname, the error names
      // it even when later views are also gone.
      id = R.id.input_idname;
      InputView inputIdname = ViewBindings.findChildViewById(rootView, id);
      if (inputIdname == null) {
        break missingId;
      }

      id = R.id.input_idnumber;
      InputView inputIdnumber = ViewBindings.findChildViewById(rootView, id);
      if (inputIdnumber == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.mode_layout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.mode_title;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.multiple_tips;
      TextView multipleTips = ViewBindings.findChildViewById(rootView, id);
      if (multipleTips == null) {
        break missingId;
      }

      id = R.id.result_group;
      Group resultGroup = ViewBindings.findChildViewById(rootView, id);
      if (resultGroup == null) {
        break missingId;
      }

      // The root is cast a second time for the public rootView field; a root that is not a
      // ConstraintLayout throws ClassCastException here, before any binding is built.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The first argument becomes the private rootView_ and the local rootView_ becomes the
      // public rootView field, so the names cross over but both hold the same view.
      return new FragmentMultipleCardBinding((ConstraintLayout) rootView, countTips, findBtn,
          goOpencard, goSimcard, image, inputIdname, inputIdnumber, lineView, modeLayout, modeTitle,
          multipleTips, resultGroup, rootView_);
    }
    // Reached only after a break; getResourceName converts the saved int into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
