/*
 * Hardware contract with a description, closing and removal of all listeners.
 */
package com.obmemex.hardware

interface Hardware2 {

    fun close()

    val deviceDescription: String

    fun removeAllListeners()
}
