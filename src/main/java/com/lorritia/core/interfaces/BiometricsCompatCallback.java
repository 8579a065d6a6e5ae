package com.lorritia.core.interfaces;

import androidx.biometric.BiometricPrompt;

/**
 * Outcome of a biometric prompt.
 */
public interface BiometricsCompatCallback {
    void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result);

    void onAuthenticationFailed(int errorCode, CharSequence errString);
}
