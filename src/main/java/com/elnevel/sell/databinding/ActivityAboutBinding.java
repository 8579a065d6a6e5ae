/*
 * Binds the about-screen layout to typed view references. inflate builds the view tree and passes
 * it to bind, which looks up seven required children by id. bind either returns a binding that
 * holds all of them or throws an exception naming the first id it could not find. The fields are
 * set once in the private constructor, so a binding exists only when every view was found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.hardware.simcard.SimView;
import com.obmemex.shared.ui.view.TopBar;

public final class ActivityAboutBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind requires it to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView appLogo;

    @NonNull
    public final AppCompatButton checkBtn;

    @NonNull
    public final ImageView qrCode;

    @NonNull
    public final SimView simView;

    @NonNull
    public final TopBar toolbar;

    @NonNull
    public final VerifiedView verifiedView;

    @NonNull
    public final TextView versionName;

    private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogo,
            @NonNull AppCompatButton checkBtn, @NonNull ImageView qrCode, @NonNull SimView simView,
            @NonNull TopBar toolbar, @NonNull VerifiedView verifiedView,
            @NonNull TextView versionName) {
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.checkBtn = checkBtn;
        this.qrCode = qrCode;
        this.simView = simView;
        this.toolbar = toolbar;
        this.verifiedView = verifiedView;
        this.versionName = versionName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached and no parent layout parameters are
     * applied to it.
     */
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, even when attachToParent is true, so the returned view is the
        // layout's own root and not the parent. Attaching is done by addView below, which throws
        // NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order decides which id is reported: if app_logo is present and both check_btn and
     * qr_code are absent, id still holds check_btn when the block is left, so the message names
     * check_btn.
     */
    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.app_logo;
            ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
            if (appLogo == null) {
                break missingId;
            }

            id = R.id.check_btn;
            AppCompatButton checkBtn = ViewBindings.findChildViewById(rootView, id);
            if (checkBtn == null) {
                break missingId;
            }

            id = R.id.qr_code;
            ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.sim_view;
            SimView simView = ViewBindings.findChildViewById(rootView, id);
            if (simView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.verified_view;
            VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
            if (verifiedView == null) {
                break missingId;
            }

            id = R.id.version_name;
            TextView versionName = ViewBindings.findChildViewById(rootView, id);
            if (versionName == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; a root that is not a ConstraintLayout
            // fails here with ClassCastException instead.
            return new ActivityAboutBinding((ConstraintLayout) rootView, appLogo, checkBtn, qrCode,
                    simView, toolbar, verifiedView, versionName);
        }
        // getResourceName turns the int id into its full name, such as
        // com.elnevel.sell:id/version_name, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
