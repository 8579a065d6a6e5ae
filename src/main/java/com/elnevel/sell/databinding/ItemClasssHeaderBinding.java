/*
 * Gives typed access to the item_classs_header layout: a LinearLayout root that holds one text
 * view. The inflate overloads create the tree and pass it to bind. bind finds the text view by id
 * and reuses the root itself for the second field, so headerName is the only view that can be
 * missing.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemClasssHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView headerName;

    /**
     * The same object as rootView, exposed under the id the root carries in the layout.
     */
    @NonNull
    public final LinearLayout itemHeaderClasssId;

    /**
     * Private; bind is the only caller.
     */
    private ItemClasssHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView headerName,
                                    @NonNull LinearLayout itemHeaderClasssId) {
        this.rootView = rootView;
        this.headerName = headerName;
        this.itemHeaderClasssId = itemHeaderClasssId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClasssHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no layout params from a container until it is added to
        // one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClasssHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params here; attaching is done by hand and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_classs_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClasssHeaderBinding bind(@NonNull View rootView) {
        // id keeps the id of the failed lookup, so the message after the labeled block can name
        // it.
        int id;
        missingId: {
            id = R.id.header_name;
            TextView headerName = ViewBindings.findChildViewById(rootView, id);
            if (headerName == null) {
                break missingId;
            }

            // Taken from the root without a search. A root that is not a LinearLayout fails here
            // with ClassCastException rather than with the missing-view message.
            LinearLayout itemHeaderClasssId = (LinearLayout) rootView;

            return new ItemClasssHeaderBinding((LinearLayout) rootView, headerName, itemHeaderClasssId);
        }
        // The only id that can reach this point is R.id.header_name, because it is the only lookup
        // inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
