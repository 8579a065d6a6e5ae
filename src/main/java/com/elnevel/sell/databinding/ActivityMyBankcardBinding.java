/*
 * Binds the bank-card screen's layout to typed fields. These are two AppCompatEditTexts, four
 * InputViews, two buttons, and a toolbar made of a RelativeLayout with a back button and a title.
 * inflate builds the tree from R.layout.activity_my_bankcard and passes its root to bind. bind
 * finds all eleven children by ID in declaration order and constructs the binding only if every
 * one is present. Here the toolbar is a plain RelativeLayout rather than a TopBar, so its back
 * button and title are bound as separate fields instead of being reached through a toolbar widget.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityMyBankcardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText accountArea;

  @NonNull
  public final AppCompatEditText accountBranch;

  @NonNull
  public final InputView accountNameEdit;

  @NonNull
  public final InputView cardNumEdit;

  @NonNull
  public final Button editBtn;

  @NonNull
  public final InputView reCardNumEdit;

  @NonNull
  public final InputView subBranchEdit;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Held as a RelativeLayout; any toolbar behaviour has to be wired through toolbarBack and
   * toolbarTitle.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ImageButton toolbarBack;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityMyBankcardBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText accountArea, @NonNull AppCompatEditText accountBranch,
      @NonNull InputView accountNameEdit, @NonNull InputView cardNumEdit, @NonNull Button editBtn,
      @NonNull InputView reCardNumEdit, @NonNull InputView subBranchEdit,
      @NonNull AppCompatButton submitBtn, @NonNull RelativeLayout toolbar,
      @NonNull ImageButton toolbarBack, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.accountArea = accountArea;
    this.accountBranch = accountBranch;
    this.accountNameEdit = accountNameEdit;
    this.cardNumEdit = cardNumEdit;
    this.editBtn = editBtn;
    this.reCardNumEdit = reCardNumEdit;
    this.subBranchEdit = subBranchEdit;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBankcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBankcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. With attachToParent true, a null parent
    // makes addView below throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_bankcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBankcardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the error.
    int id;
    // Eleven lookups run one after another, and the first null jumps past the constructor call.
    // For example, if account_branch and submit_btn are both missing, only account_branch is
    // named.
    missingId: {
      id = R.id.account_area;
      AppCompatEditText accountArea = ViewBindings.findChildViewById(rootView, id);
      if (accountArea == null) {
        break missingId;
      }

      id = R.id.account_branch;
      AppCompatEditText accountBranch = ViewBindings.findChildViewById(rootView, id);
      if (accountBranch == null) {
        break missingId;
      }

      id = R.id.account_name_edit;
      // findChildViewById returns a generic type, so a view with this ID that is not an InputView
      // throws ClassCastException here, not the missing-view error.
      InputView accountNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (accountNameEdit == null) {
        break missingId;
      }

      id = R.id.card_num_edit;
      InputView cardNumEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardNumEdit == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      // Typed as a plain Button. A view with this ID must be a Button or a subclass of it, or the
      // assignment throws.
      Button editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.re_card_num_edit;
      // A separate InputView from card_num_edit; both must exist for the binding to be built.
      InputView reCardNumEdit = ViewBindings.findChildViewById(rootView, id);
      if (reCardNumEdit == null) {
        break missingId;
      }

      id = R.id.sub_branch_edit;
      InputView subBranchEdit = ViewBindings.findChildViewById(rootView, id);
      if (subBranchEdit == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar container and its two children are looked up independently under the root, so
      // each ID must be present somewhere in the tree.
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Four InputView parameters and two AppCompatEditText parameters sit side by side. Swapping
      // any pair would still compile but bind the wrong field, so the argument order must match
      // the constructor. The root cast throws ClassCastException if the top view is not a
      // RelativeLayout.
      return new ActivityMyBankcardBinding((RelativeLayout) rootView, accountArea, accountBranch,
          accountNameEdit, cardNumEdit, editBtn, reCardNumEdit, subBranchEdit, submitBtn, toolbar,
          toolbarBack, toolbarTitle);
    }
    // id holds the ID whose lookup returned null, and getResourceName gives the name reported in
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
