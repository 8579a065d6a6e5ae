// Stand-in for the XPopup library (not served by any registry here): a centred box with a title, text, an input field and cancel/confirm buttons.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends CenterPopupView {

    public CharSequence inputContent;
    protected CharSequence title;
    protected CharSequence content;
    protected CharSequence hint;
    protected CharSequence cancelText = "取消";
    protected CharSequence confirmText = "确定";
    protected TextView tv_title;
    private TextView tv_content;
    protected TextView tv_cancel;
    private TextView tv_confirm;
    private EditText et_input;
    private final int bindLayoutId;
    private OnInputConfirmListener inputConfirmListener;
    private OnCancelListener cancelListener;

    public InputConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    public InputConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public InputConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public InputConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public void setListener(OnInputConfirmListener inputConfirmListener, OnCancelListener cancelListener) {
        this.inputConfirmListener = inputConfirmListener;
        this.cancelListener = cancelListener;
    }

    public EditText getEditText() {
        return et_input;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        if (bindLayoutId != 0) {
            return super.createImplView(container);
        }
        Context context = getContext();
        LinearLayout box = PopupViews.column(context, Color.WHITE, 10);
        tv_title = PopupViews.title(context);
        box.addView(tv_title);
        tv_content = new TextView(context);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_content.setTextColor(Color.parseColor("#444444"));
        int p = PopupViews.dp(context, 15);
        tv_content.setPadding(p, 0, p, PopupViews.dp(context, 8));
        box.addView(tv_content);
        et_input = new EditText(context);
        et_input.setSingleLine(true);
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLp.setMargins(p, 0, p, PopupViews.dp(context, 8));
        box.addView(et_input, inputLp);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = PopupViews.button(context, cancelText, false);
        tv_confirm = PopupViews.button(context, confirmText, true);
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        return box;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (bindLayoutId != 0) {
            View impl = getPopupImplView();
            tv_title = PopupViews.find(impl, "tv_title");
            tv_content = PopupViews.find(impl, "tv_content");
            tv_cancel = PopupViews.find(impl, "tv_cancel");
            tv_confirm = PopupViews.find(impl, "tv_confirm");
            et_input = PopupViews.find(impl, "et_input");
        }
        PopupViews.setTextOrHide(tv_title, title);
        PopupViews.setTextOrHide(tv_content, content);
        if (et_input != null) {
            if (!TextUtils.isEmpty(hint)) {
                et_input.setHint(hint);
            }
            if (!TextUtils.isEmpty(inputContent)) {
                et_input.setText(inputContent);
                et_input.setSelection(et_input.getText().length());
            }
        }
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            });
        }
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(v -> {
                if (inputConfirmListener != null) {
                    inputConfirmListener.onConfirm(et_input != null ? et_input.getText().toString().trim() : "");
                }
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            });
        }
    }
}
