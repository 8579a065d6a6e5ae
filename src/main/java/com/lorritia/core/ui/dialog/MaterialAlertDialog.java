/*
 * Holds one shared XPopup builder and tracks one current popup to show confirm, list, input,
 * attach, bottom-sheet and error dialogs from any thread. Every public method except
 * setLifecycleOwner posts its work to a main-looper handler, and the constructor posts builder
 * setup first, so later tasks, run in posting order, find mBuilder set. Each task that stores into
 * mAlertDialog first dismisses the one still showing. Options changed by list, popup, loginMore
 * and error stay on the shared builder for later dialogs, and onDestroy, once registered as an
 * observer, tears everything down through detach.
 */
package com.lorritia.core.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorritia.core.R;
import com.lorritia.core.interfaces.OnShareItemClickListener;
import com.lorritia.core.ui.ShareAttachPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;

import timber.log.Timber;

public class MaterialAlertDialog implements DefaultLifecycleObserver{
    private final Context mContext;

    /**
     * Every dialog operation runs on the UI thread in posting order, whatever thread calls in.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The popup hide and detach act on; gallery and loginMore never store theirs here.
     */
    private BasePopupView mAlertDialog;
    private Lifecycle mLifecycle;
    private XPopup.Builder mBuilder;


    public MaterialAlertDialog(Context context) {
        this.mContext = context;
        // A setLifecycleOwner call made before this posted setup runs becomes the builder's host
        // lifecycle.
        uiHandler.post(this::setupDialog);
    }

    private void setupDialog() {
        if (mContext == null) {
            return;
        }
        // Base options: back press and outside touches do not close the dialog, dragging is off,
        // and nothing shows while the app is in the background.
        mBuilder = new XPopup.Builder(mContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isLightStatusBar(true)
                .enableShowWhenAppBackground(false)
                .enableDrag(false)
                .autoDismiss(true);
        if (mLifecycle != null) {
            mBuilder.customHostLifecycle(mLifecycle);
        }
    }

    public void show(CharSequence message) {
        show(message, null);
    }

    public void show(CharSequence message, final OnConfirmListener confirmListener) {
        // Confirm-only dialog: the button reads the confirm string and cancel text is null.
        show(message, mContext.getString(R.string.confirm), confirmListener);
    }

    public void show(CharSequence message, CharSequence confirmText,
                     final OnConfirmListener confirmListener) {
        show(message, confirmText, null, confirmListener, null);
    }

    public void show(CharSequence message,
                     CharSequence confirmText, CharSequence cancelText,
                     final OnConfirmListener confirmListener,
                     final OnCancelListener cancelListener) {
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            // A fresh CoreAlertDialog each call keeps content and listeners from carrying over.
            CoreAlertDialog dialog = new CoreAlertDialog(mContext);
            dialog.setContent(message)
                    .setCancelText(cancelText)
                    .setConfirmText(confirmText)
                    .setListener(confirmListener, cancelListener);
            if (mAlertDialog != null && mAlertDialog.isShow()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = mBuilder.asCustom(dialog);
            mAlertDialog.show();
        });
    }


    public void list(CharSequence title,
                     CharSequence[] texts, final OnSelectListener itemListener) {
        this.list(title, texts, true, itemListener, null);
    }

    public void list(CharSequence title,
                     CharSequence[] texts, boolean autoDismiss,
                     final OnSelectListener itemListener, final SimpleCallback callback) {
        // Forwards -1 as the checked position.
        this.list(title, texts, autoDismiss, -1, itemListener, callback);
    }

    public void list(CharSequence title, CharSequence[] texts,
                     int checkedPosition, final OnSelectListener itemListener) {
        this.list(title, texts, true, checkedPosition, itemListener, null);
    }

