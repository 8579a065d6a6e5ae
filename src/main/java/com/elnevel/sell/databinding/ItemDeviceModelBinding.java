/*
 * Gives typed access to the item_device_model layout, an image view and a text view under a
 * LinearLayout root. The inflate overloads build the tree and pass it to bind. bind finds
 * img_check and then tv_name by id, and returns a binding only if both exist; otherwise it throws,
 * naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemDeviceModelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgCheck;

    @NonNull
    public final TextView tvName;

    /**
     * Private; bind is the only way to obtain an instance.
     */
    private ItemDeviceModelBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCheck,
                                   @NonNull TextView tvName) {
        this.rootView = rootView;
        this.imgCheck = imgCheck;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceModelBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no layout params from a container at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceModelBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching happens by hand and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_device_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceModelBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the id of the lookup that returned null.
        missingId: {
            id = R.id.img_check;
            // The inferred ImageView type means a view with this id but of another class throws
            // ClassCastException instead of NullPointerException.
            ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
            if (imgCheck == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast assumes the top element of item_device_model is a LinearLayout.
            return new ItemDeviceModelBinding((LinearLayout) rootView, imgCheck, tvName);
        }
        // If img_check is missing, id is still R.id.img_check, because the tv_name assignment is
        // never reached.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
