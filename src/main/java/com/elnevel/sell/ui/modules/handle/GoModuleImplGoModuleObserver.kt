/*
 * Decides which form of a module's auth dialog to show from the "authenFlag" field of a JSON
 * reply. The constructor captures the module's remark, id, link URL, group name and name. Both
 * branches pass these unchanged to showAuthDialog. Only the boolean differs between them. Unlike
 * most handlers here, it extends ResponseSingle rather than ResponseObserver.
 */
package com.elnevel.sell.ui.modules.handle

import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.google.gson.JsonObject
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.prefs.PrefsHelper

internal class GoModuleImplGoModuleObserver(
    private val module: GoModuleImpl,
    private val moduleRemark: String,
    private val moduleId: String,
    private val moduleLinkUrl: String,
    private val moduleGroupName: String,
    private val moduleName: String
) : ResponseSingle<DzgResponse<JsonObject>>(false) {

    override fun successfully(response: DzgResponse<JsonObject>) {
        hideLoading()
        // The comparison ignores case, so "y" also counts. Any other value takes the else branch.
        if ("Y".equals(response.body.getString("authenFlag"), true)) {
            module.showAuthDialog(
                true, moduleRemark = moduleRemark, moduleId = moduleId,
                moduleLinkUrl = moduleLinkUrl, moduleGroupName = moduleGroupName,
                moduleName = moduleName
            )
        } else {
            // Before the dialog is shown with false, the stored auth phone is cleared in the
            // global holder and in both prefs keys. This way no earlier number carries over into
            // it.
            DzgGlobal.get().moduleAuthPhone = ""
            PrefsHelper.set("auth_number_", "")
            PrefsHelper.set("auth_phone", "")
            module.showAuthDialog(
                false, moduleRemark = moduleRemark, moduleId = moduleId,
                moduleLinkUrl = moduleLinkUrl, moduleGroupName = moduleGroupName,
                moduleName = moduleName
            )
        }
    }

    override fun failed(throwable: Throwable) {
        hideLoading()
        module.activity.dialog(throwable)
    }
}
