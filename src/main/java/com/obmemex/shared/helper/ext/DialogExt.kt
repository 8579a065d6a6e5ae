/*
 * Extension and top-level functions that let a Context, Fragment or AppCompatActivity open message
 * dialogs, input and list popups, custom popups and loading indicators by handing every argument
 * to SharedDialog. The Context message overloads pass the Context through activity(this). The
 * Throwable overloads pass the receiver itself. The Fragment overloads use requireContext or
 * requireActivity. hideLoading takes no receiver and forwards to SharedDialog.dismiss, so any code
 * can call it.
 */
package com.obmemex.shared.helper.ext

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.obmemex.shared.ui.dialog.SharedDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.InputConfirmPopupView

/**
 * The nullable builder from SharedDialog.showCustom is returned as is, so callers must handle
 * null.
 */
fun Context.customDialog(view: BasePopupView): XPopup.Builder? = SharedDialog.showCustom(this, view)

fun Context.inputDialog(
    hint: CharSequence? = "",
    inputAction: (String, InputConfirmPopupView) -> Unit,
    cancelAction: (() -> Unit)? = null,
    defTxt: CharSequence? = "",
    title: CharSequence? = ""
) = SharedDialog.showInput(this, hint, inputAction, cancelAction, defTxt, title)

fun Context.listDialog(
    title: CharSequence,
    items: Array<String>,
    selectAction: (CharSequence, Int) -> Unit,
    defSelectIndex: Int = -1
) = SharedDialog.showList(this, title, items, selectAction, defSelectIndex)

fun hideLoading(dismissAction: (() -> Unit)? = null) = SharedDialog.dismiss(dismissAction)

fun Context.dialog(content: CharSequence) = SharedDialog.show(content, activity(this))

/**
 * A call with only content and one lambda resolves to this overload rather than the next one,
 * because Kotlin prefers the overload that needs no default arguments; passing onNegative
 * explicitly selects the next one.
 */
fun Context.dialog(content: CharSequence, confirmAction: () -> Unit) =
    SharedDialog.show(content, activity(this), confirmAction)

/**
 * The activity argument sits in a different position in each of these SharedDialog.show calls, so
 * any edit must keep the order that the matching SharedDialog signature expects.
 */
fun Context.dialog(
    content: CharSequence,
    onPositive: () -> Unit,
    onNegative: (() -> Unit)? = null
) = SharedDialog.show(content, onPositive, activity(this), onNegative)

fun Context.dialog(
    content: CharSequence,
    confirmText: CharSequence,
    confirmAction: () -> Unit
) = SharedDialog.show(content, confirmText, confirmAction, activity(this))

fun Context.dialog(
    content: CharSequence,
    confirmText: CharSequence,
    confirmAction: () -> Unit,
    cancelText: CharSequence,
    cancelAction: () -> Unit
) = SharedDialog.show(
    content,
    confirmText,
    confirmAction,
    cancelText,
    cancelAction,
    activity(this)
)


/**
 * Unlike the other Context overloads, the receiver is passed directly instead of through
 * activity(this).
 */
fun Context.dialog(throwable: Throwable, cancelAction: (() -> Unit)? = null) =
    SharedDialog.show(throwable, this, cancelAction)

fun Context.loading(content: String = "请稍后...", light: Boolean = true) =
    SharedDialog.loading(content, this, light)

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so call this only
 * while attached; the same holds for requireActivity in the Fragment overloads below.
 */
fun Fragment.loading(content: String = "请稍后...", light: Boolean = true) =
    SharedDialog.loading(content, requireContext(), light)

fun Fragment.dialog(content: CharSequence) = SharedDialog.show(content, requireActivity())

fun Fragment.dialog(content: CharSequence, confirmAction: () -> Unit, cancelAction: (() -> Unit)? = null) =
    SharedDialog.show(content, confirmAction, requireActivity(), cancelAction)

/**
 * The Fragment itself, not its activity, is handed to SharedDialog here.
 */
fun Fragment.dialog(throwable: Throwable, cancelAction: (() -> Unit)? = null) =
    SharedDialog.show(throwable, this, cancelAction)

fun AppCompatActivity.dialog(content: CharSequence) = SharedDialog.show(content, this)

fun AppCompatActivity.dialog(
    content: CharSequence,
    confirmText: CharSequence,
    cancelText: CharSequence,
    actionText: CharSequence,
    confirmAction: () -> Unit,
    cancelListener: () -> Unit,
    actionListener: () -> Unit
) = SharedDialog.show(
    this,
    content,
    confirmText,
    cancelText,
    actionText,
    confirmAction,
    cancelListener,
    actionListener
)

fun AppCompatActivity.dialog(throwable: Throwable, cancelAction: (() -> Unit)? = null) =
    SharedDialog.show(throwable, this, cancelAction)
