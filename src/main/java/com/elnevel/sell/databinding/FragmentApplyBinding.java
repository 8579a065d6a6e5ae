/*
 * Binds the ten required views of the fragment_apply layout to final fields of one object: five
 * InputView fields, three AppCompatTextView fields, a TextView and an AppCompatButton. inflate
 * builds the view tree from the layout and hands its root to bind. bind looks up each ID below the
 * root in a fixed order and calls the private constructor only when all ten are found. Otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentApplyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * authcodeEdit, contactEdit, iccardEdit, nameEdit and phoneEdit use the InputView class from
     * com.lorritia.core.ui.widget.input, so bind needs a view of that class under each of their
     * IDs.
     */
    @NonNull
    public final InputView authcodeEdit;

    @NonNull
    public final AppCompatTextView authcodeHint;

    @NonNull
    public final InputView contactEdit;

    @NonNull
    public final AppCompatTextView effectiveBtn;

    @NonNull
    public final InputView iccardEdit;

    @NonNull
    public final InputView nameEdit;

    @NonNull
    public final AppCompatTextView operatorBtn;

    @NonNull
    public final InputView phoneEdit;

    @NonNull
    public final TextView responseTxt;

    @NonNull
    public final AppCompatButton submitBtn;

    /**
     * The constructor is private, so bind is the only way in, and it passes only views it has
     * already checked for null. The fields cannot be reassigned afterwards.
     */
    private FragmentApplyBinding(@NonNull ConstraintLayout rootView,
            @NonNull InputView authcodeEdit, @NonNull AppCompatTextView authcodeHint,
            @NonNull InputView contactEdit, @NonNull AppCompatTextView effectiveBtn,
            @NonNull InputView iccardEdit, @NonNull InputView nameEdit,
            @NonNull AppCompatTextView operatorBtn, @NonNull InputView phoneEdit,
            @NonNull TextView responseTxt, @NonNull AppCompatButton submitBtn) {
        this.rootView = rootView;
        this.authcodeEdit = authcodeEdit;
        this.authcodeHint = authcodeHint;
        this.contactEdit = contactEdit;
        this.effectiveBtn = effectiveBtn;
        this.iccardEdit = iccardEdit;
        this.nameEdit = nameEdit;
        this.operatorBtn = operatorBtn;
        this.phoneEdit = phoneEdit;
        this.responseTxt = responseTxt;
        this.submitBtn = submitBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add getRoot() to a hierarchy
     * itself.
     */
    @NonNull
    public static FragmentApplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
     * The inflater still gets parent so that it supplies the root's layout params.
     */
    @NonNull
    public static FragmentApplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_apply, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, and each of the ten IDs must resolve below it to a view
     * of the field's type. A type mismatch surfaces as a ClassCastException on assignment.
     */
    @NonNull
    public static FragmentApplyBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // Each step stores the ID before looking it up, so a break leaves id set to the ID
            // that failed and the code after the block can name it.
            id = R.id.authcode_edit;
            InputView authcodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (authcodeEdit == null) {
                break missingId;
            }

            id = R.id.authcode_hint;
            AppCompatTextView authcodeHint = ViewBindings.findChildViewById(rootView, id);
            if (authcodeHint == null) {
                break missingId;
            }

            id = R.id.contact_edit;
            InputView contactEdit = ViewBindings.findChildViewById(rootView, id);
            if (contactEdit == null) {
                break missingId;
            }

            id = R.id.effective_btn;
            AppCompatTextView effectiveBtn = ViewBindings.findChildViewById(rootView, id);
            if (effectiveBtn == null) {
                break missingId;
            }

            id = R.id.iccard_edit;
            InputView iccardEdit = ViewBindings.findChildViewById(rootView, id);
            if (iccardEdit == null) {
                break missingId;
            }

            id = R.id.name_edit;
            InputView nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.operator_btn;
            AppCompatTextView operatorBtn = ViewBindings.findChildViewById(rootView, id);
            if (operatorBtn == null) {
                break missingId;
            }

            id = R.id.phone_edit;
            InputView phoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (phoneEdit == null) {
                break missingId;
            }

            id = R.id.response_txt;
            TextView responseTxt = ViewBindings.findChildViewById(rootView, id);
            if (responseTxt == null) {
                break missingId;
            }

            // submit_btn is checked last. If it is the only missing view, nine lookups succeed
            // first, and the message then names <package>:id/submit_btn.
            id = R.id.submit_btn;
            AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }

            // This is reached only when every lookup found a view. The cast throws a
            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentApplyBinding((ConstraintLayout) rootView, authcodeEdit, authcodeHint,
                    contactEdit, effectiveBtn, iccardEdit, nameEdit, operatorBtn, phoneEdit,
                    responseTxt, submitBtn);
        }
        // getResourceName converts the numeric ID into its readable package:type/entry name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
