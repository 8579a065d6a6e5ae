/*
 * Binds the activity_face layout, whose root is a ScrollView, to three image views and one text
 * view. Each inflate overload inflates the layout and delegates to bind, which looks the four
 * children up by id and builds the binding only when all are present. A missing child ends the
 * labeled block, and the id last tried becomes the resource name in the thrown
 * NullPointerException.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ActivityFaceBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final AppCompatImageView idcardOpposite;

    @NonNull
    public final AppCompatImageView idcardPositive;

    @NonNull
    public final AppCompatImageView resultHeader;

    @NonNull
    public final AppCompatTextView verifyResult;

    /**
     * All four child references arrive already checked for null by bind; the constructor only
     * stores them.
     */
    private ActivityFaceBinding(@NonNull ScrollView rootView, @NonNull AppCompatImageView idcardOpposite,
            @NonNull AppCompatImageView idcardPositive, @NonNull AppCompatImageView resultHeader,
            @NonNull AppCompatTextView verifyResult) {
        this.rootView = rootView;
        this.idcardOpposite = idcardOpposite;
        this.idcardPositive = idcardPositive;
        this.resultHeader = resultHeader;
        this.verifyResult = verifyResult;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // Order here decides the error: idcard_opposite is tried before idcard_positive, so a
            // tree missing both reports idcard_opposite.
            id = R.id.idcard_opposite;
            AppCompatImageView idcardOpposite = ViewBindings.findChildViewById(rootView, id);
            if (idcardOpposite == null) {
                break missingId;
            }

            id = R.id.idcard_positive;
            AppCompatImageView idcardPositive = ViewBindings.findChildViewById(rootView, id);
            if (idcardPositive == null) {
                break missingId;
            }

            id = R.id.result_header;
            AppCompatImageView resultHeader = ViewBindings.findChildViewById(rootView, id);
            if (resultHeader == null) {
                break missingId;
            }

            id = R.id.verify_result;
            AppCompatTextView verifyResult = ViewBindings.findChildViewById(rootView, id);
            if (verifyResult == null) {
                break missingId;
            }

            // ScrollView cast: a root of another type throws ClassCastException instead of the
            // missing-view message.
            return new ActivityFaceBinding((ScrollView) rootView, idcardOpposite, idcardPositive, resultHeader,
                    verifyResult);
        }
        // The message is the fixed prefix joined with the full resource name returned just above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
