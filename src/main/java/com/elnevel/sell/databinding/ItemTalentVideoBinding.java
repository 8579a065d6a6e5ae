/*
 * Inflates the item_talent_video layout, or wraps a view tree already built from it, and exposes
 * each required child as a final typed field so callers avoid repeated lookups. Both inflate
 * overloads end in bind, which resolves every child id in a fixed order and builds the object only
 * when all of them are present. The first absent id aborts with a NullPointerException that names
 * that resource. bind casts the root to ConstraintLayout, so the layout's top element must be one.
 * Fields never change after construction, so a binding stays valid for as long as its view tree is
 * kept.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.obmemex.shared.ui.ExpandableTextView;
import com.obmemex.shared.ui.spark.SparkView;

public final class ItemTalentVideoBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Guideline only positions other views and draws nothing, yet bind still requires it and
     * fails if the layout drops it.
     */
    @NonNull
    public final Guideline actionLine;

    @NonNull
    public final SparkView collectView;

    @NonNull
    public final TextView commentView;

    @NonNull
    public final TextView createAt;

    @NonNull
    public final ExpandableTextView descExpand;

    /**
     * Visibility set on a ConstraintLayout Group applies to every view it references, so toggling
     * detailGroup or infoGroup shows or hides a set of widgets at once.
     */
    @NonNull
    public final Group detailGroup;

    @NonNull
    public final TextView followedBtn;

    @NonNull
    public final TextView forwardView;

    @NonNull
    public final AppCompatImageButton fullscreenBtn;

    @NonNull
    public final TextView goComments;

    @NonNull
    public final Group infoGroup;

    @NonNull
    public final SparkView likeView;

    @NonNull
    public final ShimmerFrameLayout shimmerSpeed;

    @NonNull
    public final TextView speedView;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView userName;

    @NonNull
    public final ImageView userProfile;

    @NonNull
    public final PlayerView videoFrame;

    private ItemTalentVideoBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline actionLine,
                                   @NonNull SparkView collectView, @NonNull TextView commentView, @NonNull TextView createAt,
                                   @NonNull ExpandableTextView descExpand, @NonNull Group detailGroup, @NonNull TextView followedBtn,
                                   @NonNull TextView forwardView, @NonNull AppCompatImageButton fullscreenBtn,
                                   @NonNull TextView goComments, @NonNull Group infoGroup, @NonNull SparkView likeView,
                                   @NonNull ShimmerFrameLayout shimmerSpeed, @NonNull TextView speedView, @NonNull TextView status,
                                   @NonNull TextView userName, @NonNull ImageView userProfile, @NonNull PlayerView videoFrame) {
        this.rootView = rootView;
        this.actionLine = actionLine;
        this.collectView = collectView;
        this.commentView = commentView;
        this.createAt = createAt;
        this.descExpand = descExpand;
        this.detailGroup = detailGroup;
        this.followedBtn = followedBtn;
        this.forwardView = forwardView;
        this.fullscreenBtn = fullscreenBtn;
        this.goComments = goComments;
        this.infoGroup = infoGroup;
        this.likeView = likeView;
        this.shimmerSpeed = shimmerSpeed;
        this.speedView = speedView;
        this.status = status;
        this.userName = userName;
        this.userProfile = userProfile;
        this.videoFrame = videoFrame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to resolve the root's layout_ attributes against, so
     * the caller must set layout params if they matter.
     */
    @NonNull
    public static ItemTalentVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTalentVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params from the
        // parent while still returning the layout's own root rather than the parent, which bind
        // needs; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.item_talent_video, parent, false);
        // When attachToParent is true the parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in declaration order and stops at the first miss; it can also be called
     * directly on a view tree inflated elsewhere from the same layout.
     */
    @NonNull
    public static ItemTalentVideoBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still names the id that was not found.
        int id;
        // Breaking out of this labeled block skips the constructor and lands on the error path, so
        // no separate null check per field is needed at the end.
        missingId: {
            id = R.id.action_line;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null rather than throwing when the id is absent.
            Guideline actionLine = ViewBindings.findChildViewById(rootView, id);
            if (actionLine == null) {
                break missingId;
            }

            id = R.id.collect_view;
            SparkView collectView = ViewBindings.findChildViewById(rootView, id);
            if (collectView == null) {
                break missingId;
            }

            id = R.id.comment_view;
            TextView commentView = ViewBindings.findChildViewById(rootView, id);
            if (commentView == null) {
                break missingId;
            }

            id = R.id.createAt;
            TextView createAt = ViewBindings.findChildViewById(rootView, id);
            if (createAt == null) {
                break missingId;
            }

            id = R.id.desc_expand;
            ExpandableTextView descExpand = ViewBindings.findChildViewById(rootView, id);
            if (descExpand == null) {
                break missingId;
            }

            id = R.id.detail_group;
            Group detailGroup = ViewBindings.findChildViewById(rootView, id);
            if (detailGroup == null) {
                break missingId;
            }

            id = R.id.followedBtn;
            TextView followedBtn = ViewBindings.findChildViewById(rootView, id);
            if (followedBtn == null) {
                break missingId;
            }

            id = R.id.forward_view;
            TextView forwardView = ViewBindings.findChildViewById(rootView, id);
            if (forwardView == null) {
                break missingId;
            }

            id = R.id.fullscreen_btn;
            AppCompatImageButton fullscreenBtn = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenBtn == null) {
                break missingId;
            }

            id = R.id.go_comments;
            TextView goComments = ViewBindings.findChildViewById(rootView, id);
            if (goComments == null) {
                break missingId;
            }

            id = R.id.info_group;
            Group infoGroup = ViewBindings.findChildViewById(rootView, id);
            if (infoGroup == null) {
                break missingId;
            }

            id = R.id.like_view;
            SparkView likeView = ViewBindings.findChildViewById(rootView, id);
            if (likeView == null) {
                break missingId;
            }

            id = R.id.shimmer_speed;
            ShimmerFrameLayout shimmerSpeed = ViewBindings.findChildViewById(rootView, id);
            if (shimmerSpeed == null) {
                break missingId;
            }

            id = R.id.speed_view;
            TextView speedView = ViewBindings.findChildViewById(rootView, id);
            if (speedView == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.userProfile;
            ImageView userProfile = ViewBindings.findChildViewById(rootView, id);
            if (userProfile == null) {
                break missingId;
            }

            id = R.id.videoFrame;
            PlayerView videoFrame = ViewBindings.findChildViewById(rootView, id);
            if (videoFrame == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout; every
            // lookup above has already succeeded by then.
            return new ItemTalentVideoBinding((ConstraintLayout) rootView, actionLine, collectView,
                    commentView, createAt, descExpand, detailGroup, followedBtn, forwardView, fullscreenBtn,
                    goComments, infoGroup, likeView, shimmerSpeed, speedView, status, userName, userProfile,
                    videoFrame);
        }
        // For example, if desc_expand were missing, id holds R.id.desc_expand and the message ends
        // with the full resource name in package:id/desc_expand form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
