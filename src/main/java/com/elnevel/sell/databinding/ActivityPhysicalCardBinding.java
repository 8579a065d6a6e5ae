/*
 * Gives typed, non-null handles to the views of the activity_physical_card layout: a radio group
 * with two radio buttons, an input field, a top bar, a button and an image button. Both inflate
 * methods end in bind, and bind can also be called on a root that was inflated elsewhere. bind
 * looks up all seven views by id below the root and builds an instance only when every one is
 * found, so each public field is set once and is never null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityPhysicalCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup actGroup;

  @NonNull
  public final AppCompatButton executeBtn;

  @NonNull
  public final AppCompatRadioButton noWriteRadio;

  @NonNull
  public final InputView simInput;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final AppCompatRadioButton writeRadio;

  @NonNull
  public final AppCompatImageButton goScore;

  private ActivityPhysicalCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup actGroup, @NonNull AppCompatButton executeBtn,
      @NonNull AppCompatRadioButton noWriteRadio, @NonNull InputView simInput,
      @NonNull TopBar topbar, @NonNull AppCompatRadioButton writeRadio,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.actGroup = actGroup;
    this.executeBtn = executeBtn;
    this.noWriteRadio = noWriteRadio;
    this.simInput = simInput;
    this.topbar = topbar;
    this.writeRadio = writeRadio;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhysicalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhysicalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the call
    // still returns the layout's own root, which bind needs; adding to the parent happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_physical_card, parent, false);
    if (attachToParent) {
      // Needs a non-null parent: attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhysicalCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order fixes which id the error reports when several views are absent: with both
      // execute_btn and go_score missing, the message names execute_btn.
      id = R.id.act_group;
      RadioGroup actGroup = ViewBindings.findChildViewById(rootView, id);
      if (actGroup == null) {
        break missingId;
      }

      id = R.id.execute_btn;
      AppCompatButton executeBtn = ViewBindings.findChildViewById(rootView, id);
      if (executeBtn == null) {
        break missingId;
      }

      id = R.id.no_write_radio;
      AppCompatRadioButton noWriteRadio = ViewBindings.findChildViewById(rootView, id);
      if (noWriteRadio == null) {
        break missingId;
      }

      id = R.id.sim_input;
      InputView simInput = ViewBindings.findChildViewById(rootView, id);
      if (simInput == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.write_radio;
      AppCompatRadioButton writeRadio = ViewBindings.findChildViewById(rootView, id);
      if (writeRadio == null) {
        break missingId;
      }

      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all seven
      // lookups succeeded.
      return new ActivityPhysicalCardBinding((ConstraintLayout) rootView, actGroup, executeBtn,
          noWriteRadio, simInput, topbar, writeRadio, goScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
