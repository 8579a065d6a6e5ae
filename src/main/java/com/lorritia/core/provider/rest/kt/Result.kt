/*
 * Outcome of a call: either the data, or the throwable that ended it.
 */
package com.lorritia.core.provider.rest.kt

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure(val throwable: Throwable) : Result<Nothing>()
}
