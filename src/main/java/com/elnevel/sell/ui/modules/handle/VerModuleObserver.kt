/*
 * Handles the reply to a check made before a module named by remark is opened. A dialog asks the
 * user to read the employee's ID card, and the card number goes to impl.verClerkId, only when the
 * module needs clerk verification, the server body is "true" and DateHelper.intervalOneDay allows
 * it for this username; otherwise impl.goVerModule opens the module.
 */
package com.elnevel.sell.ui.modules.handle

import com.lorritia.core.provider.hardware.realname.VerifiedView
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideLoading

class VerModuleObserver(
    private val impl: GoModuleImpl, private val remark: String
) :
    ResponseObserver<DzgResponse<String>>(false) {
    override fun successfully(response: DzgResponse<String>) {
        hideLoading()
        if (impl.findVerClerkIdModule(remark) && "true" == response.body
            && DateHelper.intervalOneDay("ver_clerk_id" + UserPrefs.username)
        ) {
            impl.activity.dialog(
                "亲爱的同事，根据公司总部工号和使用人一致性校验的要求，请将工号" + UserPrefs.empCode + "对应的身份证放在设备上读取，校验通过后才能继续办理。",
                {
                    // The reader is created once and kept on impl, so later prompts reuse it.
                    if (null == impl.mVerifiedView) {
                        impl.mVerifiedView = VerifiedView(impl.activity)
                    }
                    impl.mVerifiedView?.emitOnly(
                        impl.activity, { impl.verClerkId(it.identityNumber) }
                    )
                }, {

                }
            )
        } else {
            impl.goVerModule(remark)
        }
    }

    /**
     * On failure the loading indicator is also hidden and the error is shown in a dialog; the
     * module is not opened.
     */
    override fun failed(throwable: Throwable) {
        hideLoading()
        impl.activity.dialog(throwable)
    }

}
