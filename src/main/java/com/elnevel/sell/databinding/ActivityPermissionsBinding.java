/*
 * Holds typed references to the views of the activity_permissions layout, so callers use fields
 * instead of repeated id lookups. An instance comes from an inflate overload, which builds the
 * view tree and passes it to bind, or from calling bind directly on a tree that is already
 * inflated. bind resolves all twenty-three child views by id in a fixed order before the private
 * constructor stores them. If any view is absent it throws rather than return a partly filled
 * object. The layout root must be a LinearLayout, and getRoot hands it back.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityPermissionsBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot; bind casts it to LinearLayout,
   * so a layout whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton agreeBtn;

  /**
   * Each of audio, camera, file, location and phoneState has a Check, Desc and Title field here
   * plus an icon among the icPermissions fields. A new permission row therefore needs all four ids
   * in the layout, in bind and in the constructor.
   */
  @NonNull
  public final AppCompatCheckBox audioCheck;

  @NonNull
  public final TextView audioDesc;

  @NonNull
  public final TextView audioTitle;

  @NonNull
  public final AppCompatCheckBox cameraCheck;

  @NonNull
  public final TextView cameraDesc;

  @NonNull
  public final TextView cameraTitle;

  @NonNull
  public final AppCompatButton disagreeBtn;

  @NonNull
  public final AppCompatCheckBox fileCheck;

  @NonNull
  public final TextView fileDesc;

  @NonNull
  public final TextView fileTitle;

  @NonNull
  public final ImageView icPermissionsAudio;

  @NonNull
  public final ImageView icPermissionsCamera;

  @NonNull
  public final ImageView icPermissionsFile;

  @NonNull
  public final ImageView icPermissionsLocation;

  @NonNull
  public final ImageView icPermissionsPhoneState;

  @NonNull
  public final AppCompatCheckBox locationCheck;

  @NonNull
  public final TextView locationDesc;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final AppCompatCheckBox phoneStateCheck;

  @NonNull
  public final TextView phoneStateDesc;

  @NonNull
  public final TextView phoneStateTitle;

  /**
   * Looked up last in bind, so it is only checked once every other view has been found.
   */
  @NonNull
  public final TextView protocolText;

  /**
   * Reached only from bind, which passes views already found under the root. The argument order
   * must match the parameter list exactly: many neighbours share a type, such as the Desc and
   * Title TextViews, so a swap would still compile and silently bind the wrong view.
   */
  private ActivityPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton agreeBtn, @NonNull AppCompatCheckBox audioCheck,
      @NonNull TextView audioDesc, @NonNull TextView audioTitle,
      @NonNull AppCompatCheckBox cameraCheck, @NonNull TextView cameraDesc,
      @NonNull TextView cameraTitle, @NonNull AppCompatButton disagreeBtn,
      @NonNull AppCompatCheckBox fileCheck, @NonNull TextView fileDesc, @NonNull TextView fileTitle,
      @NonNull ImageView icPermissionsAudio, @NonNull ImageView icPermissionsCamera,
      @NonNull ImageView icPermissionsFile, @NonNull ImageView icPermissionsLocation,
      @NonNull ImageView icPermissionsPhoneState, @NonNull AppCompatCheckBox locationCheck,
      @NonNull TextView locationDesc, @NonNull TextView locationTitle,
      @NonNull AppCompatCheckBox phoneStateCheck, @NonNull TextView phoneStateDesc,
      @NonNull TextView phoneStateTitle, @NonNull TextView protocolText) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.audioCheck = audioCheck;
    this.audioDesc = audioDesc;
    this.audioTitle = audioTitle;
    this.cameraCheck = cameraCheck;
    this.cameraDesc = cameraDesc;
    this.cameraTitle = cameraTitle;
    this.disagreeBtn = disagreeBtn;
    this.fileCheck = fileCheck;
    this.fileDesc = fileDesc;
    this.fileTitle = fileTitle;
    this.icPermissionsAudio = icPermissionsAudio;
    this.icPermissionsCamera = icPermissionsCamera;
    this.icPermissionsFile = icPermissionsFile;
    this.icPermissionsLocation = icPermissionsLocation;
    this.icPermissionsPhoneState = icPermissionsPhoneState;
    this.locationCheck = locationCheck;
    this.locationDesc = locationDesc;
    this.locationTitle = locationTitle;
    this.phoneStateCheck = phoneStateCheck;
    this.phoneStateDesc = phoneStateDesc;
    this.phoneStateTitle = phoneStateTitle;
    this.protocolText = protocolText;
  }

  /**
   * Returns the same root instance bind received, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the inflater creates no
   * LayoutParams from the root's layout_ attributes.
   */
  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build LayoutParams for the root. Attachment is
   * always done by hand afterwards, because inflating with attachToRoot true would return the
   * parent instead of the layout root that bind needs. Passing attachToParent true with a null
   * parent fails with a NullPointerException at addView.
   */
  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child by id and either returns a complete binding or throws. It does not
   * check the root's own type until the final cast.
   */
  @NonNull
  public static ActivityPermissionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so when a break leaves the block it still holds the id
    // that came back null, and views found before it are discarded. Example: if audio_check is
    // absent, agreeBtn is found, audio_check returns null, and the error names audio_check without
    // checking any later id.
    missingId: {
      id = R.id.agree_btn;
      AppCompatButton agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.audio_check;
      AppCompatCheckBox audioCheck = ViewBindings.findChildViewById(rootView, id);
      if (audioCheck == null) {
        break missingId;
      }

      id = R.id.audio_desc;
      TextView audioDesc = ViewBindings.findChildViewById(rootView, id);
      if (audioDesc == null) {
        break missingId;
      }

      id = R.id.audio_title;
      TextView audioTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTitle == null) {
        break missingId;
      }

      id = R.id.camera_check;
      AppCompatCheckBox cameraCheck = ViewBindings.findChildViewById(rootView, id);
      if (cameraCheck == null) {
        break missingId;
      }

      id = R.id.camera_desc;
      TextView cameraDesc = ViewBindings.findChildViewById(rootView, id);
      if (cameraDesc == null) {
        break missingId;
      }

      id = R.id.camera_title;
      TextView cameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      id = R.id.disagree_btn;
      AppCompatButton disagreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disagreeBtn == null) {
        break missingId;
      }

      id = R.id.file_check;
      AppCompatCheckBox fileCheck = ViewBindings.findChildViewById(rootView, id);
      if (fileCheck == null) {
        break missingId;
      }

      id = R.id.file_desc;
      TextView fileDesc = ViewBindings.findChildViewById(rootView, id);
      if (fileDesc == null) {
        break missingId;
      }

      id = R.id.file_title;
      TextView fileTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileTitle == null) {
        break missingId;
      }

      id = R.id.ic_permissions_audio;
      ImageView icPermissionsAudio = ViewBindings.findChildViewById(rootView, id);
      if (icPermissionsAudio == null) {
        break missingId;
      }

      id = R.id.ic_permissions_camera;
      ImageView icPermissionsCamera = ViewBindings.findChildViewById(rootView, id);
      if (icPermissionsCamera == null) {
        break missingId;
      }

      id = R.id.ic_permissions_file;
      ImageView icPermissionsFile = ViewBindings.findChildViewById(rootView, id);
      if (icPermissionsFile == null) {
        break missingId;
      }

      id = R.id.ic_permissions_location;
      ImageView icPermissionsLocation = ViewBindings.findChildViewById(rootView, id);
      if (icPermissionsLocation == null) {
        break missingId;
      }

      id = R.id.ic_permissions_phone_state;
      ImageView icPermissionsPhoneState = ViewBindings.findChildViewById(rootView, id);
      if (icPermissionsPhoneState == null) {
        break missingId;
      }

      id = R.id.location_check;
      AppCompatCheckBox locationCheck = ViewBindings.findChildViewById(rootView, id);
      if (locationCheck == null) {
        break missingId;
      }

      id = R.id.location_desc;
      TextView locationDesc = ViewBindings.findChildViewById(rootView, id);
      if (locationDesc == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.phone_state_check;
      AppCompatCheckBox phoneStateCheck = ViewBindings.findChildViewById(rootView, id);
      if (phoneStateCheck == null) {
        break missingId;
      }

      id = R.id.phone_state_desc;
      TextView phoneStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (phoneStateDesc == null) {
        break missingId;
      }

      id = R.id.phone_state_title;
      TextView phoneStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneStateTitle == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      TextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; this cast is where a root that is
      // not a LinearLayout fails.
      return new ActivityPermissionsBinding((LinearLayout) rootView, agreeBtn, audioCheck,
          audioDesc, audioTitle, cameraCheck, cameraDesc, cameraTitle, disagreeBtn, fileCheck,
          fileDesc, fileTitle, icPermissionsAudio, icPermissionsCamera, icPermissionsFile,
          icPermissionsLocation, icPermissionsPhoneState, locationCheck, locationDesc,
          locationTitle, phoneStateCheck, phoneStateDesc, phoneStateTitle, protocolText);
    }
    // getResourceName turns the int id into its package:type/entry form, such as a name ending in
    // id/protocol_text, so the message names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
