/*
 * Runs the payment step of a store card-opening flow, using a result cached under "store_<phone>"
 * to show the businesses, an electronic signature step and, when the fee is positive, payment
 * methods fetched from the server. Submitting first updates the pay bill, then sends a commit
 * request built from the cached result, the device location and the footer choices: storePay when
 * there is a fee, storeCommit when there is none. A paid order then calls payOrder and opens a QR
 * payment web page. Backing out and several failure dialogs can delete the pay bill through
 * cleanPayBill, which finishes the activity once deletion succeeds.
 */
package com.elnevel.sell.ui.modules.opencard.store

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArrayMap
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivityStorePaymentBinding
import com.elnevel.sell.databinding.FooterStorePayBinding
import com.elnevel.sell.databinding.HeaderStorePayBinding
import com.elnevel.sell.ui.modules.opencard.store.adapter.PayBusinessAdapter
import com.elnevel.sell.ui.modules.simcard.PaymentWebActivity
import com.lorritia.core.data.PortraitRecordBuilder
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.provider.analytics.Analytics
import com.lorritia.core.provider.analytics.ProcessProps
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.model.PayModeItem
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.drawable
import com.obmemex.shared.helper.ext.getInt
import com.obmemex.shared.helper.ext.getJsonObject
import com.obmemex.shared.helper.ext.getPx
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.isNull
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setDrawableEnd
import com.obmemex.shared.helper.ext.setDrawables
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.string
import com.obmemex.shared.helper.ext.toJsonElement
import com.obmemex.shared.helper.prefs.SpHelper
import com.obmemex.shared.ui.SharedActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber

class StorePaymentActivity : SharedActivity(R.layout.activity_store_payment) {
    private val binding: ActivityStorePaymentBinding by viewBinding(ActivityStorePaymentBinding::bind, R.id.container)

    /**
     * Pay bill id from the "id" extra; it is sent as PAYBILL_ID to updateBill and delPayBill, and
     * as payBillId in the commit body.
     */
    private var mPayBillId: String? = null
    /**
     * Parsed from the cached payFee. When it is above 0, payment methods are loaded, one must be
     * selected, and the storePay and payOrder path is used; otherwise storeCommit is sent with
     * payPlat "10".
     */
    private var mPayFee = 0.0
    /**
     * Also forms the cache key "store_$mRegPhone", which is read in onCreate and removed in
     * onDestroy.
     */
    private var mRegPhone: String? = null

    /**
     * Null until the signature screen returns: set to its "extra" on VERIFIED_OK and to an empty
     * string otherwise. Submit refuses while it is null or empty.
     */
    private var mSignAccept: String? = null
    /**
     * payMode of the checked payment radio button; 0 means nothing is checked yet. It becomes
     * payPlat in the commit body and t= in the QR URL.
     */
    private var mSelectedPayPlat = 0

    /**
     * Assigned in onCreate only after the cached result passes its check.
     */
    private lateinit var mFooterBinding: FooterStorePayBinding

    /**
     * Back presses only open the delete confirmation from doFinish.
     */
    override fun handleBackPress(): Boolean {
        return doFinish()
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires.
     */
    private val mSignLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // On success the sign button is locked and marked with a check icon; on any other
            // result it is cleared and re-enabled so the user can sign again.
            if (it.resultCode == Constants.VERIFIED_OK) {
                mSignAccept = it.data?.string("extra")
                Timber.e("SignAccept:%s", mSignAccept)

                Analytics.with(this).process(ProcessProps(95, "单独电子签名"))
                mFooterBinding.goSign.isEnabled = false
                mFooterBinding.goSign.setDrawableEnd(drawable(R.drawable.ic_hk_selected))
            } else {
                mSignAccept = ""
                mFooterBinding.goSign.isEnabled = true
                mFooterBinding.goSign.setDrawableEnd(null)
            }
        }

