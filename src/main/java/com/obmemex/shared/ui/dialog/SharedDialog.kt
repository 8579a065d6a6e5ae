/*
 * Wraps the XPopup library and a loading dialog behind one set of static helpers, so callers can
 * show dialogs by passing any object that the shared ext helpers can turn into a Context or
 * Activity. The plain `show` overloads post their work to a main-thread Handler and build a
 * CustomCenterDialog. The `showInput`, `showList`, `showBottom*`, `showCustom` and `showAttach`
 * helpers run on the caller's thread and return the builder after the popup is shown. Most
 * builders start from `create`, which switches off dismissal by back press and outside touch until
 * a helper turns them back on.
 */
package com.obmemex.shared.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import com.obmemex.shared.helper.ext.activity
import com.obmemex.shared.helper.ext.getAppHeight
import com.obmemex.shared.helper.ext.getContext
import com.obmemex.shared.helper.ext.lifecycle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.InputConfirmPopupView
import timber.log.Timber

object SharedDialog {
    /**
     * Every `show` overload posts to this main-looper handler, so it can be called from any
     * thread. The dialog appears only on a later message loop pass, after the call has already
     * returned.
     */
    private val uiHandler = Handler(Looper.getMainLooper())


    /**
     * 进度对话框
     */
    @JvmOverloads
    @JvmStatic
    fun loading(content:String="",ctx : Context,light:Boolean = true){
        // The arguments are reordered here: `LoadingDialog.show` takes the context first, then the
        // content and the light flag.
        LoadingDialog.show(ctx,content,light)

    }


    /**
     * 进度对话框消失的唯一方法
     */
    @JvmOverloads
    @JvmStatic
    fun dismiss(dismissAction: (() -> Unit)? = null){
        LoadingDialog.dismiss(dismissAction)
    }


    /**
     * This is the shared base configuration. Dialogs built from it ignore back presses and outside
     * taps, and do not open the keyboard or focus an edit text. They are destroyed on dismiss and
     * use a shadow background. When `lifecycle` is null, no host lifecycle is attached, which is
     * the case for the plain `show` overloads.
     */
    private fun create(ctx: Context,lifecycle: Lifecycle? = null): XPopup.Builder {
        return XPopup.Builder(ctx)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableShowWhenAppBackground(false)
            .autoOpenSoftInput(false)
            .autoFocusEditText(false)
            .enableDrag(false)
            .autoDismiss(true)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .isLightStatusBar(false)
            .customHostLifecycle(lifecycle)
    }

    /**
     * 带确认、取消按钮
     */
    @JvmStatic
    fun show(
        content: CharSequence,
        confirmText : CharSequence,
        confirmAction: () -> Unit,
        cancelText: CharSequence? = null,
        cancelAction: (() -> Unit)? = null,
        showContext: Any? = null
    ) {
        uiHandler.post {
            // `activity` must resolve `showContext` to an Activity. When it cannot, the request is
            // only logged and dropped, and the caller gets no signal that nothing was shown.
            val context = activity(showContext)
            if (context == null) {
                Timber.e("Context is null")
                return@post
            }

            // `confirmAction` is wrapped in a new lambda, so CustomCenterDialog always receives a
            // non-null confirm listener, while `cancelAction` is passed through as given and may
            // be null.
            create(context).asCustom(
                CustomCenterDialog(
                    context,
                    content,
                    confirmText = confirmText,
                    cancelText = cancelText,
                    actionText = null,
                    confirmListener = {
                        confirmAction()
                    },
                    cancelListener = cancelAction
                )
            ).show()
        }
    }

    /**
     * 自定义确认文字，带取消按钮
     */
    @JvmStatic
    fun show(
        content: CharSequence,
        confirmText : CharSequence,
        confirmAction: () -> Unit,
        showContext: Any? = null
    ) {
        uiHandler.post {
            val context = activity(showContext)
            if (context == null) {
                Timber.e("Context is null")
                return@post
            }

            // The cancel button is given a fixed label but a null cancel listener, so only the
            // confirm side runs caller code.
            create(context).asCustom(
                CustomCenterDialog(
                    context,
                    content,
                    confirmText = confirmText,
                    cancelText = "取消",
                    actionText = null,
                    confirmListener = {
                        confirmAction()
                    },
                    cancelListener = null
                )
            ).show()
        }
    }

