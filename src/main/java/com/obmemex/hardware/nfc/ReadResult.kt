/*
 * Pairs an Error with an optional text result that defaults to empty.
 */
package com.obmemex.hardware.nfc

import com.ralvivan.readcard.ndk.Error

@JvmRecord
data class ReadResult @JvmOverloads constructor(
    val error: Error,
    val result: String? = ""
)
