/*
 * Binds the all-data header layout: a LinearLayout root holding two AppCompatTextView children
 * with the ids day_traffic and month_traffic. inflate builds the tree from the layout resource,
 * attaches it to parent only when asked, and passes it to bind. bind finds both children by id and
 * throws with the resource name of the first one it cannot find. A successful binding keeps only
 * the root and the two text views.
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

/**
 * Created only by bind, through the private constructor. Both text views sit below the
 * LinearLayout root.
 */
public final class AllDataHeaderViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView dayTraffic;

    @NonNull
    public final AppCompatTextView monthTraffic;

    private AllDataHeaderViewBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView dayTraffic, @NonNull AppCompatTextView monthTraffic) {
        this.rootView = rootView;
        this.dayTraffic = dayTraffic;
        this.monthTraffic = monthTraffic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllDataHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root receives no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllDataHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.all_data_header_view, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllDataHeaderViewBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block and is reported by its id.
        int id;
        missingId: {
            // day_traffic is checked before month_traffic, so if both are missing the message
            // names day_traffic.
            id = R.id.day_traffic;
            AppCompatTextView dayTraffic = ViewBindings.findChildViewById(rootView, id);
            if (dayTraffic == null) {
                break missingId;
            }

            id = R.id.month_traffic;
            AppCompatTextView monthTraffic = ViewBindings.findChildViewById(rootView, id);
            if (monthTraffic == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a non-LinearLayout root
            // fails with a ClassCastException at this point.
            return new AllDataHeaderViewBinding((LinearLayout) rootView, dayTraffic, monthTraffic);
        }
        // id is whichever of the two ids failed, turned into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
