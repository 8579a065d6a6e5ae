/*
 * Gives typed access to the ten views of the verify_read_dialog layout, whose root is a
 * LinearLayout. The one-argument inflate delegates with no parent. The three-argument form
 * inflates and optionally attaches. Both finish in bind, which resolves every child by id before
 * calling the private constructor. Lookups run in field order and stop at the first absent id,
 * which is then reported by resource name.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class VerifyReadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton confirmBtn;

  @NonNull
  public final TextView countListTitle;

  @NonNull
  public final TextView countTitle;

  @NonNull
  public final View countTitleLine;

  @NonNull
  public final View open30Line;

  @NonNull
  public final TextView open30List;

  @NonNull
  public final TextView record3List;

  @NonNull
  public final TextView record3Title;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView topText;

  private VerifyReadDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton confirmBtn, @NonNull TextView countListTitle,
      @NonNull TextView countTitle, @NonNull View countTitleLine, @NonNull View open30Line,
      @NonNull TextView open30List, @NonNull TextView record3List, @NonNull TextView record3Title,
      @NonNull View topLine, @NonNull TextView topText) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.countListTitle = countListTitle;
    this.countTitle = countTitle;
    this.countTitleLine = countTitleLine;
    this.open30Line = open30Line;
    this.open30List = open30List;
    this.record3List = record3List;
    this.record3Title = record3Title;
    this.topLine = topLine;
    this.topText = topText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyReadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyReadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own here; parent, when given, only provides layout
    // params. The explicit addView below needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.verify_read_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyReadDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // A break from any failed lookup jumps past the return below, with id set to the id that was
    // missing.
    missingId: {
      id = R.id.confirm_btn;
      // The type comes from the variable, so a view under confirm_btn that is not an
      // AppCompatButton fails with ClassCastException rather than the missing-view error.
      AppCompatButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.count_list_title;
      TextView countListTitle = ViewBindings.findChildViewById(rootView, id);
      if (countListTitle == null) {
        break missingId;
      }

      id = R.id.count_title;
      TextView countTitle = ViewBindings.findChildViewById(rootView, id);
      if (countTitle == null) {
        break missingId;
      }

      id = R.id.count_title_line;
      View countTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (countTitleLine == null) {
        break missingId;
      }

      id = R.id.open_30_line;
      View open30Line = ViewBindings.findChildViewById(rootView, id);
      if (open30Line == null) {
        break missingId;
      }

      id = R.id.open_30_list;
      TextView open30List = ViewBindings.findChildViewById(rootView, id);
      if (open30List == null) {
        break missingId;
      }

      id = R.id.record_3_list;
      TextView record3List = ViewBindings.findChildViewById(rootView, id);
      if (record3List == null) {
        break missingId;
      }

      id = R.id.record_3_title;
      TextView record3Title = ViewBindings.findChildViewById(rootView, id);
      if (record3Title == null) {
        break missingId;
      }

      // R.id.top_line is the same id constant that VerifiedViewBinding looks up. The search is
      // limited to the descendants of this rootView, so only this layout's view is bound.
      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even though every child was
      // found.
      return new VerifyReadDialogBinding((LinearLayout) rootView, confirmBtn, countListTitle,
          countTitle, countTitleLine, open30Line, open30List, record3List, record3Title, topLine,
          topText);
    }
    // getResourceName expands the int id into a package:type/entry name for the message, such as
    // one ending in id/open_30_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