    /**
     * 带确认、取消按钮
     */
    @JvmStatic
    @JvmOverloads
    fun show(
        content: CharSequence,
        confirmAction: () -> Unit,
        showContext: Any? = null,
        cancelAction: (() -> Unit)? = null
    ) {
        uiHandler.post {
            val context = activity(showContext)
            if (context == null) {
                Timber.e("Context is null")
                return@post
            }

            // Both button labels are fixed here, and only the actions come from the caller.
            create(context).asCustom(
                CustomCenterDialog(
                    context,
                    content,
                    confirmText = "确定",
                    cancelText = "取消",
                    actionText = null,
                    confirmListener = {
                        confirmAction()
                    },
                    cancelListener = cancelAction
                )
            ).show()
        }
    }

    /**
     * 仅提示信息
     */
    @JvmStatic
    @JvmOverloads
    fun show(
        content: CharSequence,
        showContext: Any? = null,
        confirmAction: (() -> Unit)? = null
    ) {
        uiHandler.post {
            val context = activity(showContext)
            if (context == null) {
                Timber.e("Context is null")
                return@post
            }

            // `confirmAction` is passed as is rather than wrapped, so a null here reaches
            // CustomCenterDialog as a null confirm listener. No cancel label is given, so the
            // dialog offers only the confirm button.
            create(context).asCustom(
                CustomCenterDialog(
                    context,
                    content,
                    confirmText = "确定",
                    cancelText = null,
                    actionText = null,
                    confirmListener = confirmAction,
                    cancelListener = null
                )
            ).show()
        }
    }

    fun show(
        showContext: Any? = null,
        content: CharSequence,
        confirmText: CharSequence,
        cancelText: CharSequence,
        actionText: CharSequence,
        confirmAction: () -> Unit,
        cancelListener: () -> Unit,
        actionListener: () -> Unit
    ) {
        uiHandler.post {
            val context = activity(showContext)
            if (context == null) {
                Timber.e("Context is null")
                return@post
            }

            create(context).asCustom(
                CustomCenterDialog(
                    context,
                    content,
                    confirmText = confirmText,
                    cancelText = cancelText,
                    actionText = actionText,
                    confirmListener = {
                        confirmAction()
                    },
                    cancelListener = cancelListener,
                    actionListener = actionListener
                )
            ).show()
        }
    }


    /**
     * 崩溃信息
     */
    @JvmStatic
    @JvmOverloads
    fun show(
        throwable: Throwable,
        showContext: Any,
        cancelAction: (() -> Unit)? = null
    ) {
        uiHandler.post {
            val context = activity(showContext)
            if (context == null) {
                Timber.e("Context is null")
                return@post
            }

            // This is the only `show` overload that passes the host lifecycle into `create`. A
            // throwable with a null message falls back to a fixed text. No confirm label is given,
            // and an action label is set alongside the cancel button.
            create(context, lifecycle(showContext)).asCustom(
                CustomCenterDialog(
                    context,
                    throwable.message ?: "无明确异常信息",
                    confirmText = null,
                    cancelText = "取消",
                    actionText = "微信分发",
                    confirmListener = null,
                    cancelListener = cancelAction
                )
            ).show()
        }
    }

    /**
     * 输入
     */
    @JvmStatic
    @JvmOverloads
    fun showInput(
        showContext: Any,
        hint: CharSequence? = "",
        inputAction: (String, InputConfirmPopupView) -> Unit,
        cancelAction: (() -> Unit)? = null,
        defTxt: CharSequence? = "",
        title: CharSequence? = ""
    ): XPopup.Builder? {
        // Unlike the `show` overloads, this runs directly on the calling thread and resolves only
        // a Context, not an Activity.
        val context = getContext(showContext)
        if (context != null) {
            // `autoDismiss(false)` keeps the popup open after confirm. That is why `inputAction`
            // receives the popup view: the caller can check the text and dismiss the popup itself.
            val builder =
                create(context, lifecycle(showContext))
                    .autoDismiss(false)

            val view = builder.asInputConfirm(
                title,
                "",
                defTxt,
                hint,
                null
            )
            // The first lambda receives the entered text on confirm, and the second runs on
            // cancel. When `cancelAction` is null, the cancel button closes nothing extra through
            // this code.
            view.setListener({
                inputAction(it, view)
            }, {
                cancelAction?.invoke()
            })
            view.show()

            // The returned builder has already shown its popup. It is returned for the caller's
            // use, and a null return means the context could not be resolved.
            return builder
        } else {
            return null
        }
    }

