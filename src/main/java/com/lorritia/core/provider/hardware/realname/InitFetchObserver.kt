/*
 * Hides the loading indicator when a Boolean-bodied request finishes. It then passes the engine's
 * factory items, small-per items and user small-per to fetchAction, using the response body as
 * isShorthand.
 */
package com.lorritia.core.provider.hardware.realname

import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.obmemex.model.FactoryItem
import com.obmemex.model.SmallPerItem
import com.obmemex.shared.helper.ext.hideLoading

class InitFetchObserver(
    private val fetchAction: (factoryItems: List<FactoryItem>?, smallPers: List<SmallPerItem>?, userSmallPer: String?, isShorthand: Boolean?) -> Unit,
    private val engine: VerifiedEngine
) : ResponseObserver<DzgResponse<Boolean?>>() {
    override fun successfully(response: DzgResponse<Boolean?>) {
        hideLoading()
        fetchAction(
            engine.mFactoryItems,
            engine.mSmallPerItems,
            engine.mUserSmallPer,
            response.body
        )
    }

    /**
     * The failure is not passed on. fetchAction still runs with the same engine values, and
     * isShorthand is null, so callers must handle a null flag.
     */
    override fun failed(throwable: Throwable) {
        hideLoading()
        fetchAction(
            engine.mFactoryItems,
            engine.mSmallPerItems,
            engine.mUserSmallPer,
            null
        )
    }
}
