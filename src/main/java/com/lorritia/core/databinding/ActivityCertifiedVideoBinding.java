/*
 * Binds the activity_certified_video layout: a camera preview with recording controls, a player
 * with playback buttons, several tips, timer and watermark texts, and a group of action buttons.
 * inflate builds the tree from the layout resource and passes its root to bind. bind resolves each
 * view by id, accepting five of them as optional and requiring the rest, and throws naming the
 * first required view that is absent. Fields marked @Nullable can be null on a given layout
 * variant, so callers must check them before use. The other fields are always set once bind
 * returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityCertifiedVideoBinding implements ViewBinding {
  /**
   * Reached only through getRoot. bind casts the inflated root to ConstraintLayout, so the layout
   * must keep that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout variant has no aged_btn. helpReadBtn, normalBtn, tipsTimeText
   * and ttsNextBtn follow the same rule.
   */
  @Nullable
  public final AppCompatButton agedBtn;

  @NonNull
  public final TextView aiTipsText;

  @NonNull
  public final Group cameraGroup;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton completeBtn;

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
  public final TextView portraitResults;

  @NonNull
  public final ConstraintLayout recordGroup;

  @NonNull
  public final TextView recordTimeText;

  @NonNull
  public final AppCompatButton switchBtn;

  @NonNull
  public final AppCompatButton takenBtn;

  @Nullable
  public final TextView tipsTimeText;

  @Nullable
  public final TextView ttsNextBtn;

  @NonNull
  public final TextView voiceTtsText;

  @NonNull
  public final TextView watermark1;

  @NonNull
  public final TextView watermark2;

  private ActivityCertifiedVideoBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatButton agedBtn, @NonNull TextView aiTipsText, @NonNull Group cameraGroup,
      @NonNull CameraView cameraView, @NonNull AppCompatButton cancelBtn,
      @NonNull AppCompatButton completeBtn, @Nullable AppCompatButton helpReadBtn,
      @Nullable AppCompatButton normalBtn, @NonNull LinearLayout playBtns,
      @NonNull ConstraintLayout playGroup, @NonNull PlayerView playerView,
      @NonNull TextView portraitResults, @NonNull ConstraintLayout recordGroup,
      @NonNull TextView recordTimeText, @NonNull AppCompatButton switchBtn,
      @NonNull AppCompatButton takenBtn, @Nullable TextView tipsTimeText,
      @Nullable TextView ttsNextBtn, @NonNull TextView voiceTtsText, @NonNull TextView watermark1,
      @NonNull TextView watermark2) {
    this.rootView = rootView;
    this.agedBtn = agedBtn;
    this.aiTipsText = aiTipsText;
    this.cameraGroup = cameraGroup;
    this.cameraView = cameraView;
    this.cancelBtn = cancelBtn;
    this.completeBtn = completeBtn;
    this.helpReadBtn = helpReadBtn;
    this.normalBtn = normalBtn;
    this.playBtns = playBtns;
    this.playGroup = playGroup;
    this.playerView = playerView;
    this.portraitResults = portraitResults;
    this.recordGroup = recordGroup;
    this.recordTimeText = recordTimeText;
    this.switchBtn = switchBtn;
    this.takenBtn = takenBtn;
    this.tipsTimeText = tipsTimeText;
    this.ttsNextBtn = ttsNextBtn;
    this.voiceTtsText = voiceTtsText;
    this.watermark1 = watermark1;
    this.watermark2 = watermark2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertifiedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertifiedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call so that addView below does the attaching. parent
    // must be non-null when the caller passes true.
    View root = inflater.inflate(R.layout.activity_certified_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertifiedVideoBinding bind(@NonNull View rootView) {
    int id;
    // Required lookups assign id before searching, so a break reports the right view. Optional
    // lookups pass their id constant directly and leave id untouched. Because of that, an optional
    // view can never be named in the exception, and a null result for it simply flows into the
    // constructor.
    missingId: {
      // Optional in some layout variants
      AppCompatButton agedBtn = ViewBindings.findChildViewById(rootView, R.id.aged_btn);

      id = R.id.ai_tips_text;
      TextView aiTipsText = ViewBindings.findChildViewById(rootView, id);
      if (aiTipsText == null) {
        break missingId;
      }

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

      // help_read_btn and normal_btn are searched like aged_btn, with no null check, so their
      // absence never ends the block.
      AppCompatButton helpReadBtn = ViewBindings.findChildViewById(rootView, R.id.help_read_btn);

      AppCompatButton normalBtn = ViewBindings.findChildViewById(rootView, R.id.normal_btn);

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

      id = R.id.portrait_results;
      TextView portraitResults = ViewBindings.findChildViewById(rootView, id);
      if (portraitResults == null) {
        break missingId;
      }

      id = R.id.record_group;
      ConstraintLayout recordGroup = ViewBindings.findChildViewById(rootView, id);
      if (recordGroup == null) {
        break missingId;
      }

      id = R.id.record_time_text;
      TextView recordTimeText = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeText == null) {
        break missingId;
      }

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

      // tips_time_text and tts_next_btn are also optional here. The lite video binding, by
      // contrast, treats tips_time_text as required.
      TextView tipsTimeText = ViewBindings.findChildViewById(rootView, R.id.tips_time_text);

      TextView ttsNextBtn = ViewBindings.findChildViewById(rootView, R.id.tts_next_btn);

      id = R.id.voice_tts_text;
      TextView voiceTtsText = ViewBindings.findChildViewById(rootView, id);
      if (voiceTtsText == null) {
        break missingId;
      }

      id = R.id.watermark1;
      TextView watermark1 = ViewBindings.findChildViewById(rootView, id);
      if (watermark1 == null) {
        break missingId;
      }

      id = R.id.watermark2;
      TextView watermark2 = ViewBindings.findChildViewById(rootView, id);
      if (watermark2 == null) {
        break missingId;
      }

      // Reached only after all sixteen required lookups succeeded. The five optional views are
      // passed as found, possibly null, which matches the @Nullable fields.
      return new ActivityCertifiedVideoBinding((ConstraintLayout) rootView, agedBtn, aiTipsText,
          cameraGroup, cameraView, cancelBtn, completeBtn, helpReadBtn, normalBtn, playBtns,
          playGroup, playerView, portraitResults, recordGroup, recordTimeText, switchBtn, takenBtn,
          tipsTimeText, ttsNextBtn, voiceTtsText, watermark1, watermark2);
    }
    // For example, if every view through record_group exists but record_time_text is missing, id
    // is R.id.record_time_text at this point and the message names it. A missing tips_time_text
    // can never reach here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
