/*
 * Gives typed access to the two text views inside the item_bluetooth layout, whose root is a
 * LinearLayout. The inflate overloads create the view tree and pass it to bind. bind looks up each
 * child by id in a fixed order and either returns a binding with every field set or throws on the
 * first view it cannot find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemBluetoothBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView itemDes;

    @NonNull
    public final AppCompatTextView itemTitle;

    /**
     * Private; instances come only from bind, after each view has been found.
     */
    private ItemBluetoothBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView itemDes,
                                 @NonNull AppCompatTextView itemTitle) {
        this.rootView = rootView;
        this.itemDes = itemDes;
        this.itemTitle = itemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root gets no layout params from a container until a caller
        // adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflation never attaches, so that bind can run on the root alone; the optional addView
        // below needs a non-null parent.
        View root = inflater.inflate(R.layout.item_bluetooth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBluetoothBinding bind(@NonNull View rootView) {
        // The labeled block lets each failed lookup jump straight to the error code, with id still
        // set to the view that was not found.
        int id;
        missingId: {
            // id is assigned before each lookup, so the error reports the first missing view in
            // this order: item_des, then item_title.
            id = R.id.item_des;
            AppCompatTextView itemDes = ViewBindings.findChildViewById(rootView, id);
            if (itemDes == null) {
                break missingId;
            }

            id = R.id.item_title;
            AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            // Casting the root assumes item_bluetooth's top element is a LinearLayout; otherwise
            // this throws ClassCastException.
            return new ItemBluetoothBinding((LinearLayout) rootView, itemDes, itemTitle);
        }
        // getResourceName turns the int id into a readable name such as
        // "com.elnevel.sell:id/item_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
