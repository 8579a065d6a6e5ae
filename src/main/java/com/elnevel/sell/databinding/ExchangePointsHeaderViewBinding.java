/*
 * Binds the views of the exchange_points_header_view layout to typed fields, so callers can reach
 * them without their own findViewById calls. Either inflate overload builds the view tree and
 * hands it to bind; callers that already hold an inflated root can call bind directly. bind looks
 * up ten IDs in a fixed order and calls the private constructor only when every lookup succeeds.
 * All fields are final and set once, so a binding that exists never holds a null view.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

/**
 * 积分兑换头部视图
 */
public final class ExchangePointsHeaderViewBinding implements ViewBinding {
  /**
   * The layout root. bind casts the given view to LinearLayout, so a root of any other type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView auditingPoints;

  @NonNull
  public final AppCompatImageButton btnExchangeFee;

  @NonNull
  public final AppCompatTextView canUsePoints;

  @NonNull
  public final AppCompatTextView countPoints;

  /**
   * Found under R.id.ll_ponits_count; the field name keeps the spelling of that ID.
   */
  @NonNull
  public final LinearLayout llPonitsCount;

  @NonNull
  public final AppCompatButton pointsList;

  @NonNull
  public final AppCompatButton pointsRules;

  @NonNull
  public final AppCompatTextView usedPoints;

  @NonNull
  public final AppCompatTextView usingPoints;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to create an instance. It stores the references without
   * checking them and relies on bind having already rejected nulls.
   */
  private ExchangePointsHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView auditingPoints, @NonNull AppCompatImageButton btnExchangeFee,
      @NonNull AppCompatTextView canUsePoints, @NonNull AppCompatTextView countPoints,
      @NonNull LinearLayout llPonitsCount, @NonNull AppCompatButton pointsList,
      @NonNull AppCompatButton pointsRules, @NonNull AppCompatTextView usedPoints,
      @NonNull AppCompatTextView usingPoints, @NonNull View viewLine) {
    this.rootView = rootView;
    this.auditingPoints = auditingPoints;
    this.btnExchangeFee = btnExchangeFee;
    this.canUsePoints = canUsePoints;
    this.countPoints = countPoints;
    this.llPonitsCount = llPonitsCount;
    this.pointsList = pointsList;
    this.pointsRules = pointsRules;
    this.usedPoints = usedPoints;
    this.usingPoints = usingPoints;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangePointsHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangePointsHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is always false so the call returns the inflated root itself rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.exchange_points_header_view, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangePointsHeaderViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first ID that was not
    // found.
    int id;
    // Labeled block: a failed lookup breaks out to the error path below, and only a full set of
    // ten views reaches the return. The String named missingId further down does not clash with
    // this label, because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.auditing_points;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none of them has this ID.
      AppCompatTextView auditingPoints = ViewBindings.findChildViewById(rootView, id);
      if (auditingPoints == null) {
        break missingId;
      }

      id = R.id.btn_exchange_fee;
      AppCompatImageButton btnExchangeFee = ViewBindings.findChildViewById(rootView, id);
      if (btnExchangeFee == null) {
        break missingId;
      }

      id = R.id.can_use_points;
      AppCompatTextView canUsePoints = ViewBindings.findChildViewById(rootView, id);
      if (canUsePoints == null) {
        break missingId;
      }

      id = R.id.count_points;
      AppCompatTextView countPoints = ViewBindings.findChildViewById(rootView, id);
      if (countPoints == null) {
        break missingId;
      }

      id = R.id.ll_ponits_count;
      LinearLayout llPonitsCount = ViewBindings.findChildViewById(rootView, id);
      if (llPonitsCount == null) {
        break missingId;
      }

      id = R.id.points_list;
      AppCompatButton pointsList = ViewBindings.findChildViewById(rootView, id);
      if (pointsList == null) {
        break missingId;
      }

      id = R.id.points_rules;
      AppCompatButton pointsRules = ViewBindings.findChildViewById(rootView, id);
      if (pointsRules == null) {
        break missingId;
      }

      id = R.id.used_points;
      AppCompatTextView usedPoints = ViewBindings.findChildViewById(rootView, id);
      if (usedPoints == null) {
        break missingId;
      }

      id = R.id.using_points;
      AppCompatTextView usingPoints = ViewBindings.findChildViewById(rootView, id);
      if (usingPoints == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new ExchangePointsHeaderViewBinding((LinearLayout) rootView, auditingPoints,
          btnExchangeFee, canUsePoints, countPoints, llPonitsCount, pointsList, pointsRules,
          usedPoints, usingPoints, viewLine);
    }
    // Example: if auditing_points is present but btn_exchange_fee is not, id still equals
    // R.id.btn_exchange_fee here, so that name is reported and the later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
