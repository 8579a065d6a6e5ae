/*
 * Binds the item_second_module layout, a card holding an icon and a name. inflate creates the card
 * and hands it to bind, which finds both children by id and stores them in final public fields for
 * callers. The card itself is exposed twice, through getRoot and through the root field, and both
 * are the same object. If a child id is not found, bind throws with that id's resource name
 * instead of returning a partial holder.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemSecondModuleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView moduleIcon;

  @NonNull
  public final TextView moduleName;

  /**
   * Same CardView instance that getRoot returns; both come from casting the view passed to bind.
   */
  @NonNull
  public final CardView root;

  private ItemSecondModuleBinding(@NonNull CardView rootView, @NonNull ImageView moduleIcon,
      @NonNull TextView moduleName, @NonNull CardView root) {
    this.rootView = rootView;
    this.moduleIcon = moduleIcon;
    this.moduleName = moduleName;
    this.root = root;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecondModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card, not the parent, is returned; passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_second_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecondModuleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.module_icon;
      ImageView moduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (moduleIcon == null) {
        break missingId;
      }

      id = R.id.module_name;
      TextView moduleName = ViewBindings.findChildViewById(rootView, id);
      if (moduleName == null) {
        break missingId;
      }

      // No id lookup here: the card is the layout root, so it is taken by casting rootView, and a
      // root of any other type throws ClassCastException.
      CardView root = (CardView) rootView;

      return new ItemSecondModuleBinding((CardView) rootView, moduleIcon, moduleName, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
