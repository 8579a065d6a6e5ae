/*
 * Gives typed access to the named views of the fragment_pre_selection layout. The inflate methods
 * inflate that layout and pass its root to bind. bind resolves seven child views in order and
 * throws on the first one it cannot find. It then builds the binding with the root stored twice,
 * once privately for getRoot and once as the public rootView field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentPreSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView idCardTips;

  @NonNull
  public final View lineView;

  @NonNull
  public final RadioGroup phoneGroup;

  @NonNull
  public final TextView preSelectionResult;

  @NonNull
  public final TextView preSelectionTips;

  @NonNull
  public final TextView readIdcard;

  /**
   * The same object as the private root field, since bind passes the cast root for both
   * parameters.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Private, so instances exist only after bind has found every required child view.
   */
  private FragmentPreSelectionBinding(@NonNull ConstraintLayout root, @NonNull TextView idCardTips,
      @NonNull View lineView, @NonNull RadioGroup phoneGroup, @NonNull TextView preSelectionResult,
      @NonNull TextView preSelectionTips, @NonNull TextView readIdcard,
      @NonNull ConstraintLayout rootView, @NonNull AppCompatButton submitBtn) {
    this.root = root;
    this.idCardTips = idCardTips;
    this.lineView = lineView;
    this.phoneGroup = phoneGroup;
    this.preSelectionResult = preSelectionResult;
    this.preSelectionTips = preSelectionTips;
    this.readIdcard = readIdcard;
    this.rootView = rootView;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; it is attached below, and only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_pre_selection, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here, so callers that attach must
      // supply a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block, leaving id set to the missing view's ID for the
    // error message.
    missingId: {
      id = R.id.id_card_tips;
      TextView idCardTips = ViewBindings.findChildViewById(rootView, id);
      if (idCardTips == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.phone_group;
      RadioGroup phoneGroup = ViewBindings.findChildViewById(rootView, id);
      if (phoneGroup == null) {
        break missingId;
      }

      id = R.id.pre_selection_result;
      TextView preSelectionResult = ViewBindings.findChildViewById(rootView, id);
      if (preSelectionResult == null) {
        break missingId;
      }

      id = R.id.pre_selection_tips;
      TextView preSelectionTips = ViewBindings.findChildViewById(rootView, id);
      if (preSelectionTips == null) {
        break missingId;
      }

      id = R.id.read_idcard;
      TextView readIdcard = ViewBindings.findChildViewById(rootView, id);
      if (readIdcard == null) {
        break missingId;
      }

      // The root is cast rather than searched for because the child lookup does not examine the
      // root itself; a non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new FragmentPreSelectionBinding((ConstraintLayout) rootView, idCardTips, lineView,
          phoneGroup, preSelectionResult, preSelectionTips, readIdcard, rootView_, submitBtn);
    }
    // Converts the numeric ID into its full resource name, so the exception names the first absent
    // view, for example the one for submit_btn when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
