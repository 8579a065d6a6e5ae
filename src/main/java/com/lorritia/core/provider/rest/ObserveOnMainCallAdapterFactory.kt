/*
 * Makes every Observable returned by a Retrofit service method deliver its results on the given
 * scheduler. It asks Retrofit for the next adapter after itself, keeps that adapter's response
 * type, and only adds observeOn to the Observable it builds.
 */
package com.lorritia.core.provider.rest

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

class ObserveOnMainCallAdapterFactory(val scheduler: Scheduler) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<Any, Any>? {
        if (getRawType(returnType) === Observable::class.java) {
            val originalCallAdapter = retrofit.nextCallAdapter(
                this,
                returnType,
                annotations
            ) as CallAdapter<Any, Observable<*>>
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type {
                    return originalCallAdapter.responseType()
                }

                override fun adapt(call: Call<Any>): Any {
                    return originalCallAdapter.adapt(call).observeOn(scheduler)
                }
            }
        }
        // Returning null lets Retrofit try the other factories for return types that are not
        // Observable.
        return null
    }
}
