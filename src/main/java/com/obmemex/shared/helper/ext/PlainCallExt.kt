package com.obmemex.shared.helper.ext

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import java.io.File

/*
 * Plain-call forms of receiver functions of this package, for code that passes the receiver as
 * the first argument: activity(host), getContext(host), lifecycle(owner), fileProvider(context, ...),
 * toJsonString(value), putShort(value).
 */

@JvmName("activityOf")
fun activity(host: Any?): Activity? = host.activity()

@JvmName("contextOf")
fun getContext(host: Any?): Context? = host.getContext()

@JvmName("lifecycleOf")
fun lifecycle(owner: Any): Lifecycle? = owner.lifecycle()

@JvmName("fileProviderOf")
fun fileProvider(context: Context, file: File): Uri = context.fileProvider(file)

@JvmName("fileProviderOf")
fun fileProvider(context: Context, toPackage: String, file: File): Uri = context.fileProvider(toPackage, file)

@JvmName("toJsonStringOf")
fun toJsonString(value: Any?): String = value.toJsonString()

@JvmName("putShortOf")
fun putShort(value: Int): ByteArray = value.putShort()