    /**
     * 自定义弹窗
     */
    @JvmStatic
    fun showCustom(
        showContext: Any,
        view: BasePopupView
    ): XPopup.Builder? {
        val activity = activity(showContext)
        if (activity != null) {
            val builder =
                create(activity,lifecycle(showContext))
            // Back press is re-enabled here, overriding `create`, while outside taps still do not
            // dismiss.
            builder.dismissOnBackPressed(true).dismissOnTouchOutside(false)
                .asCustom(view)
                .show()
            return builder
        } else {
            return null
        }
    }

    @JvmOverloads
    @JvmStatic
    fun showList(
        showContext: Any,
        title: CharSequence,
        items: Array<String>,
        selectAction: (CharSequence, Int) -> Unit,
        defSelectIndex: Int = -1
    ): XPopup.Builder? {
        val context = getContext(showContext)
        if (context != null) {
            val builder =
                create(context,lifecycle(showContext))

            // The list height is capped at 86% of the app height, so 2000 px becomes `(2000 *
            // .86).toInt()` = 1720. The library's `(position, text)` callback is forwarded as
            // `(text, position)` to match `selectAction`'s order.
            builder
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .maxHeight((getAppHeight(context) * .86).toInt())
                .asCenterList(
                    title, items,
                    null,
                    defSelectIndex
                ) { position, text -> selectAction(text, position) }
                .show()

            return builder
        } else {
            return null
        }
    }

    fun showBottom(
        showContext: Any,
        bottomView: BasePopupView
    ): XPopup.Builder? {
        val context = getContext(showContext)
        if (context != null) {
            // This builds from a fresh builder instead of `create`, so none of `create`'s settings
            // apply, including the back-press and outside-touch rules.
            val builder =
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .moveUpToKeyboard(false) // 是否移动到软键盘上面
                    .isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(true)
                    .isLightStatusBar(false)
                    .customHostLifecycle(lifecycle(showContext))
            builder
                .asCustom(bottomView)
                .show()
            return builder
        } else {
            return null
        }
    }

    //自定义底部弹窗
    @JvmStatic
    fun showBottomInput(
        showContext: Any,
        inputView: BasePopupView
    ): XPopup.Builder? {
        val context = getContext(showContext)
        if (context != null) {
            val builder =
                create(context,lifecycle(showContext))

            // This re-enables what `create` turned off: the keyboard opens and the edit text takes
            // focus when the popup shows. Back press and outside taps both dismiss it.
            builder
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoOpenSoftInput(true)
                .autoFocusEditText(true)
                .asCustom(inputView)
                .show()

            return builder
        } else {
            return null
        }
    }



    /**
     * 整个屏幕底部列表
     */
    @JvmOverloads
    @JvmStatic
    fun showBottomList(
        showContext: Any,
        title: CharSequence,
        items: Array<String>,
        selectAction: (CharSequence, Int) -> Unit,
        defSelectIndex: Int = -1
    ): XPopup.Builder? {
        val context = getContext(showContext)
        if (context != null) {
            val builder =
                create(context,lifecycle(showContext))
            // This follows the same flow as `showList`, with the same 86% height cap and argument
            // swap, but shows a bottom-anchored list and sets `hasNavigationBar(false)`.
            builder
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .maxHeight((getAppHeight(context) * .86).toInt())
                .asBottomList(
                    title, items,
                    null,
                    defSelectIndex
                ) { position, text -> selectAction(text, position) }
                .show()

            return builder
        } else {
            return null
        }
    }

    @JvmStatic
    fun showAttach(
        showContext: Any,
        atView: View,
        customAttach: BasePopupView
    ): XPopup.Builder? {
        val context = getContext(showContext)
        if (context != null) {
            // This uses its own builder rather than `create`. The popup is anchored to `atView`
            // and centred horizontally on it. Touches pass through to views below, and an outside
            // tap dismisses it.
            val builder =
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .isTouchThrough(true)
                    .isDestroyOnDismiss(true)
                    .atView(atView)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .isLightStatusBar(true)
                    .dismissOnTouchOutside(true)
                    .customHostLifecycle(lifecycle(showContext))

            builder.asCustom(customAttach)
                .show()

            return builder
        } else {
            return null
        }
    }

    @JvmStatic
    fun destroy() {

    }
}
