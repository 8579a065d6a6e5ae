/*
 * Wraps the activity_campus_open_card layout, whose views include six InputView fields, a
 * RadioGroup with two radio buttons, two image buttons and a submit button, as typed fields. The
 * inflate overloads inflate the layout and hand the root to bind. bind resolves fifteen ids one
 * after another and throws on the first that is absent. If all are found, it builds the binding
 * through the private constructor with the root cast to ConstraintLayout.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public final class ActivityCampusOpenCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up separately from typeGroup, so code can read or set this button directly without
   * going through the group.
   */
  @NonNull
  public final AppCompatRadioButton accbookRadio;

  /**
   * One of six InputView fields. Each must be that class in the layout, or its assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final InputView end7View;

  @NonNull
  public final AppCompatImageButton goParents;

  @NonNull
  public final AppCompatRadioButton idcardRadio;

  @NonNull
  public final InputView inputAddress;

  @NonNull
  public final InputView inputContactNumber;

  @NonNull
  public final InputView inputIdnumber;

  @NonNull
  public final InputView inputName;

  @NonNull
  public final InputView inputPhone;

  /**
   * Declared as plain View, so only base View methods are reachable, whatever widget the layout
   * uses for line.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final TextView typeTxt;

  /**
   * Declared last, after typeTxt, and it is also the last constructor argument and the last lookup
   * in bind. A new view added here must keep those three places in matching order.
   */
  @NonNull
  public final AppCompatImageButton goScore;

  /**
   * Private so that only bind creates instances, after each argument has been checked non-null.
   * Parameter order must match the call in bind, because many arguments share a type and a swap
   * would still compile.
   */
  private ActivityCampusOpenCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton accbookRadio, @NonNull InputView end7View,
      @NonNull AppCompatImageButton goParents, @NonNull AppCompatRadioButton idcardRadio,
      @NonNull InputView inputAddress, @NonNull InputView inputContactNumber,
      @NonNull InputView inputIdnumber, @NonNull InputView inputName, @NonNull InputView inputPhone,
      @NonNull View line, @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar,
      @NonNull RadioGroup typeGroup, @NonNull TextView typeTxt,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.accbookRadio = accbookRadio;
    this.end7View = end7View;
    this.goParents = goParents;
    this.idcardRadio = idcardRadio;
    this.inputAddress = inputAddress;
    this.inputContactNumber = inputContactNumber;
    this.inputIdnumber = inputIdnumber;
    this.inputName = inputName;
    this.inputPhone = inputPhone;
    this.line = line;
    this.submitBtn = submitBtn;
    this.topbar = topbar;
    this.typeGroup = typeGroup;
    this.typeTxt = typeTxt;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampusOpenCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have nothing to build LayoutParams
    // from, and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampusOpenCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root even when a parent is given, which bind
    // needs. The parent still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_campus_open_card, parent, false);
    if (attachToParent) {
      // Runs only when asked, and then needs a non-null parent, or it throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search order decides which id is reported when several are missing. With both type_txt and
   * go_score absent, the break happens at type_txt, so the message names type_txt.
   */
  @NonNull
  public static ActivityCampusOpenCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.accbook_radio;
      AppCompatRadioButton accbookRadio = ViewBindings.findChildViewById(rootView, id);
      if (accbookRadio == null) {
        break missingId;
      }

      id = R.id.end7_view;
      InputView end7View = ViewBindings.findChildViewById(rootView, id);
      if (end7View == null) {
        break missingId;
      }

      id = R.id.go_parents;
      AppCompatImageButton goParents = ViewBindings.findChildViewById(rootView, id);
      if (goParents == null) {
        break missingId;
      }

      id = R.id.idcard_radio;
      AppCompatRadioButton idcardRadio = ViewBindings.findChildViewById(rootView, id);
      if (idcardRadio == null) {
        break missingId;
      }

      id = R.id.input_address;
      InputView inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.input_contact_number;
      InputView inputContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputContactNumber == null) {
        break missingId;
      }

      id = R.id.input_idnumber;
      InputView inputIdnumber = ViewBindings.findChildViewById(rootView, id);
      if (inputIdnumber == null) {
        break missingId;
      }

      id = R.id.input_name;
      InputView inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      // The lookup assigns to a plain View, so any widget type under this id passes, unlike the
      // typed lookups around it.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_txt;
      TextView typeTxt = ViewBindings.findChildViewById(rootView, id);
      if (typeTxt == null) {
        break missingId;
      }

      // Checked last, so a layout missing only go_score has already passed fourteen lookups before
      // failing here.
      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // The ConstraintLayout cast is attempted only after every child is found, so a different
      // root type gives ClassCastException instead of the missing-view message.
      return new ActivityCampusOpenCardBinding((ConstraintLayout) rootView, accbookRadio, end7View,
          goParents, idcardRadio, inputAddress, inputContactNumber, inputIdnumber, inputName,
          inputPhone, line, submitBtn, topbar, typeGroup, typeTxt, goScore);
    }
    // Only a break reaches here, so id holds the missing view's id, and getResourceName gives its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
