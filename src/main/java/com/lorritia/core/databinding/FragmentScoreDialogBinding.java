/*
 * Binds the views of the fragment_score_dialog layout to typed final fields: a ConstraintLayout
 * root holding one AppCompatEditText, five MaterialRatingBar widgets and eleven TextViews. inflate
 * hands the new root to bind. bind looks up each child by ID in alphabetical field order and
 * throws a NullPointerException naming the first one missing. Only when all are found does it cast
 * the root and build the instance.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.ui.score.core.MaterialRatingBar;

/**
 * 布局文件 {@code R.layout.fragment_score_dialog} 的视图绑定类.
 */
public final class FragmentScoreDialogBinding implements ViewBinding {

  /**
   * Unlike FragmentFactoryBinding, this binding has no public alias for its root, so the root is
   * reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatEditText, while FragmentFactoryBinding has a field of the same name typed as
   * InputView; both bindings look it up under R.id.remark_edit.
   */
  @NonNull
  public final AppCompatEditText remarkEdit;

  @NonNull
  public final TextView scoreBtn;

  /**
   * Each of the five rating fields is typed to the project's MaterialRatingBar, so the layout must
   * declare that class under the matching ID.
   */
  @NonNull
  public final MaterialRatingBar scoreComplainRating;

  @NonNull
  public final TextView scoreComplainTitle;

  @NonNull
  public final TextView scoreComplainTxt;

  @NonNull
  public final MaterialRatingBar scoreFaultRating;

  @NonNull
  public final TextView scoreFaultTitle;

  @NonNull
  public final TextView scoreFaultTxt;

  @NonNull
  public final MaterialRatingBar scoreRating;

  @NonNull
  public final MaterialRatingBar scoreRespRating;

  @NonNull
  public final TextView scoreRespTitle;

  @NonNull
  public final TextView scoreRespTxt;

  @NonNull
  public final TextView scoreTitle;

  @NonNull
  public final TextView scoreTxt;

  @NonNull
  public final MaterialRatingBar scoreWdRating;

  @NonNull
  public final TextView scoreWdTitle;

  @NonNull
  public final TextView scoreWdTxt;

  /**
   * Private, so only bind constructs an instance, after every lookup succeeds. The parameter order
   * must match the bind call, because most parameters are TextView or MaterialRatingBar and a swap
   * would still compile.
   */
  private FragmentScoreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText remarkEdit, @NonNull TextView scoreBtn,
      @NonNull MaterialRatingBar scoreComplainRating, @NonNull TextView scoreComplainTitle,
      @NonNull TextView scoreComplainTxt, @NonNull MaterialRatingBar scoreFaultRating,
      @NonNull TextView scoreFaultTitle, @NonNull TextView scoreFaultTxt,
      @NonNull MaterialRatingBar scoreRating, @NonNull MaterialRatingBar scoreRespRating,
      @NonNull TextView scoreRespTitle, @NonNull TextView scoreRespTxt, @NonNull TextView scoreTitle,
      @NonNull TextView scoreTxt, @NonNull MaterialRatingBar scoreWdRating,
      @NonNull TextView scoreWdTitle, @NonNull TextView scoreWdTxt) {
    this.rootView = rootView;
    this.remarkEdit = remarkEdit;
    this.scoreBtn = scoreBtn;
    this.scoreComplainRating = scoreComplainRating;
    this.scoreComplainTitle = scoreComplainTitle;
    this.scoreComplainTxt = scoreComplainTxt;
    this.scoreFaultRating = scoreFaultRating;
    this.scoreFaultTitle = scoreFaultTitle;
    this.scoreFaultTxt = scoreFaultTxt;
    this.scoreRating = scoreRating;
    this.scoreRespRating = scoreRespRating;
    this.scoreRespTitle = scoreRespTitle;
    this.scoreRespTxt = scoreRespTxt;
    this.scoreTitle = scoreTitle;
    this.scoreTxt = scoreTxt;
    this.scoreWdRating = scoreWdRating;
    this.scoreWdTitle = scoreWdTitle;
    this.scoreWdTxt = scoreWdTxt;
  }

  /**
   * Returns the ConstraintLayout itself, narrowing the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root rather than
    // parent; attaching, if requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_score_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout containing all seventeen child IDs. A child of the wrong
   * class fails with ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentScoreDialogBinding bind(@NonNull View rootView) {
    // 依次查找所有必需的子视图, 缺失任一视图时跳出并抛出异常
    int id;
    // Each break leaves id set to the ID that failed, and the code after the block reports it. For
    // example, if score_rating is absent, the lookups stop there and the later score_resp,
    // score_title, score_txt and score_wd views are never searched.
    missingId: {
      id = R.id.remark_edit;
      AppCompatEditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.score_btn;
      TextView scoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (scoreBtn == null) {
        break missingId;
      }

      id = R.id.score_complain_rating;
      MaterialRatingBar scoreComplainRating = ViewBindings.findChildViewById(rootView, id);
      if (scoreComplainRating == null) {
        break missingId;
      }

      id = R.id.score_complain_title;
      TextView scoreComplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreComplainTitle == null) {
        break missingId;
      }

      id = R.id.score_complain_txt;
      TextView scoreComplainTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreComplainTxt == null) {
        break missingId;
      }

      id = R.id.score_fault_rating;
      MaterialRatingBar scoreFaultRating = ViewBindings.findChildViewById(rootView, id);
      if (scoreFaultRating == null) {
        break missingId;
      }

      id = R.id.score_fault_title;
      TextView scoreFaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreFaultTitle == null) {
        break missingId;
      }

      id = R.id.score_fault_txt;
      TextView scoreFaultTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreFaultTxt == null) {
        break missingId;
      }

      id = R.id.score_rating;
      MaterialRatingBar scoreRating = ViewBindings.findChildViewById(rootView, id);
      if (scoreRating == null) {
        break missingId;
      }

      id = R.id.score_resp_rating;
      MaterialRatingBar scoreRespRating = ViewBindings.findChildViewById(rootView, id);
      if (scoreRespRating == null) {
        break missingId;
      }

      id = R.id.score_resp_title;
      TextView scoreRespTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreRespTitle == null) {
        break missingId;
      }

      id = R.id.score_resp_txt;
      TextView scoreRespTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreRespTxt == null) {
        break missingId;
      }

      id = R.id.score_title;
      TextView scoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreTitle == null) {
        break missingId;
      }

      id = R.id.score_txt;
      TextView scoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreTxt == null) {
        break missingId;
      }

      id = R.id.score_wd_rating;
      MaterialRatingBar scoreWdRating = ViewBindings.findChildViewById(rootView, id);
      if (scoreWdRating == null) {
        break missingId;
      }

      id = R.id.score_wd_title;
      TextView scoreWdTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreWdTitle == null) {
        break missingId;
      }

      id = R.id.score_wd_txt;
      TextView scoreWdTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreWdTxt == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a ConstraintLayout
      // but has every child present fails with ClassCastException rather than the missing-view
      // error.
      return new FragmentScoreDialogBinding((ConstraintLayout) rootView, remarkEdit, scoreBtn,
          scoreComplainRating, scoreComplainTitle, scoreComplainTxt, scoreFaultRating,
          scoreFaultTitle, scoreFaultTxt, scoreRating, scoreRespRating, scoreRespTitle,
          scoreRespTxt, scoreTitle, scoreTxt, scoreWdRating, scoreWdTitle, scoreWdTxt);
    }
    // Reached only through a break. getResourceName resolves the stored id to its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
