/*
 * Base activity that turns on edge-to-edge drawing, applies a stored font scale and saves and
 * restores StateSaver fields. It routes back presses to the subclass's handleBackPress. onCreate
 * registers that method as the back callback, and on Android 13 and up it is also hooked into the
 * OnBackInvokedDispatcher, while onBackPressed decides whether super runs. onDestroy clears the
 * main-thread uiHandler and calls SharedDialog.destroy. The other methods wrap SharedDialog calls
 * with this activity as the owner, turning confirm and cancel listeners into Kotlin Function0
 * callbacks, and add toast and orientation helpers.
 */
package com.lorritia.core.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.lorritia.core.R;
import com.evernote.android.state.StateSaver;
import com.hjq.toast.Toaster;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.prefs.SpHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class CoreActivity extends AppCompatActivity {
  /** 主动申明 不要使用AppCompatActivity直接替代 */
  public AppCompatActivity mActivity;

  public Context mContext;
  /**
   * Posts onto the main looper; onDestroy passes null to removeCallbacksAndMessages, which drops
   * every pending callback and message so nothing queued runs after the activity is gone.
   */
  public final Handler uiHandler = new Handler(Looper.getMainLooper());

  /**
   * Stores the callback that onBackPressed reads. On Android 13 and up it also registers a back
   * callback at priority 1000, above the default priority 0, which calls the dispatcher's
   * onBackPressed only when the callback returns true.
   */
  private void setOnBackPressListener(BackPressCallback listener) {
    this.listener = listener;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getOnBackInvokedDispatcher()
          .registerOnBackInvokedCallback(
              1000,
              () -> {
                // 在 Android 13 及以上版本，通过自定义方法的返回值可以主动触发onBackPressed()
                if (listener.invoke()) getOnBackPressedDispatcher().onBackPressed();
              });
    }
  }

  private BackPressCallback listener = null;

  /**
   * Returning true lets the press go on to super.onBackPressed; returning false consumes it.
   */
  public interface BackPressCallback {
    boolean invoke();
  }

  @Override
  public void onBackPressed() {
    // exit is false when no listener is set, so with no listener the press is ignored. Only a true
    // result reaches super.onBackPressed, on every Android version.
    boolean exit = listener != null && listener.invoke();
    // 回调 return false 跳过交给统一处理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && listener != null && !exit)
      return;

    // 回调 return true 准备退出通知系统处理
    if (exit) {
      super.onBackPressed();
      return;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs on every destroy, including a recreation after a configuration change, so the shared
    // dialog is torn down with each instance.
    SharedDialog.destroy();
    uiHandler.removeCallbacksAndMessages(null);
  }

  public void toast(CharSequence prompt) {
    Toaster.show(prompt);
  }

  public void orientationPortrait() {
    // Requests portrait only when the current configuration is not already portrait, so an
    // activity already upright gets no extra orientation request.
    if (!hasOrientationPortrait()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  public void orientationLandscape() {
    if (!hasOrientationLandscape()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  /** 当前是否是竖屏 */
  public boolean hasOrientationPortrait() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /** 当前是否是横屏 */
  public boolean hasOrientationLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Edge-to-edge is enabled and decor fitting is turned off before super.onCreate, so content
    // draws behind the status and navigation bars and layouts must apply the insets themselves.
    EdgeToEdge.enable(this);
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    super.onCreate(savedInstanceState);
    mContext = this;
    mActivity = this;
    // Subclasses get back handling through handleBackPress without registering anything
    // themselves.
    setOnBackPressListener(this::handleBackPress);
    // Restores StateSaver-managed fields after super.onCreate; onSaveInstanceState writes them
    // into the same bundle.
    StateSaver.restoreInstanceState(this, savedInstanceState);
  }

  /**
   * Return true to let the system handle the back press, false to consume it.
   */
  public abstract boolean handleBackPress();

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    StateSaver.saveInstanceState(this, outState);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
    // The scale comes from the "font_scale" preference, falling back to
    // Constants.getDefFontSize(). For example, a stored 1.2 makes sp text 20% larger than its base
    // size, replacing the system setting.
    configuration.fontScale = SpHelper.getFloat("font_scale", Constants.getDefFontSize());
    // The override is applied before super.attachBaseContext because ContextThemeWrapper rejects
    // an override once its resources exist.
    applyOverrideConfiguration(configuration);
    super.attachBaseContext(newBase);
  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // Android 7.1 及以下不应用覆盖配置
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
      return;
    }
    super.applyOverrideConfiguration(overrideConfiguration);
  }

  /** 是否处于退出状态 */
  public boolean isDetach() {
    // True once finish has been called or the activity is destroyed.
    return isFinishing() || isDestroyed();
  }

  public void showWaitDialog(String tip) {
    SharedDialog.loading(tip, this);
  }

  public void showWaitDialog() {
    // Uses the R.string.loading text as the default tip.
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
  public void showAlertDialog(Throwable throwable) {
    SharedDialog.show(throwable, this);
  }

  public void showAlertDialog(CharSequence title) {
    SharedDialog.show(title, this);
  }

  /** 弹窗，onConfirm 关闭当前Activity */
  public void showAlertDialog(CharSequence title, boolean onConfirm) {
    // When onConfirm is true, confirming finishes this activity with supportFinishAfterTransition,
    // which runs an activity exit transition if one is set. When it is false, confirming does
    // nothing extra.
    SharedDialog.show(title, this, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (onConfirm) supportFinishAfterTransition();
        return Unit.INSTANCE;
      }
    });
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

  public void showAlertDialog(CharSequence title, OnConfirmListener listener, OnCancelListener cancelListener) {
    // Here the confirm callback comes before the activity argument and the cancel callback after
    // it. Each wrapper skips a null listener.
    SharedDialog.show(title, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (listener != null) listener.onConfirm();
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
      CharSequence leftButtonText,
      OnCancelListener cancelListener) {
    // Fixes the right button text to R.string.confirm and forwards to the five-argument overload.
    showAlertDialog(title, getString(R.string.confirm), confirmListener, leftButtonText, cancelListener);
  }

  public void showAlertDialog(
      CharSequence title,
      CharSequence rightButtonText,
      OnConfirmListener confirmListener,
      CharSequence leftButtonText,
      OnCancelListener cancelListener) {
    // Arguments go in the order title, right text, confirm action, left text, cancel action, then
    // this activity last.
    SharedDialog.show(title, rightButtonText, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (confirmListener != null) confirmListener.onConfirm();
        return Unit.INSTANCE;
      }
    }, leftButtonText, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (cancelListener != null) cancelListener.onCancel();
        return Unit.INSTANCE;
      }
    }, this);
  }

  /**
   * The text-based error overloads forward unchanged to the matching showAlertDialog overloads.
   */
  public void showErrorDialog(CharSequence message) {
    showAlertDialog(message);
  }

  public void showErrorDialog(CharSequence message, boolean onConfirmCloseActivity) {
    showAlertDialog(message, onConfirmCloseActivity);
  }

  public void showErrorDialog(CharSequence message, OnConfirmListener listener) {
    showAlertDialog(message, listener);
  }

  public void showErrorDialog(
      CharSequence message,
      OnConfirmListener confirmListener,
      CharSequence leftButtonText,
      OnCancelListener cancelListener) {
    showAlertDialog(message, confirmListener, leftButtonText, cancelListener);
  }

  /** 错误弹窗 */
  public void showErrorDialog(Throwable throwable) {
    // Defaults to leaving the activity open after confirmation.
    showErrorDialog(throwable, false);
  }

  public void showErrorDialog(Throwable throwable, boolean onConfirmCloseActivity) {
    // The throwable itself goes to SharedDialog. When onConfirmCloseActivity is true, the confirm
    // action finishes this activity.
    SharedDialog.show(throwable, this, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        if (onConfirmCloseActivity) supportFinishAfterTransition();
        return Unit.INSTANCE;
      }
    });
  }
}
