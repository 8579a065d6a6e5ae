/*
 * Binds a face-login screen layout whose children include tip texts, a login button, a radio group
 * with two radio buttons, a protocol check box and a phone text. inflate builds the tree and
 * passes its root to bind, which resolves all ten children by id in a fixed order. The binding is
 * created only when every child is found; otherwise bind throws with the first missing id's
 * resource name. The radio buttons are looked up from the root directly rather than through the
 * group, so the group field and the button fields come from independent lookups.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FaceLoginViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView botTipsText;

  @NonNull
  public final AppCompatButton faceLoginBtn;

  @NonNull
  public final TextView faceLoginTips;

  @NonNull
  public final RadioGroup faceModeGroup;

  @NonNull
  public final CheckBox faceProtocolCheck;

  @NonNull
  public final RadioButton faceToBl;

  @NonNull
  public final RadioButton faceToLd;

  @NonNull
  public final TextView notExistText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView tipsText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FaceLoginViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView botTipsText,
      @NonNull AppCompatButton faceLoginBtn, @NonNull TextView faceLoginTips,
      @NonNull RadioGroup faceModeGroup, @NonNull CheckBox faceProtocolCheck,
      @NonNull RadioButton faceToBl, @NonNull RadioButton faceToLd, @NonNull TextView notExistText,
      @NonNull TextView phoneText, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.botTipsText = botTipsText;
    this.faceLoginBtn = faceLoginBtn;
    this.faceLoginTips = faceLoginTips;
    this.faceModeGroup = faceModeGroup;
    this.faceProtocolCheck = faceProtocolCheck;
    this.faceToBl = faceToBl;
    this.faceToLd = faceToLd;
    this.notExistText = notExistText;
    this.phoneText = phoneText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater uses the parent only for layout parameters. When
    // attachToParent is true the view is added below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.face_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceLoginViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup so that after a break it identifies the missing view.
    // For example, if face_mode_group is absent, the three views before it were found and the six
    // after it are never looked up.
    missingId: {
      id = R.id.bot_tips_text;
      TextView botTipsText = ViewBindings.findChildViewById(rootView, id);
      if (botTipsText == null) {
        break missingId;
      }

      id = R.id.face_login_btn;
      AppCompatButton faceLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (faceLoginBtn == null) {
        break missingId;
      }

      id = R.id.face_login_tips;
      TextView faceLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (faceLoginTips == null) {
        break missingId;
      }

      id = R.id.face_mode_group;
      RadioGroup faceModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (faceModeGroup == null) {
        break missingId;
      }

      id = R.id.face_protocol_check;
      CheckBox faceProtocolCheck = ViewBindings.findChildViewById(rootView, id);
      if (faceProtocolCheck == null) {
        break missingId;
      }

      id = R.id.face_to_bl;
      RadioButton faceToBl = ViewBindings.findChildViewById(rootView, id);
      if (faceToBl == null) {
        break missingId;
      }

      id = R.id.face_to_ld;
      RadioButton faceToLd = ViewBindings.findChildViewById(rootView, id);
      if (faceToLd == null) {
        break missingId;
      }

      id = R.id.not_exist_text;
      TextView notExistText = ViewBindings.findChildViewById(rootView, id);
      if (notExistText == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // All ten lookups succeeded. The root is cast to ConstraintLayout here, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new FaceLoginViewBinding((ConstraintLayout) rootView, botTipsText, faceLoginBtn,
          faceLoginTips, faceModeGroup, faceProtocolCheck, faceToBl, faceToLd, notExistText,
          phoneText, tipsText);
    }
    // Reached only via break; getResourceName converts the stored id into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
