/*
 * Handles the card reader SDK's result. It checks the signature of the encrypted card data against
 * a Tink keyset loaded from raw resources, then decrypts the data into an IdentityCard and emits
 * it. Each failure path, including SDK failure, closes the reader SDK through the engine before
 * sending an error to the emitter.
 */
package com.lorritia.core.provider.hardware.realname

import com.lorritia.core.R
import com.lorritia.core.helper.TinkHelper
import com.obmemex.model.IdentityCard
import com.obmemex.shared.helper.ext.isEmpty
import io.reactivex.rxjava3.core.ObservableEmitter
import sunrise.api.ReadIDCallback

internal class SrReadCallback(
    private val engine: VerifiedEngine,
    private val emitter: ObservableEmitter<IdentityCard>
) : ReadIDCallback {

    override fun successfully(aeda: String, sign: String) {
        if (aeda.isEmpty() || sign.isEmpty()) {
            engine.closeSrSdk()
            emitter.onError(Throwable("读证异常，设备鉴权失败！"))
            return
        }
        // The signature must verify before anything is decrypted. Data with a bad signature goes
        // straight to the error branch.
        if (TinkHelper.verify(
                engine.activity!!.resources.openRawResource(R.raw.sr_sign_keyset),
                sign,
                aeda
            )
        ) {
            val result = TinkHelper.decrypt(
                engine.activity!!.resources.openRawResource(R.raw.sr_aead_keyset),
                aeda,
                "fVAZ4tLc3t",
                "SR_tink_fVAZ4tLc3t",
                "sr-tink"
            )
            // The success path calls onNext only. It neither completes the emitter nor closes the
            // SDK here.
            if (result != null) emitter.onNext(result) else {
                engine.closeSrSdk()
                emitter.onError(Throwable("读证异常，数据解析失败！"))
            }
        } else {
            engine.closeSrSdk()
            emitter.onError(Throwable("读证异常，数据鉴权失败！"))
        }
    }

    override fun failed(throwable: Throwable) {
        engine.closeSrSdk()
        emitter.onError(throwable)
    }
}
