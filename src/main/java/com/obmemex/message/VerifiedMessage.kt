/*
 * Carries a verification result code, a VerifiedExtra payload and an extra string; the result code
 * defaults to -2.
 */
package com.obmemex.message

import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.Constants

data class VerifiedMessage @JvmOverloads constructor(
    var resultCode: Int = -2,
    val verifiedExtra: VerifiedExtra = VerifiedExtra(),
    var extra: String = ""
) {
    /**
     * Uses none of the receiver's fields and returns a new instance with the clerk-OK code and the
     * work id in extra.
     */
    fun createCertifiedClerk(workId: String): VerifiedMessage {
        return VerifiedMessage().apply {
            resultCode = Constants.VERIFIED_CLERK_OK
            extra = workId
        }
    }
}
