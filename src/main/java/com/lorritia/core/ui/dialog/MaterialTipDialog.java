/*
 * Shows one reusable spinner loading popup whose text can change between shows, doing all work on
 * the main thread through a handler. The constructor posts builder setup first, so later posted
 * show and hide tasks find mBuilder set, and the loading view is created on the first show and
 * kept for all later ones. Once registered through setLifecycleOwner, onDestroy calls detach to
 * dismiss, destroy and drop pending work.
 */
package com.lorritia.core.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorritia.core.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import timber.log.Timber;

public class MaterialTipDialog implements DefaultLifecycleObserver{
    private final Context mContext;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private XPopup.Builder mBuilder;
    private LoadingPopupView mLoadDialog;
    private Lifecycle mLifecycle;

    public MaterialTipDialog(Context context) {
        this(context, true);

    }

    public MaterialTipDialog(Context context, boolean isDismissOnBackPressed) {
        this.mContext = context;
        uiHandler.post(() -> {
            mBuilder = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .isLightStatusBar(true)
                    .isLightNavigationBar(false)
                    .navigationBarColor(Color.TRANSPARENT)
                    .enableShowWhenAppBackground(false)
                    .isDestroyOnDismiss(false)
                    .hasShadowBg(false)
                    .enableDrag(false);
            if (mLifecycle != null) {
                mBuilder.customHostLifecycle(mLifecycle);
            }
            // Back press stays disabled on the builder for the first 8000 ms after setup, then
            // takes the value given to the constructor (true for the one-argument constructor).
            uiHandler.postDelayed(() -> {
                mBuilder.dismissOnBackPressed(isDismissOnBackPressed);
            }, 8000);
        });

    }

    public void show(CharSequence message) {
        uiHandler.post(() -> {
            if (mBuilder == null) {
                return;
            }
            // Built once with the first message; isDestroyOnDismiss(false) on the builder lets
            // this same view show again after a dismiss, and later calls only change its title.
            if(mLoadDialog == null){
                mLoadDialog = mBuilder.asLoading(message, R.layout.core_dialog_tip, LoadingPopupView.Style.Spinner);
            }
            mLoadDialog.setTitle(message);
            mLoadDialog.show();
        });
    }

    public void hide() {
        try {
            // mLoadDialog is checked when the posted dismiss runs, not when hide() is called.
            uiHandler.post(() -> {
                if (mLoadDialog != null) {
                    mLoadDialog.smartDismiss();
                }
            });
        } catch (Exception ignored) {}
    }

    public void detach() {
        uiHandler.post(() -> {
            hide();
            if (mLoadDialog != null) {
                mLoadDialog.destroy();
            }
            // Also cancels the delayed back-press change if it has not run yet.
            uiHandler.removeCallbacksAndMessages(null);
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Timber.i("MaterialTipDialog onDestroy");
        detach();
    }

    public void setLifecycleOwner(Lifecycle lifecycle) {
        // Posted, so it always runs after the constructor's setup task.
        uiHandler.post(() -> {
            if (lifecycle == null) {
                clearLifecycleObserver();
            } else {
                clearLifecycleObserver();
                mLifecycle = lifecycle;
                mLifecycle.addObserver(MaterialTipDialog.this);
            }
        });
    }

    private void clearLifecycleObserver() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(MaterialTipDialog.this);
            mLifecycle = null;
        }
    }
}
