/*
 * Wraps an inflated video-snapshot screen layout and exposes its views as final fields, so callers
 * reach the camera preview, playback area, buttons, text labels and watermarks without repeated
 * lookups. Either inflate variant loads the layout and hands the root to bind. bind looks up each
 * ID under the root in a fixed order and builds the object through the private constructor. A
 * missing required view aborts binding with a NullPointerException that names the first missing
 * ID, while the eight @Nullable views are simply left null when absent.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.provider.hardware.realname.ui.PlayerView;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityVideoSnapshotBinding implements ViewBinding {
  /**
   * Root of the layout, the same View given to bind but typed as ConstraintLayout; bind's final
   * cast fails with ClassCastException if the root is any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionView;

  /**
   * Nullable like the other optional buttons and texts: bind keeps going when its ID is absent, so
   * callers must check for null before using it.
   */
  @Nullable
  public final AppCompatButton agedBtn;

  @NonNull
  public final Group cameraGroup;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton completeBtn;

  @NonNull
  public final TextView countdownText;

  @Nullable
  public final AppCompatButton helpReadBtn;

  @Nullable
  public final AppCompatButton normalBtn;

  @NonNull
  public final LinearLayout playBtns;

  @NonNull
  public final ConstraintLayout playGroup;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView portraitVerificationRes;

  @Nullable
  public final TextView referText;

  @NonNull
  public final AppCompatButton switchBtn;

  @NonNull
  public final AppCompatButton takenBtn;

  @Nullable
  public final TextView tipsText;

  @Nullable
  public final TextView tipsTimeText;

  @Nullable
  public final TextView ttsNextBtn;

  @Nullable
  public final AppCompatImageButton videoChatBtn;

  @NonNull
  public final TextView voiceTtsText;

  @NonNull
  public final TextView watermarkBot;

  @NonNull
  public final TextView watermarkTop;

  /**
   * Private so that instances come only from bind, after every required view has been found; it
   * only stores references and does no checking itself.
   */
  private ActivityVideoSnapshotBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionView, @Nullable AppCompatButton agedBtn, @NonNull Group cameraGroup,
      @NonNull CameraView cameraView, @NonNull AppCompatButton cancelBtn,
      @NonNull AppCompatButton completeBtn, @NonNull TextView countdownText,
      @Nullable AppCompatButton helpReadBtn, @Nullable AppCompatButton normalBtn,
      @NonNull LinearLayout playBtns, @NonNull ConstraintLayout playGroup,
      @NonNull PlayerView playerView, @NonNull TextView portraitVerificationRes,
      @Nullable TextView referText, @NonNull AppCompatButton switchBtn,
      @NonNull AppCompatButton takenBtn, @Nullable TextView tipsText, @Nullable TextView tipsTimeText,
      @Nullable TextView ttsNextBtn, @Nullable AppCompatImageButton videoChatBtn,
      @NonNull TextView voiceTtsText, @NonNull TextView watermarkBot,
      @NonNull TextView watermarkTop) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.agedBtn = agedBtn;
    this.cameraGroup = cameraGroup;
    this.cameraView = cameraView;
    this.cancelBtn = cancelBtn;
    this.completeBtn = completeBtn;
    this.countdownText = countdownText;
    this.helpReadBtn = helpReadBtn;
    this.normalBtn = normalBtn;
    this.playBtns = playBtns;
    this.playGroup = playGroup;
    this.playerView = playerView;
    this.portraitVerificationRes = portraitVerificationRes;
    this.referText = referText;
    this.switchBtn = switchBtn;
    this.takenBtn = takenBtn;
    this.tipsText = tipsText;
    this.tipsTimeText = tipsTimeText;
    this.ttsNextBtn = ttsNextBtn;
    this.videoChatBtn = videoChatBtn;
    this.voiceTtsText = voiceTtsText;
    this.watermarkBot = watermarkBot;
    this.watermarkTop = watermarkTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root view gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSnapshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachment
    // is done by addView below, and if attachToParent is true with a null parent that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_snapshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing required view throws while the root is already
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSnapshotBinding bind(@NonNull View rootView) {
    // Leaving the labeled block reports the first required view that is missing;
    // optional views may stay null.
    int id;
    // Each lookup first stores its ID in id, so when a null check breaks out of the block the code
    // after it knows which ID failed; for example, if cancel_btn and watermark_top are both
    // missing, the message names cancel_btn because it is checked first.
    missingId: {
      id = R.id.action_view;
      // findChildViewById searches below rootView and returns null when no view has this ID; its
      // result is assigned to the declared type, so a view with this ID but a different class
      // throws ClassCastException rather than being reported missing.
      View actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.aged_btn;
      // No null check here: an absent aged_btn leaves the local null and binding continues.
      AppCompatButton agedBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.camera_group;
      Group cameraGroup = ViewBindings.findChildViewById(rootView, id);
      if (cameraGroup == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.complete_btn;
      AppCompatButton completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.help_read_btn;
      AppCompatButton helpReadBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.normal_btn;
      AppCompatButton normalBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.play_btns;
      LinearLayout playBtns = ViewBindings.findChildViewById(rootView, id);
      if (playBtns == null) {
        break missingId;
      }

      id = R.id.play_group;
      ConstraintLayout playGroup = ViewBindings.findChildViewById(rootView, id);
      if (playGroup == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.portrait_verification_res;
      TextView portraitVerificationRes = ViewBindings.findChildViewById(rootView, id);
      if (portraitVerificationRes == null) {
        break missingId;
      }

      id = R.id.refer_text;
      TextView referText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.switch_btn;
      AppCompatButton switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.taken_btn;
      AppCompatButton takenBtn = ViewBindings.findChildViewById(rootView, id);
      if (takenBtn == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tips_time_text;
      TextView tipsTimeText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tts_next_btn;
      TextView ttsNextBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.video_chat_btn;
      AppCompatImageButton videoChatBtn = ViewBindings.findChildViewById(rootView, id);

      id = R.id.voice_tts_text;
      TextView voiceTtsText = ViewBindings.findChildViewById(rootView, id);
      if (voiceTtsText == null) {
        break missingId;
      }

      id = R.id.watermark_bot;
      TextView watermarkBot = ViewBindings.findChildViewById(rootView, id);
      if (watermarkBot == null) {
        break missingId;
      }

      id = R.id.watermark_top;
      TextView watermarkTop = ViewBindings.findChildViewById(rootView, id);
      if (watermarkTop == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the root cast to ConstraintLayout
      // happens here, after all lookups.
      return new ActivityVideoSnapshotBinding((ConstraintLayout) rootView, actionView, agedBtn,
          cameraGroup, cameraView, cancelBtn, completeBtn, countdownText, helpReadBtn, normalBtn,
          playBtns, playGroup, playerView, portraitVerificationRes, referText, switchBtn, takenBtn,
          tipsText, tipsTimeText, ttsNextBtn, videoChatBtn, voiceTtsText, watermarkBot,
          watermarkTop);
    }
    // Only reached by a break; the local named missingId does not clash with the label, which
    // lives in a separate namespace. getResourceName returns the package:type/entry form, so the
    // message ends with id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
