/*
 * Binds the item_slider_question layout, a page with nine views found by id: a title, an image, an
 * icon, two text fields for the answer result and tips, next and submit buttons, and two inner
 * containers. inflate builds the tree and hands it to bind. bind checks each child in a fixed
 * order and stops at the first one missing, then throws with that id's name. Otherwise it wraps
 * all nine views, plus the ConstraintLayout root, in final public fields. Callers work only
 * through these fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemSliderQuestionBinding implements ViewBinding {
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
   * A nested ConstraintLayout found by id; it is a different view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout questionContent;

  @NonNull
  public final ImageView questionImage;

  /**
   * Despite its name this is a LinearLayout found by id inside the layout, not the binding's root
   * view.
   */
  @NonNull
  public final LinearLayout questionRoot;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final AppCompatButton submitBtn;

  private ItemSliderQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerResult, @NonNull TextView answerTips, @NonNull ImageView icQuestion,
      @NonNull AppCompatButton nextBtn, @NonNull ConstraintLayout questionContent,
      @NonNull ImageView questionImage, @NonNull LinearLayout questionRoot,
      @NonNull TextView questionTitle, @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.answerResult = answerResult;
    this.answerTips = answerTips;
    this.icQuestion = icQuestion;
    this.nextBtn = nextBtn;
    this.questionContent = questionContent;
    this.questionImage = questionImage;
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
  public static ItemSliderQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSliderQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the binding wraps the question root, not the
    // parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_slider_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups follow the field order, so when several views are missing only the first here is
      // named; for example, a layout lacking both answer_tips and submit_btn reports answer_tips.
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
      // The result is cast on assignment, so a view with this id that is not an AppCompatButton
      // throws ClassCastException here, not the missing-view error.
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.question_content;
      // Found by id like the other children; it is not taken from rootView, which is cast
      // separately in the constructor call below.
      ConstraintLayout questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.question_image;
      ImageView questionImage = ViewBindings.findChildViewById(rootView, id);
      if (questionImage == null) {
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
      // after all nine lookups have succeeded.
      return new ItemSliderQuestionBinding((ConstraintLayout) rootView, answerResult, answerTips,
          icQuestion, nextBtn, questionContent, questionImage, questionRoot, questionTitle,
          submitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
