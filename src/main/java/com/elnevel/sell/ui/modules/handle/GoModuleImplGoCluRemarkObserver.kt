/*
 * Handles a reply whose body is a plain string URL. If the string is non-empty, it opens
 * XWebActivity on that URL. If it is empty, it shows an error dialog instead. Unlike the JSON
 * handlers, it passes only "web_url" and no module id.
 */
package com.elnevel.sell.ui.modules.handle

import android.content.Intent
import android.webkit.URLUtil
import com.elnevel.sell.ui.modules.web.XWebActivity
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideLoading

internal class GoModuleImplGoCluRemarkObserver(private val module: GoModuleImpl) :
    ResponseObserver<DzgResponse<String>>(false) {

    override fun successfully(response: DzgResponse<String>) {
        hideLoading()
        var url: String = response.body
        // An empty body is treated as having no target, so the dialog shows empty brackets.
        if (url.isNotEmpty()) {
            // Relative paths are resolved against the REST host
            if (!URLUtil.isValidUrl(url)) {
                // For example, a body of "/page/a" fails isValidUrl, so the result is the host URL
                // followed by "/page/a".
                url = RestConstants.getHostUrl() + url
            }
            val activity = module.activity
            val intent = Intent(activity, XWebActivity::class.java)
            intent.putExtra("web_url", url)
            activity.startActivity(intent)
        } else {
            // This branch is reached only when the body is empty.
            module.activity.dialog("云平台跳转失败！ [ $url ]")
        }
    }

    override fun failed(throwable: Throwable) {
        hideLoading()
        module.activity.dialog(throwable)
    }
}
