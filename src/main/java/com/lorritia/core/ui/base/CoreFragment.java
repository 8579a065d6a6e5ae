/*
 * Base fragment that keeps its host activity and context from onAttach and saves and restores
 * StateSaver fields around the fragment lifecycle. It offers wait, alert, error and toast helpers
 * backed by SharedDialog. The alert overloads differ in the owner they pass: requireActivity(),
 * this fragment, or mActivity. Confirm and cancel listeners are wrapped in Kotlin Function0
 * callbacks that skip null listeners. When the view is destroyed, the shared dialog is destroyed
 * and pending main-thread uiHandler work is removed.
 */
package com.lorritia.core.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorritia.core.R;
import com.evernote.android.state.StateSaver;
import com.hjq.toast.Toaster;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CoreFragment extends Fragment {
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
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Fields are saved before super, into the bundle that onCreateView restores from.
    StateSaver.saveInstanceState(this, outState);
    super.onSaveInstanceState(outState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Restored fields are set by the time this method returns. On a first launch the bundle is
    // null.
    StateSaver.restoreInstanceState(this, savedInstanceState);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  /** 是否处于退出状态 */
  public boolean isDetach() {
    // Also true before onAttach, while mActivity is still null.
    return mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing();
  }

  public void showWaitDialog(String tip) {
    if (isDetach()) {
      return;
    }
    // Skipped while the host is finishing or destroyed.
    SharedDialog.loading(tip, mContext);
  }

  public void showWaitDialog() {
    showWaitDialog(getString(R.string.loading));
  }

  public void dismissWaitDialog() {
    SharedDialog.dismiss();
  }

  /** ****************************************************************************************
   ****************************************************************************************
   *******************************通用弹窗 ****************************************
   ****************************************************************************************
   ***************************************************************************************** */
  public void showAlertDialog(CharSequence title) {
    // requireActivity() throws IllegalStateException when the fragment is not attached, unlike the
    // overloads that use mActivity.
    SharedDialog.show(title, requireActivity());
  }

  /** 弹窗，onConfirm 关闭当前Activity */
  public void showAlertDialog(CharSequence title, boolean onConfirm) {
    SharedDialog.show(title, requireActivity(), new Function0<Unit>() {
      @Override
      public Unit invoke() {
        // When onConfirm is true, confirming finishes the host activity.
        if (onConfirm) mActivity.supportFinishAfterTransition();
        return Unit.INSTANCE;
      }
    });
  }

  public void showAlertDialog(CharSequence title, OnConfirmListener listener) {
    // This overload passes the fragment itself, not its activity, to SharedDialog.
    SharedDialog.show(title, this, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (listener != null) listener.onConfirm();
        return Unit.INSTANCE;
      }
    });
  }

  public void showAlertDialog(CharSequence title, CharSequence rightButtonText, OnConfirmListener confirmListener) {
    // Passes null for the left text and the cancel listener, so the cancel wrapper does nothing
    // when triggered.
    showAlertDialog(title, rightButtonText, confirmListener, null, null);
  }

  public void showAlertDialog(CharSequence title, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
    SharedDialog.show(title, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (confirmListener != null) confirmListener.onConfirm();
        return Unit.INSTANCE;
      }
    }, this, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (cancelListener != null) cancelListener.onCancel();
        return Unit.INSTANCE;
      }
    });
  }

  public void showAlertDialog(
      CharSequence title,
      CharSequence rightButtonText,
      OnConfirmListener confirmListener,
      CharSequence cancelText,
      OnCancelListener cancelListener) {
    // Arguments go in the order title, right text, confirm action, left text, cancel action, then
    // this fragment last.
    SharedDialog.show(title, rightButtonText, new Function0<Unit>() {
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
    }, this);
  }

  public void toast(CharSequence prompt) {
    Toaster.show(prompt);
  }

  public void showErrorDialog(CharSequence message) {
    showAlertDialog(message);
  }

  public void showErrorDialog(CharSequence message, boolean onConfirmCloseActivity) {
    showAlertDialog(message, onConfirmCloseActivity);
  }

  public void showErrorDialog(CharSequence message, OnConfirmListener listener) {
    showAlertDialog(message, listener);
  }

  /** 错误弹窗 */
  public void showErrorDialog(Throwable throwable) {
    showErrorDialog(throwable, false);
  }

  public void showErrorDialog(Throwable throwable, boolean onConfirmCloseActivity) {
    // Uses mActivity, which is null before onAttach.
    SharedDialog.show(throwable, mActivity, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (onConfirmCloseActivity) mActivity.supportFinishAfterTransition();
        return Unit.INSTANCE;
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Tied to the view lifecycle: each time the view is torn down, the shared dialog is destroyed
    // and handler work is cleared, even if the fragment itself stays on the back stack.
    SharedDialog.destroy();
    uiHandler.removeCallbacksAndMessages(null);
  }
}
