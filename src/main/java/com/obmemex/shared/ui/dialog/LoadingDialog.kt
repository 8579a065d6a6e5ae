/*
 * Keeps one shared loading popup for the app. Every show, dismiss and clear is posted to the main
 * looper, so callers may use any thread and the calls run in the order made. The popup and its
 * context are held only weakly, so the singleton does not keep an activity alive. A fresh popup is
 * built whenever the cached one was collected or the context changes.
 */
package com.obmemex.shared.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorritia.shared.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import java.lang.ref.WeakReference

object LoadingDialog {
    private var ctxWeakReference: WeakReference<Context>? = null
    private var dialogWeakReference: WeakReference<LoadingPopupView>? = null
    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    fun show(ctx: Context?, text: CharSequence, light: Boolean = true) {
        uiHandler.post { showOnUi(ctx, light, text) }
    }

    private fun showOnUi(context: Context?, light: Boolean, text: CharSequence) {
        var loadingPopup = dialogWeakReference?.get()

        // Reuse the cached popup only while it belongs to the same context
        if (loadingPopup == null || ctxWeakReference?.get() != context) {
            loadingPopup =
                XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .hasShadowBg(false).isLightStatusBar(light)
                    .asLoading("请稍后...", R.layout.custom_loading_dialog, LoadingPopupView.Style.Spinner)
            dialogWeakReference = WeakReference(loadingPopup)
            ctxWeakReference = WeakReference(context)
        }
        // The builder's default title is replaced by text on every show, so a reused popup shows
        // the latest text.
        loadingPopup?.setTitle(text)
        loadingPopup?.setStyle(LoadingPopupView.Style.Spinner)
        loadingPopup?.show()
    }

    fun dismiss(dismissAction: (() -> Unit)? = null) {
        uiHandler.post {
            // With no cached popup, dismissAction is never called.
            dialogWeakReference?.get()?.dismissWith {
                dismissAction?.invoke()
            }
        }
    }

    fun clear() {
        uiHandler.post {
            dialogWeakReference?.clear()
            dialogWeakReference = null
            ctxWeakReference?.clear()
            ctxWeakReference = null
        }
    }
}
