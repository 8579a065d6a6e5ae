/*
 * Stores the drafts_order_id from a save-draft response as the draft box serial number on the
 * shared VerifiedExtra. Failures are ignored, so any earlier serial number stays as it was.
 */
package com.lorritia.core.provider.hardware.realname

import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.google.gson.JsonObject
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.helper.ext.getString

class SaveDraftBoxObserver(private val data: VerifiedExtra) :
    ResponseObserver<DzgResponse<JsonObject>>() {
    override fun successfully(response: DzgResponse<JsonObject>) {
        data.draftBoxSerialNumber = response.body.getString("drafts_order_id")
    }

    override fun failed(throwable: Throwable) {}
}
