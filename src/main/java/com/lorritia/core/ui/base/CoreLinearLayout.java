/*
 * LinearLayout subclass whose constructors pass straight through to LinearLayout. It shows alert
 * dialogs through SharedDialog, passing the view itself as the owner. Confirm and cancel listeners
 * are wrapped in Kotlin Function0 callbacks that skip null listeners. The four-argument alert
 * overload supplies a fixed right button label and forwards to the five-argument one.
 */
package com.lorritia.core.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmemex.shared.ui.dialog.SharedDialog;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** LinearLayout基类 */
public class CoreLinearLayout extends LinearLayout {
  public CoreLinearLayout(Context context) {
    super(context);
  }

  public CoreLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CoreLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * LinearLayout's four-argument constructor needs API 21 or later.
   */
  public CoreLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /** ****************************************************************************************
   ****************************************************************************************
   *******************************通用弹窗 ****************************************
   ****************************************************************************************
   ***************************************************************************************** */

  public void showAlertDialog(CharSequence title) {
    SharedDialog.show(title, this);
  }

  public void showAlertDialog(CharSequence title, OnConfirmListener listener) {
    SharedDialog.show(title, this, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (listener != null) listener.onConfirm();
        return Unit.INSTANCE;
      }
    });
  }

  public void showAlertDialog(CharSequence title, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
    // The confirm callback comes first, then this view, then the cancel callback. A null listener
    // means its button does nothing extra.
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
      OnConfirmListener confirmListener,
      CharSequence cancelText,
      OnCancelListener cancelListener) {
    // The right button label is the literal "确定" rather than a string resource, so it stays the
    // same in every app locale.
    showAlertDialog(title, "确定", confirmListener, cancelText, cancelListener);
  }

  public void showAlertDialog(
      CharSequence title,
      CharSequence rightButtonText,
      OnConfirmListener confirmListener,
      CharSequence cancelText,
      OnCancelListener cancelListener) {
    // Arguments go in the order title, right text, confirm action, left text, cancel action, then
    // this view last.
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
}
