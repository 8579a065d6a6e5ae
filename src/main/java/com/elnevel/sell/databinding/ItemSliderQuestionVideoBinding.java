/*
 * Binds the item_slider_question_video layout, a question page that uses a media3 PlayerView where
 * the image variant uses an image. inflate builds the tree and passes it to bind, which looks up
 * the nine children by id in a fixed order. bind throws with the first missing id's name, or wraps
 * every view, plus the ConstraintLayout root, in final public fields. Nothing here sets up
 * playback; the binding only exposes the PlayerView so a caller can attach a player to it.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemSliderQuestionVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerResult;

  @NonNull
  public final TextView answerTips;

  @NonNull
  public final ImageView icQuestion;

  @NonNull
  public final AppCompatButton nextBtn;

  /**
   * Only the view is found here; no player is set on it, so it shows nothing until a caller
   * attaches one.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * A nested container found by id, separate from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout questionContent;

  /**
   * A LinearLayout inside the layout, found by id; not the binding's root despite the name.
   */
  @NonNull
  public final LinearLayout questionRoot;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final AppCompatButton submitBtn;

  private ItemSliderQuestionVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerResult, @NonNull TextView answerTips, @NonNull ImageView icQuestion,
      @NonNull AppCompatButton nextBtn, @NonNull PlayerView playerView,
      @NonNull ConstraintLayout questionContent, @NonNull LinearLayout questionRoot,
      @NonNull TextView questionTitle, @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.answerResult = answerResult;
    this.answerTips = answerTips;
    this.icQuestion = icQuestion;
    this.nextBtn = nextBtn;
    this.playerView = playerView;
    this.questionContent = questionContent;
    this.questionRoot = questionRoot;
    this.questionTitle = questionTitle;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSliderQuestionVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSliderQuestionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned binding wraps the question page itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_slider_question_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderQuestionVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first failure ends the search, so a layout missing
      // both player_view and submit_btn reports only player_view.
      id = R.id.answer_result;
      TextView answerResult = ViewBindings.findChildViewById(rootView, id);
      if (answerResult == null) {
        break missingId;
      }

      id = R.id.answer_tips;
      TextView answerTips = ViewBindings.findChildViewById(rootView, id);
      if (answerTips == null) {
        break missingId;
      }

      id = R.id.ic_question;
      ImageView icQuestion = ViewBindings.findChildViewById(rootView, id);
      if (icQuestion == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.player_view;
      // The lookup result is cast to PlayerView on assignment, so a view of another class with
      // this id throws ClassCastException instead of the missing-view error.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.question_content;
      ConstraintLayout questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.question_root;
      LinearLayout questionRoot = ViewBindings.findChildViewById(rootView, id);
      if (questionRoot == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The top-level element must be a ConstraintLayout, or this cast throws ClassCastException
      // after every child has been found.
      return new ItemSliderQuestionVideoBinding((ConstraintLayout) rootView, answerResult,
          answerTips, icQuestion, nextBtn, playerView, questionContent, questionRoot, questionTitle,
          submitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