    public void list(CharSequence title,
                     CharSequence[] texts,
                     boolean autoDismiss, int checkedPosition, final OnSelectListener itemListener,
                     final SimpleCallback callback) {
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            if (mAlertDialog != null && mAlertDialog.isShow()) {
                mAlertDialog.dismiss();
            }
            // Ten or more items get a height of three quarters of the screen, e.g. 2400 px gives
            // 1800; shorter lists keep any height an earlier call left on the builder.
            if (texts.length >= 10) {
                int popupHeight = (int) (XPopupUtils.getScreenHeight(mContext) * 0.75);
                mBuilder.popupHeight(popupHeight);
            }
            // None of these is reset afterwards, so later confirm or input dialogs inherit them;
            // for example back press closes them once any list has been shown.
            mBuilder.autoDismiss(autoDismiss);
            mBuilder.dismissOnBackPressed(true);
            if (callback != null) {
                mBuilder.setPopupCallback(callback);
            }
            // texts must be a String[] at runtime for this cast; rows use the core_dialog_item
            // layout.
            mAlertDialog = mBuilder.asCenterList(title, (String[]) texts,
                    null, checkedPosition, itemListener, 0, R.layout.core_dialog_item);
            mAlertDialog.show();
        });
    }

    public void show(CharSequence title,
                     CharSequence editHint,
                     final OnInputConfirmListener inputListener,
                     final OnCancelListener cancelListener) {
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            if (mAlertDialog != null && mAlertDialog.isShow()) {
                mAlertDialog.dismiss();
            }
            // No content and no preset text, so title, hint and listeners are the only inputs.
            mAlertDialog = mBuilder.asInputConfirm(title, null,
                    null, editHint, inputListener, cancelListener, 0);
            mAlertDialog.show();
        });
    }

    public void protocol(CharSequence message,
                         CharSequence confirmText, CharSequence cancelText,
                         final OnConfirmListener confirmListener,
                         final OnCancelListener cancelListener){
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            CoreAlertDialog dialog = new CoreAlertDialog(mContext);
            dialog.setContent(message)
                    .setCancelText(cancelText)
                    .setConfirmText(confirmText)
                    .setListener(confirmListener, cancelListener);
            if (mAlertDialog != null && mAlertDialog.isShow()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = mBuilder.asCustom(dialog);
            mAlertDialog.show();
        });
    }

    public void popup(View view, int shareWay, OnShareItemClickListener listener) {
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            // Anchors 6 dp below view at 180 dp wide, without a dimmed background and closing on
            // outside touch; these options stay on the builder for later dialogs.
            mBuilder = mBuilder
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(true)
                    .atView(view)
                    .popupWidth(XPopupUtils.dp2px(mContext, 180))
                    .offsetY(XPopupUtils.dp2px(mContext, 6));
            // The cast restores the subclass type after the arrow setters: arrow 5 dp wide, 6 dp
            // high, 3 dp corner radius.
            ShareAttachPopup popup = (ShareAttachPopup) new ShareAttachPopup(mContext)
                    .setArrowWidth(XPopupUtils.dp2px(mContext, 5))
                    .setArrowHeight(XPopupUtils.dp2px(mContext, 6))
                    .setArrowRadius(XPopupUtils.dp2px(mContext, 3));
            popup.setOnShareItemClickListener(shareWay, listener);
            if (mAlertDialog != null && mAlertDialog.isShow()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = mBuilder.asCustom(popup);
            mAlertDialog.show();
        });
    }

    public void gallery(final OnSelectListener selectListener, final OnCancelListener cancelListener) {
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            // The cast relies on asCustom returning the popup it was given; the result is not
            // stored in mAlertDialog, so hide and detach leave it alone.
            PhotoBottomDialog dialog = (PhotoBottomDialog) mBuilder.asCustom(new PhotoBottomDialog(mContext));
            dialog.setOnCancelListener(cancelListener).setOnSelectListener(selectListener);
            if (dialog.isShow()) {
                dialog.dismiss();
            }
            dialog.show();
        });
    }

    public void loginMore(boolean inputPhone, boolean passwordLogin,
                   final OnSelectListener selectListener, final OnCancelListener cancelListener){
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            // Stays off on the shared builder for dialogs shown after this one.
            mBuilder.hasNavigationBar(false);
            LoginBottomDialog dialog = (LoginBottomDialog) mBuilder.asCustom(new LoginBottomDialog(mContext));
            // Parameters go in before show so the sheet sees them when it builds its views.
            dialog.addParams(inputPhone, passwordLogin).setOnSelectListener(selectListener).setOnCancelListener(cancelListener);
            if (dialog.isShow()) {
                dialog.dismiss();
            }
            dialog.show();
        });
    }

    public void error(CharSequence message,
                      CharSequence confirmText,
                      CharSequence cancelText,
                      CharSequence actionText,
                      final OnConfirmListener confirmListener,
                      final OnCancelListener cancelListener,
                      final OnActionListener actionListener) {
        // mContext is final, so checking it before posting matches checking inside the task.
        if (mContext == null) {
            return;
        }
        uiHandler.post(() -> {
            // Restores auto-dismiss, which list may have turned off.
            mBuilder.autoDismiss(true);
            ErrorAlertDialog dialog = new ErrorAlertDialog(mContext);
            dialog.setContent(message).setCancelText(cancelText).setConfirmText(confirmText).setActionText(actionText)
                    .setListener(confirmListener, cancelListener, actionListener);
            if (mAlertDialog != null && mAlertDialog.isShow()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = mBuilder.asCustom(dialog);
            mAlertDialog.show();
        });
    }

    public void hide() {
        uiHandler.post(() -> {
            if (mContext == null) {
                return;
            }
            // Dismissed but kept in mAlertDialog until a later show replaces it.
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });
    }

    public void detach() {
        uiHandler.post(() -> {
            // An Exception during teardown is swallowed rather than propagated.
            try {
                hide();
                if (mAlertDialog != null) {
                    mAlertDialog.destroy();
                }
                // Drops every pending task on this handler, including the dismiss hide() just
                // queued and any dialog still waiting to show.
                uiHandler.removeCallbacksAndMessages(null);
            } catch (Exception ignored) {}
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Timber.i("MaterialAlertDialog onDestroy");
        // Reached when the lifecycle registered in setLifecycleOwner is destroyed.
        detach();
    }

    /**
     * Runs on the calling thread; any previous lifecycle is unregistered first, so at most one is
     * observed, and null only unregisters.
     */
    public void setLifecycleOwner(Lifecycle lifecycle) {
        if (lifecycle == null) {
            clearLifecycleObserver();
        } else {
            clearLifecycleObserver();
            mLifecycle = lifecycle;
            mLifecycle.addObserver(this);
        }
    }

    private void clearLifecycleObserver() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }
}