    /**
     * The first dialog action deletes the pay bill, and the activity finishes once that succeeds;
     * the second action does nothing, so the page stays. Always returns false.
     */
    private fun doFinish(): Boolean {
        dialog(
            "返回后支付单业务将被删除，是否返回？",
            { cleanPayBill() },
            {})
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPayBillId = intent.string("id")
        mRegPhone = intent.string("phone_number")
        val moduleName = intent.string("module_name", "实名开卡")

        // The cached JSON must hold an idName and an electronicBillURL. Otherwise the only choice
        // offered is deleting the pay bill, and onCreate returns before the title, list, footer
        // and click listeners are set up.
        val result = JsonHelper.toClass(SpHelper.getString("store_$mRegPhone"), StoreResult::class.java)
        if (result == null || result.idName.isNullOrEmpty() || result.electronicBillURL.isNullOrEmpty()) {
            dialog("数据异常，请重新提交！", { cleanPayBill() })
            return
        }

        binding.topbar.setTitle("支付单") { doFinish() }

        // For example, a payFee of "12.5" gives 12.5, which triggers the payment-method request. A
        // value that yields 0.0 skips it and leaves the payment controls as laid out.
        mPayFee = InputHelper.toDouble(result.payFee)
        if (mPayFee > 0) getPayMethods()

        binding.feeText.text =
            InputHelper.fromHtml("应收总额：<font color='#0089C8'><b>${mPayFee}</b></font>元")

        // The header shows the phone number, and the footer holds the signature and payment
        // controls. The signature group is shown only when DzgGlobal reports electronic signing as
        // enabled.
        val adapter = PayBusinessAdapter()

        binding.recyclerView.apply {
            adapter.addHeaderView(HeaderStorePayBinding.inflate(layoutInflater).apply {
                handlePhone.text = mRegPhone
            }.root)
            mFooterBinding = FooterStorePayBinding.inflate(layoutInflater)

            adapter.addFooterView(mFooterBinding.root)
            mFooterBinding.signGroup.showOrHide(DzgGlobal.get().electronicSignEnabled())

            this.adapter = adapter
        }
        adapter.setNewInstance(result.businesses)

        // Opens the signature screen with the cached bill URL; its result is handled by
        // mSignLauncher.
        mFooterBinding.goSign.setThrottleClickListener({
            Intent(this, ElectronicSignActivity::class.java).apply {
                putExtra("electronic_sign_url", result.electronicBillURL)
                mSignLauncher.launch(this)
            }
        })

        // The checks run in order: the signature comes first, then a payment method, which is
        // required only when the fee is positive.
        binding.submitBtn.setThrottleClickListener({
            if (mSignAccept.isNullOrEmpty()) {
                Toaster.show("未电子签名，请核查！")
            } else if (mPayFee > 0 && mSelectedPayPlat <= 0) {
                Toaster.show("请选择有效的支付方式")
            } else
                submit(moduleName, result)
        })
    }

