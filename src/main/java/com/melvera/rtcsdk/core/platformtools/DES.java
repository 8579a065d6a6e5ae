package com.melvera.rtcsdk.core.platformtools;

import com.melvera.rtcsdk.core.debug.ECLogger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) with the key bytes as IV; cipher text travels as Base64.
 * The key is whatever the caller passes.
 */
public final class DES {

    private static final String TAG = ECLogger.getLogger(DES.class);

    private DES() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(keyBytes));
        return cipher;
    }

    /** Encrypts text with key; null when either is missing or encryption fails. */
    public static String encryptDES(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "encryptDES");
            return null;
        }
    }

    /** Decrypts Base64 cipher text made by encryptDES with the same key; null on failure. */
    public static String decryptDES(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] in = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "decryptDES");
            return null;
        }
    }
}
