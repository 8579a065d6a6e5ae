/*
 * Assigns and clears GuideDelegate's four image fields for ButterKnife.bind and the returned
 * Unbinder. The constructor runs on the UI thread and fills every field from the given root view.
 * unbind nulls every field and may be called only once per instance.
 */
package com.elnevel.sell.ui.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class GuideDelegate_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the bound fields; null once unbind has run.
   */
  private GuideDelegate target;

  @UiThread
  public GuideDelegate_ViewBinding(GuideDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view is not an AppCompatImageView; the quoted field name goes into that message.
    target.mNoviceGuide1 = Utils.findRequiredViewAsType(source, R.id.novice_guide_1, "field 'mNoviceGuide1'", AppCompatImageView.class);
    target.mNoviceGuide2 = Utils.findRequiredViewAsType(source, R.id.novice_guide_2, "field 'mNoviceGuide2'", AppCompatImageView.class);
    target.mNoviceGuide3 = Utils.findRequiredViewAsType(source, R.id.novice_guide_3, "field 'mNoviceGuide3'", AppCompatImageView.class);
    target.mNoviceGuide4 = Utils.findRequiredViewAsType(source, R.id.novice_guide_4, "field 'mNoviceGuide4'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local and the field is cleared before the views are nulled. A
    // second unbind therefore sees null and throws, instead of silently clearing twice.
    GuideDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoviceGuide1 = null;
    target.mNoviceGuide2 = null;
    target.mNoviceGuide3 = null;
    target.mNoviceGuide4 = null;
  }
}
