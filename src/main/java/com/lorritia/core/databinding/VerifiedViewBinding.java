/*
 * Gives typed access to the fifteen views of the verified_view layout: text views, plain View
 * lines and three ConstraintLayout Groups. Both inflate overloads end in bind, which looks up each
 * child by id in a fixed order and passes them all to the private constructor. A binding is
 * therefore built only when every id resolved. The first id that fails stops the lookups and is
 * reported by resource name in a NullPointerException.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class VerifiedViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goBtn;

  @NonNull
  public final TextView historyDeviceName;

  /**
   * A ConstraintLayout Group draws nothing itself: visibility set on it is applied to every view
   * it references, so one call changes them all together.
   */
  @NonNull
  public final Group historyGroup;

  @NonNull
  public final View historyLine;

  @NonNull
  public final TextView historyTxt;

  /**
   * Also a Group, so changing its visibility acts on its referenced views rather than on a drawn
   * view.
   */
  @NonNull
  public final Group mainGroup;

  @NonNull
  public final TextView privacyTips;

  @NonNull
  public final TextView replaceBtn;

  /**
   * Third Group of the layout; like the other two, it is required by bind even though it only
   * references other views.
   */
  @NonNull
  public final Group resultGroup;

  @NonNull
  public final TextView resultTips;

  @NonNull
  public final TextView resultTxt;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topLine;

  @NonNull
  public final View videoLine;

  /**
   * Named after its id, view, not after the View class; it is a required child like the others,
   * and bind fails if it is absent.
   */
  @NonNull
  public final View view;

  private VerifiedViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView goBtn,
      @NonNull TextView historyDeviceName, @NonNull Group historyGroup, @NonNull View historyLine, @NonNull TextView historyTxt,
      @NonNull Group mainGroup, @NonNull TextView privacyTips, @NonNull TextView replaceBtn,
      @NonNull Group resultGroup, @NonNull TextView resultTips, @NonNull TextView resultTxt,
      @NonNull TextView titleText, @NonNull View topLine, @NonNull View videoLine,
      @NonNull View view) {
    this.rootView = rootView;
    this.goBtn = goBtn;
    this.historyDeviceName = historyDeviceName;
    this.historyGroup = historyGroup;
    this.historyLine = historyLine;
    this.historyTxt = historyTxt;
    this.mainGroup = mainGroup;
    this.privacyTips = privacyTips;
    this.replaceBtn = replaceBtn;
    this.resultGroup = resultGroup;
    this.resultTips = resultTips;
    this.resultTxt = resultTxt;
    this.titleText = titleText;
    this.topLine = topLine;
    this.videoLine = videoLine;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifiedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Binds a root with no container: it gets no layout params from a parent and is not added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifiedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root takes layout params from parent if one is given and
    // is added explicitly below. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.verified_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifiedViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // The labeled block lets every failed lookup share one exit. After a break, id names the view
    // that was not found, and the return inside the block is skipped.
    missingId: {
      id = R.id.go_btn;
      // findChildViewById searches the descendants of rootView, and the result type is inferred
      // from the variable. A view of another class under go_btn would therefore fail with
      // ClassCastException, not with the missing-view error.
      TextView goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.history_device_name;
      TextView historyDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (historyDeviceName == null) {
        break missingId;
      }

      id = R.id.history_group;
      Group historyGroup = ViewBindings.findChildViewById(rootView, id);
      if (historyGroup == null) {
        break missingId;
      }

      id = R.id.history_line;
      View historyLine = ViewBindings.findChildViewById(rootView, id);
      if (historyLine == null) {
        break missingId;
      }

      id = R.id.history_txt;
      TextView historyTxt = ViewBindings.findChildViewById(rootView, id);
      if (historyTxt == null) {
        break missingId;
      }

      id = R.id.main_group;
      Group mainGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainGroup == null) {
        break missingId;
      }

      id = R.id.privacy_tips;
      TextView privacyTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyTips == null) {
        break missingId;
      }

      id = R.id.replace_btn;
      TextView replaceBtn = ViewBindings.findChildViewById(rootView, id);
      if (replaceBtn == null) {
        break missingId;
      }

      id = R.id.result_group;
      Group resultGroup = ViewBindings.findChildViewById(rootView, id);
      if (resultGroup == null) {
        break missingId;
      }

      id = R.id.result_tips;
      TextView resultTips = ViewBindings.findChildViewById(rootView, id);
      if (resultTips == null) {
        break missingId;
      }

      id = R.id.result_txt;
      TextView resultTxt = ViewBindings.findChildViewById(rootView, id);
      if (resultTxt == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.video_line;
      View videoLine = ViewBindings.findChildViewById(rootView, id);
      if (videoLine == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after all fifteen children were already found.
      return new VerifiedViewBinding((ConstraintLayout) rootView, goBtn, historyDeviceName,
          historyGroup, historyLine, historyTxt, mainGroup, privacyTips, replaceBtn, resultGroup,
          resultTips, resultTxt, titleText, topLine, videoLine, view);
    }
    // Reached only through a break. The message carries the full resource name, such as one ending
    // in id/go_btn when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
