/*
 * Binds the twenty-nine required views of the fragment_campus2_card_open layout to typed, final
 * fields, so callers use them directly instead of searching the tree. Both inflate overloads build
 * the views from the layout and pass the root to bind. bind looks up each ID below that root in a
 * fixed order and builds the instance through the private constructor only if every lookup returns
 * a view. A failed lookup stops the sequence at once, and a NullPointerException names that ID, so
 * a layout change that removes or renames any of these IDs fails when the binding is created. The
 * fields mix input widgets, check boxes, radio buttons, ConstraintLayout Groups and plain View
 * separators.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.ui.widget.input.InputView;

public final class FragmentCampus2CardOpenBinding implements ViewBinding {
    /**
     * This is the root given to bind, returned by getRoot. Every public field refers to a view
     * found below it, not to the root itself.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final InputView addressEdit;

    @NonNull
    public final CheckBox dndCheck;

    @NonNull
    public final InputView end7View;

    /**
     * header is a NestedScrollView found as a child below the root. The root itself must still be
     * a ConstraintLayout for bind's final cast.
     */
    @NonNull
    public final NestedScrollView header;

    @NonNull
    public final CheckBox hkmtCallCheck;

    /**
     * hkmtGroup, kkGroup and youthGroup are ConstraintLayout Group helpers. Changing a Group's
     * visibility applies to each view it references in the layout, so toggling one field can show
     * or hide several views.
     */
    @NonNull
    public final Group hkmtGroup;

    /**
     * hkmtLine, hkmtLine10, hkmtLine2, kkLine, line, line2, verifiedLine and youthLine are typed
     * as plain View, so only View methods are available on them without a cast.
     */
    @NonNull
    public final View hkmtLine;

    @NonNull
    public final View hkmtLine10;

    @NonNull
    public final View hkmtLine2;

    @NonNull
    public final CheckBox hkmtSmsCheck;

    @NonNull
    public final InputView iccardEdit;

    @NonNull
    public final InputView inputPhone;

    @NonNull
    public final Group kkGroup;

    @NonNull
    public final View kkLine;

    @NonNull
    public final TextView kkText;

    @NonNull
    public final TextView kkTitle;

    @NonNull
    public final View line;

    @NonNull
    public final View line2;

    @NonNull
    public final InputView nameEdit;

    /**
     * Held as AppCompatRadioButton, so bind needs views of that class, or a subclass, under
     * radio_hk and radio_sfz.
     */
    @NonNull
    public final AppCompatRadioButton radioHk;

    @NonNull
    public final AppCompatRadioButton radioSfz;

    @NonNull
    public final TextView simTipsTxt;

    @NonNull
    public final AppCompatButton submitBtn;

    @NonNull
    public final RadioGroup typeGroup;

    @NonNull
    public final LinearLayout typeLayout;

    @NonNull
    public final View verifiedLine;

    /**
     * The VerifiedView type comes from com.lorritia.core.provider.hardware.realname.components.
     * bind fails with a ClassCastException if the verified_view ID holds a view of another class.
     */
    @NonNull
    public final VerifiedView verifiedView;

    @NonNull
    public final Group youthGroup;

    @NonNull
    public final View youthLine;

    /**
     * The constructor is private, so only bind creates instances, and it passes views it has
     * already checked for null. Many parameters share a type, such as the eight View separators,
     * so reordering arguments in bind's call compiles but assigns the wrong views to the fields.
     */
    private FragmentCampus2CardOpenBinding(@NonNull ConstraintLayout rootView,
            @NonNull InputView addressEdit, @NonNull CheckBox dndCheck,
            @NonNull InputView end7View, @NonNull NestedScrollView header,
            @NonNull CheckBox hkmtCallCheck, @NonNull Group hkmtGroup, @NonNull View hkmtLine,
            @NonNull View hkmtLine10, @NonNull View hkmtLine2, @NonNull CheckBox hkmtSmsCheck,
            @NonNull InputView iccardEdit, @NonNull InputView inputPhone, @NonNull Group kkGroup,
            @NonNull View kkLine, @NonNull TextView kkText, @NonNull TextView kkTitle,
            @NonNull View line, @NonNull View line2, @NonNull InputView nameEdit,
            @NonNull AppCompatRadioButton radioHk, @NonNull AppCompatRadioButton radioSfz,
            @NonNull TextView simTipsTxt, @NonNull AppCompatButton submitBtn,
            @NonNull RadioGroup typeGroup, @NonNull LinearLayout typeLayout,
            @NonNull View verifiedLine, @NonNull VerifiedView verifiedView,
            @NonNull Group youthGroup, @NonNull View youthLine) {
        this.rootView = rootView;
        this.addressEdit = addressEdit;
        this.dndCheck = dndCheck;
        this.end7View = end7View;
        this.header = header;
        this.hkmtCallCheck = hkmtCallCheck;
        this.hkmtGroup = hkmtGroup;
        this.hkmtLine = hkmtLine;
        this.hkmtLine10 = hkmtLine10;
        this.hkmtLine2 = hkmtLine2;
        this.hkmtSmsCheck = hkmtSmsCheck;
        this.iccardEdit = iccardEdit;
        this.inputPhone = inputPhone;
        this.kkGroup = kkGroup;
        this.kkLine = kkLine;
        this.kkText = kkText;
        this.kkTitle = kkTitle;
        this.line = line;
        this.line2 = line2;
        this.nameEdit = nameEdit;
        this.radioHk = radioHk;
        this.radioSfz = radioSfz;
        this.simTipsTxt = simTipsTxt;
        this.submitBtn = submitBtn;
        this.typeGroup = typeGroup;
        this.typeLayout = typeLayout;
        this.verifiedLine = verifiedLine;
        this.verifiedView = verifiedView;
        this.youthGroup = youthGroup;
        this.youthLine = youthLine;
    }

    /**
     * Returns the ConstraintLayout that bind received. After the one-argument inflate it is
     * attached nowhere until the caller adds it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
     */
    @NonNull
    public static FragmentCampus2CardOpenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent goes to the inflater only for layout params, and attaching happens through the
     * explicit addView. That call needs a non-null parent whenever attachToParent is true, or it
     * throws a NullPointerException.
     */
    @NonNull
    public static FragmentCampus2CardOpenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_campus2_card_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end in bind, so inflated roots get the same check for all twenty-nine
        // IDs as roots created elsewhere.
        return bind(root);
    }

    /**
     * Takes any root view but succeeds only if it is a ConstraintLayout holding all twenty-nine
     * IDs below it, each bound to a view of the declared type. A mismatched type throws a
     * ClassCastException on assignment rather than the missing-view error.
     */
    @NonNull
    public static FragmentCampus2CardOpenBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its ID kept for the error message.
        int id;
        missingId: {
            // id is reassigned before every lookup, so after a break it holds the ID that failed.
            // Lookups run in this order, so only the first absent ID is reported.
            id = R.id.address_edit;
            InputView addressEdit = ViewBindings.findChildViewById(rootView, id);
            if (addressEdit == null) {
                break missingId;
            }

            id = R.id.dnd_check;
            CheckBox dndCheck = ViewBindings.findChildViewById(rootView, id);
            if (dndCheck == null) {
                break missingId;
            }

            id = R.id.end7_view;
            InputView end7View = ViewBindings.findChildViewById(rootView, id);
            if (end7View == null) {
                break missingId;
            }

            id = R.id.header;
            NestedScrollView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.hkmt_call_check;
            CheckBox hkmtCallCheck = ViewBindings.findChildViewById(rootView, id);
            if (hkmtCallCheck == null) {
                break missingId;
            }

            id = R.id.hkmt_group;
            Group hkmtGroup = ViewBindings.findChildViewById(rootView, id);
            if (hkmtGroup == null) {
                break missingId;
            }

            // hkmt_line, hkmt_line10 and hkmt_line2 are three separate required IDs. Removing any
            // one of them from the layout makes bind fail.
            id = R.id.hkmt_line;
            View hkmtLine = ViewBindings.findChildViewById(rootView, id);
            if (hkmtLine == null) {
                break missingId;
            }

            id = R.id.hkmt_line10;
            View hkmtLine10 = ViewBindings.findChildViewById(rootView, id);
            if (hkmtLine10 == null) {
                break missingId;
            }

            id = R.id.hkmt_line2;
            View hkmtLine2 = ViewBindings.findChildViewById(rootView, id);
            if (hkmtLine2 == null) {
                break missingId;
            }

            id = R.id.hkmt_sms_check;
            CheckBox hkmtSmsCheck = ViewBindings.findChildViewById(rootView, id);
            if (hkmtSmsCheck == null) {
                break missingId;
            }

            id = R.id.iccard_edit;
            InputView iccardEdit = ViewBindings.findChildViewById(rootView, id);
            if (iccardEdit == null) {
                break missingId;
            }

            id = R.id.input_phone;
            InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
            if (inputPhone == null) {
                break missingId;
            }

            id = R.id.kk_group;
            Group kkGroup = ViewBindings.findChildViewById(rootView, id);
            if (kkGroup == null) {
                break missingId;
            }

            id = R.id.kk_line;
            View kkLine = ViewBindings.findChildViewById(rootView, id);
            if (kkLine == null) {
                break missingId;
            }

            id = R.id.kk_text;
            TextView kkText = ViewBindings.findChildViewById(rootView, id);
            if (kkText == null) {
                break missingId;
            }

            id = R.id.kk_title;
            TextView kkTitle = ViewBindings.findChildViewById(rootView, id);
            if (kkTitle == null) {
                break missingId;
            }

            // line and line2 are likewise both required, even though they are bare separators with
            // plain View types.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.name_edit;
            InputView nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.radio_hk;
            AppCompatRadioButton radioHk = ViewBindings.findChildViewById(rootView, id);
            if (radioHk == null) {
                break missingId;
            }

            id = R.id.radio_sfz;
            AppCompatRadioButton radioSfz = ViewBindings.findChildViewById(rootView, id);
            if (radioSfz == null) {
                break missingId;
            }

            id = R.id.sim_tips_txt;
            TextView simTipsTxt = ViewBindings.findChildViewById(rootView, id);
            if (simTipsTxt == null) {
                break missingId;
            }

            id = R.id.submit_btn;
            AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }

            id = R.id.type_group;
            RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
            if (typeGroup == null) {
                break missingId;
            }

            id = R.id.type_layout;
            LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
            if (typeLayout == null) {
                break missingId;
            }

            id = R.id.verified_line;
            View verifiedLine = ViewBindings.findChildViewById(rootView, id);
            if (verifiedLine == null) {
                break missingId;
            }

            // This lookup needs the view under verified_view to be a VerifiedView. A view of
            // another class here throws a ClassCastException instead of breaking out.
            id = R.id.verified_view;
            VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
            if (verifiedView == null) {
                break missingId;
            }

            id = R.id.youth_group;
            Group youthGroup = ViewBindings.findChildViewById(rootView, id);
            if (youthGroup == null) {
                break missingId;
            }

            // youth_line is checked last. If it alone is missing, all twenty-eight earlier lookups
            // succeed before the break, and the message names <package>:id/youth_line.
            id = R.id.youth_line;
            View youthLine = ViewBindings.findChildViewById(rootView, id);
            if (youthLine == null) {
                break missingId;
            }

            // This is reached only when all lookups found views. The cast throws a
            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentCampus2CardOpenBinding((ConstraintLayout) rootView, addressEdit,
                    dndCheck, end7View, header, hkmtCallCheck, hkmtGroup, hkmtLine, hkmtLine10,
                    hkmtLine2, hkmtSmsCheck, iccardEdit, inputPhone, kkGroup, kkLine, kkText,
                    kkTitle, line, line2, nameEdit, radioHk, radioSfz, simTipsTxt, submitBtn,
                    typeGroup, typeLayout, verifiedLine, verifiedView, youthGroup, youthLine);
        }
        // getResourceName maps the numeric ID held in id to its package:type/entry name. This
        // gives the exception a readable ID rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
