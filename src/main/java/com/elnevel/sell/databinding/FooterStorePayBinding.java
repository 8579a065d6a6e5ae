/*
 * Binds the views of the footer_store_pay layout to typed, final fields, so callers can reach them
 * without looking each one up. Both inflate overloads build the view tree from the layout and pass
 * its root to bind. bind looks up all nineteen required IDs below that root in a fixed order, and
 * it calls the private constructor only when every lookup succeeds. The first ID that yields no
 * view ends in a NullPointerException carrying that ID's resource name, so a layout edit that
 * drops or renames one of these IDs fails at bind time rather than at a later use of the field.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FooterStorePayBinding implements ViewBinding {
    /**
     * This is the root that bind received; it is kept private and exposed only through getRoot,
     * while every public field points at a view found below it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioGroup advanceDepositGroup;

    @NonNull
    public final RadioButton advanceDepositNo;

    @NonNull
    public final TextView advanceDepositTitle;

    @NonNull
    public final RadioButton advanceDepositYes;

    @NonNull
    public final TextView goSign;

    /**
     * line102, recyclerLine10, signLine and view are typed as plain View, so only View methods are
     * available on them without a cast.
     */
    @NonNull
    public final View line102;

    @NonNull
    public final TextView orderText;

    @NonNull
    public final RadioGroup payGroup;

    @NonNull
    public final TextView payTitle;

    @NonNull
    public final TextView payView;

    @NonNull
    public final RadioGroup phoneDepositGroup;

    @NonNull
    public final RadioButton phoneDepositNo;

    @NonNull
    public final TextView phoneDepositTitle;

    @NonNull
    public final RadioButton phoneDepositYes;

    @NonNull
    public final View recyclerLine10;

    /**
     * signGroup is a ConstraintLayout Group helper, which draws nothing itself; setting its
     * visibility applies that visibility to every view the Group references in the layout.
     */
    @NonNull
    public final Group signGroup;

    @NonNull
    public final View signLine;

    @NonNull
    public final TextView singTitleText;

    @NonNull
    public final View view;

    /**
     * The constructor is private, so instances come only from bind, which passes views it has
     * already checked for null. Several parameters share a type (TextView, View, RadioButton), so
     * swapping two of them in bind's call would still compile but would wire the wrong views to
     * the fields.
     */
    private FooterStorePayBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioGroup advanceDepositGroup, @NonNull RadioButton advanceDepositNo,
            @NonNull TextView advanceDepositTitle, @NonNull RadioButton advanceDepositYes,
            @NonNull TextView goSign, @NonNull View line102, @NonNull TextView orderText,
            @NonNull RadioGroup payGroup, @NonNull TextView payTitle, @NonNull TextView payView,
            @NonNull RadioGroup phoneDepositGroup, @NonNull RadioButton phoneDepositNo,
            @NonNull TextView phoneDepositTitle, @NonNull RadioButton phoneDepositYes,
            @NonNull View recyclerLine10, @NonNull Group signGroup, @NonNull View signLine,
            @NonNull TextView singTitleText, @NonNull View view) {
        this.rootView = rootView;
        this.advanceDepositGroup = advanceDepositGroup;
        this.advanceDepositNo = advanceDepositNo;
        this.advanceDepositTitle = advanceDepositTitle;
        this.advanceDepositYes = advanceDepositYes;
        this.goSign = goSign;
        this.line102 = line102;
        this.orderText = orderText;
        this.payGroup = payGroup;
        this.payTitle = payTitle;
        this.payView = payView;
        this.phoneDepositGroup = phoneDepositGroup;
        this.phoneDepositNo = phoneDepositNo;
        this.phoneDepositTitle = phoneDepositTitle;
        this.phoneDepositYes = phoneDepositYes;
        this.recyclerLine10 = recyclerLine10;
        this.signGroup = signGroup;
        this.signLine = signLine;
        this.singTitleText = singTitleText;
        this.view = view;
    }

    /**
     * Returns the same ConstraintLayout that bind was given. After the one-argument inflate it is
     * not yet in any hierarchy, so the caller must attach it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a parent,
     * and the caller has to add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static FooterStorePayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attachToRoot false, so the parent supplies the root's
     * layout params, while the adding is left to the explicit addView below. With attachToParent
     * true, parent must be non-null, or addView throws a NullPointerException.
     */
    @NonNull
    public static FooterStorePayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.footer_store_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end in bind, so the same missing-view check covers freshly inflated
        // roots and roots created elsewhere.
        return bind(root);
    }

    /**
     * Accepts any view, but it needs each ID present below rootView and needs rootView to be a
     * ConstraintLayout. A view that has the right ID but another class fails the implicit cast on
     * assignment with a ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static FooterStorePayBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // id is overwritten before each lookup so that, on a break, it holds exactly the ID
            // that failed. Because the order is fixed, only the first missing ID is reported even
            // when several are absent.
            id = R.id.advance_deposit_group;
            RadioGroup advanceDepositGroup = ViewBindings.findChildViewById(rootView, id);
            if (advanceDepositGroup == null) {
                break missingId;
            }

            // For example, if advance_deposit_group is found but advance_deposit_no is not, the
            // break leaves id at R.id.advance_deposit_no, and the message names that resource, in
            // the form <package>:id/advance_deposit_no.
            id = R.id.advance_deposit_no;
            RadioButton advanceDepositNo = ViewBindings.findChildViewById(rootView, id);
            if (advanceDepositNo == null) {
                break missingId;
            }

            id = R.id.advance_deposit_title;
            TextView advanceDepositTitle = ViewBindings.findChildViewById(rootView, id);
            if (advanceDepositTitle == null) {
                break missingId;
            }

            id = R.id.advance_deposit_yes;
            RadioButton advanceDepositYes = ViewBindings.findChildViewById(rootView, id);
            if (advanceDepositYes == null) {
                break missingId;
            }

            id = R.id.go_sign;
            TextView goSign = ViewBindings.findChildViewById(rootView, id);
            if (goSign == null) {
                break missingId;
            }

            id = R.id.line10_2;
            View line102 = ViewBindings.findChildViewById(rootView, id);
            if (line102 == null) {
                break missingId;
            }

            id = R.id.order_text;
            TextView orderText = ViewBindings.findChildViewById(rootView, id);
            if (orderText == null) {
                break missingId;
            }

            id = R.id.pay_group;
            RadioGroup payGroup = ViewBindings.findChildViewById(rootView, id);
            if (payGroup == null) {
                break missingId;
            }

            id = R.id.pay_title;
            TextView payTitle = ViewBindings.findChildViewById(rootView, id);
            if (payTitle == null) {
                break missingId;
            }

            id = R.id.pay_view;
            TextView payView = ViewBindings.findChildViewById(rootView, id);
            if (payView == null) {
                break missingId;
            }

            id = R.id.phone_deposit_group;
            RadioGroup phoneDepositGroup = ViewBindings.findChildViewById(rootView, id);
            if (phoneDepositGroup == null) {
                break missingId;
            }

            id = R.id.phone_deposit_no;
            RadioButton phoneDepositNo = ViewBindings.findChildViewById(rootView, id);
            if (phoneDepositNo == null) {
                break missingId;
            }

            id = R.id.phone_deposit_title;
            TextView phoneDepositTitle = ViewBindings.findChildViewById(rootView, id);
            if (phoneDepositTitle == null) {
                break missingId;
            }

            id = R.id.phone_deposit_yes;
            RadioButton phoneDepositYes = ViewBindings.findChildViewById(rootView, id);
            if (phoneDepositYes == null) {
                break missingId;
            }

            id = R.id.recycler_line10;
            View recyclerLine10 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerLine10 == null) {
                break missingId;
            }

            id = R.id.sign_group;
            Group signGroup = ViewBindings.findChildViewById(rootView, id);
            if (signGroup == null) {
                break missingId;
            }

            id = R.id.sign_line;
            View signLine = ViewBindings.findChildViewById(rootView, id);
            if (signLine == null) {
                break missingId;
            }

            id = R.id.sing_title_text;
            TextView singTitleText = ViewBindings.findChildViewById(rootView, id);
            if (singTitleText == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // This is reached only after all nineteen lookups succeeded. The cast still throws a
            // ClassCastException if the root is some other ViewGroup.
            return new FooterStorePayBinding((ConstraintLayout) rootView, advanceDepositGroup,
                    advanceDepositNo, advanceDepositTitle, advanceDepositYes, goSign, line102,
                    orderText, payGroup, payTitle, payView, phoneDepositGroup, phoneDepositNo,
                    phoneDepositTitle, phoneDepositYes, recyclerLine10, signGroup, signLine,
                    singTitleText, view);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable. It runs only after a failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