    /**
     * The request uses fixed parameters (moduleId 10, type "dzg") plus the store master and store
     * ids from UserPrefs.
     */
    private fun getPayMethods() {
        loading("获取支付方式...")

        val params = ArrayMap<String, Any>()

        params["moduleId"] = 10
        params["userId"] = UserPrefs.storeMasterId()
        params["storeId"] = UserPrefs.storeId()
        params["type"] = "dzg"

        RestProvider.getNormalApiService().getPaymentList(params)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<List<PayModeItem>>>() {
                override fun successfully(response: DzgResponse<List<PayModeItem>>) {
                    hideLoading()
                    // Each returned mode adds one radio button and one divider to payGroup, in
                    // response order.
                    for (item in response.body) {
                        generatePaymentsView(item)
                    }

                    mFooterBinding.payTitle.show()
                    mFooterBinding.payGroup.show()
                }

                // On failure the payment controls are hidden. The dialog offers either a retry or
                // deleting the pay bill.
                override fun failed(e: Throwable) {
                    mFooterBinding.payTitle.hide()
                    mFooterBinding.payGroup.hide()

                    hideLoading()
                    dialog(
                        e.message + "\n是否重试？",
                        { getPayMethods() },
                        { cleanPayBill() }
                    )
                }
            })
    }

    /**
     * Builds one selectable row for a payment mode. The mode object is kept in the button's tag,
     * so the check listener can read payMode back from it.
     */
    private fun generatePaymentsView(item: PayModeItem) {
        val params = RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_VERTICAL
        params.bottomMargin = getPx(16)
        params.topMargin = getPx(16)

        val button = RadioButton(this)
        button.layoutParams = params
        button.tag = item
        button.text = "  ${item.name}  "
        button.gravity = Gravity.CENTER_VERTICAL
        // The default radio indicator is removed. pay_radio_button is set as the end drawable
        // instead, once the icon target fires.
        button.setButtonDrawable(null)
        button.setBackgroundColor(Color.WHITE)
        mFooterBinding.payGroup.addView(button)

        // A 1-pixel divider placed after each option.
        val viewLine = View(mContext)
        viewLine.layoutParams =
            RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        viewLine.setBackgroundResource(R.color.divider_color)
        mFooterBinding.payGroup.addView(viewLine)
        // The listener is set again for every item, each time with the same logic, so the last
        // assignment is the one in effect. It resolves the checked id to its button and reads
        // payMode from the tag.
        mFooterBinding.payGroup.setOnCheckedChangeListener { radioGroup: RadioGroup?, id: Int ->
            val payItem = radioGroup?.findViewById<RadioButton>(id)?.tag as PayModeItem
            mSelectedPayPlat = payItem.payMode
        }

        // Loads the mode icon at 78x78 as the start drawable. On clearing, the placeholder
        // replaces the icon but the end indicator is kept.
        Glide.with(this).load(item.imgUrl).into(object : CustomTarget<Drawable>(78, 78) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                button.setDrawables(
                    resource,
                    null,
                    drawable(R.drawable.pay_radio_button),
                    null
                )
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                button.setDrawables(
                    placeholder,
                    null,
                    drawable(R.drawable.pay_radio_button),
                    null
                )
            }
        })
    }

    /**
     * updateBill must emit before flatMap builds and sends the commit request, so the commit
     * request always follows the pay bill update.
     */
    private fun submit(moduleName: String, result: StoreResult) {
        loading("提交中...")

        val reqCls = JsonObject()
        reqCls.addProperty("PAYBILL_ID", mPayBillId)

        RestProvider.getNormalApiService()
            .updateBill(RestConstants.toBody(reqCls))
            .toObservable()
            .flatMap {
                // The request is split into a HEADER carrying the route phone (the logged-in
                // username) and a BODY with the order data.
                val commitRequest = JsonObject()

                val header = JsonObject()
                header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername())
                commitRequest.add("HEADER", header)

                val body = JsonObject()
                body.addProperty("SECRET", result.secret)
                body.addProperty("LOGIN_NO", UserPrefs.getEmpCode())
                body.addProperty("OP_CODE", "1894")
                body.addProperty("PHONE_NO", mRegPhone)
                body.addProperty("SIM_NO", result.simNo)
                // Type "3" takes the name, address and id number from the manually input fields.
                // Any other type uses the values read from the identity document.
                if (InputHelper.equals("3", result.type)) {
                    body.addProperty("ID_ADDRESS", result.inputAddress)
                    body.addProperty("CUST_NAME", result.inputName)
                    body.addProperty("ID_ICCID", result.inputIccId)
                } else {
                    body.addProperty("ID_ADDRESS", result.idAddress)
                    body.addProperty("CUST_NAME", result.idName)
                    body.addProperty("ID_ICCID", result.identificationNumber)
                }
                body.addProperty("ID_TYPE", result.idType)

                body.addProperty("OPR_WAY", UserPrefs.getEmpCode())
                // City code "11" maps to "HPH"; every other city code maps to "96".
                body.addProperty(
                    "CHN_TYPE",
                    if ("11" == UserPrefs.cityCodeId()) "HPH" else "96"
                )
                body.addProperty("FILE_NAME", "")
                body.addProperty("IS_CHG_FLAG", "N")
                body.addProperty("PREOPEN_FLAG", "Y")
                body.addProperty("WRITE_CARD_DEVICE", 1)
                body.addProperty(
                    "OP_NOTE",
                    "工号" + UserPrefs.getEmpCode() + "为号码" + mRegPhone + "办理开户业务"
                )
                body.addProperty("remark", result.remark)
                body.addProperty("USE_SMALL_PER", result.useSmallPer)

                // The position, address and region codes all come from the shared location data in
                // DzgGlobal.
                val locationDao = DzgGlobal.get().locationDao
                body.addProperty(
                    "LONGITUDE",
                    locationDao.longitude
                )
                body.addProperty("LATITUDE", locationDao.latitude)
                body.addProperty("DETAIL_ADDRESS", locationDao.address)
                body.addProperty("province", locationDao.province)
                body.addProperty("CITY_NAME", locationDao.city)
                body.addProperty("citycode", locationDao.cityCode)
                body.addProperty("district", locationDao.district)
                body.addProperty("adCode", locationDao.adCode)

                body.addProperty("video_voice_verification", result.voiceVerification)
                body.addProperty("verification_video_mode", result.verVideoMode)
                body.addProperty(
                    "video_portrait_verification",
                    result.portraitVerification
                )
                body.addProperty("open_i18n_gangaotai_sms_flag", "0")
                body.addProperty("open_i18n_gangaotai_phone_flag", "0")
                body.addProperty("open_i18n_dnd_flag", result.dndFlag)
                body.addProperty("fraud_flag", result.highRiskFlag)

                // The "Y"/"N" flags follow the phone deposit and advance deposit choices made in
                // the footer.
                body.addProperty("machinefeeFlag", if (mFooterBinding.phoneDepositYes.isChecked) "Y" else "N")
                body.addProperty("prefeeFlag", if (mFooterBinding.advanceDepositYes.isChecked) "Y" else "N")
                body.addProperty("payBillId", mPayBillId)
                body.addProperty("SIGN_ACCEPT", mSignAccept)
                body.addProperty("eleToken", result.eleToken)
                body.addProperty("portrait_id", result.portraitId)
                body.addProperty("handle_source_type", result.draftBoxMode)
                body.addProperty("drafts_order_id", result.draftBoxId)
                body.addProperty("type", result.type)
                body.addProperty("FUSION_FLAG", result.fusionFlag)

                // Only one trailing comma is removed: "A,B," becomes "A,B", and "A,B,," becomes
                // "A,B,".
                var meansNames = result.meansNames
                if (meansNames.endsWith(",")) meansNames = meansNames.substring(0, meansNames.length - 1)
                body.addProperty("MEANS_NAME", meansNames)

                // With a fee, the selected mode, the cached amount and the bizpack id are sent.
                // Without a fee, fixed payPlat "10" and amount "0" are sent.
                if (mPayFee > 0) {
                    body.addProperty("payPlat", mSelectedPayPlat.toString())
                    body.addProperty("orderAmount", result.payFee)
                    body.addProperty("BIZPACK_ID", result.bizpackId)
                } else {
                    body.addProperty("payPlat", "10")
                    body.addProperty("orderAmount", "0")
                }

                // 实名办理主体信息
                val realInfo = JsonObject().apply {
                    addProperty("CONTACT_NAME", result.idName)
                    addProperty("CONTACT_IDTYPE", result.verIdType)
                    addProperty("CONTACT_IDICCID", result.identificationNumber)
                    addProperty("CONTACT_IDADDR", result.idAddress)
                }
                body.add("CUST_REAL_INFO", realInfo)

                commitRequest.add("BODY", body)
                // The fee decides the endpoint: storePay returns the order data needed for goPay,
                // while storeCommit completes the order directly.
                if (mPayFee > 0) RestProvider.getNormalApiService().storePay(RestConstants.toBody(commitRequest))
                else RestProvider.getNormalApiService().storeCommit(RestConstants.toBody(commitRequest))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {

                    // The loading indicator stays up when going to goPay, which replaces its text.
                    // Every other branch hides it first.
                    if (mPayFee > 0) {
                        val body = response.body
                        val payPlat = body.getInt("payPlat")
                        val orderInfo = body.getJsonObject("orderInfo")

                        // Payment continues only for payPlat 30, 31, 41 or 42 with orderInfo
                        // present. The whole response body is forwarded as the payOrder request.
                        if ((30 == payPlat || 31 == payPlat || 41 == payPlat || 42 == payPlat) && !orderInfo.isNull()) {
                            val orderId = orderInfo.getString("orderId")
                            goPay(moduleName, orderId, body)
                        } else {
                            hideLoading()
                            dialog(
                                "无法支付异常，缺少必要参数！$body",
                                { cleanPayBill() }
                            )
                        }
                    } else {
                        // With no fee the order is complete. Portrait records are uploaded, and
                        // confirming the dialog finishes the activity with RESULT_OK.
                        hideLoading()
                        portraitRecord()

                        Analytics.with(mContext).process(ProcessProps(100, "提交订单"))
                        dialog(
                            "支付单提交成功!",
                            {
                                setResult(RESULT_OK)
                                supportFinishAfterTransition()
                            }
                        )
                    }
                }

                // Commit errors only show a message. The pay bill is kept, and the user can submit
                // again.
                override fun failed(e: Throwable) {
                    hideLoading()
                    dialog(e)
                }
            })
    }

    /**
     * Starts payment for the committed order. A non-empty PaymentURL leads to the QR payment web
     * page; this activity is not finished there.
     */
    private fun goPay(moduleName: String, orderId: String, inputBody: JsonObject) {
        loading("发起支付...")

        RestProvider.getNormalApiService()
            .payOrder(RestConstants.toBody(inputBody))
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    val body = response.body
                    val paymentURL = body.getString("PaymentURL")
                    if (paymentURL.isNotEmpty() && orderId.isNotEmpty()) {
                        Analytics.with(mContext).process(ProcessProps(100, "提交订单"))
                        // Only the payment URL is encoded. The phone, order id, formatted fee and
                        // module name are concatenated as they are.
                        val targetUrl = H5Helper.parseWebUrl(
                            "/qrpay?p=" + mRegPhone +
                                    "&o=" + orderId +
                                    "&a=" + InputHelper.formatFee(mPayFee) +
                                    "&m_name=" + moduleName +
                                    "&u=" + Uri.encode(paymentURL) +
                                    "&t=" + mSelectedPayPlat +
                                    "&m_id=10&pkg_name=实名开卡办理&client=1&qryType=b2&phoneNo=" + mRegPhone
                        )
                        this@StorePaymentActivity.startActivity(Intent(this@StorePaymentActivity, PaymentWebActivity::class.java).putExtras(bundleOf(
                            "web_url" to targetUrl,
                            "extra" to "扫码支付",
                            "id" to orderId,
                            "show_exit_dialog" to false
                        )))
                    } else {
                        // An empty PaymentURL or order id shows the response body and leaves the
                        // page open.
                        dialog("发起支付异常：$body")
                    }
                }

                // The retry reuses the same order id and request body. Cancelling deletes the pay
                // bill.
                override fun failed(e: Throwable) {
                    hideLoading()
                    dialog(
                        e.message + "\n【是否立即重试？如果取消将放弃此次全部流程并关闭当前页面！！！】",
                        { goPay(moduleName, orderId, inputBody) },
                        { cleanPayBill() }
                    )
                }
            })
    }

    /**
     * Deletes the pay bill. On success it finishes with RESULT_OK; on failure it shows the error
     * and stays on the page.
     */
    private fun cleanPayBill() {
        loading("删除中...")

        val reqCls = JsonObject()
        reqCls.addProperty("PAYBILL_ID", mPayBillId)

        RestProvider.getNormalApiService()
            .delPayBill(RestConstants.toBody(reqCls))
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<ApiResponse>() {
                override fun successfully(response: ApiResponse) {
                    hideLoading()
                    Toaster.show("删除支付单成功！")
                    setResult(RESULT_OK)
                    supportFinishAfterTransition()
                }

                override fun failed(e: Throwable) {
                    hideLoading()
                    dialog(e)
                }
            })
    }

    /**
     * Sends the portrait records collected by PortraitRecordBuilder. The subscription has no
     * handlers, so the response is ignored.
     */
    private fun portraitRecord() {
        val map = JsonObject()
        map.add("PORTRAIT_LIST", PortraitRecordBuilder.get().toJsonElement())

        RestProvider.getNormalApiService()
            .portraitRecord(RestConstants.toBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle)
            .subscribe()
    }

    /**
     * Removes the cached store result that onCreate read under the same key.
     */
    override fun onDestroy() {
        SpHelper.removeKey("store_$mRegPhone")
        super.onDestroy()
    }
}
