package com.obmemex.shared.helper.ext

import androidx.lifecycle.Lifecycle
import autodispose2.AutoDispose
import autodispose2.FlowableSubscribeProxy
import autodispose2.ObservableSubscribeProxy
import autodispose2.SingleSubscribeProxy
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.annotations.CheckReturnValue
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * autoDispose
 *
 * @param lifecycle
 */
@CheckReturnValue
fun <T : Any> Observable<T>.autoDispose(lifecycle: Lifecycle): ObservableSubscribeProxy<T> =
    observeOn(AndroidSchedulers.mainThread()).to(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                lifecycle,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )

/**
 * autoDispose
 *
 * @param lifecycle
 */
@CheckReturnValue
fun <T : Any> Single<T>.autoDispose(lifecycle: Lifecycle): SingleSubscribeProxy<T> =
    observeOn(AndroidSchedulers.mainThread()).to(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                lifecycle,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )

/**
 * autoDispose
 *
 * @param lifecycle
 */
@CheckReturnValue
fun <T : Any> Flowable<T>.autoDispose(lifecycle: Lifecycle): FlowableSubscribeProxy<T> =
    observeOn(AndroidSchedulers.mainThread()).to(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                lifecycle,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
