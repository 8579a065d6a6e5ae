/*
 * Wraps the activity_problem_rectification layout, giving callers fifteen non-null view fields
 * under a ConstraintLayout root. Construction goes through bind, either directly on an existing
 * tree or via the inflate overloads, which inflate without attaching and then attach by hand if
 * asked. bind resolves the ids one by one in field order and throws on the first absent one, so a
 * returned instance is always complete. The instance holds no state beyond these final references.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityProblemRectificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botBtns;

  @NonNull
  public final AppCompatButton downloadBtn;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final TextView picCountTips;

  @NonNull
  public final TextView problemComments;

  @NonNull
  public final TextView problemDate;

  @NonNull
  public final TextView problemDetails;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View problemDivider1;

  @NonNull
  public final View problemDivider2;

  @NonNull
  public final ImageView problemStatus;

  @NonNull
  public final TextView problemTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText remarkEdit;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar toolbar;

  private ActivityProblemRectificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout botBtns, @NonNull AppCompatButton downloadBtn,
      @NonNull TextView imageTitle, @NonNull TextView picCountTips,
      @NonNull TextView problemComments, @NonNull TextView problemDate,
      @NonNull TextView problemDetails, @NonNull View problemDivider1,
      @NonNull View problemDivider2, @NonNull ImageView problemStatus,
      @NonNull TextView problemTitle, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatEditText remarkEdit, @NonNull AppCompatButton submitBtn,
      @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.botBtns = botBtns;
    this.downloadBtn = downloadBtn;
    this.imageTitle = imageTitle;
    this.picCountTips = picCountTips;
    this.problemComments = problemComments;
    this.problemDate = problemDate;
    this.problemDetails = problemDetails;
    this.problemDivider1 = problemDivider1;
    this.problemDivider2 = problemDivider2;
    this.problemStatus = problemStatus;
    this.problemTitle = problemTitle;
    this.recyclerView = recyclerView;
    this.remarkEdit = remarkEdit;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProblemRectificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root keeps no LayoutParams from the
    // layout until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProblemRectificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false: attaching here would make the inflater return parent, and
    // bind would then search parent instead of the new layout.
    View root = inflater.inflate(R.layout.activity_problem_rectification, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent and stays there.
    return bind(root);
  }

  /**
   * Each step stores the id before looking it up, so whatever the outcome, id names the last view
   * tried. Example: if bot_btns, download_btn and image_title are found but pic_count_tips is not,
   * the fourth break fires with id equal to R.id.pic_count_tips, the remaining eleven lookups are
   * skipped, and that name is what the exception reports.
   */
  @NonNull
  public static ActivityProblemRectificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bot_btns;
      LinearLayout botBtns = ViewBindings.findChildViewById(rootView, id);
      if (botBtns == null) {
        break missingId;
      }

      id = R.id.download_btn;
      AppCompatButton downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.image_title;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.pic_count_tips;
      TextView picCountTips = ViewBindings.findChildViewById(rootView, id);
      if (picCountTips == null) {
        break missingId;
      }

      id = R.id.problem_comments;
      TextView problemComments = ViewBindings.findChildViewById(rootView, id);
      if (problemComments == null) {
        break missingId;
      }

      id = R.id.problem_date;
      TextView problemDate = ViewBindings.findChildViewById(rootView, id);
      if (problemDate == null) {
        break missingId;
      }

      id = R.id.problem_details;
      TextView problemDetails = ViewBindings.findChildViewById(rootView, id);
      if (problemDetails == null) {
        break missingId;
      }

      id = R.id.problem_divider1;
      View problemDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (problemDivider1 == null) {
        break missingId;
      }

      id = R.id.problem_divider2;
      View problemDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (problemDivider2 == null) {
        break missingId;
      }

      id = R.id.problem_status;
      ImageView problemStatus = ViewBindings.findChildViewById(rootView, id);
      if (problemStatus == null) {
        break missingId;
      }

      id = R.id.problem_title;
      TextView problemTitle = ViewBindings.findChildViewById(rootView, id);
      if (problemTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remark_edit;
      AppCompatEditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every view was found.
      return new ActivityProblemRectificationBinding((ConstraintLayout) rootView, botBtns,
          downloadBtn, imageTitle, picCountTips, problemComments, problemDate, problemDetails,
          problemDivider1, problemDivider2, problemStatus, problemTitle, recyclerView, remarkEdit,
          submitBtn, toolbar);
    }
    // getResourceName turns the numeric id into a readable package:id/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, instead of returning null, keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
