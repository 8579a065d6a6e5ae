/*
 * Gives typed access to the twenty-two views of the fragment_create_empcode layout, among them
 * text views, an edit text, an input view, buttons, an image view, a recycler view and several
 * nested layouts. The inflate overloads build the tree from that layout and pass its root to bind;
 * bind can also be used on a root that already exists. bind checks every view in a fixed order and
 * constructs the binding only when all are present, otherwise it throws, naming the first missing
 * id. The binding holds no state beyond these final references, set once in the private
 * constructor.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentCreateEmpcodeBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot, and typed as ConstraintLayout because
   * bind casts the root to that class.
   */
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
  public final ConstraintLayout channelLayout;

  @NonNull
  public final View channelLine;

  @NonNull
  public final TextView channelSearchBtn;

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
  public final AppCompatEditText inputChannel;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final TextView realnameRestxt;

  @NonNull
  public final TextView realnameTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton resetBtn;

  @NonNull
  public final TextView resetTips;

  @NonNull
  public final LinearLayout verLayout;

  /**
   * Private so that an instance comes only from bind, which calls it after every one of the
   * twenty-two lookups succeeded; that is what lets the fields be declared NonNull.
   */
  private FragmentCreateEmpcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout approveLayout, @NonNull TextView approveTips,
      @NonNull TextView approveTitle, @NonNull RelativeLayout bottomLayout,
      @NonNull ConstraintLayout channelLayout, @NonNull View channelLine,
      @NonNull TextView channelSearchBtn, @NonNull AppCompatButton createBtn,
      @NonNull AppCompatImageView doRefresh, @NonNull TextView goApprove,
      @NonNull LinearLayout goLayout, @NonNull TextView goRealname,
      @NonNull TextView icRealnameSuccessfully, @NonNull AppCompatEditText inputChannel,
      @NonNull LinearLayout inputLayout, @NonNull InputView inputPhone,
      @NonNull TextView realnameRestxt, @NonNull TextView realnameTitle,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton resetBtn,
      @NonNull TextView resetTips, @NonNull LinearLayout verLayout) {
    this.rootView = rootView;
    this.approveLayout = approveLayout;
    this.approveTips = approveTips;
    this.approveTitle = approveTitle;
    this.bottomLayout = bottomLayout;
    this.channelLayout = channelLayout;
    this.channelLine = channelLine;
    this.channelSearchBtn = channelSearchBtn;
    this.createBtn = createBtn;
    this.doRefresh = doRefresh;
    this.goApprove = goApprove;
    this.goLayout = goLayout;
    this.goRealname = goRealname;
    this.icRealnameSuccessfully = icRealnameSuccessfully;
    this.inputChannel = inputChannel;
    this.inputLayout = inputLayout;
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

  @NonNull
  public static FragmentCreateEmpcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateEmpcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater apply layout params fitting parent while leaving
    // the root detached, and the root is added only when attachToParent is true; in that case a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_empcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so attachment has no effect on which
    // views are found.
    return bind(root);
  }

  @NonNull
  public static FragmentCreateEmpcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search so that a break leaves the failing id in it; the labeled
    // block ends either in the return below or falls through to the exception after it.
    missingId: {
      id = R.id.approve_layout;
      // findChildViewById looks only below rootView, so the root itself never satisfies this
      // lookup; a null result breaks out at once.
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

      id = R.id.channel_layout;
      ConstraintLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channel_line;
      View channelLine = ViewBindings.findChildViewById(rootView, id);
      if (channelLine == null) {
        break missingId;
      }

      id = R.id.channel_search_btn;
      TextView channelSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (channelSearchBtn == null) {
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
      AppCompatEditText inputChannel = ViewBindings.findChildViewById(rootView, id);
      if (inputChannel == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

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

      // This lookup is only reached after the eighteen earlier ones succeeded; if any of those
      // failed, recycler_view is never searched and cannot be named in the error.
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

      // Last lookup; once it succeeds every required view is known to be present.
      id = R.id.ver_layout;
      LinearLayout verLayout = ViewBindings.findChildViewById(rootView, id);
      if (verLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new FragmentCreateEmpcodeBinding((ConstraintLayout) rootView, approveLayout,
          approveTips, approveTitle, bottomLayout, channelLayout, channelLine, channelSearchBtn,
          createBtn, doRefresh, goApprove, goLayout, goRealname, icRealnameSuccessfully, inputChannel,
          inputLayout, inputPhone, realnameRestxt, realnameTitle, recyclerView, resetBtn, resetTips,
          verLayout);
    }
    // For example, if reset_btn and reset_tips are both absent, the block breaks at reset_btn with
    // id set to it, so the message ends in id/reset_btn and reset_tips is not mentioned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
