/*
 * Holds typed references to the views of the fragment_user layout, all of them required. The
 * inflate overloads build the tree from R.layout.fragment_user and pass its root to bind. bind
 * looks up each child id in a fixed order, stops at the first one that is absent and throws with
 * that id's resource name, and otherwise hands every view to the private constructor. Every public
 * field is therefore non-null once an instance exists, and the object keeps no state beyond these
 * final references.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.modules.user.UserBadgeView;
import com.google.android.material.divider.MaterialDivider;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * this concrete class.
 */
public final class FragmentUserBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind stores the same ConstraintLayout here and in the public
   * rootView field, so both refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Declared as the app's UserBadgeView, so the view found under badge_view must be of that class
   * or bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final UserBadgeView badgeView;

  @NonNull
  public final TextView biometricBtn;

  @NonNull
  public final TextView blddBtn;

  @NonNull
  public final TextView blzBtn;

  @NonNull
  public final TextView bnbzBtn;

  @NonNull
  public final ImageView dataModuleBg;

  @NonNull
  public final TextView ddkbBtn;

  @NonNull
  public final TextView ddxxBtn;

  @NonNull
  public final TextView dlsczBtn;

  @NonNull
  public final TextView exitLoginBtn;

  @NonNull
  public final TextView feedbackBtn;

  @NonNull
  public final TextView fontSizeBtn;

  @NonNull
  public final TextView fzjgBtn;

  @NonNull
  public final ImageView goBadge;

  @NonNull
  public final TextView guideBtn;

  @NonNull
  public final TextView jwcjBtn;

  @NonNull
  public final TextView kdBtn;

  @NonNull
  public final MaterialDivider lineData;

  @NonNull
  public final MaterialDivider lineOther;

  @NonNull
  public final MaterialDivider lineStore;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final ImageView otherModuleBg;

  @NonNull
  public final TextView profileInfo;

  @NonNull
  public final TextView protocolBtn;

  @NonNull
  public final TextView psdBtn;

  /**
   * rootData, rootOther and rootStore are nested ConstraintLayouts found by id, unlike rootView,
   * which is the layout root itself.
   */
  @NonNull
  public final ConstraintLayout rootData;

  @NonNull
  public final ConstraintLayout rootOther;

  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final ConstraintLayout rootStore;

  /**
   * Public alias of the layout root: bind casts the view it was given rather than looking up an
   * id, so this is the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView storeModuleBg;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView titleData;

  @NonNull
  public final TextView titleOther;

  @NonNull
  public final TextView titleStore;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView updateBtn;

  @NonNull
  public final TextView wdjfBtn;

  @NonNull
  public final TextView wdxxBtn;

  @NonNull
  public final TextView xfjlBtn;

  @NonNull
  public final TextView ydbzBtn;

  @NonNull
  public final TextView zddscBtn;

  @NonNull
  public final TextView zwddBtn;

  /**
   * Private, so instances come only from bind; arguments are positional and must stay in the order
   * bind passes them, because many share the TextView type and a swap would still compile but wire
   * the wrong views to the fields.
   */
  private FragmentUserBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView avatarImage, @NonNull UserBadgeView badgeView,
      @NonNull TextView biometricBtn, @NonNull TextView blddBtn, @NonNull TextView blzBtn,
      @NonNull TextView bnbzBtn, @NonNull ImageView dataModuleBg, @NonNull TextView ddkbBtn,
      @NonNull TextView ddxxBtn, @NonNull TextView dlsczBtn, @NonNull TextView exitLoginBtn,
      @NonNull TextView feedbackBtn, @NonNull TextView fontSizeBtn, @NonNull TextView fzjgBtn,
      @NonNull ImageView goBadge, @NonNull TextView guideBtn, @NonNull TextView jwcjBtn,
      @NonNull TextView kdBtn, @NonNull MaterialDivider lineData, @NonNull MaterialDivider lineOther,
      @NonNull MaterialDivider lineStore, @NonNull TextView logoutBtn,
      @NonNull ImageView otherModuleBg, @NonNull TextView profileInfo, @NonNull TextView protocolBtn,
      @NonNull TextView psdBtn, @NonNull ConstraintLayout rootData,
      @NonNull ConstraintLayout rootOther, @NonNull NestedScrollView rootScrollView,
      @NonNull ConstraintLayout rootStore, @NonNull ConstraintLayout rootView,
      @NonNull ImageView storeModuleBg, @NonNull TextView storeName, @NonNull TextView titleData,
      @NonNull TextView titleOther, @NonNull TextView titleStore,
      @NonNull ConstraintLayout topView, @NonNull TextView updateBtn, @NonNull TextView wdjfBtn,
      @NonNull TextView wdxxBtn, @NonNull TextView xfjlBtn, @NonNull TextView ydbzBtn,
      @NonNull TextView zddscBtn, @NonNull TextView zwddBtn) {
    // Each final field is assigned exactly once with no null checks, since bind has already
    // rejected every null lookup before calling.
    this.rootView_ = rootView_;
    this.avatarImage = avatarImage;
    this.badgeView = badgeView;
    this.biometricBtn = biometricBtn;
    this.blddBtn = blddBtn;
    this.blzBtn = blzBtn;
    this.bnbzBtn = bnbzBtn;
    this.dataModuleBg = dataModuleBg;
    this.ddkbBtn = ddkbBtn;
    this.ddxxBtn = ddxxBtn;
    this.dlsczBtn = dlsczBtn;
    this.exitLoginBtn = exitLoginBtn;
    this.feedbackBtn = feedbackBtn;
    this.fontSizeBtn = fontSizeBtn;
    this.fzjgBtn = fzjgBtn;
    this.goBadge = goBadge;
    this.guideBtn = guideBtn;
    this.jwcjBtn = jwcjBtn;
    this.kdBtn = kdBtn;
    this.lineData = lineData;
    this.lineOther = lineOther;
    this.lineStore = lineStore;
    this.logoutBtn = logoutBtn;
    this.otherModuleBg = otherModuleBg;
    this.profileInfo = profileInfo;
    this.protocolBtn = protocolBtn;
    this.psdBtn = psdBtn;
    this.rootData = rootData;
    this.rootOther = rootOther;
    this.rootScrollView = rootScrollView;
    this.rootStore = rootStore;
    this.rootView = rootView;
    this.storeModuleBg = storeModuleBg;
    this.storeName = storeName;
    this.titleData = titleData;
    this.titleOther = titleOther;
    this.titleStore = titleStore;
    this.topView = topView;
    this.updateBtn = updateBtn;
    this.wdjfBtn = wdjfBtn;
    this.wdxxBtn = wdxxBtn;
    this.xfjlBtn = xfjlBtn;
    this.ydbzBtn = ydbzBtn;
    this.zddscBtn = zddscBtn;
    this.zwddBtn = zwddBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it to a view tree.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout params suited to it; attachToParent true
   * needs a non-null parent, because addView is then called on it directly.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches separately below, so bind always receives the inflated root itself
    // rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a view is missing the new root has already been added
    // to parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Works on any already built tree whose root is a ConstraintLayout and which contains every id
   * listed below.
   */
  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Holds the last id attempted, so after a break it names exactly the view that was missing.
    int id;
    // The labeled block acts as a forward jump: any null lookup breaks past the return to the
    // throw at the end. The label and the later String can share the name missingId because Java
    // keeps labels and variables in separate namespaces.
    missingId: {
      // Lookups follow field order, and only the first absent id is reported; ids after it are
      // never checked.
      id = R.id.avatar_image;
      // findChildViewById searches the views under rootView, and the assignment casts the result
      // to the declared type, so a view of the wrong class throws ClassCastException here instead
      // of producing the missing-view message.
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badge_view;
      UserBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.biometric_btn;
      TextView biometricBtn = ViewBindings.findChildViewById(rootView, id);
      if (biometricBtn == null) {
        break missingId;
      }

      id = R.id.bldd_btn;
      TextView blddBtn = ViewBindings.findChildViewById(rootView, id);
      if (blddBtn == null) {
        break missingId;
      }

      id = R.id.blz_btn;
      TextView blzBtn = ViewBindings.findChildViewById(rootView, id);
      if (blzBtn == null) {
        break missingId;
      }

      id = R.id.bnbz_btn;
      TextView bnbzBtn = ViewBindings.findChildViewById(rootView, id);
      if (bnbzBtn == null) {
        break missingId;
      }

      id = R.id.data_module_bg;
      ImageView dataModuleBg = ViewBindings.findChildViewById(rootView, id);
      if (dataModuleBg == null) {
        break missingId;
      }

      id = R.id.ddkb_btn;
      TextView ddkbBtn = ViewBindings.findChildViewById(rootView, id);
      if (ddkbBtn == null) {
        break missingId;
      }

      id = R.id.ddxx_btn;
      TextView ddxxBtn = ViewBindings.findChildViewById(rootView, id);
      if (ddxxBtn == null) {
        break missingId;
      }

      id = R.id.dlscz_btn;
      TextView dlsczBtn = ViewBindings.findChildViewById(rootView, id);
      if (dlsczBtn == null) {
        break missingId;
      }

      id = R.id.exit_login_btn;
      TextView exitLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitLoginBtn == null) {
        break missingId;
      }

      id = R.id.feedback_btn;
      TextView feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.font_size_btn;
      TextView fontSizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeBtn == null) {
        break missingId;
      }

      id = R.id.fzjg_btn;
      TextView fzjgBtn = ViewBindings.findChildViewById(rootView, id);
      if (fzjgBtn == null) {
        break missingId;
      }

      id = R.id.go_badge;
      ImageView goBadge = ViewBindings.findChildViewById(rootView, id);
      if (goBadge == null) {
        break missingId;
      }

      id = R.id.guide_btn;
      TextView guideBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideBtn == null) {
        break missingId;
      }

      id = R.id.jwcj_btn;
      TextView jwcjBtn = ViewBindings.findChildViewById(rootView, id);
      if (jwcjBtn == null) {
        break missingId;
      }

      id = R.id.kd_btn;
      TextView kdBtn = ViewBindings.findChildViewById(rootView, id);
      if (kdBtn == null) {
        break missingId;
      }

      id = R.id.line_data;
      MaterialDivider lineData = ViewBindings.findChildViewById(rootView, id);
      if (lineData == null) {
        break missingId;
      }

      id = R.id.line_other;
      MaterialDivider lineOther = ViewBindings.findChildViewById(rootView, id);
      if (lineOther == null) {
        break missingId;
      }

      id = R.id.line_store;
      MaterialDivider lineStore = ViewBindings.findChildViewById(rootView, id);
      if (lineStore == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.other_module_bg;
      ImageView otherModuleBg = ViewBindings.findChildViewById(rootView, id);
      if (otherModuleBg == null) {
        break missingId;
      }

      id = R.id.profile_info;
      TextView profileInfo = ViewBindings.findChildViewById(rootView, id);
      if (profileInfo == null) {
        break missingId;
      }

      id = R.id.protocol_btn;
      TextView protocolBtn = ViewBindings.findChildViewById(rootView, id);
      if (protocolBtn == null) {
        break missingId;
      }

      id = R.id.psd_btn;
      TextView psdBtn = ViewBindings.findChildViewById(rootView, id);
      if (psdBtn == null) {
        break missingId;
      }

      id = R.id.root_data;
      ConstraintLayout rootData = ViewBindings.findChildViewById(rootView, id);
      if (rootData == null) {
        break missingId;
      }

      id = R.id.root_other;
      ConstraintLayout rootOther = ViewBindings.findChildViewById(rootView, id);
      if (rootOther == null) {
        break missingId;
      }

      id = R.id.root_scroll_view;
      NestedScrollView rootScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rootScrollView == null) {
        break missingId;
      }

      id = R.id.root_store;
      ConstraintLayout rootStore = ViewBindings.findChildViewById(rootView, id);
      if (rootStore == null) {
        break missingId;
      }

      // The root is cast directly at the point rootView takes in field order. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only after all earlier lookups have
      // succeeded. The constructor call below casts the root again for the private field, so both
      // fields hold the same object.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.store_module_bg;
      ImageView storeModuleBg = ViewBindings.findChildViewById(rootView, id);
      if (storeModuleBg == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.title_data;
      TextView titleData = ViewBindings.findChildViewById(rootView, id);
      if (titleData == null) {
        break missingId;
      }

      id = R.id.title_other;
      TextView titleOther = ViewBindings.findChildViewById(rootView, id);
      if (titleOther == null) {
        break missingId;
      }

      id = R.id.title_store;
      TextView titleStore = ViewBindings.findChildViewById(rootView, id);
      if (titleStore == null) {
        break missingId;
      }

      id = R.id.top_view;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.update_btn;
      TextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.wdjf_btn;
      TextView wdjfBtn = ViewBindings.findChildViewById(rootView, id);
      if (wdjfBtn == null) {
        break missingId;
      }

      id = R.id.wdxx_btn;
      TextView wdxxBtn = ViewBindings.findChildViewById(rootView, id);
      if (wdxxBtn == null) {
        break missingId;
      }

      id = R.id.xfjl_btn;
      TextView xfjlBtn = ViewBindings.findChildViewById(rootView, id);
      if (xfjlBtn == null) {
        break missingId;
      }

      id = R.id.ydbz_btn;
      TextView ydbzBtn = ViewBindings.findChildViewById(rootView, id);
      if (ydbzBtn == null) {
        break missingId;
      }

      id = R.id.zddsc_btn;
      TextView zddscBtn = ViewBindings.findChildViewById(rootView, id);
      if (zddscBtn == null) {
        break missingId;
      }

      // Last lookup; passing it means all forty-four child views were found.
      id = R.id.zwdd_btn;
      TextView zwddBtn = ViewBindings.findChildViewById(rootView, id);
      if (zwddBtn == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets every field carry
      // @NonNull.
      return new FragmentUserBinding((ConstraintLayout) rootView, avatarImage, badgeView,
          biometricBtn, blddBtn, blzBtn, bnbzBtn, dataModuleBg, ddkbBtn, ddxxBtn, dlsczBtn,
          exitLoginBtn, feedbackBtn, fontSizeBtn, fzjgBtn, goBadge, guideBtn, jwcjBtn, kdBtn,
          lineData, lineOther, lineStore, logoutBtn, otherModuleBg, profileInfo, protocolBtn, psdBtn,
          rootData, rootOther, rootScrollView, rootStore, rootView_, storeModuleBg, storeName,
          titleData, titleOther, titleStore, topView, updateBtn, wdjfBtn, wdxxBtn, xfjlBtn,
          ydbzBtn, zddscBtn, zwddBtn);
    }
    // For example, if go_badge is absent, the lookups from avatar_image through fzjg_btn succeed
    // and id is left as R.id.go_badge. getResourceName then turns it into a string of the form
    // package:id/go_badge for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
