/*
 * Hosts a payment page in a web view and guards leaving it. Back first walks the web history;
 * after that, if an order id was passed, the order's payment status is queried before the user may
 * leave. A paid status sends the user home; otherwise either a confirm dialog or a three-choice
 * dialog appears, depending on the show_exit_dialog extra. Title and loading changes from the web
 * view flow back to the top bar through the listener callbacks.
 */
package com.elnevel.sell.ui.modules.simcard

import android.graphics.Bitmap
import android.os.Bundle

import by.kirich1409.viewbindingdelegate.viewBinding

import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivityPaymentWebBinding
import com.elnevel.sell.ui.base.ActivityHelper
import com.elnevel.sell.ui.modules.web.SimpleAppInterface
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.boolean_
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.isWebUrl
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.slideClose
import com.obmemex.shared.helper.ext.slideOpen
import com.obmemex.shared.helper.ext.string
import com.obmemex.shared.ui.SharedActivity
import com.obmemex.shared.ui.webview.WebViewListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class PaymentWebActivity : SharedActivity(R.layout.activity_payment_web), WebViewListener {

    private val binding by viewBinding(ActivityPaymentWebBinding::bind, R.id.container)

    private var mOrderId: String? = null
    private var showExitDialog = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        slideOpen()

        // Without a web-like URL the activity finishes and returns before any view or JS interface
        // is wired.
        val webUrl = intent.string("web_url")?.takeIf { it.isWebUrl() } ?: run {
            supportFinishAfterTransition()
            return
        }
        mOrderId = intent.string("id")
        // Defaults to true, which makes an unpaid result show the plain confirm dialog instead of
        // the three-choice one.
        showExitDialog = intent.boolean_("show_exit_dialog", true)

        binding.topBar.setTitle(intent.string("extra")) {
            goUseBack()
        }
        binding.topBar.getRefreshView().setThrottleClickListener {
            binding.webView.reLoad()
        }

        binding.webView.setListener(this, this)
        binding.webView.addJsInterface(
            SimpleAppInterface(
                this,
                binding.webView
            ).addLifecycle()
        )
        binding.webView.goUrl(webUrl)
    }

    /**
     * goUseBack returns false in both branches, so this always reports false.
     */
    override fun handleBackPress(): Boolean {
        return goUseBack()
    }

    private fun goUseBack(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            // queryPay returns Unit, never null, so the elvis dialog runs only when the id is null
            // or empty.
            mOrderId?.takeIf { it.isNotEmpty() }?.let { queryPay(it) }
                ?: dialog(
                    "关闭当前页面前请确认已支付成功或确认需要放弃该订单！",
                    ::launchHome,
                    { }
                )
            return false
        }
        return false
    }

    private fun queryPay(orderId: String) {
        loading("核查中...")
        // autoDispose ties the request to the lifecycle, and results arrive on the main thread
        // because the callbacks show dialogs.
        RestProvider.normalApiService.orderQuery(orderId).observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle).subscribe(object : ResponseSingle<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    // Only status "2" counts as paid; any other value falls through to a dialog.
                    if (response.body.getString("status") == "2") {
                        launchHome()
                    } else if (showExitDialog) {
                        dialog(
                            "关闭当前页面前请确认已支付成功或确认需要放弃该订单！",
                            ::launchHome,
                            { }
                        )
                    } else {
                        // Calls the method, not the Boolean field of the same name that is checked
                        // above.
                        showExitDialog()
                    }
                }

                // When the query fails, the user can still leave, but only through the confirm
                // dialog.
                override fun failed(throwable: Throwable) {
                    hideLoading()
                    dialog(
                        "关闭页面前请确认已支付成功或确认需要放弃该订单！",
                        ::launchHome,
                        { }
                    )
                }
            })
    }

    /**
     * The three callbacks follow the labels in order: go home, do nothing, or finish just this
     * page so that another payment method can be chosen.
     */
    private fun showExitDialog() {
        dialog(
            "未查询到支付结果，请确认用户是否已支付，如确认请点击【放弃】将回到大掌柜首页，该订单不能再次支付。点【返回】即可更换支付方式重新生成支付码。",
            "放弃", "继续支付", "返回", ::launchHome,
            { },
            {
                supportFinishAfterTransition()
            }
        )
    }

    private fun launchHome() {
        ActivityHelper.goHome(this)
    }

    /**
     * Replaces the title taken from the extra once the page supplies its own.
     */
    override fun onReceivedTitle(title: String) {
        binding.topBar.setTitle(title)
    }

    override fun onExternalPageRequest(url: String) {

    }

    /**
     * Page start and finish toggle the top bar's refresh indicator.
     */
    override fun onPageStarted(url: String, favicon: Bitmap?) {
        binding.topBar.setRefresh(true)
    }

    override fun onPageFinished(url: String) {
        binding.topBar.setRefresh(false)
    }

    /**
     * slideClose runs after each finish, pairing with slideOpen in onCreate.
     */
    override fun finish() {
        super.finish()
        slideClose()
    }
}
