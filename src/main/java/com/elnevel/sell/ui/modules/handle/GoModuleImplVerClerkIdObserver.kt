/*
 * Handles the reply to a clerk id check for a GoModuleImpl. Success clears the module's
 * hasClerkIdVerEnabled flag and then goes on to goVerModule with the module's remark. Failure sets
 * the flag to true and shows the error.
 */
package com.elnevel.sell.ui.modules.handle

import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideLoading

internal class GoModuleImplVerClerkIdObserver(private val module: GoModuleImpl) :
    ResponseSingle<ApiResponse>(false) {

    override fun successfully(response: ApiResponse) {
        hideLoading()
        module.hasClerkIdVerEnabled = false
        // The key is per user: "ver_clerk_id" followed by the username from UserPrefs.
        DateHelper.upOneDayLoc("ver_clerk_id" + UserPrefs.getUsername())
        // goVerModule runs inside the block passed to hideLoading, not directly after it.
        hideLoading { module.goVerModule(module.mModuleRemark) }
    }

    override fun failed(throwable: Throwable) {
        hideLoading()
        module.hasClerkIdVerEnabled = true
        module.activity.dialog(throwable)
    }
}
