package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * Binds activity_channel_info: the channel's inputs, type choice, store image, buttons and the list below.
 */
public final class ActivityChannelInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final InputView inputName;

  @NonNull
  public final InputView inputArea;

  @NonNull
  public final InputView inputAddress;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView latlngText;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final TextView typeBtn;

  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final AppCompatRadioButton radioY;

  @NonNull
  public final AppCompatRadioButton radioB;

  @NonNull
  public final View typeLine;

  @NonNull
  public final ImageView storeImage;

  @NonNull
  public final AppCompatImageButton goScore;

  @NonNull
  public final AppCompatButton deleteBtn;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityChannelInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopBar topbar,
      @NonNull InputView inputName,
      @NonNull InputView inputArea,
      @NonNull InputView inputAddress,
      @NonNull TextView addressText,
      @NonNull TextView latlngText,
      @NonNull LinearLayout typeLayout,
      @NonNull TextView typeBtn,
      @NonNull RadioGroup typeGroup,
      @NonNull AppCompatRadioButton radioY,
      @NonNull AppCompatRadioButton radioB,
      @NonNull View typeLine,
      @NonNull ImageView storeImage,
      @NonNull AppCompatImageButton goScore,
      @NonNull AppCompatButton deleteBtn,
      @NonNull AppCompatButton submitBtn,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.topbar = topbar;
    this.inputName = inputName;
    this.inputArea = inputArea;
    this.inputAddress = inputAddress;
    this.addressText = addressText;
    this.latlngText = latlngText;
    this.typeLayout = typeLayout;
    this.typeBtn = typeBtn;
    this.typeGroup = typeGroup;
    this.radioY = radioY;
    this.radioB = radioB;
    this.typeLine = typeLine;
    this.storeImage = storeImage;
    this.goScore = goScore;
    this.deleteBtn = deleteBtn;
    this.submitBtn = submitBtn;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_channel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannelInfoBinding bind(@NonNull View rootView) {
    // Each view is looked up by id; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.input_name;
      InputView inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_area;
      InputView inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.input_address;
      InputView inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.latlng_text;
      TextView latlngText = ViewBindings.findChildViewById(rootView, id);
      if (latlngText == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_btn;
      TextView typeBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeBtn == null) {
        break missingId;
      }

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.radio_y;
      AppCompatRadioButton radioY = ViewBindings.findChildViewById(rootView, id);
      if (radioY == null) {
        break missingId;
      }

      id = R.id.radio_b;
      AppCompatRadioButton radioB = ViewBindings.findChildViewById(rootView, id);
      if (radioB == null) {
        break missingId;
      }

      id = R.id.type_line;
      View typeLine = ViewBindings.findChildViewById(rootView, id);
      if (typeLine == null) {
        break missingId;
      }

      id = R.id.store_image;
      ImageView storeImage = ViewBindings.findChildViewById(rootView, id);
      if (storeImage == null) {
        break missingId;
      }

      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      AppCompatButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityChannelInfoBinding((ConstraintLayout) rootView,
          topbar,
          inputName,
          inputArea,
          inputAddress,
          addressText,
          latlngText,
          typeLayout,
          typeBtn,
          typeGroup,
          radioY,
          radioB,
          typeLine,
          storeImage,
          goScore,
          deleteBtn,
          submitBtn,
          refreshLayout,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
