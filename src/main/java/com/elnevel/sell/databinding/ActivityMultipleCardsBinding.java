/*
 * Holds typed references to the fourteen child views of the activity_multiple_cards layout, so
 * callers use fields instead of repeated id lookups. Either inflate overload builds the layout
 * from XML and passes its root to bind. bind resolves every child by id and only then calls the
 * private constructor, so no field of an instance is ever null. bind can also be given a root that
 * was inflated elsewhere. A missing view makes bind throw instead of returning a partial binding.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityMultipleCardsBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind casts the given view to this type, so a root of any
   * other class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton findBtn;

  /**
   * Group is a ConstraintLayout helper: a visibility set on findGroup or resultGroup is applied to
   * every view it references.
   */
  @NonNull
  public final Group findGroup;

  @NonNull
  public final AppCompatButton goOpencard;

  @NonNull
  public final AppCompatButton goSimcard;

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

  @NonNull
  public final Group resultGroup;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final AppCompatImageButton goScore;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The arguments follow the field order, and swapping two of the same type would still compile
   * but bind the wrong views.
   */
  private ActivityMultipleCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton findBtn, @NonNull Group findGroup,
      @NonNull AppCompatButton goOpencard, @NonNull AppCompatButton goSimcard,
      @NonNull InputView inputIdname, @NonNull InputView inputIdnumber, @NonNull View lineView,
      @NonNull LinearLayout modeLayout, @NonNull TextView modeTitle,
      @NonNull TextView multipleTips, @NonNull Group resultGroup, @NonNull TextView resultText,
      @NonNull TopBar topbar,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.findBtn = findBtn;
    this.findGroup = findGroup;
    this.goOpencard = goOpencard;
    this.goSimcard = goSimcard;
    this.inputIdname = inputIdname;
    this.inputIdnumber = inputIdnumber;
    this.lineView = lineView;
    this.modeLayout = modeLayout;
    this.modeTitle = modeTitle;
    this.multipleTips = multipleTips;
    this.resultGroup = resultGroup;
    this.resultText = resultText;
    this.topbar = topbar;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches afterwards. When attaching, LayoutInflater would return
    // parent rather than the layout root, and bind needs the root. A non-null parent still
    // supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_multiple_cards, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleCardsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A failed check breaks out of this block, skips the return and reaches the throw below, with
    // id still holding the failed lookup. For example, if find_btn exists but find_group does not,
    // id is R.id.find_group.
    missingId: {
      id = R.id.find_btn;
      AppCompatButton findBtn = ViewBindings.findChildViewById(rootView, id);
      if (findBtn == null) {
        break missingId;
      }

      id = R.id.find_group;
      Group findGroup = ViewBindings.findChildViewById(rootView, id);
      if (findGroup == null) {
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

      id = R.id.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // go_score is looked up last, so it is reported only when every earlier id was found.
      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityMultipleCardsBinding((ConstraintLayout) rootView, findBtn, findGroup,
          goOpencard, goSimcard, inputIdname, inputIdnumber, lineView, modeLayout, modeTitle,
          multipleTips, resultGroup, resultText, topbar, goScore);
    }
    // getResourceName gives the full name, such as package:id/find_group, for the message. An id
    // unknown to the resources would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
