package com.elnevel.sell.util;

import android.util.Base64;

import com.obmemex.security.shared.Keys;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Encrypts the real-name check request: 3DES (DESede/ECB/PKCS5) with the app's fixed 3DES key,
 * result as Base64 without line breaks. Returns "" when encryption fails.
 */
public class RealNameMsDesPlus {

    public String encrypt(String value) {
        if (value == null) {
            return "";
        }
        try {
            String key = Keys.desKey();
            byte[] keyBytes = new byte[24];
            if (key != null) {
                byte[] raw = key.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }
}
