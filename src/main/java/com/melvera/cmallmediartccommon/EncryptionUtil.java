package com.melvera.cmallmediartccommon;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * AES (CBC, PKCS5 padding, the key as IV) with Base64 text, as the customer-service platform
 * expects it. The key comes from the settings (SecretSettings "aes_key"); without it nothing is
 * encrypted or decrypted and the methods return null.
 */
public final class EncryptionUtil {

    private EncryptionUtil() {
    }

    /** The AES key shared with the platform, or null when it is not set. */
    public static String getAESKey() {
        return SecretSettings.get("aes_key");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    public static String aesCBCEncrypt(String text, String key) {
        if (text == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Timber.e(e, "aesCBCEncrypt");
            return null;
        }
    }

    public static String aesCBCDecrypt(String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Timber.e(e, "aesCBCDecrypt");
            return null;
        }
    }

    /** The phone number encrypted for the platform; null without number or key. */
    public static String getEncryptPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return aesCBCEncrypt(phone, getAESKey());
    }
}
