/*
 * Base RxJava Observer for REST calls that passes every emitted item straight to successfully and
 * turns an error into at most one failed call carrying a readable message. onError first logs the
 * message, then either redirects to the login screen on the fixed session-expiry message or
 * classifies the throwable by type. Each classified branch builds a text made of an error line,
 * the employee code, the current time and the device model, and hands it to failed. A toast is
 * shown only when notify is true. onSubscribe and onComplete do nothing.
 */
package com.lorritia.core.provider.rest.kt

import android.content.ComponentName
import android.content.Intent

import com.lorritia.core.helper.AppHelper
import com.lorritia.core.provider.prefs.UserPrefs
import com.google.gson.JsonParseException
import com.hjq.toast.Toaster
import com.obmemex.shared.AppCompat
import com.obmemex.shared.helper.DateHelper

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.security.cert.CertPathValidatorException
import java.text.ParseException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import org.json.JSONException

import timber.log.Timber

/**
 * notify is nullable; only an explicit true shows toasts, while false and null both stay silent.
 */
abstract class ResponseObserver<T : Any>(private val notify: Boolean? = false) : Observer<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        successfully(t)
    }

    override fun onError(throwable: Throwable) {
        var error = throwable.message
        // A null message falls back to a fixed unknown-error label followed by the throwable's
        // toString, so the comparison and appends below never see null.
        error = error ?: "未知异常！$throwable"
        Timber.tag("okhttp.OkHttpClient").e("onError：\n${error}")
        // Login expired: send the user back to the login screen
        if ("登录到期失效或请确认工号是否已登录CRM系统！" == error && UserPrefs.isLogin()) {
            AppCompat.get().apply {
                Toaster.cancel()
                Toaster.show(error)
                Timber.e("REST_401_EXP:%s", this)
                // NEW_TASK lets the activity start from a non-Activity context, and CLEAR_TASK
                // drops the existing task stack so back navigation cannot return to the expired
                // screens.
                startActivity(
                        Intent().setComponent(
                                ComponentName(
                                        this,
                                        "com.elnevel.sell.ui.modules.login.LoginActivity"
                                )
                        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
                )
            }
            return
        }
        val err = StringBuilder()
        // Only the first matching branch runs, and within each branch failed runs before the
        // toast, so subscriber handling happens even when notify is false.
        if (throwable is SSLHandshakeException || throwable is CertPathValidatorException || throwable is SSLPeerUnverifiedException) {
            err.append("证书已失效或校验失败，请更新版本！\n").append("办理工号：").append(UserPrefs.getEmpCode()).append("\n")
                    .append("办理时间：").append(DateHelper.getNow()).append("\n设备型号：").append(AppHelper.getDeviceDescription())
            failed(Throwable(err.toString()))
            if (notify == true) {
                Toaster.show("证书已失效或校验失败，请更新版本！")
            }
        } else if (throwable is SocketTimeoutException) {
            // For example, a SocketTimeoutException yields the timeout line followed by the
            // labelled employee-code, time and device-model lines, while the toast shows only the
            // timeout line.
            err.append("网络超时或不稳定，请稍后重试！").append("\n办理工号：").append(UserPrefs.getEmpCode()).append("\n办理时间：")
                    .append(DateHelper.getNow()).append("\n设备型号：").append(AppHelper.getDeviceDescription())
            failed(Throwable(err.toString()))
            if (notify == true) {
                Toaster.show("网络超时或不稳定，请稍后重试！")
            }
        } else if (throwable is ConnectException || throwable is UnknownHostException || throwable is SocketException) {
            err.append("网络异常或连接服务器失败，请稍后重试或检查网络！").append("\n办理工号：").append(UserPrefs.getEmpCode()).append("\n办理时间：")
                    .append(DateHelper.getNow()).append("\n设备型号：").append(AppHelper.getDeviceDescription())
            failed(Throwable(err.toString()))
            if (notify == true) {
                Toaster.show("网络异常或连接服务器失败，请稍后重试或检查网络！")
            }
        } else if (throwable is JsonParseException || throwable is JSONException || throwable is ParseException) {
            err.append("数据解析异常！").append("\n办理工号：").append(UserPrefs.getEmpCode()).append("\n办理时间：").append(DateHelper.getNow())
                    .append("\n设备型号：").append(AppHelper.getDeviceDescription())
            failed(Throwable(err.toString()))
            if (notify == true) {
                Toaster.show("数据解析异常！")
            }
        } else if (throwable is UnknownServiceException) {
            err.append("服务器响应失败！").append("\n办理工号：").append(UserPrefs.getEmpCode()).append("\n办理时间：").append(DateHelper.getNow())
                    .append("\n设备型号：").append(AppHelper.getDeviceDescription())
            failed(Throwable(err.toString()))
            if (notify == true) {
                Toaster.show("服务器响应失败！")
            }
        } else {
            // Unclassified errors keep the original message; if it already contains the
            // employee-code label, code and time are not added again, but the device model always
            // is. A message X becomes X plus code, time and device lines; one already labelled
            // gets only the device line.
            err.apply {
                append(error)
                if (!contains("办理工号：")) {
                    append("\n办理工号：").append(UserPrefs.getEmpCode()).append("\n办理时间：").append(DateHelper.getNow())
                }
                append("\n设备型号：").append(AppHelper.getDeviceDescription())
            }

            failed(Throwable(err.toString()))
            if (notify == true) {
                // Unlike the other branches, the toast here shows the whole original message
                // rather than a fixed line.
                Toaster.show(error)
            }
        }
    }

    /**
     * Called once per onNext item; any business-level check, such as a response code, is left to
     * the implementation.
     */
    abstract fun successfully(response: T)
    abstract fun failed(throwable: Throwable)
}
