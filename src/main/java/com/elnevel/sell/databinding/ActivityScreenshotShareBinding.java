/*
 * Binds the activity_screenshot_share layout's zoomable screenshot image, its bottom row
 * container, four share-style AppCompatButtons and the top bar to typed final fields. inflate
 * inflates the layout and delegates to bind. bind looks the seven ids up in a fixed order. It
 * constructs the object only when all are found, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityScreenshotShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton downloadBtn;

  @NonNull
  public final AppCompatButton qqBtn;

  /**
   * Typed as the subsampling-scale-image-view library's widget, so the screenshot_image view in
   * the layout must be that class or a subclass.
   */
  @NonNull
  public final SubsamplingScaleImageView screenshotImage;

  @NonNull
  public final LinearLayout shareBottom;

  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final AppCompatButton wxBtn;

  @NonNull
  public final AppCompatButton wxfBtn;

  private ActivityScreenshotShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton downloadBtn, @NonNull AppCompatButton qqBtn,
      @NonNull SubsamplingScaleImageView screenshotImage, @NonNull LinearLayout shareBottom,
      @NonNull TopBar toolbar, @NonNull AppCompatButton wxBtn, @NonNull AppCompatButton wxfBtn) {
    this.rootView = rootView;
    this.downloadBtn = downloadBtn;
    this.qqBtn = qqBtn;
    this.screenshotImage = screenshotImage;
    this.shareBottom = shareBottom;
    this.toolbar = toolbar;
    this.wxBtn = wxBtn;
    this.wxfBtn = wxfBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenshotShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenshotShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching LayoutParams; attachToRoot stays false.
    // Attaching is done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_screenshot_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenshotShareBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    // Every failed check breaks here with id left at the failed lookup. The block's last statement
    // returns, so it never completes normally.
    missingId: {
      id = R.id.download_btn;
      AppCompatButton downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.qq_btn;
      AppCompatButton qqBtn = ViewBindings.findChildViewById(rootView, id);
      if (qqBtn == null) {
        break missingId;
      }

      id = R.id.screenshot_image;
      // A view with this id of any other class throws ClassCastException at this assignment
      // instead of reaching the missing-view exception.
      SubsamplingScaleImageView screenshotImage = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImage == null) {
        break missingId;
      }

      id = R.id.share_bottom;
      LinearLayout shareBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBottom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wx_btn;
      AppCompatButton wxBtn = ViewBindings.findChildViewById(rootView, id);
      if (wxBtn == null) {
        break missingId;
      }

      id = R.id.wxf_btn;
      AppCompatButton wxfBtn = ViewBindings.findChildViewById(rootView, id);
      if (wxfBtn == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new ActivityScreenshotShareBinding((ConstraintLayout) rootView, downloadBtn, qqBtn,
          screenshotImage, shareBottom, toolbar, wxBtn, wxfBtn);
    }
    // Example: if download_btn and qq_btn exist but screenshot_image does not, id is
    // R.id.screenshot_image here. The message then carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
