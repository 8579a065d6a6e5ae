/*
 * Single-method callback that hands back a sign result as a String.
 */
package com.lorritia.core.helper

interface ElectronicSignCallback {
    fun callback(signAccept:String)
}
