/*
 * Holds typed references to the views of the talent fragment layout, so callers reach them through
 * fields instead of repeated id lookups. Callers get an instance from an inflate method, which
 * inflates R.layout.fragment_talent and passes its root to bind, or they call bind directly on a
 * root they already have. bind resolves eighteen ids under the root in a fixed order. It either
 * builds the object with all of them or throws, naming the first id it could not find. The fields
 * are final and set once in the private constructor, so a binding always refers to the view tree
 * it was bound with.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragmentTalentBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and exposed only through getRoot; it is the same view
   * object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionGroup;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final LinearLayout collectGroup;

  @NonNull
  public final LinearLayout commentGroup;

  @NonNull
  public final LinearLayout forwardGroup;

  @NonNull
  public final View goComment;

  @NonNull
  public final LinearLayout likeGroup;

  @NonNull
  public final View overlayView;

  /**
   * The shimmer* fields below are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View shimmerDate;

  @NonNull
  public final View shimmerDesc1;

  @NonNull
  public final View shimmerDesc2;

  @NonNull
  public final View shimmerFollowed;

  @NonNull
  public final View shimmerFull;

  @NonNull
  public final View shimmerLine;

  @NonNull
  public final View shimmerRound;

  @NonNull
  public final View shimmerTitle;

  /**
   * Container from the Shimmer library; the binding only stores the reference and neither starts
   * nor stops any animation.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final RecyclerView videos;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling this.
   */
  private FragmentTalentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionGroup, @NonNull AppCompatImageView closeBtn,
      @NonNull LinearLayout collectGroup, @NonNull LinearLayout commentGroup,
      @NonNull LinearLayout forwardGroup, @NonNull View goComment, @NonNull LinearLayout likeGroup,
      @NonNull View overlayView, @NonNull View shimmerDate, @NonNull View shimmerDesc1,
      @NonNull View shimmerDesc2, @NonNull View shimmerFollowed, @NonNull View shimmerFull,
      @NonNull View shimmerLine, @NonNull View shimmerRound, @NonNull View shimmerTitle,
      @NonNull ShimmerFrameLayout shimmerView, @NonNull RecyclerView videos) {
    this.rootView = rootView;
    this.actionGroup = actionGroup;
    this.closeBtn = closeBtn;
    this.collectGroup = collectGroup;
    this.commentGroup = commentGroup;
    this.forwardGroup = forwardGroup;
    this.goComment = goComment;
    this.likeGroup = likeGroup;
    this.overlayView = overlayView;
    this.shimmerDate = shimmerDate;
    this.shimmerDesc1 = shimmerDesc1;
    this.shimmerDesc2 = shimmerDesc2;
    this.shimmerFollowed = shimmerFollowed;
    this.shimmerFull = shimmerFull;
    this.shimmerLine = shimmerLine;
    this.shimmerRound = shimmerRound;
    this.shimmerTitle = shimmerTitle;
    this.shimmerView = shimmerView;
    this.videos = videos;
  }

  /**
   * Satisfies ViewBinding; the return type is narrowed to ConstraintLayout because bind casts the
   * root to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root belongs to no hierarchy until the
    // caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTalentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent is used only for the root's layout
    // params and the attach happens on the next line. parent must be non-null when attachToParent
    // is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_talent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTalentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order and the search stops at the first miss. If both close_btn
      // and videos are absent, the exception names close_btn, the second id tried, and videos is
      // never looked up.
      id = R.id.action_group;
      // findChildViewById returns null rather than throwing when no view under rootView has the
      // id, and each null check below relies on that.
      ConstraintLayout actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.collect_group;
      LinearLayout collectGroup = ViewBindings.findChildViewById(rootView, id);
      if (collectGroup == null) {
        break missingId;
      }

      id = R.id.comment_group;
      LinearLayout commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
        break missingId;
      }

      id = R.id.forward_group;
      LinearLayout forwardGroup = ViewBindings.findChildViewById(rootView, id);
      if (forwardGroup == null) {
        break missingId;
      }

      id = R.id.go_comment;
      View goComment = ViewBindings.findChildViewById(rootView, id);
      if (goComment == null) {
        break missingId;
      }

      id = R.id.like_group;
      LinearLayout likeGroup = ViewBindings.findChildViewById(rootView, id);
      if (likeGroup == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.shimmer_date;
      View shimmerDate = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDate == null) {
        break missingId;
      }

      id = R.id.shimmer_desc1;
      View shimmerDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDesc1 == null) {
        break missingId;
      }

      id = R.id.shimmer_desc2;
      View shimmerDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDesc2 == null) {
        break missingId;
      }

      id = R.id.shimmer_followed;
      View shimmerFollowed = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFollowed == null) {
        break missingId;
      }

      id = R.id.shimmer_full;
      View shimmerFull = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFull == null) {
        break missingId;
      }

      id = R.id.shimmer_line;
      View shimmerLine = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLine == null) {
        break missingId;
      }

      id = R.id.shimmer_round;
      View shimmerRound = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRound == null) {
        break missingId;
      }

      id = R.id.shimmer_title;
      View shimmerTitle = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTitle == null) {
        break missingId;
      }

      id = R.id.shimmer_view;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      id = R.id.videos;
      RecyclerView videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the root itself to be
      // a ConstraintLayout; otherwise it throws ClassCastException even though every child was
      // found.
      return new FragmentTalentBinding((ConstraintLayout) rootView, actionGroup, closeBtn,
          collectGroup, commentGroup, forwardGroup, goComment, likeGroup, overlayView, shimmerDate,
          shimmerDesc1, shimmerDesc2, shimmerFollowed, shimmerFull, shimmerLine, shimmerRound,
          shimmerTitle, shimmerView, videos);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by this exception rather than a null return, so bind never returns
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
