/*
 * Declares four fixed share modes as constants with no extra data or behavior.
 */
package com.elnevel.sell.ui.modules.share

enum class ShareMode {
    QR_CODE,
    SHARE,
    SHORT_LINK,
    POSTER
}
