/*
 * Gives typed access to the item_collection_list_layout layout, a LinearLayout root containing an
 * inner LinearLayout and two text views. The inflate overloads build the tree and pass it to bind.
 * bind takes itemCollectionList straight from the root, then finds the other three views by id,
 * and returns a binding only if all of them exist.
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

public final class ItemCollectionListLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView; the root carries this id in the layout.
     */
    @NonNull
    public final LinearLayout itemCollectionList;

    /**
     * A separate LinearLayout found among the root's descendants, distinct from the root, which
     * shares the LinearLayout type.
     */
    @NonNull
    public final LinearLayout llItem;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvName;

    /**
     * Private; only bind constructs it, after every lookup has succeeded.
     */
    private ItemCollectionListLayoutBinding(@NonNull LinearLayout rootView,
                                            @NonNull LinearLayout itemCollectionList, @NonNull LinearLayout llItem,
                                            @NonNull TextView tvCancel, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.itemCollectionList = itemCollectionList;
        this.llItem = llItem;
        this.tvCancel = tvCancel;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCollectionListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container layout params are made for the root at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCollectionListLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params; when attachToParent is true it must be
        // non-null, because of the addView call below.
        View root = inflater.inflate(R.layout.item_collection_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCollectionListLayoutBinding bind(@NonNull View rootView) {
        // id is left unassigned until the first lookup, which is safe because the root cast before
        // it never breaks out of the block.
        int id;
        missingId: {
            // Runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException before any child is searched.
            LinearLayout itemCollectionList = (LinearLayout) rootView;

            // Lookups go ll_item, tv_cancel, tv_name; the first that is absent ends binding, and
            // its id is what gets reported.
            id = R.id.ll_item;
            LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
            if (llItem == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemCollectionListLayoutBinding((LinearLayout) rootView, itemCollectionList,
                    llItem, tvCancel, tvName);
        }
        // For example, if tv_cancel is absent, id is R.id.tv_cancel at the break, tv_name is never
        // looked up, and the message names tv_cancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
