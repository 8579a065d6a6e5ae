/*
 * Binds the fragment_score_dialog layout: a ConstraintLayout root and eighteen children. The
 * children are a line view, an AppCompatEditText, a TextView named scoreBtn, and five
 * MaterialRatingBar views. Each rating bar has TextViews sharing its id prefix: score_complain,
 * score_fault, score_resp, score_wd, and plain score_ for rating, title and txt. Inflate builds
 * the tree and hands it to bind, which checks all eighteen ids in a fixed order. If all are found,
 * bind passes them to the private constructor; otherwise it throws naming the first absent one.
 * Every field on a returned instance is therefore non-null.
 */
package com.elnevel.sell.databinding;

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

import com.elnevel.sell.R;
import com.elnevel.sell.ui.score.core.MaterialRatingBar;

public final class FragmentScoreDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatEditText remarkEdit;

  /**
   * Declared as a TextView, so only TextView members are available on it without a cast.
   */
  @NonNull
  public final TextView scoreBtn;

  /**
   * MaterialRatingBar comes from the app's own score package. Bind casts the view found under this
   * id to that class.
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
   * Parameters are matched to fields by position. Eleven of them are TextViews, so swapping two in
   * bind's call or here still compiles but binds the wrong views.
   */
  private FragmentScoreDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View lineView,
      @NonNull AppCompatEditText remarkEdit, @NonNull TextView scoreBtn,
      @NonNull MaterialRatingBar scoreComplainRating, @NonNull TextView scoreComplainTitle,
      @NonNull TextView scoreComplainTxt, @NonNull MaterialRatingBar scoreFaultRating,
      @NonNull TextView scoreFaultTitle, @NonNull TextView scoreFaultTxt,
      @NonNull MaterialRatingBar scoreRating, @NonNull MaterialRatingBar scoreRespRating,
      @NonNull TextView scoreRespTitle, @NonNull TextView scoreRespTxt,
      @NonNull TextView scoreTitle, @NonNull TextView scoreTxt,
      @NonNull MaterialRatingBar scoreWdRating, @NonNull TextView scoreWdTitle,
      @NonNull TextView scoreWdTxt) {
    this.rootView = rootView;
    this.lineView = lineView;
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
   * Returns the very ConstraintLayout passed to bind, the tree all eighteen fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the root comes back detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentScoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below rather than the inflater, and happens only when
    // attachToParent is true. The parent must then be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_score_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order. When several views are absent, only the earliest in this
   * order is reported.
   */
  @NonNull
  public static FragmentScoreDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if the first nine lookups resolve and score_rating is absent, the tenth check
    // breaks with id equal to R.id.score_rating. The last eight lookups never run, and the message
    // names score_rating.
    missingId: {
      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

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
      // The typed local casts the found view. A view with this id that is not a MaterialRatingBar
      // throws ClassCastException instead of breaking out.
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

      // Reached only after all eighteen checks pass. The argument order must stay aligned with the
      // constructor's parameters, and the root cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentScoreDialogBinding((ConstraintLayout) rootView, lineView, remarkEdit,
          scoreBtn, scoreComplainRating, scoreComplainTitle, scoreComplainTxt, scoreFaultRating,
          scoreFaultTitle, scoreFaultTxt, scoreRating, scoreRespRating, scoreRespTitle,
          scoreRespTxt, scoreTitle, scoreTxt, scoreWdRating, scoreWdTitle, scoreWdTxt);
    }
    // The saved id is the one whose lookup just failed. Its resource name becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
