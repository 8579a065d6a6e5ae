/*
 * Binds the terminal handling screen layout to typed fields: spinners, edit fields, buttons, text
 * views and grouping layouts under a LinearLayout root. inflate builds the view tree from
 * R.layout.activity_terminal_handling, optionally attaches it, and hands it to bind. bind resolves
 * twenty-five required children by id, one after another. The first one it cannot find stops the
 * process with an exception naming that id. On success every public field is final and non-null,
 * so callers can use the views without checks. Nothing else is stored, and the binding adds no
 * listeners or behaviour of its own.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.SinglePhoneAutoCompleteText;

/**
 * Instances come only from inflate or bind, because the constructor is private. Every field refers
 * to a view inside the tree whose top is rootView.
 */
public final class ActivityTerminalHandlingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout activityCodeLayout;

    /**
     * Typed as plain View, so any kind of view carrying the activity_code_line id satisfies the
     * lookup.
     */
    @NonNull
    public final View activityCodeLine;

    @NonNull
    public final AppCompatButton btnFinishSel;

    @NonNull
    public final AppCompatButton btnSerialScan;

    @NonNull
    public final LinearLayout contractLayout;

    @NonNull
    public final ImageView editBtn;

    /**
     * The field type is the imported SinglePhoneAutoCompleteText. The layout element with id
     * edit_phone must be that class, or assigning the lookup result fails with a
     * ClassCastException.
     */
    @NonNull
    public final SinglePhoneAutoCompleteText editPhone;

    @NonNull
    public final AppCompatEditText editSearch;

    @NonNull
    public final AppCompatEditText etSerialNumber;

    /**
     * The field name is derived from the hebaodai20_view id looked up in bind.
     */
    @NonNull
    public final LinearLayout hebaodai20View;

    @NonNull
    public final LinearLayout llSelAtribute;

    @NonNull
    public final LinearLayout llValidateSerial;

    @NonNull
    public final AppCompatButton searchBtn;

    @NonNull
    public final AppCompatSpinner spActivity;

    @NonNull
    public final AppCompatSpinner spActivityCode;

    @NonNull
    public final AppCompatSpinner spContractDate;

    @NonNull
    public final AppCompatSpinner spContractMoney;

    @NonNull
    public final AppCompatImageButton toolbarBack;

    @NonNull
    public final AppCompatTextView toolbarTitle;

    @NonNull
    public final TextView tvTerminalBuyMoney;

    @NonNull
    public final TextView tvTerminalPreserveMoney;

    @NonNull
    public final TextView tvTerminalPrice;

    @NonNull
    public final TextView tvTerminalScan;

    @NonNull
    public final ImageView userFindBtn;

    @NonNull
    public final AppCompatButton verifyContractBtn;

    /**
     * Takes the views in the same alphabetical-by-id order that bind finds them and stores them
     * unchanged. Adding a view to the layout means adding a parameter here, a field, and a lookup
     * step in bind.
     */
    private ActivityTerminalHandlingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityCodeLayout, @NonNull View activityCodeLine,
            @NonNull AppCompatButton btnFinishSel,
            @NonNull AppCompatButton btnSerialScan,
            @NonNull LinearLayout contractLayout, @NonNull ImageView editBtn,
            @NonNull SinglePhoneAutoCompleteText editPhone, @NonNull AppCompatEditText editSearch,
            @NonNull AppCompatEditText etSerialNumber,
            @NonNull LinearLayout hebaodai20View,
            @NonNull LinearLayout llSelAtribute, @NonNull LinearLayout llValidateSerial,
            @NonNull AppCompatButton searchBtn,
            @NonNull AppCompatSpinner spActivity, @NonNull AppCompatSpinner spActivityCode,
            @NonNull AppCompatSpinner spContractDate, @NonNull AppCompatSpinner spContractMoney,
            @NonNull AppCompatImageButton toolbarBack,
            @NonNull AppCompatTextView toolbarTitle, @NonNull TextView tvTerminalBuyMoney,
            @NonNull TextView tvTerminalPreserveMoney, @NonNull TextView tvTerminalPrice,
            @NonNull TextView tvTerminalScan, @NonNull ImageView userFindBtn,
            @NonNull AppCompatButton verifyContractBtn) {
        this.rootView = rootView;
        this.activityCodeLayout = activityCodeLayout;
        this.activityCodeLine = activityCodeLine;
        this.btnFinishSel = btnFinishSel;
        this.btnSerialScan = btnSerialScan;
        this.contractLayout = contractLayout;
        this.editBtn = editBtn;
        this.editPhone = editPhone;
        this.editSearch = editSearch;
        this.etSerialNumber = etSerialNumber;
        this.hebaodai20View = hebaodai20View;
        this.llSelAtribute = llSelAtribute;
        this.llValidateSerial = llValidateSerial;
        this.searchBtn = searchBtn;
        this.spActivity = spActivity;
        this.spActivityCode = spActivityCode;
        this.spContractDate = spContractDate;
        this.spContractMoney = spContractMoney;
        this.toolbarBack = toolbarBack;
        this.toolbarTitle = toolbarTitle;
        this.tvTerminalBuyMoney = tvTerminalBuyMoney;
        this.tvTerminalPreserveMoney = tvTerminalPreserveMoney;
        this.tvTerminalPrice = tvTerminalPrice;
        this.tvTerminalScan = tvTerminalScan;
        this.userFindBtn = userFindBtn;
        this.verifyContractBtn = verifyContractBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout cast from the view given to bind, which is the top of the
        // inflated layout.
        return rootView;
    }

    @NonNull
    public static ActivityTerminalHandlingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTerminalHandlingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false here. The parent is used only to build layout params,
        // and attaching is done separately below when requested.
        View root = inflater.inflate(R.layout.activity_terminal_handling, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise this line throws a
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing child still throws even though the root is
        // already in parent.
        return bind(root);
    }

    @NonNull
    public static ActivityTerminalHandlingBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block and is reported by its id.
        int id;
        // Each step first stores the id, then searches below rootView. The findChildViewById
        // helper skips rootView itself and looks through its descendants. The labelled block lets
        // any step jump straight to the error code with id set.
        missingId: {
            id = R.id.activity_code_layout;
            // The generic helper returns the found view cast to the declared type. A view with the
            // right id but the wrong class throws a ClassCastException, not the missing-view
            // message.
            LinearLayout activityCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (activityCodeLayout == null) {
                break missingId;
            }

            id = R.id.activity_code_line;
            View activityCodeLine = ViewBindings.findChildViewById(rootView, id);
            if (activityCodeLine == null) {
                break missingId;
            }

            id = R.id.btn_finish_sel;
            AppCompatButton btnFinishSel = ViewBindings.findChildViewById(rootView, id);
            if (btnFinishSel == null) {
                break missingId;
            }

            id = R.id.btn_serial_scan;
            AppCompatButton btnSerialScan = ViewBindings.findChildViewById(rootView, id);
            if (btnSerialScan == null) {
                break missingId;
            }

            id = R.id.contract_layout;
            LinearLayout contractLayout = ViewBindings.findChildViewById(rootView, id);
            if (contractLayout == null) {
                break missingId;
            }

            id = R.id.edit_btn;
            ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
            if (editBtn == null) {
                break missingId;
            }

            id = R.id.edit_phone;
            SinglePhoneAutoCompleteText editPhone = ViewBindings.findChildViewById(rootView, id);
            if (editPhone == null) {
                break missingId;
            }

            // editSearch and etSerialNumber share the AppCompatEditText type, but each is tied
            // only to its own id, so swapping ids in the layout would silently swap the fields.
            id = R.id.edit_search;
            AppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
            if (editSearch == null) {
                break missingId;
            }

            id = R.id.et_serial_number;
            AppCompatEditText etSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (etSerialNumber == null) {
                break missingId;
            }

            id = R.id.hebaodai20_view;
            LinearLayout hebaodai20View = ViewBindings.findChildViewById(rootView, id);
            if (hebaodai20View == null) {
                break missingId;
            }

            id = R.id.ll_sel_atribute;
            LinearLayout llSelAtribute = ViewBindings.findChildViewById(rootView, id);
            if (llSelAtribute == null) {
                break missingId;
            }

            id = R.id.ll_validate_serial;
            LinearLayout llValidateSerial = ViewBindings.findChildViewById(rootView, id);
            if (llValidateSerial == null) {
                break missingId;
            }

            id = R.id.search_btn;
            AppCompatButton searchBtn = ViewBindings.findChildViewById(rootView, id);
            if (searchBtn == null) {
                break missingId;
            }

            // The four spinners are looked up one after another by id. If both sp_activity and
            // sp_contract_money are missing, only sp_activity is reported, because it is checked
            // first.
            id = R.id.sp_activity;
            AppCompatSpinner spActivity = ViewBindings.findChildViewById(rootView, id);
            if (spActivity == null) {
                break missingId;
            }

            id = R.id.sp_activity_code;
            AppCompatSpinner spActivityCode = ViewBindings.findChildViewById(rootView, id);
            if (spActivityCode == null) {
                break missingId;
            }

            id = R.id.sp_contract_date;
            AppCompatSpinner spContractDate = ViewBindings.findChildViewById(rootView, id);
            if (spContractDate == null) {
                break missingId;
            }

            id = R.id.sp_contract_money;
            AppCompatSpinner spContractMoney = ViewBindings.findChildViewById(rootView, id);
            if (spContractMoney == null) {
                break missingId;
            }

            // toolbar_back and toolbar_title are children of this layout's own tree and are found
            // like any other child.
            id = R.id.toolbar_back;
            AppCompatImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBack == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.tv_terminal_buy_money;
            TextView tvTerminalBuyMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvTerminalBuyMoney == null) {
                break missingId;
            }

            id = R.id.tv_terminal_preserve_money;
            TextView tvTerminalPreserveMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvTerminalPreserveMoney == null) {
                break missingId;
            }

            id = R.id.tv_terminal_price;
            TextView tvTerminalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTerminalPrice == null) {
                break missingId;
            }

            id = R.id.tv_terminal_scan;
            TextView tvTerminalScan = ViewBindings.findChildViewById(rootView, id);
            if (tvTerminalScan == null) {
                break missingId;
            }

            id = R.id.user_find_btn;
            ImageView userFindBtn = ViewBindings.findChildViewById(rootView, id);
            if (userFindBtn == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the constructor below means all twenty-five ids
            // resolved to views of the declared types.
            id = R.id.verify_contract_btn;
            AppCompatButton verifyContractBtn = ViewBindings.findChildViewById(rootView, id);
            if (verifyContractBtn == null) {
                break missingId;
            }

            // The LinearLayout cast runs only at this point, so a root of another type surfaces as
            // a ClassCastException after every child check has passed.
            return new ActivityTerminalHandlingBinding((LinearLayout) rootView, activityCodeLayout,
                    activityCodeLine, btnFinishSel, btnSerialScan, contractLayout, editBtn, editPhone,
                    editSearch, etSerialNumber, hebaodai20View, llSelAtribute, llValidateSerial,
                    searchBtn, spActivity, spActivityCode, spContractDate, spContractMoney,
                    toolbarBack, toolbarTitle, tvTerminalBuyMoney, tvTerminalPreserveMoney,
                    tvTerminalPrice, tvTerminalScan, userFindBtn, verifyContractBtn);
        }
        // id holds the value assigned just before the failed lookup. For example, a missing
        // tv_terminal_price leaves id equal to R.id.tv_terminal_price, whose full resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
