/*
 * Centered popup with optional content and up to three buttons: cancel, confirm and, in error
 * mode, an extra action button. Callers set text and listeners through the chained setters before
 * the popup is created. onCreate then binds the layout, hides the content or any button whose text
 * is empty, and wires the clicks. Cancel and confirm clicks are throttled to one per second and
 * end at ON_DESTROY. The view binding exists only from onCreate until onDismiss.
 */
package com.lorritia.core.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.lorritia.core.R;
import com.lorritia.core.databinding.CoreDialogBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.interfaces.OnNoRepeatedClickListener;
import com.jakewharton.rxbinding3.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

class CoreAlertDialog extends CenterPopupView {
    private boolean errorMode = false;
    /**
     * content starts as an empty string because getMaxHeight reads its length.
     */
    private CharSequence title, content = "";
    private CharSequence confirmText, cancelText, actionText;
    /**
     * App height minus the status bar, the navigation bar and a further 100; for example, 2000 -
     * 60 - 120 - 100 = 1720.
     */
    private final int mMaxHeight;
    private CoreDialogBinding mBinding;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private OnActionListener actionListener;

    public CoreAlertDialog(@NonNull Context context) {
        super(context);
        mMaxHeight = XPopupUtils.getAppHeight(context) - XPopupUtils.getStatusBarHeight(getHostWindow()) - XPopupUtils.getNavBarHeight(getHostWindow()) - 100;
        addInnerContent();
    }

    @Override
    protected int getMaxHeight() {
        // Content longer than 1000 characters gets the tall cap from mMaxHeight; shorter content
        // keeps the popup's default maximum height.
        return content.length() > 1000 ? mMaxHeight : super.getMaxHeight();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.core_dialog;
    }

    /**
     * Must be called before onCreate, because the action button and its divider are shown or
     * hidden only there.
     */
    public CoreAlertDialog enableErrorMode() {
        this.errorMode = true;
        return this;
    }

    public CoreAlertDialog setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public CoreAlertDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public CoreAlertDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CoreAlertDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CoreAlertDialog setActionText(CharSequence actionText) {
        this.actionText = actionText;
        return this;
    }

    public CoreAlertDialog setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener, OnActionListener actionListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Leaves the action listener unchanged, unlike the three-argument form.
     */
    public CoreAlertDialog setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    public CoreAlertDialog setListener(@Nullable final OnActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mBinding = CoreDialogBinding.bind(getPopupImplView());
        // LinkMovementMethod makes clickable spans in the content respond to taps; the transparent
        // highlight below hides the tap colour.
        mBinding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        XPopupUtils.setVisible(mBinding.tvAction, errorMode);
        XPopupUtils.setVisible(mBinding.xpopupDivider3, errorMode);
        if (!InputHelper.isEmpty(content)) {
            mBinding.tvContent.setText(content);
            mBinding.tvContent.setHighlightColor(Color.TRANSPARENT);
        } else {
            XPopupUtils.setVisible(mBinding.tvContent, false);
        }
        //3个按钮
        if (!InputHelper.isEmpty(cancelText)) {
            mBinding.tvCancel.setText(cancelText);
        } else {
            XPopupUtils.setVisible(mBinding.tvCancel, false);
            XPopupUtils.setVisible(mBinding.xpopupDivider2, false);
        }
        if (!InputHelper.isEmpty(confirmText)) {
            mBinding.tvConfirm.setText(confirmText);
        } else {
            // An empty confirm text also hides divider 3, which overrides the error-mode
            // visibility set above.
            XPopupUtils.setVisible(mBinding.tvConfirm, false);
            XPopupUtils.setVisible(mBinding.xpopupDivider3, false);
        }
        if (!InputHelper.isEmpty(actionText)) {
            mBinding.tvAction.setText(actionText);
        }
        mBinding.tvAction.setOnClickListener(new OnNoRepeatedClickListener() {
            @Override
            public void onNoRepeatedClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });

        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot fire the listener twice. AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(mBinding.tvCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    // Cancel always dismisses, after its listener has run.
                    dismiss();
                });
        RxView.clicks(mBinding.tvConfirm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    // Confirm dismisses only when the popup's autoDismiss is on; otherwise the
                    // listener must close the popup itself.
                    if (popupInfo.autoDismiss) {
                        dismiss();
                    }
                });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Dropping the binding releases the view references once the popup is dismissed.
        mBinding = null;
    }
}
