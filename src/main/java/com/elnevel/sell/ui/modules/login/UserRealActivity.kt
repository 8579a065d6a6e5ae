/*
 * Lets a logged-in operator complete real-name verification for their own employee account. The
 * phone number and employee code come from UserPrefs and are locked, and the identity number is
 * filled only by the verifiedView read callback. Submit sends these values encrypted to the server
 * and leads to the home screen on success. Back navigation, from either the system or the top bar,
 * needs a second press within two seconds before the task is cleared.
 */
package com.elnevel.sell.ui.modules.login

import android.content.Intent
import android.os.Bundle
import androidx.collection.ArrayMap
import com.elnevel.sell.CloseActivity
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivityUserRealBinding
import com.elnevel.sell.ui.base.ActivityHelper
import com.lorritia.core.helper.DESCrypt
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.enums.VerifiedMode
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.ui.SharedActivity

class UserRealActivity : SharedActivity(R.layout.activity_user_real) {

    private lateinit var binding: ActivityUserRealBinding
    /**
     * Null until the verification widget reports a read; submit refuses to run while this is
     * empty.
     */
    var mIdentificationNumber: String? = null
    /**
     * Time of the last back press in milliseconds. Because it starts at 0, the first press only
     * shows the exit hint.
     */
    private var mBackPressed: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserRealBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topbar.backView.setImageResource(R.drawable.ic_close_24)
        binding.topbar.setTitle("工号实名") {
            handleBackPress()
        }
        // Sets the shared global business code to the self real-name code before any request is
        // made from this screen.
        DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_GHSM_SELF
        binding.inputPhone.isEnabled = false
        binding.inputEmpCode.isEnabled = false
        binding.inputPhone.setTextTxt(UserPrefs.getUsername())
        binding.inputEmpCode.setTextTxt(UserPrefs.getEmpCode())
        // Uses READ_PORTRAIT mode with the logged-in phone number, and keeps only the identity
        // number from the result.
        binding.verifiedView
                .setReadCallback(
                        this,
                        UserPrefs.getUsername(),
                        { simInfo ->
                            mIdentificationNumber =
                                simInfo.identityNumber
                        },
                        VerifiedMode.READ_PORTRAIT
                )
        binding.submitBtn.setThrottleClickListener { submit() }
    }

    private fun submit() {
        if (InputHelper.isEmpty(mIdentificationNumber)) {
            Toaster.show("请先实名后再办理！")
            return
        }
        // The loading indicator shown here is hidden again in both the success and failure
        // callbacks.
        loading("提交中...")
        val body = JsonObject()
        body.addProperty("REGION_ID", UserPrefs.cityCodeId()) //区域id
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode()) //工号
        body.addProperty("LOGIN_NAME", UserPrefs.getName()) //操作员
        body.addProperty("ID_ICCID", mIdentificationNumber) //证件号码
        body.addProperty("OP_NOTES", "大掌柜-自己工号实名")
        body.addProperty("PHONE_NO", UserPrefs.getUsername()) //手机号码
        body.addProperty("GROUP_ID", UserPrefs.channelId()) //渠道
        val param = ArrayMap<String, Any>()
        // The whole JSON body is encrypted as one string and sent as the single data field.
        param["data"] = DESCrypt.encodeEmpCodeIdentify(body.toString())
        RestProvider.getNormalApiService()
            .submitEmpCodeRealname(param)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<ApiResponse>() {
                override fun successfully(t: ApiResponse) {
                    hideLoading()
                    // The home screen is opened only when this dialog is confirmed.
                    dialog("工号实名成功,点击【确认】进入大掌柜首页！") {
                        ActivityHelper.goHome(
                            mActivity
                        )
                    }
                }

                override fun failed(e: Throwable) {
                    hideLoading()
                    dialog(e)
                }
            })
    }

    override fun handleBackPress(): Boolean {
        // For example, a press at 10000 ms checks 0 + 2000 > 10000, which is false, so it shows
        // the hint and stores 10000. A press at 11500 ms then checks 12000 > 11500 and starts
        // CloseActivity with a cleared task.
        if (mBackPressed + 2000 > DateHelper.getNowMillis()) {
            val intent = Intent(this, CloseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            Toaster.show(getString(R.string.exit_msg))
        }
        // Updated on every press, so each hint press opens a fresh two-second window.
        mBackPressed = DateHelper.getNowMillis()
        return false
    }
}
