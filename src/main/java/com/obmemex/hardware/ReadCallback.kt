/*
 * Receives a read IdentityCard, a failure, or integer progress, each nullable except progress.
 */
package com.obmemex.hardware

import com.obmemex.model.IdentityCard

interface ReadCallback {
    fun onReceivedData(result: IdentityCard?)

    fun onReceivedFailed(throwable: Throwable?)

    fun onReceivedProgress(progress: Int)

}
