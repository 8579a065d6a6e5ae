/*
 * Binds the activity_face_camera layout, pairing its RelativeLayout root with a CardView and a
 * CameraView from the otaliastudios cameraview library. inflate builds the tree, and bind resolves
 * both children by id, so a binding exists only when both are present; otherwise a
 * NullPointerException names the missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityFaceCameraBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cameraBtn;

    @NonNull
    public final CameraView cameraView;

    private ActivityFaceCameraBinding(@NonNull RelativeLayout rootView, @NonNull CardView cameraBtn,
            @NonNull CameraView cameraView) {
        this.rootView = rootView;
        this.cameraBtn = cameraBtn;
        this.cameraView = cameraView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFaceCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; attaching is done by hand below, so bind always gets the
        // layout root.
        View root = inflater.inflate(R.layout.activity_face_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceCameraBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // camera_btn is looked up first, so if both views are missing only camera_btn is
            // reported.
            id = R.id.camera_btn;
            CardView cameraBtn = ViewBindings.findChildViewById(rootView, id);
            if (cameraBtn == null) {
                break missingId;
            }

            id = R.id.camera_view;
            CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }

            // The RelativeLayout cast relies on the layout's root type; another root type throws
            // ClassCastException.
            return new ActivityFaceCameraBinding((RelativeLayout) rootView, cameraBtn, cameraView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
