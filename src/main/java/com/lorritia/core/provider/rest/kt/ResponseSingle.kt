/*
 * Single-shot counterpart of ResponseObserver built on DisposableSingleObserver: the one success
 * value goes to successfully, and onError applies the same handling, so failed receives at most
 * one composed message. An error is logged, then either triggers the login redirect on the
 * session-expiry message or is matched by exception type into certificate, timeout, connection,
 * parsing, service or fallback text, each carrying employee code, time and device model. Toasts
 * appear only when notify is true.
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

import io.reactivex.rxjava3.observers.DisposableSingleObserver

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
 * notify is nullable; only true enables toasts, so the default false and an explicit null behave
 * the same.
 */
abstract class ResponseSingle<T : Any>(private val notify: Boolean? = false) : DisposableSingleObserver<T>() {

    override fun onSuccess(response: T) {
        successfully(response)
    }

    /**
     * Both hooks are protected, so only subclasses can call them, and only one of the two runs per
     * subscription.
     */
    protected abstract fun successfully(response: T)
    protected abstract fun failed(throwable: Throwable)

    override fun onError(throwable: Throwable) {
        var error = throwable.message
        // With no message, the text becomes a fixed unknown-error label plus the throwable's
        // toString, keeping later steps non-null.
        error = error ?: "未知异常！$throwable"
        Timber.tag("okhttp.OkHttpClient").e("onError：\n${error}")
        // Login expired: send the user back to the login screen
        if ("登录到期失效或请确认工号是否已登录CRM系统！" == error && UserPrefs.isLogin()) {
            AppCompat.get().apply {
                Toaster.cancel()
                Toaster.show(error)
                Timber.e("REST_401_EXP:%s", this)
                // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK removes the
                // current task stack before the login screen opens.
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
        // Only the first matching type check runs; SSL and certificate-path errors get the
        // certificate text with the labelled lines on separate rows.
        if (throwable is SSLHandshakeException || throwable is CertPathValidatorException || throwable is SSLPeerUnverifiedException) {
            err.append("证书已失效或校验失败，请更新版本！\n").append("办理工号：").append(UserPrefs.getEmpCode()).append("\n")
                    .append("办理时间：").append(DateHelper.getNow()).append("\n设备型号：").append(AppHelper.getDeviceDescription())
            // failed is called before any toast, so it runs regardless of notify.
            failed(Throwable(err.toString()))
            if (notify == true) {
                Toaster.show("证书已失效或校验失败，请更新版本！")
            }
        } else if (throwable is SocketTimeoutException) {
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
            // Fallback keeps the raw message and skips the code and time lines when the
            // employee-code label is already present, e.g. a server text that already includes it;
            // the device model is appended in both cases.
            err.apply {
                append(error)
                if (!contains("办理工号：")) {
                    append("\n办理工号：").append(UserPrefs.getEmpCode()).append("\n办理时间：").append(DateHelper.getNow())
                }
                append("\n设备型号：").append(AppHelper.getDeviceDescription())
            }

            failed(Throwable(err.toString()))
            if (notify == true) {
                // The toast here repeats the full original message instead of a fixed summary.
                Toaster.show(error)
            }
        }
    }

}
