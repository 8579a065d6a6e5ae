/*
 * Provides a Single that never sends subscribers onSubscribe, success or error.
 */
package com.lorritia.core.provider.rest.kt

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver

class SharedSingle<T : Any> : Single<T>() {

    override fun subscribeActual(observer: SingleObserver<in T>) {
        // Never signals the observer
    }


}
