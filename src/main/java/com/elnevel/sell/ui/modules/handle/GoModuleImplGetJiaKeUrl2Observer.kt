/*
 * Handles a JSON reply for a GoModuleImpl. On success it reads the body's "url" field and hands it
 * to the module's goJkWeb. On failure it shows the error in a dialog on the module's activity,
 * after hideLoading in both cases.
 */
package com.elnevel.sell.ui.modules.handle

import com.lorritia.core.helper.JsonHelper
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.google.gson.JsonObject
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideLoading

internal class GoModuleImplGetJiaKeUrl2Observer(private val module: GoModuleImpl) :
    ResponseObserver<DzgResponse<JsonObject>>(false) {

    override fun successfully(response: DzgResponse<JsonObject>) {
        hideLoading()
        // This handler reads the field with JsonHelper.getString, not with the getString extension
        // that the XWebActivity handlers use.
        module.goJkWeb(JsonHelper.getString(response.body, "url"))
    }

    override fun failed(throwable: Throwable) {
        hideLoading()
        module.activity.dialog(throwable)
    }
}
