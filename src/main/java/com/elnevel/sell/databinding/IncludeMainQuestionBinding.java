/*
 * Binds thirteen views of the include_main_question layout to typed fields: eight text views, two
 * buttons, a container, a list and an image. inflate adds the layout's contents to a caller's
 * parent and binds that parent, so the parent is the root that getRoot returns. bind looks up each
 * view below the root in a fixed order and stops at the first one it can't find, throwing a
 * NullPointerException that names the missing resource. The constructor is private, so instances
 * come only from inflate or bind.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class IncludeMainQuestionBinding implements ViewBinding {
  /**
   * The view the lookups search under; after inflate it is the caller's parent, which may also
   * hold views that are not from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView answerAnalysis;

  @NonNull
  public final TextView answerResult;

  @NonNull
  public final TextView answerTips;

  @NonNull
  public final TextView coursewareTitle;

  @NonNull
  public final ImageView icRead;

  @NonNull
  public final AppCompatButton nextBtn;

  /**
   * A child container found by lookup, not the binding root; getRoot still returns rootView.
   */
  @NonNull
  public final ConstraintLayout questionContent;

  @NonNull
  public final TextView questionNumbering;

  @NonNull
  public final TextView questionSource;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final TextView readTitle;

  /**
   * Only found and type-checked here; this class sets no adapter or layout manager on it, so the
   * caller must supply both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Reached only after all thirteen lookups succeed, so every field is non-null as annotated.
   */
  private IncludeMainQuestionBinding(@NonNull View rootView, @NonNull TextView answerAnalysis,
      @NonNull TextView answerResult, @NonNull TextView answerTips,
      @NonNull TextView coursewareTitle, @NonNull ImageView icRead,
      @NonNull AppCompatButton nextBtn, @NonNull ConstraintLayout questionContent,
      @NonNull TextView questionNumbering, @NonNull TextView questionSource,
      @NonNull TextView questionTitle, @NonNull TextView readTitle,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton submitBtn) {
    this.rootView = rootView;
    this.answerAnalysis = answerAnalysis;
    this.answerResult = answerResult;
    this.answerTips = answerTips;
    this.coursewareTitle = coursewareTitle;
    this.icRead = icRead;
    this.nextBtn = nextBtn;
    this.questionContent = questionContent;
    this.questionNumbering = questionNumbering;
    this.questionSource = questionSource;
    this.questionTitle = questionTitle;
    this.readTitle = readTitle;
    this.recyclerView = recyclerView;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches to parent when parent is non-null, so the views join parent
   * at once and bind searches parent for them. Calling this twice on one parent adds a second
   * copy, and bind would then take whichever match comes first among the parent's children.
   */
  @NonNull
  public static IncludeMainQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.include_main_question, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeMainQuestionBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump straight to the error path with id already set to the
    // missing view, so no later lookups run. For example, if question_source is absent, the first
    // eight lookups succeed and the exception names question_source.
    missingId: {
      id = R.id.answer_analysis;
      TextView answerAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (answerAnalysis == null) {
        break missingId;
      }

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

      id = R.id.courseware_title;
      TextView coursewareTitle = ViewBindings.findChildViewById(rootView, id);
      if (coursewareTitle == null) {
        break missingId;
      }

      id = R.id.ic_read;
      ImageView icRead = ViewBindings.findChildViewById(rootView, id);
      if (icRead == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.question_content;
      ConstraintLayout questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.question_numbering;
      TextView questionNumbering = ViewBindings.findChildViewById(rootView, id);
      if (questionNumbering == null) {
        break missingId;
      }

      id = R.id.question_source;
      TextView questionSource = ViewBindings.findChildViewById(rootView, id);
      if (questionSource == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.read_title;
      TextView readTitle = ViewBindings.findChildViewById(rootView, id);
      if (readTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new IncludeMainQuestionBinding(rootView, answerAnalysis, answerResult, answerTips,
          coursewareTitle, icRead, nextBtn, questionContent, questionNumbering, questionSource,
          questionTitle, readTitle, recyclerView, submitBtn);
    }
    // e.g. a layout missing submit_btn reports "com.elnevel.sell:id/submit_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
