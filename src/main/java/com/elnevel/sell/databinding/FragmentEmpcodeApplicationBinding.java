/*
 * Binds the views of the fragment_empcode_application layout to typed final fields. Either inflate
 * overload inflates the layout and passes its root to bind, and bind can also be called directly
 * on a view that is already inflated. bind finds each required id under the root in a fixed order
 * and calls the private constructor only if every one is present. Otherwise the first missing id
 * ends in a NullPointerException naming it, so a binding that exists never holds a null field.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentEmpcodeApplicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout approveLayout;

  @NonNull
  public final TextView approveTips;

  @NonNull
  public final TextView approveTitle;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final AppCompatButton createBtn;

  @NonNull
  public final AppCompatImageView doRefresh;

  @NonNull
  public final TextView goApprove;

  @NonNull
  public final LinearLayout goLayout;

  @NonNull
  public final TextView goRealname;

  @NonNull
  public final TextView icRealnameSuccessfully;

  @NonNull
  public final InputView inputChannel;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final TextView realnameRestxt;

  @NonNull
  public final TextView realnameTitle;

  /**
   * Stored exactly as found; no adapter is attached here, so whoever uses the binding must set
   * one.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton resetBtn;

  @NonNull
  public final TextView resetTips;

  @NonNull
  public final LinearLayout verLayout;

  /**
   * Stores the arguments without checking them; bind has already rejected any null view.
   */
  private FragmentEmpcodeApplicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout approveLayout, @NonNull TextView approveTips,
      @NonNull TextView approveTitle, @NonNull RelativeLayout bottomLayout,
      @NonNull AppCompatButton createBtn, @NonNull AppCompatImageView doRefresh,
      @NonNull TextView goApprove, @NonNull LinearLayout goLayout, @NonNull TextView goRealname,
      @NonNull TextView icRealnameSuccessfully, @NonNull InputView inputChannel,
      @NonNull InputView inputPhone, @NonNull TextView realnameRestxt,
      @NonNull TextView realnameTitle, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatButton resetBtn, @NonNull TextView resetTips,
      @NonNull LinearLayout verLayout) {
    this.rootView = rootView;
    this.approveLayout = approveLayout;
    this.approveTips = approveTips;
    this.approveTitle = approveTitle;
    this.bottomLayout = bottomLayout;
    this.createBtn = createBtn;
    this.doRefresh = doRefresh;
    this.goApprove = goApprove;
    this.goLayout = goLayout;
    this.goRealname = goRealname;
    this.icRealnameSuccessfully = icRealnameSuccessfully;
    this.inputChannel = inputChannel;
    this.inputPhone = inputPhone;
    this.realnameRestxt = realnameRestxt;
    this.realnameTitle = realnameTitle;
    this.recyclerView = recyclerView;
    this.resetBtn = resetBtn;
    this.resetTips = resetTips;
    this.verLayout = verLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentEmpcodeApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, because parent is dereferenced when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentEmpcodeApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than parent, while
    // parent still supplies fitting layout params. bind needs that root.
    View root = inflater.inflate(R.layout.fragment_empcode_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose descendants carry every required id. Otherwise the
   * lookups break out or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentEmpcodeApplicationBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error thrown below.
    int id;
    // id keeps the last id tried, so the throw below can name exactly the view that was missing,
    // such as R.id.create_btn.
    missingId: {
      id = R.id.approve_layout;
      // findChildViewById searches below rootView, not rootView itself, and returns null when the
      // id is absent. A view of the wrong class under the id throws ClassCastException at this
      // assignment instead.
      ConstraintLayout approveLayout = ViewBindings.findChildViewById(rootView, id);
      if (approveLayout == null) {
        break missingId;
      }

      id = R.id.approve_tips;
      TextView approveTips = ViewBindings.findChildViewById(rootView, id);
      if (approveTips == null) {
        break missingId;
      }

      id = R.id.approve_title;
      TextView approveTitle = ViewBindings.findChildViewById(rootView, id);
      if (approveTitle == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.create_btn;
      AppCompatButton createBtn = ViewBindings.findChildViewById(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.do_refresh;
      AppCompatImageView doRefresh = ViewBindings.findChildViewById(rootView, id);
      if (doRefresh == null) {
        break missingId;
      }

      id = R.id.go_approve;
      TextView goApprove = ViewBindings.findChildViewById(rootView, id);
      if (goApprove == null) {
        break missingId;
      }

      id = R.id.go_layout;
      LinearLayout goLayout = ViewBindings.findChildViewById(rootView, id);
      if (goLayout == null) {
        break missingId;
      }

      id = R.id.go_realname;
      TextView goRealname = ViewBindings.findChildViewById(rootView, id);
      if (goRealname == null) {
        break missingId;
      }

      id = R.id.ic_realname_successfully;
      TextView icRealnameSuccessfully = ViewBindings.findChildViewById(rootView, id);
      if (icRealnameSuccessfully == null) {
        break missingId;
      }

      id = R.id.input_channel;
      InputView inputChannel = ViewBindings.findChildViewById(rootView, id);
      if (inputChannel == null) {
        break missingId;
      }

      // This is the same R.id.input_phone that the dump youth opencard binding uses. The search is
      // limited to this rootView, so each binding finds only its own view.
      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.realname_restxt;
      TextView realnameRestxt = ViewBindings.findChildViewById(rootView, id);
      if (realnameRestxt == null) {
        break missingId;
      }

      id = R.id.realname_title;
      TextView realnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (realnameTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      AppCompatButton resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.reset_tips;
      TextView resetTips = ViewBindings.findChildViewById(rootView, id);
      if (resetTips == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means every id was found.
      id = R.id.ver_layout;
      LinearLayout verLayout = ViewBindings.findChildViewById(rootView, id);
      if (verLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Arguments of the same type in the
      // wrong order would still compile.
      return new FragmentEmpcodeApplicationBinding((ConstraintLayout) rootView, approveLayout,
          approveTips, approveTitle, bottomLayout, createBtn, doRefresh, goApprove, goLayout,
          goRealname, icRealnameSuccessfully, inputChannel, inputPhone, realnameRestxt,
          realnameTitle, recyclerView, resetBtn, resetTips, verLayout);
    }
    // Converts the failing id to its package:id/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
