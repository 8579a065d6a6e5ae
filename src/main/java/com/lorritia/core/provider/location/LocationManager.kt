/*
 * The contract each location backend implements: Observables for a single fix or ongoing updates,
 * plus setting options and shutting down.
 */
package com.lorritia.core.provider.location

import io.reactivex.rxjava3.core.Observable

interface LocationManager {
    fun retrieveCurrentLocation(): Observable<LocationDao>
    fun listenForUpdates(): Observable<LocationDao>
    fun shutDown()
    fun setOption(option: ClientOption)
}
