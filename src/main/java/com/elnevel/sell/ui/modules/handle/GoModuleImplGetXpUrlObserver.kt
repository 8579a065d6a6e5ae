/*
 * Handles the reply to a URL request made by a GoModuleImpl. On success it opens XWebActivity,
 * passing the module's id and the "url" field of the JSON body as extras. On failure it shows the
 * error in a dialog on the module's activity. Both callbacks call hideLoading first.
 */
package com.elnevel.sell.ui.modules.handle

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.elnevel.sell.ui.modules.web.XWebActivity
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.google.gson.JsonObject
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading

internal class GoModuleImplGetXpUrlObserver(private val module: GoModuleImpl) :
    ResponseObserver<DzgResponse<JsonObject>>(false) {

    override fun successfully(response: DzgResponse<JsonObject>) {
        hideLoading()
        // The module's activity serves as the Context that launches the web screen.
        val context: Context = module.activity
        val intent = Intent(context, XWebActivity::class.java)
        intent.putExtras(
            bundleOf(
                "module_id" to module.mModuleId,
                "web_url" to response.body.getString("url")
            )
        )
        context.startActivity(intent)
    }

    override fun failed(throwable: Throwable) {
        hideLoading()
        module.activity.dialog(throwable)
    }
}
