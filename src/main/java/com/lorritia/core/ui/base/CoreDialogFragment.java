/*
 * Base dialog fragment that records its host activity on attach and strips the dialog window's
 * title and background. It saves and restores StateSaver fields through the fragment lifecycle.
 * setHeight turns the dialog into a full-width sheet pinned to the bottom of the screen. Alert and
 * error helpers wrap listeners into Kotlin Function0 callbacks and pass them to SharedDialog with
 * the host activity, and the wait dialog is skipped once the host is finishing. Dismissal destroys
 * the shared dialog and clears pending work on the main-thread uiHandler.
 */
package com.lorritia.core.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.lorritia.core.R;
import com.evernote.android.state.StateSaver;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CoreDialogFragment extends AppCompatDialogFragment {
  /** 主动申明 不要使用FragmentActivity直接替代 */
  public AppCompatActivity mActivity;

  public Context mContext;

  public final Handler uiHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mContext = context;
    // The host must be an AppCompatActivity; any other context makes this cast throw
    // ClassCastException.
    mActivity = (AppCompatActivity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lets this fragment contribute items to the host's options menu.
    setHasOptionsMenu(true);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Fields are written before super, into the bundle that onCreateView later restores from.
    StateSaver.saveInstanceState(this, outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // getDialog() is null when the fragment is not shown as a dialog, such as when it is embedded
    // in a layout, so the window changes are skipped then.
    if (getDialog() != null && getDialog().getWindow() != null) {
      // 去标题
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      // A transparent background leaves only the fragment's own layout visible.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    StateSaver.restoreInstanceState(this, savedInstanceState);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /** 底部弹出，宽度铺满，高度为 heightPix */
  public void setHeight(int heightPix) {
    // Returns silently if the dialog or its window does not exist yet.
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }
    // 触摸屏幕不会消失!
    dialog.setCanceledOnTouchOutside(false);
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.ButtonDialogAnimation);
    // Example: setHeight(600) gives a window 600 px tall that spans the full width, sits at the
    // bottom and animates with the ButtonDialogAnimation style.
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, heightPix);
  }

  private boolean isDetach() {
    // Also true before onAttach, while mActivity is still null.
    return mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing();
  }

  public boolean isShowing() {
    // True only when the host is alive, the dialog exists and is showing, and the fragment is not
    // being removed.
    return !isDetach() && getDialog() != null && getDialog().isShowing() && !isRemoving();
  }

  public void showWaitDialog(String tip) {
    if (isDetach()) {
      return;
    }
    // Uses the attached context, so no wait dialog is requested for a finishing or destroyed host.
    SharedDialog.loading(tip, mContext);
  }

  public void dismissWaitDialog() {
    SharedDialog.dismiss();
  }

  public void toast(CharSequence prompt) {
    Toaster.show(prompt);
  }

  public void showAlertDialog(CharSequence title) {
    SharedDialog.show(title, mActivity);
  }

  public void showAlertDialog(CharSequence title, OnConfirmListener listener) {
    SharedDialog.show(title, mActivity, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (listener != null) listener.onConfirm();
        return Unit.INSTANCE;
      }
    });
  }

  public void showAlertDialog(CharSequence title, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
    SharedDialog.show(title, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (confirmListener != null) confirmListener.onConfirm();
        return Unit.INSTANCE;
      }
    }, mActivity, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (cancelListener != null) cancelListener.onCancel();
        return Unit.INSTANCE;
      }
    });
  }

  public void showAlertDialog(
      CharSequence title,
      OnConfirmListener confirmListener,
      CharSequence cancelText,
      OnCancelListener cancelListener) {
    // The right button text is fixed to R.string.confirm; cancelText labels the other button.
    SharedDialog.show(title, getString(R.string.confirm), new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (confirmListener != null) confirmListener.onConfirm();
        return Unit.INSTANCE;
      }
    }, cancelText, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (cancelListener != null) cancelListener.onCancel();
        return Unit.INSTANCE;
      }
    }, mActivity);
  }

  public void showErrorDialog(CharSequence message) {
    showAlertDialog(message);
  }

  public void showErrorDialog(CharSequence message, OnConfirmListener listener) {
    showAlertDialog(message, listener);
  }

  /** 错误弹窗 */
  public void showErrorDialog(Throwable throwable) {
    showErrorDialog(throwable, false);
  }

  public void showErrorDialog(Throwable throwable, boolean onConfirmCloseActivity) {
    SharedDialog.show(throwable, mActivity, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        // Closing finishes the host activity, not just this dialog.
        if (onConfirmCloseActivity) mActivity.supportFinishAfterTransition();
        return Unit.INSTANCE;
      }
    });
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    // A cancel only clears pending uiHandler work; onDismiss also calls SharedDialog.destroy.
    uiHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    SharedDialog.destroy();
    uiHandler.removeCallbacksAndMessages(null);
  }
}
