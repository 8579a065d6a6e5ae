/*
 * Gives typed access to the views of the Baidu-map location layout. inflate produces the view tree
 * and passes it to bind, which resolves seven required children, the map view among them. A
 * binding is returned only if all of them are present. If any lookup fails, bind throws with the
 * resource name of the first missing id, so a changed layout shows up at binding time rather than
 * as a null field later.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.elnevel.sell.R;

public final class ActivityAddgpsBdBinding implements ViewBinding {
    /**
     * Layout root handed back by getRoot; it must be a ConstraintLayout, because bind casts it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton backBtn;

    @NonNull
    public final ImageView locationBtn;

    @NonNull
    public final LinearLayout resetLayout;

    @NonNull
    public final AppCompatButton saveBtn;

    @NonNull
    public final TextView searchEdit;

    @NonNull
    public final TextView titleTxt;

    /**
     * Declared last and also looked up last, so it is reported missing only when the six other
     * views exist.
     */
    @NonNull
    public final MapView bdMapView;

    private ActivityAddgpsBdBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton backBtn, @NonNull ImageView locationBtn,
            @NonNull LinearLayout resetLayout, @NonNull AppCompatButton saveBtn,
            @NonNull TextView searchEdit, @NonNull TextView titleTxt, @NonNull MapView bdMapView) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.locationBtn = locationBtn;
        this.resetLayout = resetLayout;
        this.saveBtn = saveBtn;
        this.searchEdit = searchEdit;
        this.titleTxt = titleTxt;
        this.bdMapView = bdMapView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand that inflates with no parent and no attachment; the caller is left to place
     * getRoot() in a view tree.
     */
    @NonNull
    public static ActivityAddgpsBdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddgpsBdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so inflate returns the layout root, which bind
        // needs, and not the parent. When attachToParent is true the root is then added with
        // addView, and a null parent at that point throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_addgps_bd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddgpsBdBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each id is stored before its lookup, so after a break id holds exactly the one that
        // failed: if back_btn is found but location_btn is not, id is R.id.location_btn.
        missingId: {
            id = R.id.back_btn;
            AppCompatButton backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.location_btn;
            ImageView locationBtn = ViewBindings.findChildViewById(rootView, id);
            if (locationBtn == null) {
                break missingId;
            }

            id = R.id.reset_layout;
            LinearLayout resetLayout = ViewBindings.findChildViewById(rootView, id);
            if (resetLayout == null) {
                break missingId;
            }

            id = R.id.save_btn;
            AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.search_edit;
            TextView searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.title_txt;
            TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
            if (titleTxt == null) {
                break missingId;
            }

            id = R.id.bd_map_view;
            MapView bdMapView = ViewBindings.findChildViewById(rootView, id);
            if (bdMapView == null) {
                break missingId;
            }

            // Only reached when every lookup returned non-null.
            return new ActivityAddgpsBdBinding((ConstraintLayout) rootView, backBtn, locationBtn,
                    resetLayout, saveBtn, searchEdit, titleTxt, bdMapView);
        }
        // Converts the numeric id to a package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
