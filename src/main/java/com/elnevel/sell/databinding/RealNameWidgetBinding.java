/*
 * Binds the real_name_widget layout: a RelativeLayout root with an id card text, a re-verify text
 * view and a verify-failed text view, plus the root again as rlVerifyResult. Both inflate
 * overloads end in bind, which finds the three children under the root in that order and throws a
 * NullPointerException naming the first absent one.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class RealNameWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idCardTxt;

  @NonNull
  public final TextView reVerifyBtn;

  /**
   * Holds the same object as the private rootView, not a separate child.
   */
  @NonNull
  public final RelativeLayout rlVerifyResult;

  @NonNull
  public final TextView tvVerifyFailed;

  private RealNameWidgetBinding(@NonNull RelativeLayout rootView, @NonNull TextView idCardTxt,
      @NonNull TextView reVerifyBtn, @NonNull RelativeLayout rlVerifyResult,
      @NonNull TextView tvVerifyFailed) {
    this.rootView = rootView;
    this.idCardTxt = idCardTxt;
    this.reVerifyBtn = reVerifyBtn;
    this.rlVerifyResult = rlVerifyResult;
    this.tvVerifyFailed = tvVerifyFailed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealNameWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealNameWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but attached only when attachToParent is true;
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.real_name_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealNameWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      TextView idCardTxt = ViewBindings.findChildViewById(rootView, R.id.id_card_txt);
      if (idCardTxt == null) {
        id = R.id.id_card_txt;
        break missingId;
      }
      TextView reVerifyBtn = ViewBindings.findChildViewById(rootView, R.id.re_verify_btn);
      if (reVerifyBtn == null) {
        id = R.id.re_verify_btn;
        break missingId;
      }
      // The root is taken here rather than looked up, since the lookup only searches descendants.
      // A root of another class throws ClassCastException at this cast, so in that case
      // tv_verify_failed is never checked.
      RelativeLayout rlVerifyResult = (RelativeLayout) rootView;

      TextView tvVerifyFailed = ViewBindings.findChildViewById(rootView, R.id.tv_verify_failed);
      if (tvVerifyFailed == null) {
        id = R.id.tv_verify_failed;
        break missingId;
      }
      return new RealNameWidgetBinding((RelativeLayout) rootView, idCardTxt, reVerifyBtn,
          rlVerifyResult, tvVerifyFailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
