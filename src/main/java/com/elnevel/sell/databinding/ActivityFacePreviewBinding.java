/*
 * Binds the activity_face_preview layout, giving typed access to an ImageView, a TextView and a
 * CardView under a RelativeLayout root. The inflate overloads create the tree and pass its root to
 * bind, which finds the three children by id in order and builds the instance only if none is
 * null. A missing child makes bind throw a NullPointerException that names the resource id that
 * was not found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityFacePreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView previewView;

    @NonNull
    public final TextView recameraBtn;

    @NonNull
    public final CardView submitBtn;

    private ActivityFacePreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView previewView,
            @NonNull TextView recameraBtn, @NonNull CardView submitBtn) {
        this.rootView = rootView;
        this.previewView = previewView;
        this.recameraBtn = recameraBtn;
        this.submitBtn = submitBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFacePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFacePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params; addView below attaches when asked and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_face_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFacePreviewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // preview_view is tried first, then recamera_btn and submit_btn; the first null stops
            // the search and is the one reported.
            id = R.id.preview_view;
            ImageView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.recamera_btn;
            TextView recameraBtn = ViewBindings.findChildViewById(rootView, id);
            if (recameraBtn == null) {
                break missingId;
            }

            id = R.id.submit_btn;
            CardView submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; the RelativeLayout cast assumes the
            // layout's root type.
            return new ActivityFacePreviewBinding((RelativeLayout) rootView, previewView, recameraBtn, submitBtn);
        }
        // id holds the failed lookup's value; getResourceName throws its own exception if that id
        // is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
