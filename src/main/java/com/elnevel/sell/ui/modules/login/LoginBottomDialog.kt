/*
 * Shows a bottom sheet of login-related actions and routes each tap to a caller callback, a new
 * screen, an external page or an employee-code sync. The constructor flags decide in onCreate
 * which buttons are visible. Most buttons dismiss the sheet first and run their work after it
 * closes. The employee-code button instead opens an input dialog, and syncEmpCode sends the
 * entered phone number to the server while that dialog stays open.
 */
package com.elnevel.sell.ui.modules.login

import android.content.Context
import android.content.Intent
import androidx.collection.ArrayMap
import androidx.core.os.bundleOf
import com.elnevel.sell.R
import com.elnevel.sell.databinding.LoginBottomDialogBinding
import com.elnevel.sell.ui.activitys.ForgetPassActivity
import com.lorritia.core.helper.DESCrypt
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getNavBarHeight
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.inputDialog
import com.obmemex.shared.helper.ext.launchCustomTabs
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.prefs.SpHelper
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.impl.InputConfirmPopupView

class LoginBottomDialog @JvmOverloads constructor(
    context: Context,
    val inputPhone: String = "",
    private val passwordLogin: Boolean = false,
    private val action: ((Int) -> Unit)? = null
) : BottomPopupView(context) {
    /**
     * Null until onCreate binds the inflated popup view, so reading binding before then throws.
     */
    private var _binding: LoginBottomDialogBinding? = null
    private val binding get() = _binding!!

    override fun onCreate() {
        super.onCreate()
        _binding = LoginBottomDialogBinding.bind(popupImplView)
        binding.rootView.setPadding(0, 0, 0, context.getNavBarHeight())
        binding.tvCancel.setOnClickListener { dismiss() }
        // Hidden only when passwordLogin is true and inputPhone is not a phone number. For
        // example, passwordLogin true with "abc" hides it, while passwordLogin false always shows
        // it.
        binding.logoutBtn.showOrHide(!passwordLogin || InputHelper.isPhoneNumber(inputPhone))
        binding.forgetPasswordBtn.showOrHide(passwordLogin)
        binding.faceBtn.showOrHide(!passwordLogin)
        // The red marker stays visible until the "read_tablet_adaptation" preference is true.
        binding.padRed.showOrHide(!SpHelper.getBoolean("read_tablet_adaptation"))

        // The clicked view's id tells the caller which action was chosen
        binding.logoutBtn.setThrottleClickListener {
            // The action runs inside dismissWith, so the caller reacts only after the sheet has
            // closed.
            dismissWith { action?.invoke(it!!.id) }
        }
        binding.unbindBtn.setThrottleClickListener {
            dismissWith { action?.invoke(it!!.id) }
        }

        binding.faceBtn.setThrottleClickListener {
            dismissWith { action?.invoke(it!!.id) }
        }

        binding.forgetPasswordBtn.setThrottleClickListener {
            dismissWith {
                context.startActivity(Intent(context, ForgetPassActivity::class.java).putExtras(bundleOf()))
            }
        }

        binding.updateBtn.setThrottleClickListener {
            dismissWith { context.launchCustomTabs("https://app.example/dist/download.html") }
        }

        binding.padBtn.setThrottleClickListener {
            dismissWith {
                context.startActivity(Intent(context, TabletAdaptationActivity::class.java).putExtras(bundleOf()))
            }
        }

        binding.empcodeBtn.setThrottleClickListener {
            // The input is prefilled with inputPhone. Empty input only shows a toast and leaves
            // the dialog open.
            context.inputDialog(
                "请输入工号对应的手机号码",
                { input, dialog ->
                    if (input.isNotEmpty()) syncEmpCode(input, dialog)
                    else Toaster.show("请输入有效的手机号")
                },
                {},
                inputPhone,
                "工号一键同步"
            )
        }
    }

    /**
     * Wraps the phone number as a JSON object, encrypts it into the "data" parameter, and ties the
     * request to this popup's lifecycle via autoDispose. On success the input dialog is dismissed;
     * on failure it stays open so the user can retry.
     */
    private fun syncEmpCode(phone: String, confirmDialog: InputConfirmPopupView) {
        context.loading(content = "同步中...")
        val body = JsonObject()
        body.addProperty("phoneNo", phone)
        val params = ArrayMap<String, Any>()
        params["data"] = DESCrypt.encodeEmpCodeCheck(body.toString())
        RestProvider.normalApiService.syncEmpCode(params)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<ApiResponse>() {
                override fun successfully(response: ApiResponse) {
                    hideLoading()
                    Toaster.show("同步完成")
                    confirmDialog.dismiss()
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    // The error dialog is shown on top of the still-open input dialog.
                    context.dialog(throwable)
                }
            })
    }

    /**
     * Supplies the layout that BottomPopupView inflates into popupImplView, which onCreate then
     * binds.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.login_bottom_dialog
    }
}
