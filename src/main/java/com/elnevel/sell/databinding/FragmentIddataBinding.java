/*
 * Binds the root LinearLayout of the fragment_iddata layout and nine child views to public final
 * fields: seven AppCompatTextViews, an AppCompatButton and an ImageView. Inflate builds the tree
 * and hands it to bind. Bind checks each child in turn and either builds the instance through the
 * private constructor or throws with the name of the first absent id. Because construction only
 * follows a full set of successful lookups, no field is ever null on a returned binding.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentIddataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView addressTxt;

  @NonNull
  public final AppCompatTextView birthdayTxt;

  @NonNull
  public final AppCompatTextView dataTxt;

  @NonNull
  public final AppCompatButton doneBtn;

  @NonNull
  public final AppCompatTextView genderTxt;

  @NonNull
  public final ImageView headerPic;

  @NonNull
  public final AppCompatTextView indentityCardTxt;

  @NonNull
  public final AppCompatTextView issuedTxt;

  @NonNull
  public final AppCompatTextView nameTxt;

  /**
   * Private; bind calls it only after all nine lookups returned non-null views.
   */
  private FragmentIddataBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView addressTxt, @NonNull AppCompatTextView birthdayTxt,
      @NonNull AppCompatTextView dataTxt, @NonNull AppCompatButton doneBtn,
      @NonNull AppCompatTextView genderTxt, @NonNull ImageView headerPic,
      @NonNull AppCompatTextView indentityCardTxt, @NonNull AppCompatTextView issuedTxt,
      @NonNull AppCompatTextView nameTxt) {
    this.rootView = rootView;
    this.addressTxt = addressTxt;
    this.birthdayTxt = birthdayTxt;
    this.dataTxt = dataTxt;
    this.doneBtn = doneBtn;
    this.genderTxt = genderTxt;
    this.headerPic = headerPic;
    this.indentityCardTxt = indentityCardTxt;
    this.issuedTxt = issuedTxt;
    this.nameTxt = nameTxt;
  }

  /**
   * Returns the same view object that bind received, so it is the tree all the child fields point
   * into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment. The root is returned detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentIddataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIddataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater itself; the root is added afterwards only if
    // attachToParent is true. In that case a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_iddata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order, and only the first missing view is reported, even when
   * several are absent.
   */
  @NonNull
  public static FragmentIddataBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if address_txt, birthday_txt and data_txt resolve but done_btn does not, the break
    // leaves id equal to R.id.done_btn, and the remaining five lookups are skipped.
    missingId: {
      id = R.id.address_txt;
      AppCompatTextView addressTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressTxt == null) {
        break missingId;
      }

      id = R.id.birthday_txt;
      AppCompatTextView birthdayTxt = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTxt == null) {
        break missingId;
      }

      id = R.id.data_txt;
      AppCompatTextView dataTxt = ViewBindings.findChildViewById(rootView, id);
      if (dataTxt == null) {
        break missingId;
      }

      id = R.id.done_btn;
      // The typed local casts the result. A view with the done_btn id that is not an
      // AppCompatButton throws ClassCastException here.
      AppCompatButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.gender_txt;
      AppCompatTextView genderTxt = ViewBindings.findChildViewById(rootView, id);
      if (genderTxt == null) {
        break missingId;
      }

      id = R.id.header_pic;
      ImageView headerPic = ViewBindings.findChildViewById(rootView, id);
      if (headerPic == null) {
        break missingId;
      }

      id = R.id.indentity_card_txt;
      AppCompatTextView indentityCardTxt = ViewBindings.findChildViewById(rootView, id);
      if (indentityCardTxt == null) {
        break missingId;
      }

      id = R.id.issued_txt;
      AppCompatTextView issuedTxt = ViewBindings.findChildViewById(rootView, id);
      if (issuedTxt == null) {
        break missingId;
      }

      id = R.id.name_txt;
      AppCompatTextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // The root cast happens only after every child was found. A root that is not a LinearLayout
      // then throws ClassCastException.
      return new FragmentIddataBinding((LinearLayout) rootView, addressTxt, birthdayTxt, dataTxt,
          doneBtn, genderTxt, headerPic, indentityCardTxt, issuedTxt, nameTxt);
    }
    // Resolves the id saved before the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
