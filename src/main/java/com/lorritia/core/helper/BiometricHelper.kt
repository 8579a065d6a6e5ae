/*
 * Builds the two objects a biometric check needs: a BiometricPrompt whose results are forwarded to
 * a BiometricsCompatCallback, and a PromptInfo that sets the dialog's text and the kind of
 * biometric it accepts. The prompt is shown by passing the PromptInfo to its authenticate call.
 * Terminal errors and single rejected attempts both reach the callback's failure method and differ
 * only by code and message.
 */
package com.lorritia.core.helper

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import com.lorritia.core.R
import com.lorritia.core.interfaces.BiometricsCompatCallback
import timber.log.Timber

object BiometricHelper {

    /**
     * @param callback 生物识别的结果
     * */
    @JvmStatic
    fun createBiometricPrompt(activity: AppCompatActivity, callback: BiometricsCompatCallback): BiometricPrompt {
        //创建生物识别监听
        val executor = ContextCompat.getMainExecutor(activity)
        // Callbacks run on the main executor, so the forwarded callback can update UI directly.
        val authenticationCallback: BiometricPrompt.AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                Timber.tag("Biometric").d("Authentication was successful")
                callback.onAuthenticationSuccessful(result)
            }
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Timber.tag("Biometric").e("errCode is $errorCode and errString is: $errString")
                callback.onAuthenticationFailed(errorCode, errString)
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Timber.tag("Biometric").d("User biometric rejected.")
                // A rejected attempt does not close the dialog, so this may fire several times
                // before success or a terminal error, each time with the fixed code -2.
                callback.onAuthenticationFailed(-2, "用户生物识别被拒绝")
            }
        }
        //创建生物识别
        return BiometricPrompt(activity, executor, authenticationCallback)
    }

    /**
     * @param title 生物识别窗口显示的标题
     * */
    @JvmStatic
    fun createPromptInfo(activity: AppCompatActivity, title: String): PromptInfo {
        // Only BIOMETRIC_STRONG is allowed, with no device credential fallback, so the library
        // requires the negative button text. With confirmation off, a passive biometric such as a
        // face can succeed without an extra tap.
        return PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle("验证您的生物识别以确保是您本人！")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setConfirmationRequired(false)
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .build()
    }
}
