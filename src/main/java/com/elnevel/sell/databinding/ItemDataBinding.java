/*
 * Gives typed access to the item_data layout: four text views under a LinearLayout root, one of
 * them declared with the AppCompat text view type. The inflate overloads create the tree and pass
 * it to bind, which also accepts a view inflated elsewhere. bind finds the four children by id in
 * a fixed order and returns a binding only when all of them are present; otherwise it throws,
 * naming the first missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView businessName;

    @NonNull
    public final TextView createdDate;

    /**
     * Declared as AppCompatTextView rather than TextView, so the view with the data_jifen id must
     * be that class or a subclass of it.
     */
    @NonNull
    public final AppCompatTextView dataJifen;

    @NonNull
    public final TextView handlePhone;

    /**
     * Private; bind is the only caller, and it passes only views it has found.
     */
    private ItemDataBinding(@NonNull LinearLayout rootView, @NonNull TextView businessName,
                            @NonNull TextView createdDate, @NonNull AppCompatTextView dataJifen,
                            @NonNull TextView handlePhone) {
        this.rootView = rootView;
        this.businessName = businessName;
        this.createdDate = createdDate;
        this.dataJifen = dataJifen;
        this.handlePhone = handlePhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDataBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without container layout params until it is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // parent only provides layout params; attaching is done by hand, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDataBinding bind(@NonNull View rootView) {
        // The labeled block plus id lets all four null checks share one error path.
        int id;
        missingId: {
            id = R.id.business_name;
            // The lookup's return type is inferred from the variable it is assigned to. A view
            // found under this id that is not of that type therefore throws ClassCastException
            // instead of producing the missing-view message.
            TextView businessName = ViewBindings.findChildViewById(rootView, id);
            if (businessName == null) {
                break missingId;
            }

            id = R.id.created_date;
            TextView createdDate = ViewBindings.findChildViewById(rootView, id);
            if (createdDate == null) {
                break missingId;
            }

            // If a plain TextView carries data_jifen in the layout, the assignment to
            // AppCompatTextView fails with ClassCastException.
            id = R.id.data_jifen;
            AppCompatTextView dataJifen = ViewBindings.findChildViewById(rootView, id);
            if (dataJifen == null) {
                break missingId;
            }

            id = R.id.handle_phone;
            TextView handlePhone = ViewBindings.findChildViewById(rootView, id);
            if (handlePhone == null) {
                break missingId;
            }

            // The root cast assumes item_data's top element is a LinearLayout.
            return new ItemDataBinding((LinearLayout) rootView, businessName, createdDate, dataJifen,
                    handlePhone);
        }
        // For example, if business_name and created_date are found but data_jifen is not, id is
        // R.id.data_jifen, so handle_phone is never searched and the message names data_jifen.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
